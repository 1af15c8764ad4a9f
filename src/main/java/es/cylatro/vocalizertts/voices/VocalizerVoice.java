package es.cylatro.vocalizertts.voices;

/**
 * One voice of the Vocalizer engine, as its native code lists them (VocalizerEngine.a()) and takes one back to select
 * it (VocalizerEngine.j); the native side reads and fills the instances.
 */
public final class VocalizerVoice {
}
