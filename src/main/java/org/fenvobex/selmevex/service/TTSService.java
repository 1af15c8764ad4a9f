package org.fenvobex.selmevex.service;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.widget.Toast;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.dict.TtsDictManger;
import org.fenvobex.selmevex.tts.engine.MixEngine;

/**
 * The app's engine for the platform TextToSpeech framework: each request goes through the
 * replacement rules (TtsDictManger) and MixEngine, which picks the configured speakers and their
 * synthesizers.
 */
public class TTSService extends TextToSpeechService {

    /**
     * Voice name that makes MixEngine use the voices chosen in the app's settings.
     */
    private static final String CONFIG_VOICE = "NOT_SET";

    private MixEngine mixEngine;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        TtsDictManger.init(this);
        mixEngine = new MixEngine(this, this::showError);
        // Loading the speaker and its engine reads the database, so it runs off the main thread;
        // requests wait for it on MixEngine's lock.
        new Thread(mixEngine::init).start();
    }

    @Override
    public void onDestroy() {
        mixEngine.destroy();
        super.onDestroy();
    }

    @Override
    protected int onIsLanguageAvailable(String lang, String country, String variant) {
        if (!"zho".equals(lang) && !"chi".equals(lang) && !"zh".equals(lang)) {
            return TextToSpeech.LANG_NOT_SUPPORTED;
        }
        return "CHN".equals(country) || "CN".equals(country) ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_AVAILABLE;
    }

    @Override
    protected String[] onGetLanguage() {
        return new String[]{"zho", "CHN", ""};
    }

    @Override
    protected int onLoadLanguage(String lang, String country, String variant) {
        return onIsLanguageAvailable(lang, country, variant);
    }

    @Override
    public String onGetDefaultVoiceNameFor(String lang, String country, String variant) {
        return onIsLanguageAvailable(lang, country, variant) >= TextToSpeech.LANG_AVAILABLE ? CONFIG_VOICE : null;
    }

    @Override
    public int onIsValidVoiceName(String voiceName) {
        return CONFIG_VOICE.equals(voiceName) || AppContext.getSpeakerDao().findById(voiceName) != null
                ? TextToSpeech.SUCCESS : TextToSpeech.ERROR;
    }

    @Override
    public int onLoadVoice(String voiceName) {
        return onIsValidVoiceName(voiceName);
    }

    @Override
    protected void onStop() {
        mixEngine.stop();
    }

    @Override
    protected void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        mixEngine.synthesizeText(request, callback);
    }

    /**
     * Shows an engine's failure message; MixEngine reports retries here when notices are on.
     */
    public void showError(String title, String msg) {
        mainHandler.post(() -> Toast.makeText(this, title + ": " + msg, Toast.LENGTH_SHORT).show());
    }
}
