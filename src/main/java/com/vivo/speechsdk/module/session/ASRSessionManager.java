/*
 * Records one ASR session at a time in an ASRBean, driven by numbered events that event() hands to
 * handleMessage on the handler's looper. Events 12, 13 and 18 only cache or report engine and
 * hotword info. Event 0 opens a fresh bean, and later events stamp times, flags and parsed results
 * into it. Event 10 closes the session by notifying the listener, building statistics, reporting
 * and stopping the debug recorder. init must run first, because it creates the handler and stores
 * the params that initParser reads.
 */
package com.vivo.speechsdk.module.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.SdkSettings;
import app.util.StringUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRFactory;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.session.ISessionManager;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.session.bean.ASRBean;
import com.vivo.speechsdk.module.session.e.ASRDebugMode;
import com.vivo.speechsdk.module.session.report.SessionReporter;

import codec.StringDecoder;

import core.SpeechContext;

/**
 * 记录ASR的session信息
 */
public class ASRSessionManager implements ISessionManager, Handler.Callback {

    private final static String tag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Null until the first getInstance call, which is the only place it is assigned.
     */
    private static ASRSessionManager instance;
    /**
     * Created in init; event() dereferences it, so event() cannot be called before init.
     */
    private Handler handler;
    private SessionListener listener;
    /**
     * Current session record: null until the first event 0, replaced by each later event 0, and
     * kept after event 10, so getBean still returns the finished session.
     */
    private ASRBean bean;
    private ASRDebugMode debugMode;
    /**
     * Filled lazily by initParser and then kept for the life of the singleton, across sessions.
     */
    private IParser<String> parser;

    private Bundle params;
    /**
     * Set by event 12 and attached to each bean opened by event 0. The bean holds the same object,
     * so a later event 13 also changes what that bean reports.
     */
    private EngineInfo engineInfo;

    private ASRSessionManager() {

    }

    /**
     * The inner null check under the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static ASRSessionManager getInstance() {
        if (instance == null) {
            synchronized (ASRSessionManager.class) {
                if (instance == null) {
                    instance = new ASRSessionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void event(int event, int arg1, int arg2, Object obj) {
        // On the handler's own thread the message is handled inline, so its effects are in place
        // when event() returns. From any other thread it is queued and handled later, in arrival
        // order.
        if (handler.getLooper() == Looper.myLooper()) {
            handleMessage(Message.obtain(handler, event, arg1, arg2,
                    obj));
        } else {
            handler.obtainMessage(event, arg1,
                    arg2, obj).sendToTarget();
        }
    }

    @Override
    public void init(Bundle params, Looper looper) {
        SpeechContext context = ModuleManager.getInstance().getSpeechContext();
        // Registers this manager as the callback, so queued messages reach handleMessage on the
        // given looper.
        handler = new Handler(looper, this);
        SessionReporter.getInstance().setDisabled(context.debug);
        // The debug recorder is built when either the context or the SDK settings enable debug,
        // and it is given the context path.
        if (context.debug || SdkSettings.getInstance().debugEnabled) {
            debugMode = new ASRDebugMode(context.path, context.debug);
        }
        this.params = params;
    }

    @Override
    public void release() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String logTag = Logger2.TAG;
        // Only the debug recorder is stopped. The bean, parser and engineInfo stay, so the next
        // session reuses the parser and any cached engine info.
        if (null != debugMode) {
            debugMode.stopRecording();
        }
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {


        // Engine and hotword events are handled before any bean check and return at once. They
        // work with no open session, and debugMode never sees them.
        if (msg.what == 12) {
            engineInfo = (EngineInfo) msg.obj;
            return false;
        } else if (msg.what == 13) {
            // Event 13 writes into the info cached by event 12, so event 12 must come first; arg1
            // carries the engine error code.
            engineInfo.errorCode = msg.arg1;
            engineInfo.initEndTime = System.currentTimeMillis();
            SessionReporter.getInstance().reportEngineInfo(13, engineInfo);
            return false;
        } else if (msg.what == 18) {
            SessionReporter.getInstance().reportHotword(18, (HotwordInfo) msg.obj);
            return false;
        }
        // obj must be the session Bundle. defaultMode is true when the int under the decoded key
        // is 0, and that includes an absent key, since getInt falls back to 0.
        if (msg.what == 0) {
            bean = new ASRBean();
            Bundle handMsg = (Bundle) msg.obj;
            bean.params.putAll(handMsg);
            bean.defaultMode = handMsg.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 0;
            bean.envSnapshot = env.EnvSnapshot.capture();
            bean.startTime = System.currentTimeMillis();
            bean.engineInfo = engineInfo;
        }
        // Until an event 0 arrives there is no bean and the switch is skipped, though debugMode
        // still receives the message.
        if (bean != null) {
            // 按事件编号记录当前会话的时间点和状态
            switch (msg.what) {
                case 1:
                    bean.endOfSpeechTime = System.currentTimeMillis();
                    break;
                case 2:
                    bean.speechPowerTime = System.currentTimeMillis();
                    break;
                case 4:
                    bean.vadBeginTime = System.currentTimeMillis();
                    break;
                case 5:
                    bean.vadEndTime = System.currentTimeMillis();
                    break;
                // Each event 6 replaces parsedResult. firstResultTime is set only once per bean
                // because every new bean starts it at 0. For example, partial results at times 100
                // and 150 and a final one at 200 leave firstResultTime at 100 and lastResultTime
                // at 200.
                case 6: {
                    String partialResult = (String) msg.obj;
                    bean.isFinal = msg.arg1 == 1;//是否最终结果由msg.arg1回传
                    // If no factory is found, parsing is skipped and the lookup is retried on the
                    // next event 6.
                    initParser();
                    if (parser != null) {
                        bean.parsedResult = parser.prase(partialResult, msg.arg1 == 1);
                    }

                    if (bean.firstResultTime == 0) {
                        bean.firstResultTime = System.currentTimeMillis(); // 第一个结果返回时间
                    }
                    if (msg.arg1 == 1) { // 只有最终的结果，才有lastResultTime
                        bean.lastResultTime = System.currentTimeMillis(); // 最后一个结果返回时间
                    }
                    break;
                }
                case 7:
                    bean.sid = (String) msg.obj;
                    SessionReporter.getInstance().reportAsr(7, bean);
                    break;
                // endTime is stamped first because reportStatistics reads it. The bean stays in
                // place afterwards.
                case 10:
                    bean.endTime = System.currentTimeMillis();
                    notifySessionFinished();
                    reportStatistics();
                    SessionReporter.getInstance().reportAsr(10, bean);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String logTag = Logger2.TAG;
                    release();

                    break;
                // Events 11, 22 and 23 each stamp errorTime and record which error occurred. A
                // later error overwrites an earlier one.
                case 11:
                    bean.errorTime = System.currentTimeMillis();
                    bean.errorType = 11;
                    break;
                case 14:
                    bean.timeoutTime = System.currentTimeMillis();
                    bean.timeoutCode = msg.arg1;
                    break;
                case 15:
                    bean.approachingTimeoutTime = System.currentTimeMillis();
                    break;
                case 16:
                    bean.recoverFlag = msg.arg1;
                    break;
                case 17:
                    bean.vadResetTime = System.currentTimeMillis();
                    bean.vadResetCode = msg.arg1;
                    break;
                case 18:
                    bean.hotwordInfo = (HotwordInfo) msg.obj;
                    SessionReporter.getInstance().reportAsr(18, bean);
                    break;
                // networkCost defaults to 9 when the decoded key is missing and is left unchanged
                // when obj is null. Events 19 and 20 both set effectiveTime, the start point of
                // the duration sent to the listener.
                case 19:
                    Bundle networkCost = (Bundle) msg.obj;
                    if (networkCost != null) {
                        bean.networkCost = networkCost.getInt(StringDecoder.decode(new byte[]{},
                                new byte[]{}), 9);
                    }
                    bean.effectiveTime = System.currentTimeMillis();
                    break;
                case 20:
                    bean.effectiveTime = System.currentTimeMillis();
                    break;
                case 21:
                    bean.rcgFlag = msg.arg1;
                    break;
                case 22:
                    bean.errorTime = System.currentTimeMillis();
                    bean.errorType = 22;
                    break;
                case 23:
                    bean.errorTime = System.currentTimeMillis();
                    bean.errorType = 23;
                    break;
                case 24:
                    bean.streamError = msg.arg1;
                    break;
                default:
                    break;
            }
        }
        // debugMode receives the open session's params, or null before any event 0.
        if (null != debugMode) {
            debugMode.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj, bean != null ? bean.params : null);
        }

        // Returning false lets the Handler fall through to its own handleMessage, which is empty
        // for the plain Handler built in init.
        return false;
    }

    /**
     * Builds a bundle with three entries under decoded keys (duration, status code and sid) for
     * the listener, if one is set. The duration is firstResultTime minus effectiveTime, clamped at
     * 0. For example, effectiveTime 1000 and a first result at 1300 give 300, while a session with
     * no result (firstResultTime 0) goes negative and becomes 0. The sid is an empty string
     * without a bean; otherwise it is whatever event 7 stored, which may be null.
     */
    private void notifySessionFinished() {
        Bundle sessionBundle = new Bundle();
        int durationTime = 0;
        if (null != bean) {
            durationTime = (int) (bean.firstResultTime - bean.effectiveTime);
        }

        if (durationTime < 0) {
            durationTime = 0;
        }
        sessionBundle.putInt(StringDecoder.decode(new byte[]{},
                new byte[]{}), durationTime);
        String statusCode = getStatusCode();
        sessionBundle.putString(StringDecoder.decode(new byte[]{},
                new byte[]{}), statusCode);
        String sid = "";
        if (null != bean) {
            sid = bean.sid;
        }
        sessionBundle.putString(StringDecoder.decode(new byte[]{},
                new byte[]{}), sid);
        if (listener != null) {
            listener.onSessionFinished(sessionBundle);
        }

    }

    /**
     * The wait figure runs from a reference time to lastResultTime. The reference is vadBeginTime
     * if set, otherwise errorTime, otherwise vadEndTime. For example, vadBeginTime 2000 and
     * lastResultTime 2600 give 600. When none of the three is set, both ends stay 0.
     */
    private void reportStatistics() {

        if (bean == null) {
            return;
        }

        // With no result yet, firstResultTime is 0, so this value goes negative; it is pinned to
        // -1 only in the last branch.
        long totalCost = bean.firstResultTime - bean.startTime; // 总耗时，录音到返回的第一个结果的时间
        long recordEnd = 0;
        String reportSid;
        long param;
        if (bean.vadBeginTime != 0) {
            param = bean.vadBeginTime;
            recordEnd = bean.lastResultTime;
            reportSid = null;
        } else if (bean.errorTime != 0) {
            param = bean.errorTime;
            recordEnd = bean.lastResultTime;
            reportSid = null;
        } else if (bean.vadEndTime != 0) {
            param = bean.vadEndTime;
            recordEnd = bean.lastResultTime;
            reportSid = null;
        } else {
            param = bean.vadEndTime;
            long sessionCost = bean.endTime - bean.startTime;
            if (totalCost < 0) {
                totalCost = -1;
            }
            if (!TextUtils.isEmpty(bean.sid)) {
                reportSid = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                reportSid = bean.sid;
            }
            StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(totalCost),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), -1L,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), reportSid,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), sessionCost);
            String firstLogTag = Logger2.TAG;
        }
        long waitforRusult = recordEnd - param;
        // Relies on the endTime stamped by event 10 just before this call.
        long causeofRecord = bean.endTime - bean.startTime; // 总耗时，录音到会话结束的时间;

        TextUtils.isEmpty(bean.sid);
        StringUtils.join(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(totalCost),
                StringDecoder.decode(new byte[]{}, new byte[]{}), waitforRusult,
                StringDecoder.decode(new byte[]{}, new byte[]{}), reportSid,
                StringDecoder.decode(new byte[]{}, new byte[]{}), causeofRecord);
        String logTag = Logger2.TAG;
    }

    /**
     * Checks in order: no bean, then an error by type (an unknown type gives an empty string),
     * then recovery without a timeout, then a timeout code, VAD begin, a non-final result, and
     * finally the default. A bean with both errorTime and timeoutCode set therefore reports the
     * error.
     */
    private String getStatusCode() {
        String statusCode;
        if (bean == null) {
            statusCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (bean.errorTime != 0) {
            int errorType = bean.errorType;
            switch (errorType) {
                case 11:
                    statusCode = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    break;
                case 22:
                    statusCode = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    break;
                case 23:
                    statusCode = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    break;
                default:
                    statusCode = "";
                    break;
            }
        } else if (bean.recoverFlag != 0 && bean.timeoutTime == 0) {
            if (bean.rcgFlag != 0) {
                // For example, rcgFlag 3 gives the status "3"; a zero flag falls back to a decoded
                // default.
                statusCode = String.valueOf(bean.rcgFlag);
            } else {
                statusCode = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        } else if (bean.timeoutCode != 0) {
            statusCode = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (bean.vadBeginTime != 0) {
            statusCode = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (!bean.isFinal) {
            statusCode = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            statusCode = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        return statusCode;
    }

    /**
     * Reads the engine selector from the init params; an absent value reads as 0 and builds no
     * parser. For 1, 2, 3 or 5 it fetches an ASR factory by a decoded name and takes its parser.
     * Once set, the parser is kept, so a later selector change does not swap it.
     */
    private void initParser() {
        final int where = params.getInt(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (where == 1) {
            if (null == parser) {
                IASRFactory loader = ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (null != loader) {
                    parser = loader.getParser();
                }
            }
        }
        if (where == 2) {
            if (null == parser) {
                IASRFactory loader = ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (null != loader) {
                    parser = loader.getParser();
                }
            }
        }
        if (where == 3 || where == 5) {
            if (null == parser) {
                IASRFactory loader = ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (null != loader) {
                    parser = loader.getParser();
                }
            }
        }

    }

    /**
     * Returns the live bean, not a copy: null before the first event 0, and the last session's
     * record after event 10.
     */
    public ASRBean getBean() {
        return bean;
    }

}
