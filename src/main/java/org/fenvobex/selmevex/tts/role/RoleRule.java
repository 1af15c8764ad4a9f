package org.fenvobex.selmevex.tts.role;

import group.GroupedItem;
import java.util.regex.Pattern;

/**
 * A role rule: text matching regex (or the name when regex is empty) is read by the speaker
 * speakerId; message holds the rule's compile error, pattern its compiled regex (not saved).
 */
public class RoleRule implements GroupedItem {
    public String group;
    public String name;
    public String regex;
    public String speakerId;
    public String speakerName;
    public String message;
    public boolean activate;
    public boolean isAbstract;
    public boolean matchBefore;
    public boolean matchAfter;
    public int mode;
    public transient Pattern pattern;

    public RoleRule() {
    }

    public RoleRule(String name, String regex) {
        this.name = name;
        this.regex = regex;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public boolean isActivate() {
        return activate;
    }
}
