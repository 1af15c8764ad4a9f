package com.vivo.speechsdk.module.session.e;

import audio.AudioSink;
import audio.BytesSink;
import audio.FileUtils;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.session.TTSSessionManager;
import com.vivo.speechsdk.module.session.launcher.TTSBean;

import java.io.File;

import codec.StringDecoder;

import speech.resource.FloatArrays;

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
        if (bean != null) {
            String subDir;
            switch(what) {
            case 3:
                AudioInfo info = (AudioInfo)obj;
                if (info != null && info.mTotalTextLength != 0) {
                    if (bean.debugWriter == null) {
                        if(arg1 == 4) {
                            subDir = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            subDir = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }

                        String dir = FloatArrays.resolvePath(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), info.mIsPreSynthesized == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}).concat(subDir) : subDir);
                        FileUtils.ensureDir(dir);
                        StringBuilder builder = (new StringBuilder()).append(dir).append(File.separator).append(bean.sessionId);
                        String suffix;
                        if(arg1 == 4) {
                            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else {
                            suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }

                        bean.debugWriter = new BytesSink(builder.append(suffix).toString(), false);
                    }

                    ((AudioSink)bean.debugWriter).write(info.mFrame, info.mFrameLength);
                    if (info.mStatus == 2) {
                        ((AudioSink)bean.debugWriter).close(false);
                    }
                }
                break;
            case 10:
            case 11:
            case 16:
                if (bean.debugWriter != null) {
                    ((AudioSink)bean.debugWriter).close(false);
                    bean.debugWriter = null;
                }
            default:
            }
        }

    }

    public void stop() {
        TTSBean bean = TTSSessionManager.getInstance().getTtsBean();
        if (bean != null && bean.debugWriter != null) {
            ((AudioSink)bean.debugWriter).close(true);
            bean.debugWriter = null;
        }

    }
}
