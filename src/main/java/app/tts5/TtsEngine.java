/*
 * Drives the native Tts engine as a Synthesizer. The constructor derives two native init paths
 * from the context and speaker code. start stops the engine, sets fixed parameters, creates it and
 * registers this object with AudioData. speak converts speed and pitch, re-runs start if a
 * different speaker was loaded last, calls JniSpeak, then waits in a polling loop until progress
 * reaches 100, which cancel forces by setting 200. The class lock and loadedSpeakerCode are
 * static, so all instances share them.
 */
package app.tts5;

import codec.StringDecoder;
import app.util.StringHelper;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.util.StringBuilderFactory;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.tts.TtsService.AudioData;
import com.iflytek.tts.TtsService.Tts;

import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * 基于讯飞 TTS 的语音合成实现
 */
public final class TtsEngine implements Synthesizer, DataArriveListener {

    /**
     * 上一次初始化引擎时使用的 SpeakerCode，如果与
     * {@link #speakerCode} 不一致则需要重新 {@link #start()} 一下讯飞引擎
     */
    public static String loadedSpeakerCode;
    /**
     * 仅在为空时赋值一次
     */
    public static String ttsDir;
    /**
     * 是否初始化成功
     */
    public boolean initialized;
    /**
     * 合成进度，达到 100 及以上时结束等待
     */
    public volatile int progress;
    /**
     * 当前合成的回调
     */
    public SynthesisCallback2 listener;
    /**
     * These are the two paths given to JniCreate. Both share a prefix built from the context, and
     * the second adds a decoded segment and the speaker code.
     */
    public final String[] initParams;
    /**
     * Before each synthesis this is compared with the static loadedSpeakerCode to decide whether
     * the native engine must be created again for this speaker.
     */
    public final String speakerCode;

    public TtsEngine(Context context, Speaker speaker) {
        final String[] params = new String[2];
        final StringBuilder prefixBuilder = new StringBuilder();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, prefixBuilder);
        final String prefix = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, prefixBuilder);
        params[0] = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, StringBuilderFactory.of(prefix));
        params[1] = StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                StringBuilderFactory.of(prefix)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(speaker.code));
        this.initParams = params;

        // ttsDir is static and set only by an engine built while it is empty, so later engines
        // keep the first value even if their prefix differs.
        if (TextUtils.isEmpty(ttsDir))
            ttsDir = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, StringBuilderFactory.of(prefix));

        speakerCode = speaker.code;
    }

    /**
     * 初始化科大讯飞TTS引擎
     */
    @Override
    public void start() {
        // 先停止引擎
        Tts.JniStop();

        // These native parameters are set before JniCreate. 1284 and 1282 are zeroed here and
        // later overwritten in speak with pitch and speed.
        Tts.JniSetParam(256, 1);
        Tts.JniSetParam(1280, 3);
        Tts.JniSetParam(1284, 0);
        Tts.JniSetParam(1282, 0);
        // Only a JniCreate result of 0 counts as success. Any other code leaves initialized false,
        // and speak then reports failure without calling the engine.
        this.initialized = (Tts.JniCreate(this.initParams) == 0);

        // 记录上次init的SpeakerCode，用于进入合成时检查
        loadedSpeakerCode = this.speakerCode;
        // This object is registered after create so that data arriving from the engine reaches
        // this instance.
        AudioData.setDataArriveListener(this);
    }

    @Override
    public void cancel() {
        // 200 is past the 100 threshold, so a running speak loop exits at its next check. A speak
        // still waiting for the class lock skips synthesis entirely.
        this.progress = 200;
        Tts.JniStop();
    }

    @Override
    public void release() { }

    @Override
    public void speak(float speed, float pitch, final String text, SynthesisCallback2 callback) {
        // 引擎初始化失败时不进行合成，直接回调失败
        if (!this.initialized) {
            ((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // 合成前先重置播放进度
        this.progress = -1000;

        // Maps the speed factor linearly onto a signed range. 1.0 gives 654 - 32768 = -32114, and
        // a factor of about 50.1 reaches 0.
        final int mSpeed = (int) (speed * 654.0F - 32768.0F);

        // Pitch uses slope 627: 1.0 gives 627 - 32768 = -32141, and about 52.3 reaches 0.
        final int mIntonation = (int) (pitch * 627.0F - 32768.0F);

        // Locking on the class serialises every instance, since they share the static Tts calls
        // and loadedSpeakerCode.
        synchronized (TtsEngine.class) {
            // 如果中间已经取消播放，则不需要再进入合成了
            if (this.progress < 100) {
                // start runs inside the lock, so no other speak can change loadedSpeakerCode or
                // the native parameters between this check and JniSpeak.
                if (!this.speakerCode.equals(loadedSpeakerCode)) {
                    // SpeakerCode与上一次记录的不相同，则需要重新 start() 一下引擎
                    this.start();
                }
                // Pitch and speed are set after any restart, because start resets both parameters
                // to 0.
                Tts.JniSetParam(1284, mIntonation);
                Tts.JniSetParam(1282, mSpeed);

                final SynthesisCallback2 handler = (SynthesisCallback2) callback;
                // listener is set after onSpeakStart and before JniSpeak, so it points at this
                // callback while the text is being synthesised.
                handler.onSpeakStart();
                this.listener = handler;

                Tts.JniSpeak(text);

                // 每 20 毫秒推进一次进度，直到达到 100 或被取消
                while (this.progress < 100) {
                    // Starting at -1000 and adding 20 every 20 ms, the loop ends by itself after
                    // 55 steps, about 1.1 seconds, unless progress is raised elsewhere or cancel
                    // sets it to 200.
                    this.progress += 20;
                    SystemClock.sleep(20);

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }

            ((SynthesisCallback2) callback).resetState();
        }
    }

}
