package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.tts.speaker.TtsSession;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Engines of the TTS service that a speaker's group picks (the service's lookup stops at a hidden database name). */
@RunWith(RobolectricTestRunner.class)
public class SpeakerEnginesTest {

    private static Speaker speaker(String code) {
        Speaker speaker = new Speaker();
        speaker.code = code;
        speaker.sampleRate = 16000;
        return speaker;
    }

    @Test
    public void aCloudSpeakersVoiceNamedByAnExtendParameterIsLookedUp() {
        Speaker speaker = speaker("cloud");
        speaker.param = "@";
        speaker.extendUI = "[{\"key\": \"@\", \"value\": \"alto\"}]";
        CloudTtsEngine engine = new CloudTtsEngine(RuntimeEnvironment.getApplication(), speaker);
        assertEquals("alto", engine.config.fileName);
    }

    @Test
    public void aSessionThatNeverStartedItsEngineCanBeReleasedTwice() {
        TtsSession session = new TtsSession(speaker("session"));
        session.release();
        session.release();
        assertNull(session.synthesizer);
    }
}
