package app.speech5;

/**
 * The SSML settings of one cloud speech-service voice (SpeechSynthesizerEngine): voice name, locale, role, style and
 * its degree, and pitch, read from the speaker's param.
 */
public final class VoiceParams {
    public final int kind;
    public String voiceName;
    public String locale;
    public String role;
    public String style;
    public String styleDegree;
    public String pitch;

    public VoiceParams(int kind) {
        this.kind = kind;
    }
}
