package app.local;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the speakers of group id 24: its backend can't be had, so the ToneEngine stand-in speaks. */
public final class LocalSpeakerEngine extends ToneEngine {
    public LocalSpeakerEngine(Speaker speaker) {
        super(speaker);
    }
}
