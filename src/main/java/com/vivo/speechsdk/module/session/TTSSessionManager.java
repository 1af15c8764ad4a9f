/*
 * Collects timing and size statistics for one text-to-speech session from numbered engine events,
 * then reports them. event() moves each event onto the handler's looper, so handleMessage is the
 * single place that changes the shared engineInfo and ttsBean. Events 12 and 13 time engine
 * initialization. Event 0 creates a fresh bean that later events fill in: audio frames, playback
 * start, errors and progress. Event 10 logs the stats, notifies the listener and reports the
 * finished bean. init must run before event, since event dereferences handler.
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
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.ISessionManager;
import com.vivo.speechsdk.module.api.session.SessionInfo;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.session.bean.TTSBean;
import com.vivo.speechsdk.module.session.e.TTSDebugMode;
import com.vivo.speechsdk.module.session.report.SessionReporter;


import core.SpeechContext;

import recorder.StorageUtils;

public class TTSSessionManager implements ISessionManager, Handler.Callback {
  private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * Spacing in milliseconds between two consecutive audio frames that counts as a gap in the audio
   * stream.
   */
  private static final int FRAME_GAP_MS = 1000;

  private SessionListener sessionListener;
  private Handler handler;
  private TTSDebugMode debugMode;
  private EngineInfo engineInfo;
  private TTSBean ttsBean;

  /**
   * The single shared instance, created when InstanceHolder is first loaded.
   */
  public static TTSSessionManager getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public void init(Bundle bundle, Looper looper) {
    // 初始化内部数据
    SpeechContext context = ModuleManager.getInstance().getSpeechContext();
    // Bound to the caller's looper, so all session bookkeeping runs on that thread.
    handler = new Handler(looper, this);
    // 初始化上报
    SessionReporter.getInstance().setDisabled(context.debug);
    // 初始化recorder
    if (context.debug || SdkSettings.getInstance().debugEnabled) {
      debugMode = new TTSDebugMode(context.path, true);
    }
  }

  @Override
  public void release() {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String tag = Logger2.TAG;
    // Only the debug recorder is stopped; handler, engineInfo and ttsBean keep their values.
    if (null != debugMode) {
      debugMode.stop();
    }
  }

  @Override
  public void event(int what, int arg1, int arg2, Object obj) {
    // On the handler's own thread the message is handled synchronously, before event returns; from
    // any other thread it is queued and handled in arrival order.
    if (handler.getLooper() == Looper.myLooper()) {
      handleMessage(Message.obtain(handler, what, arg1, arg2, obj));
    } else {
      handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Events 12 and 13 return early, so they never touch the bean and are not forwarded to
    // debugMode. Event 13 needs an earlier event 12, because it writes into engineInfo.
    if (msg.what == 12) {
      // 调用引擎初始化
      engineInfo = (EngineInfo) msg.obj;
      engineInfo.initStartTime = System.currentTimeMillis();
      return false;
    } else if (msg.what == 13) {
      // 引擎初始化
      engineInfo.errorCode = msg.arg1;
      engineInfo.initEndTime = System.currentTimeMillis();
      SessionReporter.getInstance().reportEngineInfo(13, engineInfo);
      return false;
    }
    // A new event 0 replaces any previous bean, dropping an unfinished session's stats. arg1
    // carries the sample rate that calculateSpeed later uses.
    if (msg.what == 0) {
      ttsBean = new TTSBean();
      // 设置会话相关基本参数
      ttsBean.sessionInfo = (SessionInfo) msg.obj;
      ttsBean.state = StorageUtils.getState();
      ttsBean.startTime = System.currentTimeMillis();
      ttsBean.engineInfo = engineInfo;
      ttsBean.sampleRate = msg.arg1;
    }
    // Events that arrive before the first event 0 are not recorded; they only reach debugMode.
    if ( null != ttsBean) {
      switch (msg.what) {
        // 设置准备阶段
        case 0: {
          ttsBean.startTime = System.currentTimeMillis();
          break;
        }
        // 设置准备阶段
        case 2: {
          ttsBean.createTime = System.currentTimeMillis();
          break;
        }
        // 合成结束
        case 4: {
          ttsBean.synthesizeEndTime = System.currentTimeMillis();
          break;
        }
        // 播放结束
        case 10: {
          ttsBean.playEndTime = System.currentTimeMillis();
          // Runs after playEndTime is set, so the logged durations include the end of playback.
          logTtsStats();
          // 回调会话结束
          if (null != sessionListener) {
            sessionListener.onSessionFinished(null);
          }
          SessionReporter.getInstance().reportTts(10,
              ttsBean);
          break;
        }
        // 记录返回音频块数
        case 3: {
          // obj must be an AudioInfo; every frame's length is added to audioLength.
          AudioInfo audioInfo = (AudioInfo) msg.obj;
          ttsBean.audioInfo = audioInfo;
          ttsBean.audioLength += audioInfo.mFrameLength;
          // 记录首帧返回节点
          if (ttsBean.firstAudioTime == 0L) {
            ttsBean.firstAudioTime = System.currentTimeMillis();
          }
          // 记录首包返回节点
          if (ttsBean.lastAudioTime == 0) {
            ttsBean.lastAudioTime = System.currentTimeMillis();
          } else {
            long now = System.currentTimeMillis();
            // Example: frames at 1000 ms and 2500 ms are 1500 apart, which is at least 1000, so
            // audioGapTime becomes 2500. Frames 200 ms apart leave it unchanged.
            if (now - ttsBean.lastAudioTime >= FRAME_GAP_MS) {
              ttsBean.audioGapTime = now;
            }
            ttsBean.lastAudioTime = now;
          }
          // 记录完整音频返回节点
          if (audioInfo.mStatus == 2) {
            ttsBean.audioCompleteTime = System.currentTimeMillis();
          }
          break;
        }
        // 真正播放
        case 11: {
          ttsBean.playBeginTime = System.currentTimeMillis();
          break;
        }

        // 播放器错误
        case 17: {
          ttsBean.playErrorTime = System.currentTimeMillis();
          ttsBean.playErrorCode = msg.arg1;
          break;
        }
        // 播放状态进度返回
        case 16: {
          ttsBean.progress = msg.arg1;
          break;
        }

        // 返回播放队列头部
        case 7: {
          // Reported at once, with whatever the bean holds at this moment.
          ttsBean.queueHead = (String) msg.obj;
          SessionReporter.getInstance().reportTts(7, ttsBean);
          break;
        }
        case 20: {
          ttsBean.errorCode = msg.arg1;
          break;
        }
      }
    }
    if (debugMode != null) {
      debugMode.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
    }
    return false;
  }

  @Override
  public void setSessionListener(SessionListener listener) {
    this.sessionListener = listener;
  }


  /**
   * Measures durations from startTime. A point that was never reached (a timestamp still 0) gives
   * a duration of 0 rather than a negative value.
   */
  private void logTtsStats() {
    TTSBean bean = getTtsBean();
    if (null != bean) {
      long firstPkgDuration = 0;
      if (bean.firstAudioTime != 0) {
        firstPkgDuration = bean.firstAudioTime - bean.startTime;
      }
      long firstFrameDuration = bean.playEndTime - bean.startTime;
      long allPkgDuration = 0;
      if (bean.audioCompleteTime != 0) {
        allPkgDuration = bean.audioCompleteTime - bean.startTime;
      }

      // 统计信息只做格式化，结果未输出
      String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), firstPkgDuration, bean.queueHead, firstFrameDuration, bean.audioLength, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), calculateSpeed(bean.audioLength, allPkgDuration, bean.sampleRate)));
      String tag = Logger2.TAG;
    }
  }

  /**
   * Ratio of synthesis time to audio play time, assuming mono 16-bit PCM (2 bytes per sample).
   * Example: 32000 bytes at 16000 Hz is 1000 ms of audio, so 500 ms of synthesis gives 0.5. Zero
   * length or duration returns 0. A sampleRate of 0 makes the divisor infinite, which gives 0.0.
   */
  private double calculateSpeed(int dataLen, long ttsDuration, int sampleRate) {
    if (dataLen == 0 || ttsDuration == 0) {
      return 0;
    }
    int channel = 1;
    int bits = 16;
    return ttsDuration / (dataLen / ((channel * bits) / 8.0 * sampleRate) * 1000.00);
  }

  public TTSBean getTtsBean(){
    return ttsBean;
  }

  /**
   * Holder class whose loading creates the singleton.
   */
  public static class InstanceHolder {
    public static TTSSessionManager instance = new TTSSessionManager();
  }


}
