/*
 * Turns an Android SynthesisRequest into 16-bit mono PCM for a SynthesisCallback, choosing
 * speakers from the app config or the request and building their engines through
 * SynthesizerFactory. synthesizeText sends each request either to singleSynthesis, which runs one
 * synthesizer section by section on the calling thread, or to doubleSynthesis, which starts a
 * SynthesisTask thread. That thread switches between the primary speaker for plain text and the
 * secondary and tertiary speakers for cvst-tagged text, and queues processed audio in audioQueue
 * while the request thread drains it. stop() can arrive from another thread and sets stopEngine,
 * which every synthesis loop checks. The using* fields, resample, taskFinish and taskSuccess are
 * shared between the worker thread, the synthesizer callbacks and the request thread.
 */
package org.fenvobex.selmevex.tts.engine;

import android.content.Context;
import android.media.AudioFormat;
import android.os.SystemClock;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.cofig.AppConfig;
import org.fenvobex.selmevex.tts.audio.AudioUtil;
import org.fenvobex.selmevex.tts.audio.Sonic;
import org.fenvobex.selmevex.tts.dict.TtsDictManger;
import org.fenvobex.selmevex.util.NetworkUtil;
import org.fenvobex.selmevex.util.TextSplitter;

/**
 * 合成引擎
 */

public class MixEngine {

    public static final String TAG = MixEngine.class.getSimpleName();
    /**
     * Each text section or tagged segment gets at most this many synthesize calls before it counts
     * as failed.
     */
    private static final int MAX_RETRY = 3;//重新尝试合成的最大次数

    private final Context context;
    private final ITimeoutCallback timeoutCallback;
    private final AppConfig appConfig = AppConfig.getInstance();

    private Speaker primarySpeaker;
    private ITTSSynthesizer primarySynthesizer;

    private Speaker secondarySpeaker;
    private ITTSSynthesizer secondarySynthesizer;

    private Speaker tertiarySpeaker;
    private ITTSSynthesizer tertiarySynthesizer;

    private Speaker usingSpeaker;
    private ITTSSynthesizer usingSynthesizer;
    /**
     * Chooses the next dialogue voice: true picks the secondary speaker and false the tertiary
     * one. It is never reset, so the alternation carries over from one request to the next.
     */
    private boolean useFirst = true;
    /**
     * Set by the worker thread whenever it switches speaker. It is true when that speaker's rate
     * differs from usingSampleRate, so its audio is upsampled before it is queued.
     */
    private volatile boolean resample;

    /**
     * One Sonic per rate: audioProcess uses sonic1 only for exactly 16000 Hz speakers, and every
     * other rate goes through sonic2.
     */
    private final Sonic sonic1 = new Sonic(16000, 1);//采样率16000
    private final Sonic sonic2 = new Sonic(24000, 1);//采样率24000

    /**
     * taskFinish and taskSuccess are published by SynthesisTask only when it runs to the end
     * without being stopped. taskSuccess is also written by singleSynthesis's callbacks.
     */
    private volatile boolean taskFinish;
    private volatile boolean taskSuccess;
    /**
     * Unbounded and used as a hand-off: the worker adds processed chunks and the request thread
     * removes them in order.
     */
    private final BlockingQueue<byte[]> audioQueue = new LinkedBlockingDeque<>();

    /**
     * The rate passed to callback.start. In dual mode it is the highest of the three speakers'
     * rates, e.g. 16000, 24000 and 16000 give 24000, and the 16000 Hz audio is upsampled to match.
     */
    private int usingSampleRate;
    /**
     * The request or config pitch divided by 100, so 100 becomes 1.0, the value at which
     * audioProcess may skip processing.
     */
    private float pitch;

    private String synthesisText;

    /**
     * stopLock is separate from the monitor on this, because synthesizeText holds this for the
     * whole synthesis and stop() must not have to wait for it.
     */
    private volatile boolean stopEngine;
    private final Object stopLock = new Object();

    public MixEngine(Context context, ITimeoutCallback timeoutCallback) {
        this.context = context;
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * Prepares only the primary speaker and synthesizer. If the configured voice id is not found,
     * primarySpeaker stays null and singleSynthesis later looks up the request's own voice name
     * instead.
     */
    public void init() {
        synchronized (this) {
            //初始化合成引擎（默认使用设置里的发音人）
            String primaryVoice = appConfig.getPrimaryVoice();
            primarySpeaker = AppContext.getSpeakerDao().findById(primaryVoice);
            if (primarySpeaker != null) {
                primarySynthesizer = SynthesizerFactory.getSynthesizer(context, primarySpeaker);
            } else {
                Log.e(TAG, "init: speaker:" + primaryVoice + " not found.");
            }
        }
    }

    /**
     * Does not wait for synthesis to end. It raises stopEngine and asks each existing synthesizer
     * to stop, and the loops in singleSynthesis, doubleSynthesis and SynthesisTask then exit on
     * the flag. TextSplitter.reset runs only once a secondary or tertiary speaker has been set.
     */
    public void stop() {
        synchronized (stopLock) {
            stopEngine = true;
            if (primarySynthesizer != null) {
                primarySynthesizer.stop();
            }
            // Speaker and synthesizer are set and cleared together, but a speaker whose group has
            // no engine has no synthesizer.
            if (secondarySpeaker != null) {
                if (secondarySynthesizer != null) {
                    secondarySynthesizer.stop();
                }
                TextSplitter.reset();
            }
            if (tertiarySpeaker != null) {
                if (tertiarySynthesizer != null) {
                    tertiarySynthesizer.stop();
                }
                TextSplitter.reset();
            }
            Log.d(TAG, "call synthesizer stop method.");
        }
    }

    /**
     * Synchronized on this, so it waits for any running request before releasing engines. A
     * speaker is cleared only together with a non-null synthesizer.
     */
    public void destroy() {
        synchronized (this) {
            if (primarySynthesizer != null) {
                primarySynthesizer.destroy();
                primarySynthesizer = null;
                primarySpeaker = null;
            }
            if (secondarySynthesizer != null) {
                secondarySynthesizer.destroy();
                secondarySynthesizer = null;
                secondarySpeaker = null;
            }
            if (tertiarySynthesizer != null) {
                tertiarySynthesizer.destroy();
                tertiarySynthesizer = null;
                tertiarySpeaker = null;
            }
        }
    }

    /**
     * Requests run one at a time, because the body holds the monitor on this for the whole
     * synthesis.
     */
    public void synthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        synchronized (stopLock) {//加锁防止stop()指令提前执行
            stopEngine = false;
        }
        synchronized (this) {
            boolean forceUse = request.getParams().getBoolean("forceUse", false);
            boolean configPriority = !forceUse && appConfig.isConfigPriority();//内部调用合成接口，不受合成优先级限制
            // Example: request voice "x", forceUse false and config priority on gives
            // configPriority true, so the configured voice is used despite "x".
            boolean useConfigVoice = "NOT_SET".equals(request.getVoiceName()) || configPriority;

            //字典处理
            synthesisText = TtsDictManger.apply(request.getCharSequenceText().toString().strip());

            // A request that names its own voice while config priority is off always goes to
            // singleSynthesis, even when cvst is enabled.
            if (!appConfig.isConfigCvst() || !useConfigVoice) {//不使用cvst
                singleSynthesis(request, callback);
            } else {//按旁白与对话分段合成
                doubleSynthesis(request, callback);
            }
        }
    }

    /**
     * 双语合成，具体逻辑：<br/>
     * 旁白使用主发音人合成，对话在第二、第三发音人之间交替合成。
     *
     * @param request  合成请求
     * @param callback 请求回调
     */
    private void doubleSynthesis(SynthesisRequest request, SynthesisCallback callback) {
        Log.d(TAG, "doubleSynthesis start.");
        String primaryVoice = appConfig.getPrimaryVoice();//旁白
        String secondaryVoice = appConfig.getSecondaryVoice();//对话
        String tertiaryVoice = appConfig.getTertiaryVoice();//对话（交替）

        // A slot is looked up again only when it is empty or its configured id changed, so
        // consecutive requests reuse their engines. The replaced synthesizer is destroyed only if
        // neither other slot still references it.
        if (primarySpeaker == null || !primaryVoice.equals(primarySpeaker.id)) {//起始时或手动更改发音人时
            primarySpeaker = AppContext.getSpeakerDao().findById(primaryVoice);
            if (primarySpeaker == null) {
                callback.error();
                Toast.makeText(context, "未找到发音人：" + primaryVoice, Toast.LENGTH_SHORT).show();
                return;
            }
            ITTSSynthesizer temp = primarySynthesizer;
            primarySynthesizer = SynthesizerFactory.getSynthesizer(context, primarySpeaker);//更换引擎
            if (temp != null && temp != secondarySynthesizer && temp != tertiarySynthesizer) {
                temp.destroy();
            }
        }

        // A missing secondary voice falls back to the primary speaker, and a missing tertiary
        // voice to the secondary one. All three slots therefore end up with a speaker, and each
        // slot gets its own synthesizer from the factory.
        if (secondarySpeaker == null || !secondaryVoice.equals(secondarySpeaker.id)) {
            secondarySpeaker = AppContext.getSpeakerDao().findById(secondaryVoice);
            if (secondarySpeaker == null) {
                secondarySpeaker = primarySpeaker;
                Log.d(TAG, "doubleSynthesis: secondary speaker: " + secondaryVoice + " not found, use primary.");
            }
            ITTSSynthesizer temp = secondarySynthesizer;
            secondarySynthesizer = SynthesizerFactory.getSynthesizer(context, secondarySpeaker);
            if (temp != null && temp != primarySynthesizer && temp != tertiarySynthesizer) {
                temp.destroy();
            }
        }

        if (tertiarySpeaker == null || !tertiaryVoice.equals(tertiarySpeaker.id)) {
            tertiarySpeaker = AppContext.getSpeakerDao().findById(tertiaryVoice);
            if (tertiarySpeaker == null) {
                tertiarySpeaker = secondarySpeaker;
                Log.d(TAG, "doubleSynthesis: tertiary speaker: " + tertiaryVoice + " not found, use secondary.");
            }
            ITTSSynthesizer temp = tertiarySynthesizer;
            tertiarySynthesizer = SynthesizerFactory.getSynthesizer(context, tertiarySpeaker);
            if (temp != null && temp != primarySynthesizer && temp != secondarySynthesizer) {
                temp.destroy();
            }
        }

        // The factory returns null for an unknown group, and any null slot fails the whole
        // request.
        if (primarySynthesizer == null || secondarySynthesizer == null || tertiarySynthesizer == null) {
            callback.error();
            return;
        }

        // A network connection is required unless all three speakers are type 0.
        if (!((primarySpeaker.type == 0 && secondarySpeaker.type == 0 && tertiarySpeaker.type == 0) || NetworkUtil.isNetworkConnected())) {
            callback.error(TextToSpeech.ERROR_NETWORK);
            Toast.makeText(context, "网络未连接，在线朗读失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        int pitch, speed;
        float volume;
        if (appConfig.isConfigPriority()) {//app设置优先
            pitch = appConfig.getVoicePitch();
            speed = appConfig.getVoiceSpeed();
            volume = appConfig.getVoiceVolume();
        } else {
            pitch = request.getPitch();
            speed = request.getSpeechRate();
            volume = request.getParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, appConfig.getVoiceVolume());
        }
        this.pitch = pitch / 100f;
        usingSampleRate = Math.max(Math.max(primarySpeaker.sampleRate, secondarySpeaker.sampleRate), tertiarySpeaker.sampleRate);

        // Reset before the worker starts; a true value left from the previous request would end
        // the drain loop at once.
        taskFinish = false;

        // The speech rate is divided by 60, e.g. Android's normal rate 100 becomes about 1.67, and
        // that value goes to every synthesize call.
        SynthesisTask task = new SynthesisTask(synthesisText, volume, speed / 60f);
        new Thread(task).start();

        int maxBufferSize = callback.getMaxBufferSize();
        callback.start(usingSampleRate, AudioFormat.ENCODING_PCM_16BIT, 1);
        // Runs until stop() is called, or until the worker has finished and the queue is empty.
        // While the queue is empty it polls every 20 ms.
        while (!stopEngine && (!audioQueue.isEmpty() || !taskFinish)) {
            if (audioQueue.isEmpty()) {
                SystemClock.sleep(20);
            } else {
                byte[] audioData = audioQueue.remove();
                //分配音频数据
                int remain = audioData.length;
                int offset = 0;
                // Each chunk is cut into pieces no larger than the callback's buffer, e.g. 10000
                // bytes with a limit of 4096 go out as 4096, 4096 and 1808.
                while (offset < audioData.length) {
                    int length = Math.min(maxBufferSize, remain);
                    callback.audioAvailable(audioData, offset, length);
                    offset += length;
                    remain -= length;
                }
            }
        }
        // After a stop, the worker is told to stop as well. Its onSynthesize then drops audio, and
        // run skips publishing taskFinish and taskSuccess.
        if (!taskFinish) {//运行中断，通知任务停止
            task.stop();
        }
        if (taskSuccess) {
            callback.done();
        } else {
            callback.error();
        }
        // Chunks still queued after a stop are dropped so the next request starts with an empty
        // queue.
        if (!audioQueue.isEmpty()) {
            audioQueue.clear();
        }
        Log.d(TAG, "doubleSynthesis end.");
    }

    /**
     * 合成单个文本，不受cvst影响
     *
     * @param request  合成请求
     * @param callback 请求回调
     */
    private void singleSynthesis(SynthesisRequest request, SynthesisCallback callback) {
        Log.d(TAG, "singleSynthesis start.");
        String voiceName = request.getVoiceName();
        boolean forceUse = request.getParams().getBoolean("forceUse", false);

        boolean configPriority = !forceUse && appConfig.isConfigPriority();//内部调用合成接口，不受合成优先级限制
        boolean useConfigVoice = "NOT_SET".equals(request.getVoiceName()) || configPriority;

        // With no primary speaker yet, the request's voice name is used even when the config voice
        // would apply.
        if (primarySpeaker == null) {
            primarySpeaker = AppContext.getSpeakerDao().findById(voiceName);
            if (primarySpeaker == null) {
                callback.error();
                Toast.makeText(context, "未找到发音人：" + voiceName, Toast.LENGTH_SHORT).show();
                return;
            } else {
                primarySynthesizer = SynthesizerFactory.getSynthesizer(context, primarySpeaker);
                Log.d(TAG, "onSynthesizeText: current speaker is null, use custom value.");
            }
        } else {
            // The speaker is replaced only when the wanted id differs from the current one. A
            // failed lookup fails the request and keeps the previous speaker and synthesizer.
            if (useConfigVoice) {
                String primaryVoice = appConfig.getPrimaryVoice();
                if (!primaryVoice.equals(primarySpeaker.id)) {
                    Speaker speaker = AppContext.getSpeakerDao().findById(primaryVoice);
                    if (speaker == null) {
                        callback.error();
                        Toast.makeText(context, "未找到发音人：" + primaryVoice, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    primarySpeaker = speaker;
                    ITTSSynthesizer temp = primarySynthesizer;
                    primarySynthesizer = SynthesizerFactory.getSynthesizer(context, primarySpeaker);
                    if (temp != null) {
                        temp.destroy();
                    }
                }
            } else {
                if (!voiceName.equals(primarySpeaker.id)) {
                    Speaker speaker = AppContext.getSpeakerDao().findById(voiceName);
                    if (speaker == null) {
                        callback.error();
                        Toast.makeText(context, "未找到发音人：" + voiceName, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    primarySpeaker = speaker;
                    ITTSSynthesizer temp = primarySynthesizer;
                    primarySynthesizer = SynthesizerFactory.getSynthesizer(context, primarySpeaker);
                    if (temp != null) {
                        temp.destroy();
                    }
                }
            }
        }

        // A network connection is required unless the speaker is type 0.
        if (!(primarySpeaker.type == 0 || NetworkUtil.isNetworkConnected())) {
            callback.error(TextToSpeech.ERROR_NETWORK);
            Toast.makeText(context, "网络未连接，在线朗读失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        int pitch, speed;
        float volume;
        if (configPriority) {//app设置优先
            pitch = appConfig.getVoicePitch();
            speed = appConfig.getVoiceSpeed();
            volume = appConfig.getVoiceVolume();
        } else {
            pitch = request.getPitch();
            speed = request.getSpeechRate();
            volume = request.getParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, appConfig.getVoiceVolume());
        }
        this.pitch = pitch / 100f;
        // Example: a rate of 120 gives a speed of 2.0 for the synthesizer.
        float local = speed / 60f;

        // audioProcess reads usingSpeaker's rate, speed and volume, so it must point at this
        // request's speaker before any audio arrives.
        usingSpeaker = primarySpeaker;
        usingSampleRate = usingSpeaker.sampleRate;
        usingSynthesizer = primarySynthesizer;
        // A speaker whose group has no engine gets none from the factory.
        if (usingSynthesizer == null) {
            callback.error();
            return;
        }

        //实际合成逻辑
        ISynthesizerCallback synthesizerCallback = new ISynthesizerCallback() {
            @Override
            public void onBusy() {
                taskSuccess = false;
                Log.d(TAG, "onBusy: engine is busy.");
            }

            @Override
            public void onStart() {
                if (!callback.hasStarted()) {//防止出现断句导致的重复回调
                    callback.start(usingSampleRate, AudioFormat.ENCODING_PCM_16BIT, 1);
                    Log.d(TAG, "onStart: okey.");
                }
            }

            @Override
            public void onFinish(String data) {
                taskSuccess = true;
                Log.d(TAG, "onFinish: " + data);
            }

            @Override
            public void onFailed(String err) {
                taskSuccess = false;
                Log.e(TAG, "onFailed: " + err);
            }

            @Override
            public void onSynthesize(byte[] data, int offset, int length) {
                byte[] output = audioProcess(data);
                //分配音频数据
                int remain = output.length;
                int writeIndex = 0;
                int maxBufferSize = callback.getMaxBufferSize();
                while (writeIndex < output.length) {
                    int writesize = Math.min(maxBufferSize, remain);
                    callback.audioAvailable(output, writeIndex, writesize);
                    writeIndex += writesize;
                    remain -= writesize;
                }
            }
        };

        // The text is cut into sections with a limit of 500. Each section is retried up to
        // MAX_RETRY times, with a notification after each failed attempt when notifications are
        // enabled in the config.
        List<String> sections = TextSplitter.splitLongString(synthesisText, 500);
        Outer:
        for (String section : sections) {
            if (stopEngine) {
                break Outer;
            }
            boolean success = false;
            int retry = 0;
            while (!stopEngine && retry < MAX_RETRY && !success) {
                retry++;
                // Assumed successful before each attempt; only onFailed and onBusy clear it.
                taskSuccess = true;
                usingSynthesizer.synthesize(local, volume, section, synthesizerCallback);
                // A stop during synthesize ends every section at once, and the final done or error
                // then follows taskSuccess as it was left.
                if(stopEngine){
                    break Outer;
                }
                if (!taskSuccess) {
                    if (appConfig.isConfigNotify()) {
                        timeoutCallback.onTimeout("失败", "任务出错，第"+retry +"次重试中。。。");
                    }
                }else {
                    success = true;
                }
            }
            // A section that failed for good ends the request.
            if (!success) {
                break;
            }
        }
        // The request ends once, after its last section.
        if (taskSuccess) {
            callback.done();
        } else {
            callback.error();
        }
        Log.d(TAG, "singleSynthesis end.");
    }

    /**
     * 合成线程
     */
    private class SynthesisTask implements Runnable {

        /**
         * Each SynthesisTask belongs to a single request, and its callback turns every chunk into
         * a queued, processed array.
         */
        private final String text;
        private final float volume;
        private final float speed;
        private final ISynthesizerCallback callback;
        /**
         * Volatile because the request thread sets it while run and the synthesizer's callbacks
         * read it.
         */
        private volatile boolean stop;
        /**
         * Set to true before each attempt; onBusy or onFailed clear it and onFinish sets it again,
         * so the last event of an attempt decides the result.
         */
        private boolean success;

        SynthesisTask(String synthesisText, float volume, float speed) {
            this.text = synthesisText;
            this.volume = volume;
            this.speed = speed;
            this.stop = false;
            this.callback = new ISynthesizerCallback() {
                @Override
                public void onBusy() {
                    success = false;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(String data) {
                    success = true;
                }

                @Override
                public void onFailed(String err) {
                    success = false;
                }

                @Override
                public void onSynthesize(byte[] data, int offset, int length) {
                    // After stop(), late audio from the synthesizer is discarded rather than
                    // queued.
                    if (stop) return;
                    byte[] audioData;
                    if (resample) {
                        // Raises the current speaker's rate to the shared usingSampleRate before
                        // pitch and volume processing.
                        audioData = AudioUtil.upsampling(data, usingSpeaker.sampleRate, usingSampleRate);
                    } else {
                        audioData = data;
                    }
                    audioQueue.add(audioProcess(audioData));
                }
            };
        }

        public void stop() {
            stop = true;
        }

        @Override
        public void run() {

            success = true;
            // TextSplitter.splitText yields segments tagged as dialogue (isCvst), with a change
            // flag marking where the dialogue voice should switch.
            List<TextSplitter.TaggedText> taggedTextList = TextSplitter.splitText(text);
            Outer:
            for (TextSplitter.TaggedText taggedText : taggedTextList) {
                // A segment that failed all its retries leaves success false, so the remaining
                // segments are skipped and the task reports failure.
                if (stop || !success) {//运行过程中终止
                    break Outer;
                }
                if (taggedText.isCvst) {//对话
                    // The dialogue voice switches only on a change flag or right after narration.
                    // Example, with useFirst true: narration uses primary; dialogue uses
                    // secondary; dialogue with change uses tertiary; narration uses primary;
                    // dialogue uses secondary again.
                    if (taggedText.change || (usingSpeaker == primarySpeaker)) {
                        if (useFirst) {
                            usingSpeaker = secondarySpeaker;
                            usingSynthesizer = secondarySynthesizer;
                            useFirst = false;
                        } else {
                            usingSpeaker = tertiarySpeaker;
                            usingSynthesizer = tertiarySynthesizer;
                            useFirst = true;
                        }
                        resample = usingSpeaker.sampleRate != usingSampleRate;
                    }
                    Log.d(MixEngine.TAG, "doubleSynthesis: 合成对话: " + taggedText.text);
                } else {//旁白
                    usingSpeaker = primarySpeaker;
                    usingSynthesizer = primarySynthesizer;
                    resample = usingSpeaker.sampleRate!= usingSampleRate;
                    Log.d(MixEngine.TAG, "doubleSynthesis: 合成旁白: " + taggedText.text);
                }
                int retry = 0;//当前语句已经重试数量
                // Each segment gets up to MAX_RETRY attempts, and the loop leaves at the first
                // success or on stop.
                while (!stop && retry < MAX_RETRY) {
                    retry++;
                    this.success = true;
                    usingSynthesizer.synthesize(speed, volume, taggedText.text, callback);
                    if (stop || this.success) {//合成成功或者被停止，跳出循环
                        break;
                    } else {
                        if (appConfig.isConfigNotify()) {
                            timeoutCallback.onTimeout("失败", "任务出错，第"+retry +"次重试中。。。");
                        }
                    }
                }
                Log.d(MixEngine.TAG, "doubleSynthesis: 合成结束: " + taggedText.text);
            }
            // Results are published only on a natural end; when stopped, the request thread has
            // already left its drain loop.
            if (!stop) {
                taskFinish = true;
                taskSuccess = success;
            }
        }
    }

    /**
     * 音频处理
     *
     * @param audioData 输入数据
     * @return 变声变调处理后的数据
     */
    private byte[] audioProcess(byte[] audioData) {

        // The output buffer matches the input length, and readBytesFromStream reads at most that
        // much, so copyOf trims the result to the bytes actually read.
        byte[] output = new byte[audioData.length];

        Sonic sonic = usingSpeaker.sampleRate == 16000 ? sonic1 : sonic2;
        // Speaker speeds above 1 are always applied. At or below 1, processing runs at speed 1
        // unless the speaker volume and pitch are both exactly 1, in which case the input is
        // returned unchanged. Example: speed 0.8, volume 1 and pitch 1 return the input as is.
        if (usingSpeaker.speed > 1) {
            sonic.setSpeed(usingSpeaker.speed);
        } else if (usingSpeaker.volume == 1 && this.pitch == 1) {
            return audioData;
        } else {
            sonic.setSpeed(1f);
        }
        sonic.setQuality(0);
        sonic.setRate(1f);
        sonic.setPitch(this.pitch);
        sonic.setChordPitch(false);
        sonic.setVolume(usingSpeaker.volume);
        sonic.writeBytesToStream(audioData, audioData.length);
        int count = sonic.readBytesFromStream(output, audioData.length);
        return Arrays.copyOf(output, count);
    }
}
