// Stand-in for the vendor speech SDK's IPC synthesis service (the link to the device's system speech service,
// which is not here): synthesizes 16 kHz 16-bit mono PCM from the uploaded text itself, one tone segment per
// character (pitch from the character, pauses at spaces and punctuation), and reports it like the real service.
package com.vivo.speechsdk.module.ttsipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import app.speech.standin.ToneVoice;

public class TTSServiceImpl implements ITTSService {

    private static final ToneVoice VOICE = new ToneVoice(16000);
    private static final int EVENT_SPEAK_BEGIN = 10001;
    private static final int EVENT_COMPLETED = 10003;

    private final Handler handler;
    private final Context context;
    private TTSServiceListener listener;
    private String text;
    private int next;
    private volatile boolean speaking;
    private volatile boolean paused;

    public TTSServiceImpl(Looper looper, Context context) {
        this.handler = new Handler(looper);
        this.context = context;
    }

    @Override
    public int init(Bundle params) {
        return 0;
    }

    @Override
    public void connect() {
    }

    @Override
    public synchronized int start(Bundle params, TTSServiceListener listener) {
        this.listener = listener;
        return 0;
    }

    @Override
    public synchronized void uploadText(String text, long flowId) {
        handler.removeCallbacksAndMessages(null);
        this.text = text == null ? "" : text;
        this.next = 0;
        this.speaking = true;
        this.paused = false;
        if (listener != null) {
            listener.onEvent(EVENT_SPEAK_BEGIN, null);
        }
        handler.post(this::synthesizeNext);
    }

    private synchronized void synthesizeNext() {
        if (!speaking || paused || listener == null) {
            return;
        }
        int length = text.length();
        AudioInfo info = AudioInfo.obtion();
        info.mEncodeType = 0;
        info.mTotalTextLength = length;
        if (next < length) {
            int cp = text.codePointAt(next);
            int end = next + Character.charCount(cp);
            info.mFrame = segment(cp);
            info.mFrameLength = info.mFrame.length;
            info.mBeginPos = next;
            info.mEndPos = end - 1;
            info.mProgress = (int) Math.ceil(end * 100 / (length * 1.0));
            info.mStatus = next == 0 ? AudioInfo.STATUS_FIRST : AudioInfo.STATUS_PROGRESS;
            next = end;
            listener.onAudioInfo(info);
            handler.post(this::synthesizeNext);
        } else {
            info.mFrame = null;
            info.mFrameLength = 0;
            info.mBeginPos = Math.max(0, length - 1);
            info.mEndPos = Math.max(0, length - 1);
            info.mProgress = 100;
            info.mStatus = AudioInfo.STATUS_LAST;
            speaking = false;
            listener.onAudioInfo(info);
            listener.onEvent(EVENT_COMPLETED, null);
        }
    }

    /** One character's audio from the shared tone voice: a tone for a letter or digit, else silence. */
    private static byte[] segment(int cp) {
        byte[][] frame = {new byte[0]};
        VOICE.synthesize(new String(Character.toChars(cp)), 50f, 50f, 1f, (pcm, length) -> {
            frame[0] = pcm;
            return false;
        });
        return frame[0];
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        if (paused) {
            paused = false;
            handler.post(this::synthesizeNext);
        }
    }

    @Override
    public synchronized void stop() {
        speaking = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    public String getSupportSpeakers() {
        return null;
    }

    @Override
    public void destroy() {
        stop();
        listener = null;
    }
}
