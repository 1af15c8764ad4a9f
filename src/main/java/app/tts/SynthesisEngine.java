/*
 * Wraps the Android TextToSpeech engine behind the Synthesizer interface: each request is written
 * to a WAV file in the cache directory, and the PCM body is handed to the callback as one chunk.
 * The constructor resolves the voice name, style and locale from a Speaker. start() creates the
 * init latch and the engine, and speak() waits on that latch and then checks ready before it uses
 * tts. Each speak() call blocks its thread until the progress listener counts down a per-call
 * latch, or for up to 60 seconds. release() shuts the engine down and deletes the cache files
 * picked by a PrefixFileFilter built from the voice tag.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

import app.speech.Synthesizer;
import app.speech.SynthesisCallback2;
import app.speech.util.SpeakerHelper;
import app.log.AppUtils;
import emoji.TextHelper;
import app.util.StringHelper;
import app.util.StringBuilderFactory;

public final class SynthesisEngine implements Synthesizer {
    public final Context context;
    public final Speaker speaker;
    /**
     * Holds the first param segment when it is non-blank, and speaker.code otherwise; null for the
     * context-only constructor.
     */
    public final String voiceName;
    /**
     * Holds the second param segment when it is non-blank, and the decoded default otherwise.
     */
    public final String voiceStyle;
    public final Locale locale;

    /**
     * Stays null until start(); speak() only waits when it is set, so it never waits on an engine
     * that was never started.
     */
    public CountDownLatch initLatch = null;
    public TextToSpeech tts;
    /* 是否初始成功 */
    public boolean ready = false;

    /**
     * Every voice field stays null here, so the voice tag becomes "null-null".
     */
    public SynthesisEngine(Context context) {
        this.context = context;
        initLatch = null;
        speaker = null;
        voiceName = null;
        voiceStyle = null;
        locale = null;
    }

    public SynthesisEngine(Context context, Speaker speaker) {
        this.speaker = speaker;
        this.context = context;
        String param = speaker.param;
        Pair<String, String> voiceNameStyle = Pair.create(speaker.code, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Map<String, String> extendParams = ExtendUI.parseExtendParams(speaker.extendUI);
        if (!TextUtils.isEmpty(param)) {
            String[] nameAndStyle = param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String voiceName = voiceNameStyle.first;
            String extendParam = TextHelper.trimWhitespace(nameAndStyle[0]);
            if (!TextUtils.isEmpty(extendParam)) {
                if (extendParam.charAt(0) == '@') {
                    extendParam = extendParams.get(extendParam);
                }
                voiceName = extendParam;
            }
            String voiceStyle = voiceNameStyle.second;
            // The style is overridden only when there are at least two segments; any further
            // segments are ignored.
            if (nameAndStyle.length >= 2) {
                extendParam = TextHelper.trimWhitespace(nameAndStyle[1]);
                if (!TextUtils.isEmpty(extendParam)) {
                    if (extendParam.charAt(0) == '@') {
                        extendParam = extendParams.get(extendParam);
                    }
                    voiceStyle = extendParam;
                }
            }

            voiceNameStyle = Pair.create(voiceName, voiceStyle);
        }

        this.voiceName = voiceNameStyle.first;
        this.voiceStyle = voiceNameStyle.second;
        this.locale = AppUtils.parseLocale(speaker.locale);
    }

    /**
     * The WAV header is checked and its sample rate is synced back to the speaker; the bytes after
     * the header are returned. Every failure returns a zero-length array.
     */
    public final byte[] readSynthesizedFile(File outputFile) {
        // The missing file is logged and the method returns before the try, so the finally delete
        // does not run.
        if (!outputFile.exists()) {
            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{})
                    + outputFile + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new byte[0];
        }

        try (FileInputStream fis = new FileInputStream(outputFile);
             ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            /* wav文件头, 占用44字节 */
            byte[] wavHeader = new byte[44];
            int headerRead = fis.read(wavHeader);
            // A read shorter than 44 bytes is treated as a truncated file and goes to the catch,
            // which logs it.
            if (headerRead < 44) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /* 获取采样率 */
            ByteBuffer byteBuffer = ByteBuffer.wrap(wavHeader, 24, 4);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int sampleRate = byteBuffer.getInt();
            // The rate is saved asynchronously only when it changed, so later users of
            // speaker.sampleRate match the produced audio.
            if (speaker.sampleRate != sampleRate) {
                speaker.sampleRate = sampleRate;
                SpeakerHelper.updateSpeakerAsync(speaker);
            }

            byte[] buffer = new byte[1024];
            int bytesRead;

            // The rest of the file is copied in 1024-byte chunks; this assumes the PCM data starts
            // right after the 44-byte header.
            while ((bytesRead = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            /* 获取原始PCM数据 */
            return baos.toByteArray();
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}) + outputFile, e);
        } finally {
            // Once the try is entered, the file is removed whether reading worked or failed.
            outputFile.delete();
        }

        return new byte[0];
    }

    @Override
    public void start() {
        // The latch exists before the engine is built and given this object. The third constructor
        // argument picks the engine package by voiceName.
        initLatch = new CountDownLatch(1);
        tts = new TextToSpeech(context, new VoiceInitListener(this), voiceName);
    }

    @Override
    public void cancel() {
        tts.stop();
    }

    @Override
    public void speak(float volume, float speed, String rawText, SynthesisCallback2 binding) {
        // This waits with no timeout for initialization; an interrupt is reported as a failure.
        if (initLatch != null) {
            try {
                initLatch.await();
            } catch (InterruptedException e) {
                ((SynthesisCallback2) binding).onSpeakFailed(e.getMessage());
                return;
            }
        }
        if (!ready) {
            ((SynthesisCallback2) binding).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (tts.isSpeaking()) {
            tts.stop();
        }

        // For example, voice "a" with style "b" gives the tag "a-b" and the id "a-b_" followed by
        // the current millis.
        String voiceTag = voiceName + "-" + voiceStyle;
        String utteranceId = voiceTag + "_" + System.currentTimeMillis();

        File outputFile = new File(context.getCacheDir(),
            StringHelper.appendDecoded(new byte[]{}, new byte[]{}, StringBuilderFactory.of(utteranceId)));

        // The latch and the completed flag are shared with the progress listener, which replaces
        // any listener set by an earlier call.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean(false);

        tts.setOnUtteranceProgressListener(new SynthesisProgressListener(this, utteranceId, completed, latch, binding));

        Bundle params = new Bundle();
        // extras is the same Bundle as params, so every put below reaches synthesizeToFile.
        Bundle extras = params;
        // The style is sent only when it is non-empty and differs from a decoded sentinel value.
        if (!TextUtils.isEmpty(voiceStyle) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(voiceStyle)) {
            extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), voiceStyle);
        }

        extras.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 100);
        extras.putFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), speed);
        // Volume is scaled by 6 and truncated, so 0.5 gives 3 and 1.0 gives 6.
        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) (6.0F * volume));

        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), locale.getISO3Language());
        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), locale.getISO3Country());
        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), utteranceId);

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        // This call is asynchronous; the wait below is what turns speak() into a blocking call.
        tts.synthesizeToFile(rawText, params, outputFile, utteranceId);

        try {
            // 0x3C is 60 seconds. If the latch is counted down while completed is false, the
            // method returns with no further callback from here.
            if (latch.await(0x3C, TimeUnit.SECONDS)) {
                if (completed.get()) {
                    // The audio goes out as one chunk holding the whole PCM body, between
                    // onSpeakStart and resetState.
                    byte[] path = readSynthesizedFile(outputFile);
                    SynthesisCallback2 _binding = (SynthesisCallback2) binding;
                    _binding.onSpeakStart();
                    _binding.onAudioChunk(path.length, path);
                    _binding.resetState();
                }
                return;
            }

            ((SynthesisCallback2) binding).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{})
                    + voiceName + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (InterruptedException e) {
            ((SynthesisCallback2) binding).onSpeakFailed(e.getMessage());
        }
    }

    @Override
    public void release() {
        tts.stop();
        tts.shutdown();

        // Leftover output files are removed from the cache directory after the engine shuts down.
        File cacheDir = context.getCacheDir();
        String prefix = voiceName + "-" + voiceStyle;
        File[] files = cacheDir.listFiles(new PrefixFileFilter(prefix));
        // listFiles returns null when the directory cannot be listed, so that case is skipped.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

}
