package org.fenvobex.selmevex.tts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.cofig.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A synthesis request as the TTS service hands it to the engine, past the speaker lookup (a hidden database name). */
@RunWith(RobolectricTestRunner.class)
public class MixEngineTest {

    /** Records what the engine reports to the platform for one request. */
    static final class Recorder implements SynthesisCallback {
        final List<String> seen = new ArrayList<>();
        int bytes;

        @Override public int getMaxBufferSize() { return 4096; }
        @Override public int start(int sampleRateInHz, int audioFormat, int channelCount) { seen.add("start"); return 0; }
        @Override public int audioAvailable(byte[] buffer, int offset, int length) { bytes += length; return 0; }
        @Override public int done() { seen.add("done"); return 0; }
        @Override public void error() { seen.add("error"); }
        @Override public void error(int errorCode) { seen.add("error"); }
        @Override public boolean hasStarted() { return seen.contains("start"); }
        @Override public boolean hasFinished() { return seen.contains("done"); }
    }

    private static Recorder speak(Context context, String code, String text) throws Exception {
        return speak(context, "vcstts", code, text);
    }

    private static Recorder speak(Context context, String group, String code, String text) throws Exception {
        Speaker speaker = new Speaker();
        speaker.id = AppConfig.getInstance().getPrimaryVoice();
        speaker.group = group;
        speaker.code = code;
        speaker.sampleRate = 16000;
        speaker.speed = 1;
        speaker.volume = 1;
        MixEngine engine = new MixEngine(context, null);
        set(engine, "primarySpeaker", speaker);
        set(engine, "primarySynthesizer", SynthesizerFactory.getSynthesizer(context, speaker));
        Recorder recorder = new Recorder();
        engine.synthesizeText(new SynthesisRequest(text, new Bundle()), recorder);
        return recorder;
    }

    private static void set(MixEngine engine, String name, Object value) throws Exception {
        Field field = MixEngine.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(engine, value);
    }

    @Test
    public void aLongTextEndsOnceAfterItsLastSectionAndAFailedSectionEndsItWithOneError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File voice = new File(context.getExternalFilesDir("voice"), "vcstts/acoustic/f1");
        assertTrue(voice.getParentFile().mkdirs() && voice.createNewFile());
        AppConfig.getInstance().setConfigPriority(true);

        Recorder spoken = speak(context, "f1", "你好。".repeat(280));
        assertEquals(List.of("start", "done"), spoken.seen);
        assertTrue(spoken.bytes > 0);

        Recorder failed = speak(context, "gone", "你好。".repeat(280));
        assertEquals(List.of("error"), failed.seen);
    }

    @Test
    public void aSpeakerWhoseGroupHasNoEngineEndsTheRequestWithOneError() throws Exception {
        AppConfig.getInstance().setConfigPriority(true);

        Recorder recorder = speak(RuntimeEnvironment.getApplication(), "bdotts", "f1", "你好。");
        assertEquals(List.of("error"), recorder.seen);
    }
}
