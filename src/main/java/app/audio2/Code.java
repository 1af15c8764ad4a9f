package app.audio2;

/**
 * Holds the default code and makes sure the shared handler instance exists. */
abstract public class Code {

	/**
	 * Default code. */
	public static final int DEFAULT_CODE = 0;

	static {
		// Double-checked lazy creation of the shared handler
		if (DelegatingHandler.instance == null) synchronized (DelegatingHandler.class) {
			if (DelegatingHandler.instance == null) DelegatingHandler.instance = new DelegatingHandler(0);
		}
	}

}
