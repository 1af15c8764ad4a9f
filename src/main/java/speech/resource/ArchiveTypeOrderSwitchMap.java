/*
 * Maps each ArchiveType ordinal to a switch case number in declaration order: ORIGIN gives 1, ZIP
 * gives 2.
 */
package speech.resource;

public abstract class ArchiveTypeOrderSwitchMap {

	public static final int[] archiveTypeMap = new int[ArchiveType.values().length];

	static {
		archiveTypeMap[ArchiveType.ORIGIN.ordinal()] = 1;
		archiveTypeMap[ArchiveType.ZIP.ordinal()] = 2;
	}
}
