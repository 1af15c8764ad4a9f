/*
 * Classifies a file entry as a regular file, a directory or unknown.
 */
package speech.resource;

public enum FileType {
	Regular,
	Directory,
	Unknown;

	private FileType() {
	}
}
