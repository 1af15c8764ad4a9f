// Stand-in for the eSpeak engine binding (native library, not in this build). It lists the voices described by
// eSpeak voice files (lines "name ...", "language ...", "gender ...") under the app's espeak-ng-data/voices folder.
// synthesize() renders 16-bit PCM computed from the text, voice and Pitch/Rate parameters (not eSpeak speech).
package com.reecedunn.espeak;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog.FlexibleHolder;
import app.dialog.VoiceInfo;
import app.dialog.VoiceStyle;
import app.speech.SynthesisCallback2;
import app.speech.standin.ToneVoice;
import app.speech4.TtsEngineSession;
import org.fenvobex.selmevex.AppContext;

public class SpeechSynthesis {

    // eSpeak parameter ids (espeakRATE, espeakVOLUME, espeakPITCH, espeakPUNCTUATION)
    public static final int RATE = 1;
    public static final int VOLUME = 2;
    public static final int PITCH = 3;
    public static final int PUNCTUATION = 5;

    /** The session whose voice is set; its callback receives the synthesized audio. */
    public Object session;
    public int sampleRate = 22050;
    private final int[] parameters = {0, 175, 100, 50, 50, 0};
    private VoiceInfo voice;
    private VoiceStyle variant;
    private volatile boolean stopped;

    /** Each parameter holds this engine (data) and its eSpeak id (size). */
    public final FlexibleHolder Rate = new FlexibleHolder(this, RATE, 5);
    public final FlexibleHolder Pitch = new FlexibleHolder(this, PITCH, 5);
    public final FlexibleHolder Punctuation = new FlexibleHolder(this, PUNCTUATION, 5);

    public static void setParameter(SpeechSynthesis synth, int parameter, int value) {
        synth.parameters[parameter] = value;
    }

    public void setVoice(VoiceInfo voice, VoiceStyle variant) {
        this.voice = voice;
        this.variant = variant;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Renders the text as 16-bit mono PCM through the shared tone voice: one tone per letter (its pitch from the Pitch
     * parameter, the voice's gender and the letter), silence for spaces and punctuation, its length from the Rate
     * parameter (words per minute), its loudness from the Volume parameter.
     */
    public void synthesize(String text) {
        stopped = false;
        SynthesisCallback2 callback = session instanceof TtsEngineSession ? ((TtsEngineSession) session).callback : null;
        if (callback == null || text == null) {
            return;
        }
        // eSpeak's 175 words per minute is the tone voice's normal rate; a female voice sits about 5/3 higher.
        float rate = 50f * Math.max(80, parameters[RATE]) / 175f;
        int gender = variant != null && variant.genderCode != 0 ? variant.genderCode : voice != null ? voice.gender : 1;
        float pitch = Math.max(10, parameters[PITCH]) + (gender == 2 ? 37f : 0f);
        new ToneVoice(sampleRate).synthesize(text, rate, pitch, parameters[VOLUME] / 100f, (pcm, length) -> {
            if (stopped) {
                return false;
            }
            callback.onAudioChunk(length, pcm);
            return true;
        });
    }

    public List<VoiceInfo> getAvailableVoices() {
        List<VoiceInfo> voices = new ArrayList<>();
        Context context = AppContext.getContext();
        collect(new File(context.getFilesDir(), "espeak-ng-data/voices"), "", voices);
        return voices;
    }

    private static void collect(File dir, String prefix, List<VoiceInfo> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String identifier = prefix.isEmpty() ? file.getName() : prefix + "/" + file.getName();
            if (file.isDirectory()) {
                collect(file, identifier, out);
                continue;
            }
            String name = file.getName();
            String language = null;
            int gender = 0;
            int age = 0;
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length < 2) continue;
                    switch (parts[0]) {
                        case "name": name = parts[1]; break;
                        case "language": if (language == null) language = parts[1]; break;
                        case "gender":
                            gender = "male".equals(parts[1]) ? 1 : "female".equals(parts[1]) ? 2 : 0;
                            if (parts.length > 2) {
                                try { age = Integer.parseInt(parts[2]); } catch (NumberFormatException ignored) { }
                            }
                            break;
                        default: break;
                    }
                }
            } catch (IOException e) {
                continue;
            }
            if (language != null) {
                out.add(new VoiceInfo(name, identifier, gender, age, Locale.forLanguageTag(language)));
            }
        }
    }
}
