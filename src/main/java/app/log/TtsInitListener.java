/*
 * Logs an error when the text-to-speech engine reports that initialization did not succeed, and
 * ignores success.
 */
package app.log;

import android.speech.tts.TextToSpeech;

import codec.StringDecoder;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            AppUtils.logError("", StringDecoder.decode(new byte[0], new byte[0]));
        }
    }
}
