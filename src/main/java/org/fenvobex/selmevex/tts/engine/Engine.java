package org.fenvobex.selmevex.tts.engine;

/**
 * A speech engine entry: its code names the speaker group it serves; url, header and param
 * configure online engines.
 */
public class Engine {
    public String code;
    public String name;
    public String type;
    public String url;
    public String header;
    public String param;
    public String note;
    // Number of speakers in this engine's group; filled from the speaker counts, not stored.
    public int count;

    public Engine() {
    }

    public Engine(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
