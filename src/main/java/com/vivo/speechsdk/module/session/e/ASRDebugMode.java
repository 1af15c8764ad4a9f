/*
 * Writes ASR debug output under saveDir: audio dumps for each stream and text summary lines.
 * onMessage reads and fills writer fields on the bean held by ASRSessionManager, so that bean must
 * belong to the current session. Event 3 with byte data is routed by arg1 to a writer: 1 for
 * recording, 2 for wakeup, 3 for VAD. Each writer is created on its first chunk, as WAV or raw
 * depending on the bundle. Event 10 closes the writers and writes a summary line; event 6 writes a
 * debug line only when an error was recorded.
 */
package com.vivo.speechsdk.module.session.e;

import codec.StringDecoder;
import app.util.Logger2;

import audio.AudioParams;

import recorder.BaseWriter;
import recorder.RawWriter;
import recorder.StorageUtils;
import recorder.TextWriter;
import recorder.WavWriter;

import android.media.AudioFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.module.session.ASRSessionManager;
import com.vivo.speechsdk.module.session.bean.ASRBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;






public class ASRDebugMode {
  private static final String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
  private static final String SUMMARY_FORMAT = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * Root directory under which all audio and log subdirectories are created.
   */
  private String saveDir;
  private boolean debugEnabled;

  public ASRDebugMode(String saveDir, boolean enable) {
    this.saveDir = saveDir;
    this.debugEnabled = enable;
  }

  /**
   * Audio dumping and closing depend on debugEnabled, but the summary (event 10) and error log
   * (event 6) are written even when it is false.
   */
  public void onMessage(int what, int arg1, int arg2, Object obj, Bundle bundle) {
    if (debugEnabled) {
      if (what == 3 && obj != null) {
        ASRBean bean = ASRSessionManager.getInstance().getBean();
        if (bean != null) {
          // obj must be a byte[] chunk of audio.
          byte[] data = (byte[]) obj;
          // 后面唤醒数据分支用作 getInt 的键
          String key;
          if (arg1 == 1) {
            // Once a recording writer exists, later chunks skip the setup branches.
            if (bean.recordWriter != null) {
              key = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (bundle != null) {
              // A non-empty request id from the bundle replaces bean.recordId, which names every
              // file created afterwards.
              String reqId = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
              if (!TextUtils.isEmpty(reqId)) {
                bean.recordId = reqId;
              }
              // A bundle string matching a fixed value selects a WAV writer with audio parameters;
              // any other value, or a missing one, selects raw output.
              if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                StorageUtils.makeDirs(nextDir);
                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                String detailPath =
                    new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                // Stereo only when arg2 equals CHANNEL_IN_STEREO; any other value is treated as
                // mono.
                int channelCount = (arg2 == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
                // Falls back to 16000 Hz when the bundle lacks the key.
                int sampleRate =
                    bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        16000);
                AudioParams phyInfo = new AudioParams();
                phyInfo.channels = channelCount;
                phyInfo.sampleRate = sampleRate;
                bean.recordWriter = new WavWriter(detailPath, false, phyInfo);
              } else {
                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                StorageUtils.makeDirs(nextDir);
                bean.recordWriter = new RawWriter(new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), false);
              }
            } else {
              // Without a bundle no request id or format choice is available, so a raw file named
              // after the existing recordId is used.
              key = StringDecoder.decode(new byte[]{}, new byte[]{});
              String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
              StorageUtils.makeDirs(nextDir);
              BaseWriter writer = new RawWriter(
                  new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), false);
              bean.recordWriter = writer;
              writer.writeBytes(data, data.length);
            }
            ((BaseWriter) bean.recordWriter).writeBytes(data, data.length);
          } else {
            key = StringDecoder.decode(new byte[]{}, new byte[]{});
          }
          // These checks are independent, but arg1 can match only one stream, so each chunk goes
          // to at most one writer.
          if (arg1 == 3) {
            if (bean.vadWriter == null) {
              String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
              StorageUtils.makeDirs(nextDir);
              bean.vadWriter = new RawWriter(
                  new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), false);
            }
            ((BaseWriter) bean.vadWriter).writeBytes(data, data.length);
          }
          if (arg1 == 2) {
            if (bean.wakeupWriter == null) {
              if (bundle != null) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                  String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}));
                  StorageUtils.makeDirs(nextDir);
                  String detailPath = new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                  int sampleRate =
                      bundle.getInt(key,
                          16000);
                  AudioParams phyInfo = new AudioParams();
                  // Wakeup audio is always written as mono.
                  phyInfo.channels = 1;
                  phyInfo.sampleRate = sampleRate;
                  bean.wakeupWriter = new WavWriter(detailPath, false, phyInfo);
                } else {
                  String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                      StringDecoder.decode(new byte[]{}, new byte[]{}));
                  StorageUtils.makeDirs(nextDir);
                  bean.wakeupWriter = new RawWriter(
                      new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), false);
                }
              } else {
                String nextDir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                StorageUtils.makeDirs(nextDir);
                BaseWriter writer = new RawWriter(
                    new StringBuilder().append(nextDir).append(File.separator).append(bean.recordId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), false);
                bean.wakeupWriter = writer;
                writer.writeBytes(data, data.length);
              }
            }
            ((BaseWriter) bean.wakeupWriter).writeBytes(data, data.length);
          }
        }
      }
      // Closing the writers ends the audio files for this session.
      if (what == 10) {
        stopRecording();
      }
    }

    if (10 == what) {
      writeSummaryLog();
    }

    if (6 == what) {
      writeDebugLog();
    }

  }

  /**
   * Builds a new formatter on each call, then formats the epoch milliseconds with it.
   */
  private String formatTime(long time) {
    SimpleDateFormat format = new SimpleDateFormat(
        StringDecoder.decode(new byte[]{}, new byte[]{}));
    return format.format(new Date(time));
  }

  /**
   * Closes each writer the bean has opened; writers still null are skipped.
   */
  public void stopRecording() {
    ASRBean bean = ASRSessionManager.getInstance().getBean();
    if (bean != null) {
      if (bean.recordWriter != null) {
        ((BaseWriter) bean.recordWriter).close(true);
      }
      if (bean.vadWriter != null) {
        ((BaseWriter) bean.vadWriter).close(true);
      }
      if (bean.wakeupWriter != null) {
        ((BaseWriter) bean.wakeupWriter).close(true);
      }
    }
  }

  /**
   * Each call opens a text writer, writes one formatted line (start, end, id, text, error) ending
   * in a newline, and closes it.
   */
  private void writeSummaryLog() {
    ASRBean bean = ASRSessionManager.getInstance().getBean();
    if (bean != null) {
      String dir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
      BaseWriter writer = new TextWriter(
          new StringBuilder().append(dir).append(File.separator).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), true);
      String recordId = bean.recordId + StringDecoder.decode(new byte[]{}, new byte[]{});
      String startTime = formatTime(bean.startTime);
      String endTime = formatTime(bean.endTime);
      String text = bean.text;
      String error = bean.error;
      String tag = Logger2.TAG;
      // A null error becomes an empty string, so the line never shows "null".
      if (error == null || "".equals(error)) {
        error = "";
      }
      writer.writeText(String.format(SUMMARY_FORMAT, startTime, endTime, recordId, text, error).concat("\n"), BaseWriter.DEFAULT_MODE);
      writer.close(false);
    }
  }

  private void writeDebugLog() {
    ASRBean bean = ASRSessionManager.getInstance().getBean();
    // Writes only when the bean flags an error and holds a non-empty error message.
    if (bean != null && bean.errorOccurred && !TextUtils.isEmpty(bean.error)) {
      String dir = StorageUtils.join(saveDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
      BaseWriter writer = new TextWriter(new StringBuilder().append(dir).append(File.separator).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), true);
      String recordId = bean.recordId + StringDecoder.decode(new byte[]{}, new byte[]{});
      String startTime = formatTime(bean.startTime);
      String endTime = formatTime(bean.endTime);
      String text = bean.text;
      String error = bean.error;
      String tag = Logger2.TAG;
      if (error == null || "".equals(error)) {
        error = "";
      }
      writer.writeText(String.format(SUMMARY_FORMAT, startTime, endTime, recordId, text, error).concat("\n"), BaseWriter.DEFAULT_MODE);
      writer.close(false);
    }
  }
}
