package group;

/** A list row that belongs to a named group and can be switched on or off (replace rules, role rules, voices). */
public interface GroupedItem {
    String getGroup();

    boolean isActivate();
}
