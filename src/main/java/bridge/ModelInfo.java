package bridge;

/** What loading an offline voice found: its name, model files, speaker-info place and optional pgg resource. */
public final class ModelInfo {
    public String voiceName;
    public String textModelPath;
    public String speechModelPath;
    public String speakerInfo;
    public String pggPath;
    public int kind;
}
