package speech.resource;

public abstract class ModeSwitchMap {

	/**
	 * Sized from FileType's three values. Only index 1 (Directory) is set, to 1, and the rest stay 0.
	 */
	public static final int[] modeMap = new int[FileType.values().length];

	static {
		modeMap[1] = 1;
	}
}
