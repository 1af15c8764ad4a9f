package app.synth;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the speakers of group id 20: its backend can't be had, so the ToneEngine stand-in speaks. */
public final class SpeakerSynthesizer extends ToneEngine {
    public SpeakerSynthesizer(Context context, Speaker speaker) {
        super(speaker);
    }
}
