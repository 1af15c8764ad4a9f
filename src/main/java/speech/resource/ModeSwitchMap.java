package speech.resource;

import strings.StringBuilderFactory;

public abstract class ModeSwitchMap {

	/**
	 * Sized from StringBuilderFactory.ordinals(3). Only index 1 is set, to 1, and the rest stay 0.
	 */
	public static final int[] modeMap = new int[StringBuilderFactory.ordinals(3).length];

	static {
		modeMap[1] = 1;
	}
}
