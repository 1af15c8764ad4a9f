package app.tts.session;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the speakers of group id 6: its backend can't be had, so the ToneEngine stand-in speaks. */
public final class TtsSessionEngine extends ToneEngine {
    public TtsSessionEngine(Context context, Speaker speaker) {
        super(speaker);
    }
}
