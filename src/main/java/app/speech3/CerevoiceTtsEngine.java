package app.speech3;

import android.content.Context;

import com.rensavio.cerevoice_eng.CPRC_VOICE_LOAD_TYPE;
import com.rensavio.cerevoice_eng.SWIGTYPE_p_CPRCEN_engine;
import com.rensavio.cerevoice_eng.SWIGTYPE_p_CPRC_abuf;
import com.rensavio.cerevoice_eng.cerevoice_eng;

import java.io.File;
import java.util.Locale;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The synthesizer of the speakers of the on-device voice engine (cerevoice_eng): the speaker's voice and its licence
 * are voice/{group}/{code}.voice and .lic in the app's external files; each request is spoken as SSML with the rate
 * and pitch as prosody (50 is the voice's own) and its audio handed to the callback in blocks.
 */
public final class CerevoiceTtsEngine implements Synthesizer {
    private static final int BLOCK_SAMPLES = 4096;

    private final String voiceFile;
    private final String licenceFile;
    private SWIGTYPE_p_CPRCEN_engine engine;
    private int channel;
    private volatile boolean cancelled;

    public CerevoiceTtsEngine(Context context, Speaker speaker) {
        File voiceDir = context.getExternalFilesDir("voice");
        String base = voiceDir == null ? null : new File(new File(voiceDir, String.valueOf(speaker.group)), String.valueOf(speaker.code)).getAbsolutePath();
        this.voiceFile = base == null ? null : base + ".voice";
        this.licenceFile = base == null ? null : base + ".lic";
    }

    @Override
    public synchronized void start() {
        if (engine != null) {
            return;
        }
        engine = cerevoice_eng.CPRCEN_engine_new();
        if (cerevoice_eng.CPRCEN_engine_load_voice(engine, licenceFile, "", voiceFile, CPRC_VOICE_LOAD_TYPE.CPRC_VOICE_LOAD) == 1) {
            channel = cerevoice_eng.CPRCEN_engine_open_default_channel(engine);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public synchronized void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        if (engine == null || channel == 0) {
            callback.onSpeakFailed("voice not loaded: " + voiceFile);
            return;
        }
        cancelled = false;
        callback.onSpeakStart();
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String ssml = String.format(Locale.US, "<speak><prosody rate=\"%.0f%%\" pitch=\"%.0f%%\">%s</prosody></speak>",
                rate * 2, pitch * 2, escaped);
        SWIGTYPE_p_CPRC_abuf abuf = cerevoice_eng.CPRCEN_engine_channel_speak(engine, channel, ssml, ssml.length(), 1);
        if (abuf == null) {
            callback.onSpeakFailed("synthesis failed: " + voiceFile);
            return;
        }
        int size = cerevoice_eng.CPRC_abuf_wav_sz(abuf);
        for (int start = 0; start < size && !cancelled; start += BLOCK_SAMPLES) {
            int end = Math.min(size, start + BLOCK_SAMPLES);
            byte[] pcm = new byte[(end - start) * 2];
            for (int i = start; i < end; i++) {
                short v = cerevoice_eng.CPRC_abuf_wav(abuf, i);
                pcm[2 * (i - start)] = (byte) v;
                pcm[2 * (i - start) + 1] = (byte) (v >> 8);
            }
            callback.onAudioChunk(pcm.length, pcm);
        }
        cerevoice_eng.CPRCEN_engine_channel_reset(engine, channel);
        callback.resetState();
    }

    @Override
    public synchronized void release() {
        cancelled = true;
        if (engine == null) {
            return;
        }
        if (channel != 0) {
            cerevoice_eng.CPRCEN_engine_channel_close(engine, channel);
            channel = 0;
        }
        cerevoice_eng.CPRCEN_engine_delete(engine);
        engine = null;
    }
}
