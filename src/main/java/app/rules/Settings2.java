/*
 * Mutable settings holder whose constructor sets an empty label and source, mode -1 and load
 * DEFAULT; clone makes a shallow copy that shares references.
 */
package app.rules;

public final class Settings2 implements Cloneable {

    public String       label;
    public String       source;
    public int          mode;
    public LoadMode     load;

    public Settings2() {

        this.label  = "";
        this.source = "";
        this.mode   = -1;
        this.load   = LoadMode.DEFAULT;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

}
