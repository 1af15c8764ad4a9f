package tts;

import static org.junit.Assert.assertEquals;

import app.speech.SynthesisCallback2;

import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offline engine of the TTS service, on the vendor engine's stand-in (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class BytedanceTtsEngineTest {

    static final class Events implements SynthesisCallback2 {
        final List<String> seen = new ArrayList<>();

        @Override public void onSpeakStart() { seen.add("start"); }
        @Override public void onAudioChunk(int length, byte[] data) { }
        @Override public void onSpeakFailed(String message) { seen.add("failed " + message); }
        @Override public void resetState() { seen.add("done"); }
    }

    @Test
    public void anEngineErrorIsNotReportedAgainForTheNextText() {
        Speaker speaker = new Speaker();
        speaker.code = "voice";
        speaker.sampleRate = 16000;
        BytedanceTtsEngine engine = new BytedanceTtsEngine(RuntimeEnvironment.getApplication(), speaker);
        engine.start();
        engine.engine.destroyEngine();

        Events failed = new Events();
        engine.speak(50f, 50f, "hello", failed);
        assertEquals(List.of("start", "failed engine not initialized"), failed.seen);

        Events empty = new Events();
        engine.speak(50f, 50f, "", empty);
        assertEquals(List.of("start", "done"), empty.seen);
    }
}
