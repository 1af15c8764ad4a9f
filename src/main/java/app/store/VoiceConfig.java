package app.store;

/**
 * The settings of one speech-service voice (app.speech5.SpeechTtsEngine): the voice name, the key it is used with and
 * the service region, and whether it is synthesized by the cloud service or by the embedded engine.
 */
public final class VoiceConfig {
    public boolean useCloud;
    public Object voiceName;
    public Object license;
    public Object region;
}
