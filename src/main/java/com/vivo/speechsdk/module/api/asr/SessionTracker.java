/*
 * Tracks how far one recognition session got and reports it once through a data-tracker service.
 * track moves a per-session TrackerInfo through numbered steps and starts a fresh one at
 * STEP_0_START; error records the first error and reports at once; submit uploads the step,
 * connect duration, reuse flag, network class and error code. All three are synchronized on the
 * shared singleton, and calls made before any STEP_0_START are ignored.
 */
package com.vivo.speechsdk.module.api.asr;

import core.SpeechContext;

import android.os.SystemClock;

import codec.StringDecoder;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetworkState;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.util.HashMap;

public class SessionTracker {

    public static final int EVENT_START_CONNECT = 1000; // 开始连接

    public static final int STEP_0_START = 0;

    public static final int STEP_1_PARAMS = 1;

    public static final int STEP_2_RECORD = 2;

    public static final int STEP_3_VAD_START = 3;

    public static final int STEP_4_VAD_CHECK = 4;

    public static final int STEP_5_CONNECTED = 5;

    public static final int STEP_6_SEND = 6;

    public static final int STEP_7_SERVER = 7;

    public static final int STEP_8_RECEIVE = 8;

    public static final int STEP_9_CALLBACK = 9;

    /**
     * Error codes from 15000 to 15999 inclusive move the reported step to STEP_4_VAD_CHECK.
     */
    private static final int ERROR_RANGE_START = 15000; // 错误范围开始值

    private static final int ERROR_RANGE_END = 15999; // 错误范围结束值

    private static SessionTracker sInstance = null;

    private TrackerInfo trackerInfo;

    // 为true时不上报
    private boolean mDisabled = false;

    public class TrackerInfo {

        public volatile int mStep = STEP_0_START;
        public volatile boolean mSubmitted = false;
        public volatile int mErrorCode = 0;
        public volatile int mReuse = 0;
        public volatile int mDur = 0;
        public volatile long mStartConnectTime;

        public TrackerInfo(int unused) {
            this();
        }

        private TrackerInfo() {
        }

    }

    /**
     * mDisabled is read from the speech context once, at construction; a later change in the
     * context does not reach the singleton.
     */
    private SessionTracker() {
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        mDisabled = context != null && context.disabled;
    }

    public static SessionTracker getInstance() {
        if (sInstance == null) {
            synchronized (SessionTracker.class) {
                if (sInstance == null)
                    sInstance = new SessionTracker();
            }
        }
        return sInstance;
    }

    public synchronized void error(int errCode) {
        // Only the first non-zero code in a session counts: for example, error(15020) then
        // error(3) keeps 15020 with step 4. Zero, and calls made with no session, are ignored.
        if (trackerInfo != null && errCode != 0 && trackerInfo.mErrorCode == 0) { // 只需报第一个错误
            if (errCode >= ERROR_RANGE_START && errCode <= ERROR_RANGE_END) { // 校验是否在错误范围内
                trackerInfo.mStep = STEP_4_VAD_CHECK;
            }
            trackerInfo.mErrorCode = errCode;
            submit();
        }
    }

    public synchronized void submit() {
        if (trackerInfo == null) {
            return;
        }
        if (trackerInfo.mSubmitted) {
            return;
        }
        // The flag is set before the service lookups, so a session is marked submitted even when
        // no tracker exists or reporting is disabled, and it is never uploaded later.
        trackerInfo.mSubmitted = true;
        IDataTracker dataTracker = (IDataTracker) ModuleManager.getInstance().getService(
                StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        INetFactory netFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        INetworkState networkState = null;
        if (netFactory != null) {
            networkState = netFactory.createNetworkState();
        }
        if (dataTracker != null && !mDisabled) {
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(trackerInfo.mStep));
            dataMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(trackerInfo.mDur));
            dataMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(trackerInfo.mReuse));
            // 6 is sent when no network state is available.
            int netType = networkState == null ? 6 : networkState.getNetWorkClass();
            dataMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(netType));
            dataMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(trackerInfo.mErrorCode));

            dataTracker.upload(10, dataMap);
        }
    }

    public synchronized void track(int step) {
        track(step, 0);
    }

    public synchronized void track(int step, int reuse) {
        // A new session first flushes an unsent previous one, so a session abandoned before
        // STEP_9_CALLBACK or an error is still reported.
        if (step == STEP_0_START) {
            if (trackerInfo != null && !trackerInfo.mSubmitted) { // 上一次会话未提交时先提交
                submit();
            }
            trackerInfo = new TrackerInfo(0);
        }
        if (trackerInfo == null) {
            return;
        }

        // EVENT_START_CONNECT only stamps the connect start time and leaves mStep unchanged.
        if (step == EVENT_START_CONNECT) {
            trackerInfo.mStartConnectTime = SystemClock.elapsedRealtime();
            return;
        }

        if (step == STEP_5_CONNECTED) {
            // Duration is in milliseconds since the EVENT_START_CONNECT stamp; if no stamp was
            // taken, mStartConnectTime is 0 and mDur becomes the whole elapsedRealtime value.
            trackerInfo.mDur = (int) (SystemClock.elapsedRealtime() - trackerInfo.mStartConnectTime);
            trackerInfo.mReuse = reuse;
        }

        // Up to and including STEP_5_CONNECTED, the step may move back to any lower one, e.g. 3
        // then 2 gives 2; once it passes 5, only a larger step replaces it, e.g. 7 then 6 stays 7.
        if (trackerInfo.mStep <= STEP_5_CONNECTED && step < STEP_5_CONNECTED) {
            trackerInfo.mStep = step;
        } else if (step > trackerInfo.mStep) {
            trackerInfo.mStep = step;
        }

        if (step == STEP_9_CALLBACK) {
            submit();
        }
    }

}
