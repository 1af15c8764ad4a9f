package org.fenvobex.selmevex.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Arrays;

import org.fenvobex.selmevex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The engine's standard activities answer the TTS framework's intents. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDataActivitiesTest {
    @Test
    public void checkVoiceDataPassesAndFinishes() {
        Activity activity = Robolectric.buildActivity(CheckVoiceData.class,
                new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA)).setup().get();

        assertEquals(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getSampleTextAnswersOneOfTheSampleTexts() {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT);
        intent.putExtra("language", "");
        Activity activity = Robolectric.buildActivity(GetSampleText.class, intent).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(TextToSpeech.LANG_AVAILABLE, shadow.getResultCode());
        String text = shadow.getResultIntent().getExtras().getString("");
        String[] samples = {activity.getString(R.string.sampletext1), activity.getString(R.string.sampletext2),
                activity.getString(R.string.sampletext3), activity.getString(R.string.sampletext4),
                activity.getString(R.string.sampletext5)};
        assertTrue(text, Arrays.asList(samples).contains(text));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadVoiceDataAsksForAFileAndFinishesWithoutOne() {
        ActivityController<DownloadVoiceData> controller = Robolectric.buildActivity(DownloadVoiceData.class,
                new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)).setup();
        DownloadVoiceData activity = controller.get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
