/*
 * Collects speech-session data for engine initialisation, hotwords, ASR and TTS into string-keyed
 * bundles and passes each to an IDataTracker obtained once from ModuleManager. Callers use the
 * single shared instance from getInstance and call the report method that matches the session
 * kind, along with an event code. Each report method does nothing when no tracker was found or
 * reporting has been switched off through setDisabled. Durations go through formatDuration, so any
 * value outside zero to one minute is reported as "0". Each upload carries an integer type code
 * (5, 6, 7, 8, 11 or 12) that tells the tracker which bundle layout it is getting.
 */
package com.vivo.speechsdk.module.session.report;

import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;
import com.vivo.speechsdk.module.session.bean.ASRBean;
import com.vivo.speechsdk.module.session.bean.TTSBean;

import java.util.HashMap;

import codec.StringDecoder;

/**
 * Lazily created singleton; the tracker and the disabled flag are shared by every caller of the
 * report methods.
 */
public class SessionReporter {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Upper bound in milliseconds for formatDuration; a longer span is reported as "0" rather than
     * as its real value.
     */
    private static final int MAX_DURATION_MS = 60000;

    /**
     * Checked at the start of every report method; while true, no bundle is built and nothing is
     * uploaded.
     */
    private boolean mDisabled;
    /**
     * Resolved once in the constructor; if the lookup yields null, every report method returns at
     * its first check.
     */
    private IDataTracker mTracker;

    private static SessionReporter sInstance;

    private SessionReporter() {
        mTracker = (IDataTracker) ModuleManager.getInstance().getService(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * The null test is repeated inside the class lock so that two threads racing on first use
     * still create only one instance.
     */
    public static SessionReporter getInstance() {
        if (sInstance == null) {
            synchronized (SessionReporter.class) {
                if (sInstance == null) {
                    sInstance = new SessionReporter();
                }
            }
        }
        return sInstance;
    }

    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
    }

    /**
     * Uploads type 5 with the engine type, init time, model name and version, business name and
     * error code; the event argument does not affect what is sent.
     */
    public void reportEngineInfo(int event, EngineInfo info) {
        if (mTracker == null || mDisabled) {
            return;
        }

        HashMap<String, String> bundle = new HashMap<>();
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(info.ent));
        // Init time is the raw difference of the two timestamps and is not clamped by
        // formatDuration, so it may be negative or above one minute.
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(info.initEndTime - info.initStartTime));
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mdName);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mdVersion);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.bizName);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(info.errorCode));
        // 上传埋点
        mTracker.upload(5, bundle);
    }

    /**
     * Only event 18 produces an upload (type 7); any other event returns without building a
     * bundle.
     */
    public void reportHotword(int event, HotwordInfo info) {
        if (mTracker == null || mDisabled) {
            return;
        }
        if (event != 18) {
            return;
        }
        HashMap<String, String> bundle = new HashMap<>(5);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.engineName);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mMessage);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(info.mError));
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mStrMaxLength);
        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.mOutstripLimitedNum);
        // 上传埋点
        mTracker.upload(7, bundle);
    }

    /**
     * Handles two cases keyed by event: 10 uploads a full session summary (type 6), and 7 uploads
     * a protocol bundle (type 11) for engine type 4. No call can do both, because the event cannot
     * equal 10 and 7 at once.
     */
    public void reportAsr(int event, ASRBean asrBean) {
        if (mTracker == null || mDisabled) {
            return;
        }
        EngineInfo engineInfo = asrBean.engineInfo;
        if (engineInfo == null) {
            String str = StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            return;
        }
        // Session end summary: common fields first, then timing fields that depend on which kind
        // of result arrived first.
        if (event == 10) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.engineInfo.ent));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.mdName);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.mdVersion);
            // Engine types 3 and 5 report the bean's engineParam field; every other type reads an
            // int from the params bundle under the same key.
            if (asrBean.engineInfo.ent == 3 || asrBean.engineInfo.ent == 5) {
                bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.engineParam));
            } else {
                bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            }
            // Session, first-response and last-response spans are each clamped; a response time
            // that was never set gives a negative difference and so reports "0".
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(asrBean.stopTime - asrBean.startTime));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(asrBean.firstResponseTime - asrBean.requestTime));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(asrBean.lastResponseTime - asrBean.requestTime));
            // Chooses the first recorded result time in the order final, partial, local; each of
            // these keeps the bean's endTime as the end of the span and sets no error code.
            long resultTime = asrBean.firstResultTime;
            long endTime = 0L;
            String errCode;
            if (resultTime != 0L) {
                endTime = asrBean.endTime;
                errCode = null;
            } else {
                resultTime = asrBean.firstPartialTime;
                if (resultTime != 0L) {
                    endTime = asrBean.endTime;
                    errCode = null;
                } else {
                    resultTime = asrBean.firstLocalTime;
                    // No result of any kind was recorded, so the result duration is sent as "0"
                    // and a reason code is chosen instead of a timing.
                    if (resultTime == 0L) {
                        // no result time recorded: report a reason code instead
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(0L));
                        long lastPartialTime = asrBean.lastPartialTime;
                        // Example: lastPartialTime 4200 and speechStartTime 1000 give 3200; an
                        // unset lastPartialTime gives 0.
                        long partialDuration = lastPartialTime != 0L ? lastPartialTime - asrBean.speechStartTime : 0L;
                        if (asrBean.firstPartialTime == 0L) {
                            // Stop reasons 11, 22 and 23 each map to their own fixed code; any
                            // other reason reports an empty string.
                            int stopReason = asrBean.stopReason;
                            if (stopReason == 11) {
                                errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else if (stopReason == 22) {
                                errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else if (stopReason == 23) {
                                errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                errCode = "";
                            }
                        } else if (asrBean.errorType != 0 && asrBean.speechStartTime == 0L) {
                            int subErrorCode = asrBean.errorCode;
                            if (subErrorCode != 0) {
                                errCode = String.valueOf(subErrorCode);
                            } else {
                                errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                        } else if (asrBean.interruptState != 0) {
                            errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else if (asrBean.firstResultTime != 0L) {
                            errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else if (asrBean.completed) {
                            errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errCode);
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(partialDuration));
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.bizName);
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.requestCount));
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.mPkg);
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.protocolVersion);
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.errorType));
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.extraState));
                        bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf((asrBean.params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? 1 : 0));
                        // 上传埋点
                        mTracker.upload(6, bundle);
                        // Returning here skips the shared upload below, which would otherwise send
                        // a second type 6 bundle with a null code.
                        return;
                    } else {
                        endTime = asrBean.endTime;
                        errCode = null;
                    }
                }
            }
            // Example: firstResultTime 0, firstPartialTime 1800 and endTime 5000 give resultTime
            // 1800 and a duration of 3200, sent as "3200".
            long resultDuration = endTime - resultTime;
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(resultDuration));
            // On this path errCode is always null; HashMap accepts null values, so the key is
            // present with no value.
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errCode);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(resultTime - asrBean.startTime));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.bizName);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.requestCount));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.engineInfo.mPkg);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.protocolVersion);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.errorType));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.extraState));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(((asrBean.params).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}))) ? 1 : 0));
            // 上传埋点
            mTracker.upload(6, bundle);
        }
        // The protocol bundle is sent only for engine type 4 on event 7, and only when a protocol
        // version string is set.
        if (asrBean.engineInfo.ent == 4 && event == 7 && !TextUtils.isEmpty(asrBean.protocolVersion)) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(asrBean.params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), asrBean.protocolVersion);
            mTracker.upload(11, bundle);
        }
    }

    /**
     * Same two-case layout as reportAsr: event 10 uploads a playback summary (type 8), and event 7
     * with engine type 4 uploads a protocol bundle (type 12).
     */
    public void reportTts(int event, TTSBean ttsBean) {
        if (mTracker == null || mDisabled) {
            return;
        }
        if (event == 10) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ttsBean.engineInfo.ent));
            // The request id is added only when session info exists; otherwise that key is absent
            // from the bundle.
            if (ttsBean.sessionInfo != null) {
                bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ttsBean.sessionInfo.mRequestId));
            }
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(ttsBean.playDuration));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.engineInfo.mdName);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.engineInfo.mdVersion);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(ttsBean.endTime - ttsBean.startTime));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(ttsBean.firstPacketTime - ttsBean.requestTime));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), formatDuration(ttsBean.firstPlayTime - ttsBean.startTime));
            String errCode;
            // A recorded error time takes priority over everything else; next an error type with a
            // non-zero code reports that code, and with no error the code depends on whether a
            // first packet ever arrived.
            if (ttsBean.errorTime != 0) {
                errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                if (ttsBean.errorType != 0) {
                    if (ttsBean.errorCode == 0) {
                        errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        errCode = String.valueOf(ttsBean.errorCode);
                    }
                } else {
                    if (ttsBean.firstPacketTime != 0) {
                        errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        errCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errCode);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.engineInfo.bizName);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.engineInfo.mPkg);
            // Both operands of the conditional are promoted to double. Example: audioLength 32000,
            // sampleRate 16000 give 32000 / 32000.0 × 1000 = 1000 ms of audio; a playEndTime 1500
            // after startTime gives 1.5. If playEndTime or audioLength is unset, 0.0 is formatted.
            if (ttsBean.audioInfo != null) {
                // ratio of elapsed playing time to the audio length in milliseconds
                bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                ttsBean.playEndTime != 0 && ttsBean.audioLength != 0 ? (ttsBean.playEndTime - ttsBean.startTime) / (ttsBean.audioLength / (2 * ttsBean.sampleRate * 1.0) * 1000) : 0));
            }
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.protocolVersion);
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ttsBean.status));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(ttsBean.errorType));
            // 上传埋点
            mTracker.upload(8, bundle);
        }
        // Requires a non-empty protocol version, as in the ASR case.
        if (ttsBean.engineInfo.ent == 4 && event == 7 && !TextUtils.isEmpty(ttsBean.protocolVersion)) {
            HashMap<String, String> bundle = new HashMap<>();
            // The id comes from the hash code of a new Object made here, not from the session, so
            // it is not tied to the TTS request id above.
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Math.abs(new Object().hashCode())));
            bundle.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ttsBean.protocolVersion);
            // 上传埋点
            mTracker.upload(12, bundle);
        }
    }

    /**
     * Keeps values in 1 to 60000 and maps the rest to "0": 1500 gives "1500", while 0, -3 and
     * 70000 each give "0".
     */
    private String formatDuration(long param) {
        return (param > 0 && param <= MAX_DURATION_MS) ? String.valueOf(param) : String.valueOf(0);
    }
}
