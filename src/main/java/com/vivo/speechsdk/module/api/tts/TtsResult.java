/*
 * Carries one text-to-speech outcome between layers: either an error (message, code, session id)
 * or a chunk of audio bytes with its length. Slice, offset, total, status, progress and duration
 * are filled in afterwards through setters. Being Serializable, its fields make up its serialized
 * form. toString lists every field except ver, for logging.
 */
package com.vivo.speechsdk.module.api.tts;


import java.io.Serializable;
import java.util.Arrays;

import codec.StringDecoder;

public class TtsResult implements Serializable {
    private String errorMsg;
    private int errorCode;
    private String sid;
    private boolean preSynthesis;
    private boolean last;

    /**
     * The constructor and setAudio keep the caller's array reference, so later writes to that
     * array show through here.
     */
    private byte[] audio;
    /**
     * Set separately from audio, and nothing checks that it matches audio.length.
     */
    private int audioLength;

    /**
     * Fixed, so serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 4327842362716491291L;
    private int status;
    private int slice;
    private int offset;
    private int total;
    private String ver;
    /**
     * Public, and also reachable through getDuration and setDuration; both routes touch this same
     * field, as mProgress does with its accessors.
     */
    public int mDuration;
    public int mProgress;

    /**
     * Builds an error result; audio stays null and every numeric field stays 0 until a setter
     * runs.
     */
    public TtsResult(String errorMsg, int errorCode, String sid) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.sid = sid;

    }

    public byte[] getAudio() {
        return audio;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getOffset() {
        return offset;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getSid() {
        return sid;
    }

    public int getSlice() {
        return slice;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public String getVer() {
        return ver;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isPreSynthesis() {
        return preSynthesis;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPreSynthesis(boolean preSynthesis) {
        this.preSynthesis = preSynthesis;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSlice(int slice) {
        this.slice = slice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(errorMsg);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(errorCode);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(sid);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(preSynthesis);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(last);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mProgress);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mDuration);
        // Arrays.toString prints each audio byte, so long chunks give long strings; a null array
        // prints as null.
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(Arrays.toString(audio));
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(audioLength);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(status);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(slice);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(offset);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The last decoded label carries no value of its own; total follows it, and a closing
        // brace ends the text.
        return sb.append(total).append('}').toString();
    }


    /**
     * Builds an audio chunk; errorMsg and sid stay null and errorCode stays 0.
     */
    public TtsResult(byte[] audio, int audioLength) {
        this.audio = audio;
        this.audioLength = audioLength;
    }
}
