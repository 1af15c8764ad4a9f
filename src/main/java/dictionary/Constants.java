/*
 * Shared constants: an empty char array and -1 for "not found".
 */
package dictionary;

public abstract class Constants {
    public static final char[] EMPTY_CHARS = new char[0];
    public static int NOT_FOUND = -1;
}
