/*
 * Lists two archive kinds a resource configuration records: ORIGIN or ZIP.
 */
package speech.resource;

public enum ArchiveType {
	ORIGIN,
	ZIP;
}
