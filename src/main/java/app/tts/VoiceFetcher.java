package app.tts;

import android.content.Context;

import app.speech.standin.ToneEngine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/** The synthesizer of the voice fetcher's speakers (SpeakerLoader case 33): its backend can't be had, so the ToneEngine stand-in speaks. */
public final class VoiceFetcher extends ToneEngine {
    public VoiceFetcher(Context context, Speaker speaker) {
        super(speaker);
    }
}
