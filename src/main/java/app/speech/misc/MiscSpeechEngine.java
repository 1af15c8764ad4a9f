package app.speech.misc;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the speakers of group id 5: its backend can't be had, so the ToneEngine stand-in speaks. */
public final class MiscSpeechEngine extends ToneEngine {
    public MiscSpeechEngine(Speaker speaker) {
        super(speaker);
    }
}
