package app.voice;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the voice engine's speakers (SpeakerLoader case 25): its backend can't be had, so the ToneEngine stand-in speaks. */
public final class VoiceEngine extends ToneEngine {
    public VoiceEngine(Context context, Speaker speaker) {
        super(speaker);
    }
}
