package org.fenvobex.selmevex.tts.replace;

import java.util.List;

/**
 * The replacement rules yaml file.
 */
public class ReplaceConfig {
    public List<ReplaceRule> replaces;

    public ReplaceConfig() {
    }

    public ReplaceConfig(List<ReplaceRule> replaces) {
        this.replaces = replaces;
    }
}
