package app.crypto;

import codec.StringDecoder;


public abstract class AlgorithmConstants {

	public static final String ALGORITHM_NAME = StringDecoder.decode(
		new byte[] {},
		new byte[] {}
	);

	public static final String TRANSFORMATION_NAME = StringDecoder.decode(
		new byte[] {},
		new byte[] {}
	);

	static {
		StringDecoder.decode(
			new byte[] {},
			new byte[] {}
		);
	}

}
