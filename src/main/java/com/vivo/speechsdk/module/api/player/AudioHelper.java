/*
 * Maps a playback byte offset back to the audio frame, text span and progress it belongs to.
 * setAudioInfo appends one frame per engine AudioInfo, placed right after the previous frame in
 * byte order, and tracks received bytes and an estimated total. getAudioInfo binary-searches the
 * frames and stamps a progress that never falls below the last value returned. All state is
 * static, so clear must run before a new synthesis, or new frames continue from the old last
 * frame's end offset.
 */
package com.vivo.speechsdk.module.api.player;

import com.vivo.speechsdk.module.api.tts.AudioInfo;

import java.util.ArrayList;

public class AudioHelper {

    /**
     * 音频文件索引信息
     */
    private static final ArrayList<AudioFrame> frames = new ArrayList<>();

    /**
     * 合成是否结束 ，
     * 默认: false 在服务端没有结束返回前, false
     * 一旦服务端返回结束, true
     */
    private static volatile boolean lastReceived = false;

    /**
     * 已经接收到的音频数据长度
     * 如果服务端给了所有音频的总大小那么就和服务器上报值一致
     */
    private static volatile int receivedLength = 0;

    /**
     * 已知的整个音频数据的总长度,
     * 服务端没有给总大小时根据当前帧在总文本中的位置估算
     */
    private static volatile int knownTotalLength;

    /**
     * 最后一帧音频数据索引信息缓存
     */
    private static AudioFrame lastFrame;

    /**
     * 缓存最后一次计算的进度, 防止进度回退
     */
    private static volatile int lastPercent = 0;



    /**
     * 二分查找偏移量 count 所在的帧, 找不到时返回 null
     *
     * @param count 偏移量
     * @return 音频索引信息
     */
    private static AudioFrame findFrameAt(int count) {
        // Frames are sorted and back to back, and both bounds are inclusive. With frames [0,100]
        // and [100,250], count 150 moves low past frame 0 and returns frame 1. An empty list
        // returns null.
        int low = 0;
        int high = frames.size() - 1;

        while (low <= high) {
            int mid = (low + high) >>> 1;
            AudioFrame midVal = frames.get(mid);
            if (midVal.mEndBufferIndex < count) {
                low = mid + 1;
            } else if (midVal.mStartBufferIndex > count) {
                high = mid - 1;
            } else {
                return midVal;
            }
        }
        return null;
    }

    /**
     * 清理缓存
     */
    public static void clear() {
        synchronized (frames) {
            frames.clear();
            lastReceived = false;
            receivedLength = 0;
            lastFrame = null;
            knownTotalLength = 0;
            lastPercent = 0;
        }
    }

    /**
     * 根据当前的偏移量 count 获取当前的音频所属的帧信息
     *
     * @param count 偏移量
     * @return 帧信息
     */
    public static AudioFrame getAudioInfo(int count) {
        synchronized (frames) {
            AudioFrame frame = findFrameAt(count);
            if (frame != null) {
                if (lastReceived) {
                    // Once the end status has arrived, receivedLength is final. For example, count
                    // 500 of 2000 gives 25, but a previous 30 is kept.
                    frame.mPercent = Math.max((int)(count * 100d / receivedLength), lastPercent);
                    lastPercent = frame.mPercent;
                } else {
                    // 已接收到的数据有可能为 0 还未正常获取出来, 所以需要使用已知的最大长度
                    frame.mPercent = Math.max((int)(count * 100d / Math.max(knownTotalLength, receivedLength)), lastPercent);
                    lastPercent = frame.mPercent;
                }
                return frame;
            }
        }
        return null;
    }

    /**
     * 保存引擎生成的每帧音频的信息
     *
     * @param audioInfo 每帧音频生成结果参数
     */
    public static void setAudioInfo(AudioInfo audioInfo) {
        // Status 2 is STATUS_LAST. Every call overwrites this flag, so it reflects only the latest
        // frame.
        lastReceived = audioInfo.mStatus == 2;
        // A nonzero reported total fixes both lengths; otherwise frame lengths are summed.
        if (audioInfo.mTotalFrameLength != 0) {
            receivedLength = audioInfo.mTotalFrameLength;
            knownTotalLength = audioInfo.mTotalFrameLength;
        } else {
            receivedLength += audioInfo.mFrameLength;
        }
        synchronized (frames) {
            AudioFrame frame = new AudioFrame();
            if (lastFrame == null) {
                frame.mStartBufferIndex = 0;
                frame.mEndBufferIndex = audioInfo.mFrameLength;
                frame.mStartTextIndex = 0;
                frame.mEndTextIndex = audioInfo.mEndPos;
                frame.mPercent = audioInfo.mProgress;
            } else {
                frame.mStartBufferIndex = lastFrame.mEndBufferIndex;
                frame.mEndBufferIndex = frame.mStartBufferIndex + audioInfo.mFrameLength;
                frame.mPercent = audioInfo.mProgress;
                // The same end position means this frame voices the previous frame's text, so the
                // text span is copied.
                if (lastFrame.mEndTextIndex == audioInfo.mEndPos) {
                    frame.mStartTextIndex = lastFrame.mStartTextIndex;
                    frame.mEndTextIndex = lastFrame.mEndTextIndex;
                } else {
                    frame.mStartTextIndex = lastFrame.mEndTextIndex;
                    frame.mEndTextIndex = audioInfo.mEndPos;
                    // Without a server total, the whole length is extrapolated from the share of
                    // text covered so far. For example, 4000 bytes received at position 20 of 80
                    // gives 4000 / 0.25 = 16000.
                    if (audioInfo.mTotalFrameLength == 0) {
                        // 重新根据当前的文本位置进行音频长度的计算矫正
                        knownTotalLength = (int)(receivedLength / ((frame.mEndTextIndex * 1d) / audioInfo.mTotalTextLength));
                    }
                }
            }
            lastFrame = frame;
            frames.add(frame);
        }
    }
}
