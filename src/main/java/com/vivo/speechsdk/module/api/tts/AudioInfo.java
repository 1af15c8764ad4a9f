/*
 * Carries one chunk of synthesized audio and its position metadata, can be sent through a Parcel,
 * and is reused through a static pool. Callers take an instance with obtion, which pops a pooled
 * one or allocates a new one, and hand it back with recycle, which resets most fields and queues
 * it. writeToParcel, the Parcel constructor and readFromParcel handle the same eleven fields in
 * one order, so any change must be made in all three.
 */
package com.vivo.speechsdk.module.api.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedList;

import codec.StringDecoder;

/**
 * 音频信息
 */
public class AudioInfo implements Parcelable {

    /**
     * These are the status values for mStatus; AudioHelper treats 2 as the end of synthesis.
     */
    public static final int STATUS_FIRST = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_LAST = 2;
    public static final int STATUS_FINISH = 3;

    /**
     * Mirrors the number of queued instances and is read and changed only while holding poolLock.
     */
    private static int poolSize = 0;
    private static final Object poolLock = new Object();
    private static final LinkedList<AudioInfo> pool = new LinkedList<>();

    /**
     * 获取对象
     *
     * @return {@link AudioInfo}
     */
    public static AudioInfo obtion() {
        synchronized (poolLock) {
            if (poolSize > 0) {
                poolSize--;
                // Takes the oldest recycled instance, since offer appends at the tail.
                return pool.poll();
            } else {
                return new AudioInfo();
            }
        }
    }

    /**
     * 回收复用
     *
     * @param audioInfo 音频信息
     */
    public static void recycle(AudioInfo audioInfo) {
        synchronized (poolLock) {
            // A null argument is ignored, and no upper limit on pool size is enforced.
            if (audioInfo != null) {
                // mProgress and mFrameLength are not reset here, so a pooled instance keeps them
                // until the caller sets them; mEncodeType returns to 1, not 0.
                audioInfo.mStatus = 0;
                audioInfo.mSlice = 0;
                audioInfo.mTotalTextLength = 0;
                audioInfo.mBeginPos = 0;
                audioInfo.mEndPos = 0;
                audioInfo.mFrame = null;
                audioInfo.mEncodeType = 1;
                audioInfo.mIsPreSynthesized = 0;
                audioInfo.mTotalFrameLength = 0;
                // LinkedList.offer always returns true, so each call grows the pool. Recycling one
                // instance twice queues it twice, and obtion can then hand it to two callers.
                if (pool.offer(audioInfo)) {
                    poolSize++;
                }
            }
        }
    }

    /**
     * 音频状态 {@link TTSConstants#STATUS_TTS_START}
     */
    public int mStatus;

    /**
     * 分片序号 slice
     */
    public int mSlice;

    /**
     * 文本总长度
     */
    public int mTotalTextLength;

    /**
     * 起始位置
     */
    public int mBeginPos;

    /**
     * 结束位置
     */
    public int mEndPos;

    /**
     * 合成进度 [0, 100]
     */
    public int mProgress;

    /**
     * 帧长度
     */
    public int mFrameLength;

    /**
     * 是否预合成
     */
    public int mIsPreSynthesized;

    /**
     * 编码类型
     */
    public int mEncodeType;

    /**
     * 音频帧数据
     */
    public byte[] mFrame;

    /**
     * 帧累计长度
     */
    public int mTotalFrameLength;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public AudioInfo(Parcel in) {
        mStatus = in.readInt();
        mSlice = in.readInt();
        mTotalTextLength = in.readInt();
        mBeginPos = in.readInt();
        mEndPos = in.readInt();
        mProgress = in.readInt();
        mFrameLength = in.readInt();
        mIsPreSynthesized = in.readInt();
        mEncodeType = in.readInt();
        // createByteArray restores a null array as null, matching writeByteArray.
        mFrame = in.createByteArray();
        mTotalFrameLength = in.readInt();
    }

    public AudioInfo() {
    }

    /**
     * Refills an existing instance, such as one from obtion, instead of allocating a new one.
     */
    public void readFromParcel(Parcel in) {
        mStatus = in.readInt();
        mSlice = in.readInt();
        mTotalTextLength = in.readInt();
        mBeginPos = in.readInt();
        mEndPos = in.readInt();
        mProgress = in.readInt();
        mFrameLength = in.readInt();
        mIsPreSynthesized = in.readInt();
        mEncodeType = in.readInt();
        mFrame = in.createByteArray();
        mTotalFrameLength = in.readInt();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Each field value follows a label from StringDecoder.decode, and mFrame is printed
        // element by element via Arrays.toString.
        buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mStatus)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mSlice)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mTotalTextLength)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mBeginPos)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mEndPos)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mProgress)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mFrameLength)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .append(mEncodeType)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mIsPreSynthesized)
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(Arrays.toString(mFrame))
            .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mTotalFrameLength)
            .append("}");
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatus);
        dest.writeInt(mSlice);
        dest.writeInt(mTotalTextLength);
        dest.writeInt(mBeginPos);
        dest.writeInt(mEndPos);
        dest.writeInt(mProgress);
        dest.writeInt(mFrameLength);
        dest.writeInt(mIsPreSynthesized);
        dest.writeInt(mEncodeType);
        dest.writeByteArray(mFrame);
        dest.writeInt(mTotalFrameLength);
    }

    /**
     * Instances created from a Parcel are always new and never drawn from the pool.
     */
    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    /**
     * 回收
     */
    public void recycle() {
        // Same as the static recycle; the instance must not be used afterwards.
        recycle(this);
    }
}
