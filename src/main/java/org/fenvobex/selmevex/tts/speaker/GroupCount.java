package org.fenvobex.selmevex.tts.speaker;

/**
 * A row of the speakers-per-group query.
 */
public class GroupCount {
    public String group;
    public int count;
}
