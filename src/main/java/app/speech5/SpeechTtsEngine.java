/*
 * Wraps the Microsoft Speech SDK as a Synthesizer that turns text into raw 24 kHz 16-bit mono PCM
 * chunks handed to a callback. The constructor parses the speaker's newline-separated parameter
 * into a VoiceConfig. start builds a cloud or an embedded SpeechSynthesizer from that config, and
 * speak depends on it having run. speak splits the text into sentences, sends each one as SSML and
 * streams the audio back, while cancel only sets a flag that speak polls.
 */
package app.speech5;

import app.store.VoiceConfig;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import emoji.SentenceSplitter;

import android.content.Context;
import android.text.TextUtils;

import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.EmbeddedSpeechConfig;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;

import app.log.AppUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import codec.StringDecoder;


import emoji.TextHelper;

import org.fenvobex.selmevex.tts.jni.SpeexBridge;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class SpeechTtsEngine implements Synthesizer {
    public static final String ssmlTemplate = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String logTag = SpeechTtsEngine.class.getSimpleName();
    /**
     * Held for a whole speak call, so concurrent speak calls run one after another; cancel and
     * release do not take it.
     */
    public final Object lock = new Object();
    public final String speakerCode;
    public final String dataDir;
    public final String locale;
    public final VoiceConfig voiceConfig;
    public volatile boolean cancelled;
    public SpeechSynthesizer synthesizer;

    public SpeechTtsEngine(Context context, Speaker param) {
        this.speakerCode = param.code;
        String initParam = param.param;
        short flag = param.type;
        VoiceConfig config = new VoiceConfig();
        config.useCloud = false;
        config.region = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(initParam)) {
            // split drops trailing empty strings, so a parameter that is only a newline gives no
            // lines and leaves voice name and license at VoiceConfig's defaults.
            String [] lines = initParam.split("\n");
            if (lines.length >= 1) {
                // Lines are voice name, license and region, in that order and each trimmed; extra
                // lines are ignored, and a missing region keeps the default set above.
                config.voiceName = TextHelper.trimWhitespace(lines[0]);
                if (lines.length >= 2) {
                    config.license = TextHelper.trimWhitespace(lines[1]);
                    if (lines.length >= 3) {
                        config.region = TextHelper.trimWhitespace(lines[2]);
                    }
                }
            }
            // Cloud mode can only be chosen when a parameter was given; an empty parameter keeps
            // the embedded path whatever the type.
            config.useCloud = flag != 0;
            String license = (String) config.license;
            // An empty license falls back to a SpeexBridge value, and two fixed keywords select
            // other SpeexBridge values. Any other license of at most 300 characters that lacks the
            // expected prefix gets it prepended, and longer ones are kept as they are.
            if (TextUtils.isEmpty(license)) {
                license = StringDecoder.decode(new byte[]{}, new byte[]{}) + SpeexBridge.getLicense(0);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(license)) {
                license = SpeexBridge.getLicense(1);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(license)) {
                license = SpeexBridge.getLicense(2);
            } else if (!license.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (license.length() <= 300) {
                    license = StringDecoder.decode(new byte[]{}, new byte[]{}) + config.license;
                }
            }
            config.license = license;
        }
        this.voiceConfig = config;
        this.dataDir = context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath();
        // An empty or null locale is replaced by a fixed default, which later goes into each SSML
        // request.
        if (TextUtils.isEmpty(param.locale)) {
            this.locale = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            this.locale = param.locale;
        }
    }

    @Override
    public final void start() {
        VoiceConfig config = this.voiceConfig;
        if (config.useCloud){
            // In cloud mode the license acts as the subscription key for the region; in embedded
            // mode the voices load from a folder under dataDir named by the speaker code.
            SpeechConfig speechConfig = SpeechConfig.fromSubscription((String) config.license, (String) config.region);
            speechConfig.setSpeechSynthesisVoiceName((String) config.voiceName);
            speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm);
            // A null audio config keeps the output in the result, which speak reads through
            // AudioDataStream instead of playing it.
            this.synthesizer = new SpeechSynthesizer(speechConfig, null);
        } else {
            EmbeddedSpeechConfig embeddedConfig = EmbeddedSpeechConfig.fromPath(this.dataDir + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.speakerCode);
            embeddedConfig.setSpeechSynthesisVoice((String)config.voiceName, (String) config.license);
            embeddedConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw24Khz16BitMonoPcm);
            this.synthesizer = new SpeechSynthesizer(embeddedConfig, null);
        }
    }

    @Override
    public final void cancel() {
        // Not guarded by the lock, so it takes effect in a running speak; speak clears the flag on
        // entry, so a cancel made before speak takes the lock is lost.
        this.cancelled = true;
    }

    @Override
    public final void speak(float pitch, float rate, String text, SynthesisCallback2 callback) {
        synchronized (this.lock) {
            this.cancelled = false;
            SynthesisCallback2 handler = (SynthesisCallback2) callback;
            handler.onSpeakStart();
            List<String> noDup = SentenceSplitter.split(text);
            // Scale rate and pitch to the values placed in the SSML template
            int yy = (int) (rate * 1.5 - 50);
            int vp = (int) (pitch * 1.5 - 50);
            // At 24 kHz 16-bit mono, 4800 bytes hold 100 ms of audio. The buffer is reused, so
            // each chunk is copied before it is handed on.
            byte[] buf = new byte[4800];
            for (String sub : noDup) {
                if (cancelled) {
                    break;
                }
                sub = TextHelper.trimAffixes(sub);
                String ssml = String.format(Locale.US, ssmlTemplate, locale, speakerCode, yy, vp, sub);
                try (SpeechSynthesisResult result = synthesizer.SpeakSsml(ssml)) {

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (result.getReason() == ResultReason.SynthesizingAudioCompleted) {
                        try (AudioDataStream stream = AudioDataStream.fromResult(result)) {
                            stream.setPosition(0);
                            while (!cancelled) {
                                long read = stream.readData(buf);
                                if (read <= 0) {
                                    break;
                                }
                                int length = (int) read;
                                handler.onAudioChunk(length, Arrays.copyOfRange(buf, 0, length));
                            }
                        }
                    } else if (result.getReason() == ResultReason.Canceled) {
                        // A cancellation without an error is only logged, and the loop moves on to
                        // the next sentence; results with other reasons are skipped silently.
                        SpeechSynthesisCancellationDetails cancellationDetails = SpeechSynthesisCancellationDetails.fromResult(result);
                        AppUtils.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationDetails.getReason());
                        if (cancellationDetails.getReason() == CancellationReason.Error) {
                            AppUtils.logError(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationDetails.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cancellationDetails.getErrorDetails());
                            // An error ends the call at once: resetState is not called and later
                            // sentences are not spoken.
                            handler.onSpeakFailed(cancellationDetails.getErrorDetails());
                            return;
                        }
                    }
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // Reached after all sentences or after a cancel, but not after the error return above.
            handler.resetState();
        }
    }

    @Override
    public final void release() {
        // A second release does nothing because synthesizer is nulled; speak after release needs
        // start again.
        if (synthesizer != null) {
            synthesizer.close();
            synthesizer = null;
        }
    }
}
