/*
 * Adapts a synthesis engine's callbacks to a TTSServiceListener. start stores the listener,
 * timeout and text. speakCallback turns progress, audio frames and engine events into listener
 * events and AudioInfo objects. A Handler on the given looper reports error 40113 when buffer
 * progress stops arriving within the timeout. The state field goes from idle to started in start
 * and to finished in destroy; pause, stop and destroy act only while started, and start refuses
 * once finished.
 */
package com.vivo.speechsdk.module.ym;

import codec.StringDecoder;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;


public class TTSServiceImpl implements ITTSService
{
    private static final String defaultTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private Context context;
    private boolean enableLogging;
    private int timeout;
    private String text;
    private TTSServiceListener listener;
    private boolean reportEnabled;
    private int state = STATE_IDLE;
    private Handler handler;

    public TTSServiceImpl(Context context, Looper looper, boolean enableLogging) {
        this.context = context;
        // Timeout messages are handled on the supplied looper's thread, so error 40113 reaches the
        // listener on that thread.
        this.handler = new Handler(looper, timeoutCallback);
        this.enableLogging = enableLogging;
    }

    static private final int MSG_TIMEOUT = 200;
    static private final int FALLBACK_TIMEOUT_MS = 3000;
    static private final int STATE_IDLE = 0;
    static private final int STATE_STARTED = 1;
    static private final int STATE_FINISHED = 2;

    /**
     * Returning false passes the message on to the Handler's own handleMessage, which does nothing
     * for a plain Handler. A timeout that fires before any listener is set is dropped.
     */
    private Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT && listener != null) {
                listener.onError(40113, null);
            }

            return false;
        }
    };

    /**
     * Copies the text to speak and the report flag into fields that speakCallback reads later. The
     * other lookups keep no result, and it returns 0, so start goes on to mark the service
     * started.
     */
    private int readConfig(Bundle config) {
        text = config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        reportEnabled = config.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);

        config.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);

        config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000);

        config.toString();
        String loggerTag = Logger2.TAG;
        
        return 0;
    }

    /**
     * i is multiplied by 100 in int arithmetic, then divided as a double and rounded up. For i =
     * 4, j = 6: 400 / 6.0 = 66.7, giving 67. For charEnd 9 of a 10-character text it gives 90.
     * With j = 0 and i > 0 the quotient is infinite, and the cast yields Integer.MAX_VALUE.
     */
    public int computeProgress(int i, int j)
    {
        return (int)Math.ceil(i * 100 / (j * 1.0));
    }

    @Override
    public void connect()
    {
    }

    @Override
    public void destroy()
    {
        // Calling destroy before start, or a second time, does nothing.
        if (state != STATE_STARTED) return;

        state = STATE_FINISHED;
        // Dropping the pending timeout keeps a late error 40113 from reaching the listener after
        // destroy.
        handler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * Engine callback object. Every handler dereferences listener, and the progress and event
     * handlers also read text, so they rely on start having run.
     */
    private Object speakCallback = new Object() {

        private final static int PROGRESS_COMPLETE = 100;
        private final static int EVENT_BUFFER_DONE = 90000;

        // Volatile so writes are visible across threads. It becomes true once the last character
        // or 100% progress has been reported.
        private volatile boolean done = false;

        public void onBufferProgress(int progress, int charStart, int charEnd, java.lang.String info) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            String loggerTag = Logger2.TAG;
            
            // Example: for a 10-character text, charEnd 9 marks done even when progress is below
            // 100.
            this.done = charEnd + 1 == text.length() || progress == PROGRESS_COMPLETE;
            
            // re-arm the timeout while more audio is still expected
            handler.removeMessages(MSG_TIMEOUT);
            
            // Once done, no new timeout is armed, so the end of buffering cannot raise error
            // 40113.
            if ( !this.done )
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);

            Bundle bundle = new Bundle();

            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), progress);

            listener.onEvent(10000, bundle);

            // At 100% a synthetic buffer-done event goes through onEvent, which emits a final
            // frameless AudioInfo with status 2.
            if (progress == PROGRESS_COMPLETE)
                onEvent(EVENT_BUFFER_DONE, charStart, charEnd, null);
        }

        public void onCompleted(java.lang.Object arg0) {
            listener.onEvent(10003, null);
        }

        public void onEnd() {
            listener.onEvent(10007, null);
        }

        public void onEvent(int event, int charStart, int charEnd, android.os.Bundle bundle) {
            // event 10101 carries metadata and is forwarded unless reportEnabled is set
            if (event != 10101 || reportEnabled) {

                if (event == 10102 || event == EVENT_BUFFER_DONE) {
                    AudioInfo info;

                    // Event 10102 carries its audio frame in the bundle, so bundle must be
                    // non-null on this path.
                    if (event == 10102) {
                        byte[] frame = bundle.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        if ((frame != null) && (frame.length != 0)) {
                            info = AudioInfo.obtion();
                            info.mFrame = frame;
                            info.mEncodeType = 0;
                            info.mFrameLength = frame.length;
                            info.mTotalTextLength = text.length();
                            info.mBeginPos = charStart;
                            info.mEndPos = charEnd;

                            // Progress depends on charEnd alone. A frame ending on index 9 of a
                            // 10-character text reports 90 and status 1; status 2 needs progress
                            // to round to 100.
                            info.mProgress = computeProgress(charEnd, text.length());
                            info.mStatus = info.mProgress == PROGRESS_COMPLETE ? 2 : 1;
                        } else {
                            // Null or empty frames are logged and not forwarded to the listener.
                            Logger2.log(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                    } else {
                        
                        // The buffer-done path carries no audio: a null frame with progress 100
                        // and status 2 marks the end of the stream.
                        info = AudioInfo.obtion();
                        info.mFrame = null;
                        info.mEncodeType = 0;
                        info.mFrameLength = 0;
                        info.mTotalTextLength = text.length();
                        info.mBeginPos = charStart;
                        info.mEndPos = charEnd;

                        info.mProgress = PROGRESS_COMPLETE;
                        info.mStatus = 2;
                    }

                    listener.onAudioInfo(info);
                } else {

                    // Any other event is wrapped with its code and character range, plus the
                    // engine bundle when present, and sent as 10009.
                    Bundle data = new Bundle();

                    data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), event);

                    data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), charStart);

                    data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), charEnd);

                    if (bundle != null) {
                        data.putBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    }

                    listener.onEvent(10009, data);
                    return;
                }
            } else {

                // Reached only for event 10101 while reportEnabled is false; a null bundle here
                // throws NullPointerException.
                Bundle data = new Bundle();

                data.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
                
                listener.onEvent(10008, data);
                return;
            }
        }

        public void onSpeakBegin() {
            listener.onEvent(10001, null);
        }

        public void onSpeakPaused() {
            listener.onEvent(10005, null);
        }

        public void onSpeakProgress(int event, int startPos, int endPos) {
            Bundle data = new Bundle();

            // Playback position goes out as 10002, carrying the event code and the start and end
            // positions.
            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), event);

            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), startPos);

            data.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), endPos);

            listener.onEvent(10002, data);
        }

        public void onSpeakResumed()
        {
            listener.onEvent(10006, null);
        }

    };

    @Override
    public void pause() {
        if (state != STATE_STARTED) return;

        // Only the pending timeout is dropped. State stays started, so a later destroy still moves
        // it to finished.
        handler.removeMessages(MSG_TIMEOUT);
    }
    
    @Override
    public void resume() {
    }

    @Override
    public synchronized int start(Bundle config, TTSServiceListener listener) {
        // A destroyed instance cannot be started again; a new one must be created.
        if (state == STATE_FINISHED)
            return 40001;

        // Read before readConfig; a missing key gives 5000 ms. onBufferProgress uses this delay
        // each time it re-arms the timeout.
        this.timeout = config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5000);
        // Each start replaces the listener, so later callbacks go to the newest one.
        this.listener = listener;
        
        int ret = readConfig(config);
    
        if (ret != 0) return ret;
        
        state = STATE_STARTED;
        return 0;
    }

    @Override
    public void stop() {
        if (state != STATE_STARTED) return;

        // As with pause, state stays started, and only the pending timeout is removed.
        handler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void uploadText(String arg0, long arg1) {
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public String getSupportSpeakers() {
        return null;
    }

    @Override
    public int init(android.os.Bundle config) {
        // The looked-up values are not kept, and the method returns 0 regardless of the bundle's
        // content.
        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        return 0;
    }
}
