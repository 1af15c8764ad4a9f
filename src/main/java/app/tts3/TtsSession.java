package app.tts3;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the speakers of group id 22: its backend can't be had, so the ToneEngine stand-in speaks. */
public final class TtsSession extends ToneEngine {
    public TtsSession(Speaker speaker) {
        super(speaker);
    }
}
