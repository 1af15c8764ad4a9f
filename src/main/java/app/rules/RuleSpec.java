package app.rules;

/** What a Rule is built from: its kind, owner, label and group number. */
public final class RuleSpec {
    public Object kind;
    public Object owner;
    public Object label;
    public int group;

    public RuleSpec() {
    }

    public RuleSpec(Object label, int group) {
        this.label = label;
        this.group = group;
    }
}
