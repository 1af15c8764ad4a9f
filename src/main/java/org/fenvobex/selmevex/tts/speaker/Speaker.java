package org.fenvobex.selmevex.tts.speaker;

import android.text.TextUtils;

/**
 * A voice of any engine, as the speaker lists, editors and engines use it: the stored speaker
 * (tts.engine.Speaker) plus the fields the speaker editor shows.
 */
public class Speaker extends org.fenvobex.selmevex.tts.engine.Speaker {

    public String locale;
    public String extendUI;
    public String note;
    public float pitch;

    public Speaker() {
    }

    public Speaker(String group) {
        this.group = group;
    }

    public Speaker(String group, String code) {
        this.group = group;
        this.code = code;
    }

    /**
     * The name shown in short lists, the code when the speaker has no name.
     */
    public String getShortName() {
        return TextUtils.isEmpty(name) ? code : name;
    }
}
