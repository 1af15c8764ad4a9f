package org.fenvobex.selmevex.tts.replace;

import group.GroupedItem;
import java.util.regex.Pattern;

/**
 * One text replacement rule; pattern is compiled from source for regex rules and is not saved.
 */
public class ReplaceRule implements GroupedItem {
    public String name;
    public String group;
    public String source;
    public String target;
    public boolean regex;
    public boolean activate;
    public transient Pattern pattern;

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public boolean isActivate() {
        return activate;
    }
}
