package app.tts;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the generic engine's speakers (SpeakerLoader case 35): its backend can't be had, so the ToneEngine stand-in speaks. */
public final class GenericTtsEngine extends ToneEngine {
    public GenericTtsEngine(Context context, Speaker speaker) {
        super(speaker);
    }
}
