/*
 * Drives one synthesis request from engine callbacks to a Handler and an audio player. The
 * constructor reads everything from the request Bundle, builds a progress tracker from a cached
 * frame summary, and creates the player, play buffer and decoder it needs. Engine callbacks lock
 * the session; while preSynthesized is set they are queued in pendingEvents, otherwise the queue
 * is drained and handleEvent or handleAudio posts numbered messages to the Handler. resume clears
 * that flag, prepares decoder and player, then either starts synthesis through TtsDispatcher or
 * replays the queue; release and stop tear everything down. State changes only through
 * setStateIfChanged and stops changing at 4.
 */
package app.tts4;

import codec.StringDecoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.bridge.Dispatcher;

import app.util.Logger2;
import app.util.Prefs;
import app.util.StringUtils;


import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.player.AudioHelper;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IPlayerFactory;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

/*
TtsSession 表示一次合成会话（一次 speak）。
它同时承担两件事：
    对上汇报：作为 TTSServiceListener，接收引擎回调（音频、状态、错误），再转发给 Handler。
    对下控制：构造时创建解码器、播放器；resume 时初始化解码器、启动播放，必要时调用调度器启动合成。
 */
public final class TtsSession implements TTSServiceListener {

    /**
     * Read from params with a key chosen by the streaming flag; its cleaned form is the text
     * length used for progress estimates.
     */
    public final String text;
    /**
     * 0 new, 1 after a successful start, 2 after a failed start or engine error, 3 after event
     * 10007 or 10012, 4 after release or stop; 4 is final.
     */
    public int state;
    /**
     * Guards the check-and-set in setStateIfChanged; it is separate from the session monitor taken
     * by the synchronized methods.
     */
    public final Object stateLock;
    /**
     * Length of the zero-filled frame used when no PCM is produced; the 16000 default gives 16 *
     * 40 = 640 bytes.
     */
    public final int frameBytes;
    public Bundle params;
    /**
     * Cleared after the first frame on the decode-info path, so only that frame can get decode
     * info 3.
     */
    public boolean firstFrame;
    /**
     * When false, frames are not written to the buffer and a completion event releases the session
     * at once; a matching 10015 event turns it off.
     */
    public boolean playAudio;
    public final Handler handler;
    public final int sessionId;
    /**
     * While true, callbacks are queued instead of dispatched and errors are not posted; only
     * resume clears it.
     */
    public volatile boolean preSynthesized;

    /**
     * Created only for request types 1, 3 or 5 with an engine alias other than 3; when null,
     * engine frames are used as they arrive.
     */
    public IDecoder decoder;
    /**
     * Player and buffer exist only when playAudio was set and the player factory was found;
     * handleAudio writes into buffer and resume makes player read it.
     */
    public IAudioPlayer player;
    public IBuffer buffer;

    /**
     * Built with this session and 19, and handed to player.play in resume.
     */
    public final Dispatcher playCallback; // 播放回调
    public ConcurrentLinkedDeque pendingEvents; // 预合成过程中缓存引擎消息，resume 后应用
    public final UsageTracker progressTracker; // 进度计算（真实帧数估算）

    /**
     * Expects request.params to be a Bundle holding the text and request.handler a Handler; a
     * missing text makes the replaceAll chain throw.
     */
    public TtsSession(SessionOptions request) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.state = 0;
        this.stateLock = new Object();
        this.firstFrame = true;
        this.playCallback = new Dispatcher(this, 19);
        this.params = (Bundle)request.params;
        int sampleRate = this.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
        // Integer division comes first, so 22050 Hz gives 22 * 40 = 880 bytes.
        this.frameBytes = (sampleRate / 1000) * 40;
        // The request's streaming flag decides whether the session starts in pre-synthesis mode.
        this.preSynthesized = request.streaming;
        if (this.preSynthesized) {
            this.text = this.params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            this.text = this.params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.playAudio = this.params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        this.handler = (Handler)request.handler;
        int requestType = request.type;
        this.sessionId = request.sessionId;
        // The session id is written back into the same Bundle that later goes to the engine start
        // and to decoder init.
        this.params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(this.sessionId));

        // 进度估算：清理文本，并按缓存键读取已保存的帧数统计
        UsageTracker tracker = new UsageTracker();
        // Nothing counted yet; flag stays true until an engine total or an estimate has been
        // applied once.
        tracker.enabled = false;
        tracker.rank = 0;
        tracker.count = 0;
        tracker.flag = true;
        String removePattern = StringDecoder.decode(new byte[]{}, new byte[]{});
        String summary = "";
        // The remaining character count is what ratio is multiplied by to estimate a total frame
        // length.
        tracker.buffer = this.text.replaceAll(removePattern, "").replaceAll("\r", "").replaceAll("\n", "")
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), " ");
        // An empty cleaned text is replaced by a fixed fallback before its length is used.
        if (TextUtils.isEmpty(tracker.buffer)) {
            tracker.buffer = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        int keyPrefix = this.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String keyName = this.params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int keySuffix = this.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Two ints and a string from params form the key, so sessions with equal values share one
        // stored summary.
        String cacheKey = StringUtils.join(keyPrefix, keyName, keySuffix);
        tracker.cacheKey = cacheKey;
        // The shared in-memory map is checked before preferences; a preference value is copied
        // into the map only when non-empty, so empty lookups hit preferences again next session.
        HashMap cache = UsageTracker.cache;
        if (cache.containsKey(cacheKey)) {
            tracker.summary = (String) cache.get(cacheKey);
        } else {
            Prefs prefs = Prefs.getInstance();
            try {
                // A read failure is logged and leaves the summary empty.
                summary = prefs.prefs.getString(cacheKey, "");
            } catch (Exception e) {
                Logger2.logE(Prefs.LOG_TAG, e.getMessage());
            }
            tracker.summary = summary;
            if (!TextUtils.isEmpty(summary)) {
                cache.put(cacheKey, tracker.summary);
            }
        }
        tracker.parseSummary(tracker.summary);
        this.progressTracker = tracker;
        // Only sessions built with preSynthesized true get a queue, and the callbacks add to it
        // only while that flag is true.
        if (this.preSynthesized) {
            this.pendingEvents = new ConcurrentLinkedDeque();
        }

        // 设置解码
        int engineAlias = this.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.playAudio) {
            IPlayerFactory playerFactory = (IPlayerFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (playerFactory != null) {
                this.player = (IAudioPlayer) playerFactory.create(this.params, null);
                this.buffer = (IBuffer) playerFactory.createBuffer(this.params);
            }
        }

        // Other request types, and engine alias 3, get no decoder, so handleAudio passes their
        // frames straight through.
        if ((requestType == 1 || requestType == 5 || requestType == 3) && engineAlias != 3) {
            ICoderFactory codeFactory = (ICoderFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (codeFactory != null) {
                this.decoder = (IDecoder) codeFactory.createDecoderService(this.params);
            }
        }
    }

    /**
     * 释放播放实例、解码器、引擎消息队列，若需要就调用引擎停止合成，并更新状态机
     */
    public final synchronized void release(boolean shouldStop) {
        // 状态保证
        if (this.state == 4) {
            // 兜底：哪怕上层重复点 release/stop，也不会重复 stop 引擎或反复把状态推进到停止状态
            return;
        } else {
            // true also stops the engine and clears the dispatcher's active and pending requests;
            // this class passes false after completion events when audio is not played.
            if (shouldStop) {
                TtsDispatcher dispatcher = TtsDispatcher.getInstance();
                dispatcher.ttsService.stop();
                dispatcher.activeRequest = null;
                dispatcher.pendingRequest = null;
            }

            // The player is released and nulled, while the decoder is only released and its field
            // stays set.
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }

            if (this.decoder != null) {
                this.decoder.release();
            }

            if (this.pendingEvents != null) {
                this.pendingEvents.clear();
            }

            // Resets AudioHelper, which handleAudio fills for each written frame.
            AudioHelper.clear();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            // State moves to 4 only after resources are freed; a second release then returns at
            // the top.
            this.setStateIfChanged(4);
        }

    }

    /**
     * 根据引擎回调做统一转发，特殊事件（预合成/播放结束等）做额外处理
     */
    public final void handleEvent(int msgType, Bundle bundle, AudioInfo audioInfo) {
        // 999 is the code onAudioInfo uses when queuing frames, so replayed audio goes back to
        // handleAudio.
        if (msgType == 999) {
            this.handleAudio(audioInfo);
        } else {
            Handler msgHandler = this.handler;
            // 10015 is matched before the first switch and always reported as error 5009 under
            // message 310.
            if (msgType != 10015) {
                switch(msgType) {
                    case 10000:
                        // Progress event: only the progress int is copied into a fresh AudioInfo
                        // and posted as 300 with arg1 and arg2 left 0, unlike handleAudio.
                        if (bundle != null) {
                            AudioInfo audioInfoTmp = new AudioInfo();
                            audioInfoTmp.mProgress = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            handler.obtainMessage(300, audioInfoTmp).sendToTarget();
                        }
                        return;
                    case 10001:
                        handler.obtainMessage(301).sendToTarget();
                        return;
                    case 10002:
                        handler.obtainMessage(306, bundle).sendToTarget();
                        return;
                    case 10003:
                        handler.obtainMessage(309).sendToTarget();
                        return;
                    // These codes are consumed without any message.
                    case 10004: case 10009: case 10013: case 10014:
                        return;
                    case 10005:
                        handler.obtainMessage(307).sendToTarget();
                        return;
                    case 10006:
                        handler.obtainMessage(308).sendToTarget();
                        return;
                    case 10007:
                        // Synthesis end acts only on the first move to 3: an empty play buffer
                        // releases the session with shouldStop true, otherwise 304 is posted; a
                        // null buffer also posts 304.
                        if (this.setStateIfChanged(3)) {
                            if (this.buffer != null && this.buffer.getSize() <= 0) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                this.release(true);
                            } else {
                                this.handler.obtainMessage(304).sendToTarget();
                            }
                        }

                        // With playback the session stays alive for the player; without it the
                        // session is released and 303 posted, whether or not the state changed
                        // above.
                        if (this.playAudio) {
                            return;
                        }

                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        this.release(false);
                        this.handler.obtainMessage(303).sendToTarget();
                        return;
                    case 10008:
                        // Error reports share message 310 with the code in arg1: 5003 here, then
                        // 5009, 5002, 311 and 6001.
                        msgHandler.obtainMessage(310, 5003, 0, bundle).sendToTarget();
                        return;
                }
            } else {
                msgHandler.obtainMessage(310, 5009, 0, bundle).sendToTarget();
                return;
            }

            // Reached by codes the first switch does not return on: 10010 to 10012, and unknown
            // codes, which match nothing and are dropped.
            switch(msgType) {
                case 10010:
                    msgHandler.obtainMessage(310, 5002, 0, bundle).sendToTarget();
                    break;
                case 10011:
                    msgHandler.obtainMessage(310, 311, 0, bundle).sendToTarget();
                    break;
                case 10012:
                    // Terminal error: state becomes 3, resources are released without stopping the
                    // engine, then error 6001 and 303 are posted in that order.
                    this.setStateIfChanged(3);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    this.release(false);
                    msgHandler.obtainMessage(310, 6001, 0, bundle).sendToTarget();
                    msgHandler.obtainMessage(303).sendToTarget();
            }

        }
    }

    /**
     * 封装解码、写入播放缓冲、进度上报和状态小结的逻辑
     */
    public final void handleAudio(AudioInfo audioInfo) {
        // 如果是压缩音频（编码类型 1），就解码成 PCM；不是的话就直接用帧。
        byte[] pcm;
        // Encode types other than 1 pass through even when a decoder exists.
        if (this.decoder != null) {
            // 按引擎编码格式对帧解码
            int encodeType = audioInfo.mEncodeType;
            byte[] result;
            if (encodeType == 1) {
                // A params value of 4 selects the streaming decode call with per-frame decode
                // info; any other value decodes each non-null frame alone and a null frame yields
                // no PCM.
                int requestSampleRate = this.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (requestSampleRate == 4) {
                    int status = audioInfo.mStatus;
                    // Status 1 maps to 1, 0 to 0, 2 or 3 to 3 on the first frame and 2 afterwards,
                    // anything else to 2; a one-frame text whose frame has status 2 thus gets 3.
                    int decodeInfo = status == 1 ? 1 : (status == 0 ? 0 : 2);
                    if (status == 2 || status == 3) {
                        decodeInfo = this.firstFrame ? 3 : 2;
                    }
                    this.firstFrame = false;

                    // status is reused here as the frame length, 0 when the frame is null.
                    status = audioInfo.mFrame == null ? 0 : audioInfo.mFrameLength;
                    result = this.decoder.decode(audioInfo.mFrame, status, decodeInfo);
                } else {
                    byte[] body = audioInfo.mFrame;
                    if (body != null) {
                        result = this.decoder.decode(audioInfo.mFrame, audioInfo.mFrameLength);
                    } else {
                        result = null;
                    }
                }
            } else {
                result = (byte[])audioInfo.mFrame;
            }

            // A null or empty decode result counts as no PCM and becomes a silent frame below.
            if (result != null && result.length > 0) {
                pcm = result;
            } else {
                pcm = null;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        } else {
            pcm = (byte[])audioInfo.mFrame;
        }

        byte[] frame;
        // A missing frame, decoded or passed through, is replaced by frameBytes zeros so buffer
        // writes and byte counting continue.
        if ((frame = pcm) == null) {
            frame = new byte[this.frameBytes];
        }

        // audioInfo is rewritten in place, so the buffer, AudioHelper and message 300 all see the
        // final frame and its length.
        audioInfo.mFrame = frame;
        audioInfo.mFrameLength = frame.length;

        if (this.buffer != null && this.playAudio) {
            try {
                AudioHelper.setAudioInfo(audioInfo);
                // The boolean argument is true for status 2 or 3, the same statuses that close
                // progress counting below.
                this.buffer.write(frame, audioInfo.mFrameLength, audioInfo.mStatus == 2 || audioInfo.mStatus == 3);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
            }
        }

        boolean needSum = false;
        int ratio = 0;
        if (this.progressTracker != null) {
            UsageTracker engineInfo = this.progressTracker;
            // The start time is taken while rank is still 0, normally at the first frame.
            if (engineInfo.rank == 0) {
                engineInfo.lastTime = SystemClock.elapsedRealtime();
            }

            engineInfo.rank += audioInfo.mFrameLength;
            // Three cases: the engine sent a total, a middle frame came without one, or a final
            // frame came without one.
            if (audioInfo.mTotalFrameLength != 0) {
                // An engine total is folded into the summary once per session and sets enabled,
                // which becomes arg1 of message 300.
                if (engineInfo.flag) {
                    engineInfo.flag = false;
                    engineInfo.accumulate(audioInfo.mTotalFrameLength);
                    engineInfo.enabled = true;
                }
            } else if (audioInfo.mStatus != 2 && audioInfo.mStatus != 3) {
                // With no usable ratio, the shared cache is reread in case another session stored
                // one, and only then is the total estimated.
                if (engineInfo.ratio <= 0) {
                    if (engineInfo.cache.containsKey(engineInfo.cacheKey)) {
                        engineInfo.parseSummary((String)engineInfo.cache.get(engineInfo.cacheKey));
                    }

                    if (engineInfo.ratio <= 0) {
                        long dlt = SystemClock.elapsedRealtime() - engineInfo.lastTime;
                        // Estimates only when mEndPos moved since the last estimate and at least
                        // 1000 ms passed since rank started counting.
                        if (engineInfo.count != audioInfo.mEndPos && dlt >= 1000L) {
                            engineInfo.count = audioInfo.mEndPos;
                            // mEndPos 50 of mTotalTextLength 200 gives base 0.25; rank 16000 then
                            // gives a total of 64000 and progress 16000 * 100 / 64000 = 25, while
                            // a total not above rank caps progress at 99.
                            double base = (double)engineInfo.count * 1.0 / (double)audioInfo.mTotalTextLength;
                            double percent = (double)engineInfo.rank / base;
                            audioInfo.mTotalFrameLength = (int)percent;
                            if (engineInfo.rank >= audioInfo.mTotalFrameLength) {
                                audioInfo.mTotalFrameLength = audioInfo.mTotalFrameLength;
                                audioInfo.mProgress = 99;
                            } else {
                                audioInfo.mProgress = engineInfo.rank * 100 / audioInfo.mTotalFrameLength;
                            }

                            // Bytes per cleaned character as an int: 64000 over 160 characters is
                            // 400; integer division can leave 0, and then the estimate runs again
                            // on a later frame.
                            engineInfo.ratio = audioInfo.mTotalFrameLength / engineInfo.buffer.length();
                            engineInfo.flag = false;
                            engineInfo.enabled = false;
                        }
                    }
                } else if (engineInfo.flag) {
                    // With a ratio known, only the first such frame gets a total, the cleaned
                    // length times ratio; it is not marked enabled.
                    engineInfo.flag = false;
                    audioInfo.mTotalFrameLength = engineInfo.buffer.length() * engineInfo.ratio;
                    engineInfo.enabled = false;
                }
            } else {
                // Final frame without an engine total: the counted bytes become the total and are
                // folded into the summary.
                engineInfo.enabled = true;
                engineInfo.accumulate(engineInfo.rank);
                audioInfo.mTotalFrameLength = engineInfo.rank;
            }

            ratio = engineInfo.ratio;
            needSum = engineInfo.enabled;
        }

        // arg1 is 1 when enabled, arg2 carries ratio and obj the rewritten audioInfo.
        this.handler.obtainMessage(300, needSum ? 1 : 0, ratio, audioInfo).sendToTarget();
    }

    /**
     * The unlocked test skips the lock when nothing would change and the locked test makes the
     * change atomic; returns true only to the caller that moved the state, never away from 4.
     */
    public final boolean setStateIfChanged(int newState) {
        // 看看当前状态跟目标状态是不是一样（不同才继续）
        if (this.state != 4 && this.state != newState) {
            // 看状态是否不是停止了，不一样再进锁继续处理。
            synchronized (this.stateLock) {
                if (this.state != 4 && this.state != newState) {
                    this.state = newState;
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    // 将 pendingEvents 中缓存的消息按顺序回放。
    public final void drainPending() {
        // Replays in arrival order; a release triggered during replay clears the queue, so the
        // next poll returns null and ends the loop.
        if (this.pendingEvents != null && !this.pendingEvents.isEmpty()) {
            while (true) {
                EventMessage m = (EventMessage) this.pendingEvents.poll();
                if (m == null) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tag = Logger2.TAG;
                    return;
                }
                int eventType = m.what;
                if (eventType != 999) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    m.toString();
                    String tag = Logger2.TAG;
                }

                // handleEvent sends 999 entries to handleAudio and everything else through the
                // event switches.
                this.handleEvent(eventType, m.data, m.audioInfo);
            }
        }

    }

    // 注：setStateIfChanged 已封装状态机变更。
    public final synchronized int start() {
        // The text is put into params right before the same Bundle is handed to the dispatcher.
        this.params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.text);
        int errorCode = TtsDispatcher.getInstance().startRequest(this.params, this);
        // A nonzero code moves to 2, so a later resume tries start again; 0 moves to 1.
        int state = errorCode != 0 ? 2 : 1;
        this.setStateIfChanged(state);
        return errorCode;
    }

    public final synchronized int resume(Bundle params) {
        // Callbacks also lock this session, so they wait until resume returns and then, with the
        // flag cleared, drain the queue and dispatch directly.
        this.preSynthesized = false;
        int ret;
        // A decoder init failure returns its code before anything plays, with preSynthesized
        // already cleared.
        if (this.decoder != null) {
            ret = this.decoder.init(this.params);
            if (ret != 0) {
                return ret;
            }
        }

        AudioHelper.clear();
        if (this.player != null) {
            // Speed comes from the params passed to resume, not the session's own; only a value
            // other than 1.0 is applied.
            float speed = params.getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), 1.0F);
            if (Float.compare(speed, 1.0F) != 0) {
                this.player.setSpeed(speed);
            }

            // The player starts reading the buffer before any queued frames are replayed below.
            this.player.play(this.buffer, this.playCallback);
        }

        ret = this.state;
        int result;
        // State 0 or 2 starts synthesis now; 1 replays the queue while synthesis continues; 3
        // posts 304, replays, and without playback ends with release and 303; 4 does nothing and
        // returns 0.
        if (ret != 0 && ret != 2) {
            if (ret == 3) {
                this.handler.obtainMessage(304).sendToTarget();
                this.drainPending();
                if (!this.playAudio) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    this.release(false);
                    this.handler.obtainMessage(303).sendToTarget();
                }
            } else if (ret == 1) {
                this.drainPending();
            }

            result = 0;
        } else {
            result = this.start();
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        return result;
    }

    public final synchronized void stop() {
        if (this.state != 4) {
            // Same teardown as release, but the engine is stopped only while synthesis has not
            // reached 3 and the session is not pre-synthesizing.
            if (this.state != 3 && !this.preSynthesized) {
                TtsDispatcher dispatcher = TtsDispatcher.getInstance();
                dispatcher.ttsService.stop();
                dispatcher.activeRequest = null;
                dispatcher.pendingRequest = null;
            }

            if (this.player != null) {
                this.player.release();
                this.player = null;
            }

            if (this.decoder != null) {
                this.decoder.release();
            }

            if (this.pendingEvents != null) {
                this.pendingEvents.clear();
            }

            AudioHelper.clear();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            this.setStateIfChanged(4);
        }

    }

    @Override
    public final void onAudioInfo(AudioInfo audioInfo) {
        synchronized(this) {
            // Each frame records whether it arrived during pre-synthesis before it is queued or
            // handled.
            audioInfo.mIsPreSynthesized = this.preSynthesized ? 1 : 0;
            if (this.preSynthesized) {
                this.pendingEvents.add(new EventMessage(999, (Bundle)null, audioInfo));
            } else {
                // Draining first keeps earlier queued callbacks ahead of this frame.
                this.drainPending();
                this.handleAudio(audioInfo);
            }

        }
    }

    @Override
    public final void onEvent(int msgType, Bundle bundle) {
        synchronized(this) {
            // A 10015 event with a matching bundle value turns playback off and frees the player;
            // the bundle must be non-null here or getString throws, and the event is still
            // forwarded below.
            if (msgType == 10015 && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                this.playAudio = false;
                if (this.player != null) {
                    this.player.release();
                    this.player = null;
                }
            }

            if (bundle != null) {
                // Each forwarded bundle records whether it arrived during pre-synthesis.
                bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), this.preSynthesized);
            }

            // Queued events keep their order and are replayed by drainPending once resume has
            // cleared the flag.
            if (this.preSynthesized) {
                this.pendingEvents.add(new EventMessage(msgType, bundle, (AudioInfo)null));
            } else {
                this.drainPending();
                this.handleEvent(msgType, bundle, (AudioInfo)null);
            }

        }
    }

    @Override
    public final void onError(int code, String message) {
        synchronized(this) {
            // State 2 is recorded even while pre-synthesizing but only posted as 302 afterwards,
            // with the code in arg1 and the message as obj; a queued session instead sees state 2
            // in resume and starts again.
            this.setStateIfChanged(2);
            if (!this.preSynthesized) {
                this.handler.obtainMessage(302, code, 0, message).sendToTarget();
            }

        }
    }
}
