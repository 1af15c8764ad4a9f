package com.vivo.speechsdk.module.api.session;

import codec.StringDecoder;

/**
 * 识别会话事件
 */
public final class ASRSessionEvent {

    /**
     * 请求开始
     */
    public static final int EVENT_START                     = 0;

    /**
     * 音频开始
     */
    public static final int EVENT_RECORD_START              = 1;

    /**
     * 说话开始
     */
    public static final int EVENT_SPEECH_START              = 2;

    /**
     * 音频数据
     */
    public static final int EVENT_AUDIO_DATA                = 3;

    /**
     * 说话结束
     */
    public static final int EVENT_SPEECH_END                = 4;

    /**
     * 音频结束
     */
    public static final int EVENT_RECORD_END                = 5;

    /**
     * 识别结果
     */
    public static final int EVENT_RESULT                    = 6;

    /**
     * sessionId
     */
    public static final int EVENT_SID                       = 7;

    /**
     * 请求停止
     */
    public static final int EVENT_STOP                      = 8;

    /**
     * 请求释放
     */
    public static final int EVENT_RELEASE                   = 9;

    /**
     * 请求结束
     */
    public static final int EVENT_END                       = 10;

    /**
     * 用户调用快速结束接口
     */
    public static final int EVENT_USER_STOP                 = 11;

    /**
     * 引擎初始化开始
     */
    public static final int EVENT_ENGINE_INIT_BEGIN         = 12;

    /**
     * 引擎初始化结束
     */
    public static final int EVENT_ENGINE_INIT_END           = 13;

    /**
     * 获取最后一遍方言 / 多语种识别结果
     */
    public static final int EVENT_LAST_ASR                  = 14;

    /**
     * 返回nlu结果
     */
    public static final int EVENT_NLU                       = 15;

    /**
     * SDK错误
     */
    public static final int EVENT_ERROR                     = 16;

    /**
     * 网络连通性
     */
    public static final int EVENT_NET_CONNECTED             = 17;

    /**
     * 唤醒
     */
    public static final int EVENT_HOTWORD                   = 18;

    /**
     * 引擎切换
     */
    public static final int EVENT_ENGINE_SWITCH             = 19;

    /**
     * 开始发送
     */
    public static final int EVENT_START_SEND                = 20;

    /**
     * 引擎错误
     */
    public static final int EVENT_ENGINE_ERROR              = 21;

    /**
     * 用户流程打断
     */
    public static final int EVENT_USER_CANCEL               = 22;

    /**
     * 用户流程结束
     */
    public static final int EVENT_USER_DESTROY              = 23;

    /**
     * 麦克风个数
     */
    public static final int EVENT_MICROPHONE_COUNT          = 24;

    /**
     * 音频数据来源 缓存
     */
    public static final int AUDIO_DATA_TYPE_CACHE           = 1;

    /**
     * 音频数据来源 vad
     */
    public static final int AUDIO_DATA_TYPE_VAD             = 2;

    /**
     * 音频数据来源 编码
     */
    public static final int AUDIO_DATA_TYPE_ENCODER         = 3;

    /**
     * 音频数据key
     */
    public static final String KEY_AUDIO_DATA               = StringDecoder.decode(new byte[]{}, new byte[]{});

}
