/*
 * Holds a role's four strings; toKey joins only group and name into a key.
 */
package app.language;

import codec.StringDecoder;


public final class RoleKey {
    public String group;
    public String param;
    public String name;
    public String tag;

    public final String toKey() {
        return group + StringDecoder.decode(new byte[]{}, new byte[]{}) + name;
    }
}
