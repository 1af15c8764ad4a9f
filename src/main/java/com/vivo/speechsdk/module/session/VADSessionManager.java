/*
 * Passes voice-activity-detection session events to a debug recorder on the looper given to init.
 * event() handles a call directly when it is already on that looper and queues it otherwise.
 * handleMessage does not inspect events; it forwards each one together with the bundle saved at
 * init. Without debug flags no recorder exists, and events are dropped. init must precede event,
 * which uses handler.
 */
package com.vivo.speechsdk.module.session;

import codec.StringDecoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.Logger2;
import app.util.SdkSettings;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.session.ISessionManager;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.session.e.VADDebugMode;


import core.SpeechContext;

public class VADSessionManager implements ISessionManager, Handler.Callback {
  private static VADSessionManager instance;
  private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
  private SessionListener sessionListener;
  private Handler handler;
  private VADDebugMode debugMode;
  private Bundle bundle;

  private VADSessionManager() {

  }

  private void notifySessionFinished() {
    if (null != sessionListener) {
      sessionListener.onSessionFinished(null);
    }
  }

  /**
   * Created lazily on first call, with a second null check inside the lock so concurrent first
   * callers share one instance.
   */
  public static VADSessionManager getInstance() {
    if (null == instance) {
      synchronized (VADSessionManager.class) {
        if (instance == null) {
          instance = new VADSessionManager();
        }
      }
    }
    return instance;
  }

  @Override
  public void init(Bundle bundle, Looper looper) {
    // 初始化内部数据
    SpeechContext context = ModuleManager.getInstance().getSpeechContext();
    handler = new Handler(looper, this);
    // 初始化recorder
    if (context.debug || SdkSettings.getInstance().debugEnabled) {
      // The enable flag is context.debug, so when only the SdkSettings flag is on, the recorder is
      // created with enable false.
      debugMode = new VADDebugMode(context.path, context.debug);
    }
    // Kept so every forwarded event carries the init-time parameters.
    this.bundle = bundle;
  }

  @Override
  public void release() {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String tag = Logger2.TAG;
    if (null != debugMode) {
      debugMode.stop();
    }
  }

  @Override
  public void event(int what, int arg1, int arg2, Object obj) {
    // Same-thread calls run synchronously; others are queued on the handler.
    if (handler.getLooper() == Looper.myLooper()) {
      handleMessage(Message.obtain(handler, what, arg1, arg2, obj));
    } else {
      handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (debugMode != null) {
      debugMode.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj, bundle);
    }
    return false;
  }

  @Override
  public void setSessionListener(SessionListener listener) {
    this.sessionListener = listener;
  }
}
