/*
 * Describes one contiguous piece of synthesized audio: its byte range within the whole audio, the
 * text range it voices, a progress value and a last-frame flag. AudioHelper creates these and
 * rewrites mPercent on lookup.
 */
package com.vivo.speechsdk.module.api.player;

import codec.StringDecoder;

public class AudioFrame implements IAudio {

    /**
     * 该段音频数据在整个音频数据中的起始位置
     */
    public int mStartBufferIndex;

    /**
     * 该段音频数据在整个音频数据中的结束位置
     */
    public int mEndBufferIndex;

    /**
     * 该段音频数据对应的文本起始位置
     */
    public int mStartTextIndex;

    /**
     * 该段音频数据对应的文本结束位置
     */
    public int mEndTextIndex;

    /**
     * 该段音频数据对应的进度 [0, 100]
     */
    public int mPercent;

    /**
     * 是否是最后一帧
     */
    public boolean mIsLast;


    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Each field value follows a label from StringDecoder.decode, and a closing brace ends the
        // string.
        buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mStartBufferIndex)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mEndBufferIndex)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mStartTextIndex)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mEndTextIndex)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mPercent)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mIsLast).append("}");
        return buffer.toString();
    }
}
