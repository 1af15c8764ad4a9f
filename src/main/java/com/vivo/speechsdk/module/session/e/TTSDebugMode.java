/*
 * Dumps synthesized speech audio to disk for debugging, keeping the open writer on the current
 * session's TTSBean instead of in this object. Audio events lazily open one raw file per session
 * and append each frame to it. Other session events and stop() close the writer and clear it, so
 * the next audio event starts a fresh file.
 */
package com.vivo.speechsdk.module.session.e;

import recorder.BaseWriter;
import recorder.RawWriter;
import recorder.StorageUtils;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.session.TTSSessionManager;
import com.vivo.speechsdk.module.session.bean.TTSBean;

import java.io.File;

import codec.StringDecoder;


public class TTSDebugMode {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean debugEnabled;
    private String outputDir;

    public TTSDebugMode(String outputDir, boolean debugEnabled) {
        this.outputDir = outputDir;
        this.debugEnabled = debugEnabled;
    }

    public void onEvent(int what, int arg1, int arg2, Object obj) {
        TTSBean bean = TTSSessionManager.getInstance().getTtsBean();
        // Without a current bean there is nowhere to keep the writer, so every event is ignored.
        if (this.debugEnabled && bean != null) {
            String subDir;
            switch(what) {
            case 3:
                AudioInfo info = (AudioInfo)obj;
                // Frames whose synthesis reports zero total text length are skipped, so no file is
                // ever created for them.
                if (info != null && info.mTotalTextLength != 0) {
                    // The file is opened only on the first frame of a session; later frames reuse
                    // the writer stored on the bean.
                    if (bean.debugWriter == null) {
                        // An arg1 of 4 selects a different subdirectory here, and a different file
                        // suffix below, from every other value.
                        if(arg1 == 4) {
                            subDir = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            subDir = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }

                        // The path is outputDir, then a fixed folder, then the subdirectory, which
                        // gets a fixed prefix when mIsPreSynthesized is 1.
                        String dir = StorageUtils.join(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), info.mIsPreSynthesized == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}).concat(subDir) : subDir);
                        StorageUtils.makeDirs(dir);
                        // The file name is the session id plus the suffix, giving each session its
                        // own file.
                        StringBuilder builder = (new StringBuilder()).append(dir).append(File.separator).append(bean.sessionId);
                        String suffix;
                        if(arg1 == 4) {
                            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }

                        bean.debugWriter = new RawWriter(builder.append(suffix).toString(), false);
                    }

                    ((BaseWriter)bean.debugWriter).writeBytes(info.mFrame, info.mFrameLength);
                    // A status of 2 closes the file after its frame is written, but the writer is
                    // left on the bean.
                    if (info.mStatus == 2) {
                        ((BaseWriter)bean.debugWriter).close(false);
                    }
                }
                break;
            // These events close the file and null the writer, so a later audio event opens a new
            // file.
            case 10:
            case 11:
            case 16:
                if (bean.debugWriter != null) {
                    ((BaseWriter)bean.debugWriter).close(false);
                    bean.debugWriter = null;
                }
            default:
            }
        }

    }

    /**
     * Closes with true rather than the false used in onEvent, and runs even when debugging is
     * disabled.
     */
    public void stop() {
        TTSBean bean = TTSSessionManager.getInstance().getTtsBean();
        if (bean != null && bean.debugWriter != null) {
            ((BaseWriter)bean.debugWriter).close(true);
            bean.debugWriter = null;
        }

    }
}
