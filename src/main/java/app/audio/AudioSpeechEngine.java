package app.audio;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the audio engine's speakers (SpeakerLoader case 26): its backend can't be had, so the ToneEngine stand-in speaks. */
public final class AudioSpeechEngine extends ToneEngine {
    public AudioSpeechEngine(Context context, Speaker speaker) {
        super(speaker);
    }
}
