/*
 * Maps ArchiveType ordinals to case numbers in the reverse of declaration order, ZIP to 1 and
 * ORIGIN to 2; each assignment swallows NoSuchFieldError, so a missing constant leaves its slot at
 * 0.
 */
package speech.resource;

public abstract class ArchiveTypeSwitchMap {

	public static final int[] archiveTypeMap;

	static {
		int[] map = new int[ArchiveType.values().length];
		archiveTypeMap = map;
		try {
			map[ArchiveType.ZIP.ordinal()] = 1;
		} catch (NoSuchFieldError e3) {
		}
		try {
			archiveTypeMap[ArchiveType.ORIGIN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
