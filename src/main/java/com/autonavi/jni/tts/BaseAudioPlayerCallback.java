/*
 * Abstract playback bridge between native code and a platform player. A subclass supplies init
 * parameters, the extended font name, hooks for pseudo-file and PCM playback, the background-music
 * state and logging. The two concrete methods, playEnd and setTaskDuration, send task results back
 * into native code. PLAY_STATUS_TIMEOUT and AUDIO_STATUS_PREPARE are both 5, so a bare int cannot
 * show which group it belongs to.
 */
package com.autonavi.jni.tts;

public abstract class BaseAudioPlayerCallback {
    public static final int PLAY_STATUS_FINISHED = 2;
    public static final int PLAY_STATUS_FAIL = 3;
    public static final int PLAY_STATUS_CANCEL = 4;
    public static final int PLAY_STATUS_TIMEOUT = 5;

    public static final int AUDIO_STATUS_PREPARE = 5;
    public static final int AUDIO_STATUS_PAUSE = 6;
    public static final int AUDIO_STATUS_RESUME = 7;

    /**
     * 通知C++任务结束
     */
    public void playEnd(long taskId, int result, int reason) {
        // Forwards the task id, result and reason unchanged; a PLAY_STATUS value is the natural
        // result argument.
        nativePlayEnd(taskId, result, reason);
    }

    /**
     * 初始化结束回调
     * @param initState 表示是否初始化成功
     */
    public abstract void onInited(boolean initState);

    /**
     * 初始化参数
     */
    public abstract String getInitParam();

    /**
     * 获得字库名称，用于加载扩展字库等。
     * @return 扩展字库名
     */
    public abstract String getExtendFontName();

    /**
     * 拦截播放伪文件。
     */
    public abstract int fileDataStart(AudioPlayerTask task);
    // 伪文件播放数据
    public abstract void fileData(long taskId, short taskType, String data, int dataLength);
    // 伪文件播放中断
    public abstract void stopFile(int reason);

    // PCM播放数据
    public abstract int pcmDataStart(AudioPlayerTask task, int dataLength);
    public abstract void pcmData(long taskId, byte[] data, int dataLength);
    public abstract void pcmDataEnd(long taskId, int reason);
    // PCM播放中断
    public abstract void stopPCM(int reason);

    public abstract boolean isBackgroundMusicPlaying();

    /**
     * 任务播放结束
     */
    public abstract void taskEnd(int taskId, long taskType, int reason);

    // 引擎日志
    public abstract void playbackLog(int level, String logMsg);

    // 是否需要打印日志信息
    public abstract boolean getLogSwitch();
    // 打印UT日志
    public abstract void utLog(String tag, String logMsg);

    private native void nativePlayEnd(long taskId, int result, int reason);
    /**
     * 设置当前播放时长，供C++获取。
     */
    public void setTaskDuration(long taskId, int playDuration) {
        // Passes the task id and duration straight to native code.
        nativeSetTaskDuration(taskId, playDuration);
    }
    private native void nativeSetTaskDuration(long taskId, int playDuration);
}
