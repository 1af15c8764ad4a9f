package tts;

/**
 * The PCM sample formats the native engine reports with its audio (com.samsung.SMT.engine.SmtTTS picks one by the
 * index the engine passes).
 */
public enum AudioFormat2 {
    PCM_16BIT,
    PCM_8BIT,
    PCM_FLOAT
}
