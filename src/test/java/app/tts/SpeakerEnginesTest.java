package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.speech4.TtsEngineSession;
import app.tts.speaker.TtsSession;

import org.fenvobex.selmevex.tts.engine.Engine;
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

    @Test
    public void aSessionThatNeverStartedItsEngineCanBeCancelled() {
        TtsSession session = new TtsSession(speaker("session"));
        session.cancel();
        assertNull(session.synthesizer);
    }

    // The speaker's parameters are split into single characters here, so a space is a blank value.
    @Test
    public void aBlankValueInASpeakersParametersDoesNotStopItsEngineBeingBuilt() {
        Speaker speaker = speaker("blank");
        speaker.param = "a b";
        assertEquals("a", new TtsEngineSession(speaker).voiceName);
        assertEquals("", new HttpSpeechTask(RuntimeEnvironment.getApplication(), new Engine(), speaker).params[1]);
        speaker.param = "abcd ";
        CronetSpeechEngine engine = new CronetSpeechEngine(RuntimeEnvironment.getApplication(), speaker);
        assertEquals("d", engine.config.language);
        assertNull(engine.config.country);
    }
}
