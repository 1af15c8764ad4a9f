package org.fenvobex.selmevex.tts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynthesizerFactoryTest {

    /** Records the events of one request. */
    static final class Events implements ISynthesizerCallback {
        final List<String> seen = new ArrayList<>();
        int bytes;

        @Override public void onBusy() { seen.add("busy"); }
        @Override public void onStart() { seen.add("start"); }
        @Override public void onFinish(String msg) { seen.add("finish " + msg); }
        @Override public void onFailed(String msg) { seen.add("failed " + msg); }
        @Override public void onSynthesize(byte[] audioData, int offset, int length) { bytes += length; }
    }

    private static Speaker speaker(String code) {
        Speaker speaker = new Speaker();
        speaker.group = "vcstts";
        speaker.code = code;
        speaker.sampleRate = 16000;
        return speaker;
    }

    @Test
    public void aSpeakersGroupEngineSpeaksTheTextAndAMissingVoiceFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File voice = new File(context.getExternalFilesDir("voice"), "vcstts/acoustic/f1");
        assertTrue(voice.getParentFile().mkdirs() && voice.createNewFile());

        Events spoken = new Events();
        SynthesizerFactory.getSynthesizer(context, speaker("f1")).synthesize(1f, 1f, "你好", spoken);
        assertEquals(List.of("start", "finish done"), spoken.seen);
        assertTrue(spoken.bytes > 0);

        Events missing = new Events();
        SynthesizerFactory.getSynthesizer(context, speaker("gone")).synthesize(1f, 1f, "你好", missing);
        assertEquals(List.of("failed engine not initialized"), missing.seen);
        assertEquals(0, missing.bytes);
    }
}
