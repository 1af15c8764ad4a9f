package com.vivo.speechsdk.module.api.tts;

import codec.StringDecoder;

/**
 * 合成配置常量
 */
public final class TTSConstants {

    /**
     * tts 开始
     */
    public static final int STATUS_TTS_START        = 0;

    /**
     * tts 进行中
     */
    public static final int STATUS_TTS_ING          = 1;

    /**
     * tts 结束, 还没有完全断连
     */
    public static final int STATUS_TTS_END          = 2;

    /**
     * tts 全部完成
     */
    public static final int STATUS_TTS_FINISH       = 3;

    /**
     * 缓冲进度
     */
    public static final int EVENT_BUFFER_PROGRESS   = 10000;
    
    /**
     * 开始播报
     */
    public static final int EVENT_SPEAK_BEGIN       = 10001;

    /**
     * 合成进度
     */
    public static final int EVENT_SPEAK_PROGRESS    = 10002;

    /**
     * 合成结束
     */
    public static final int EVENT_COMPLETED         = 10003;

    /**
     * 主动断连
     */
    public static final int EVENT_NET_CLOSE         = 10004;

    /**
     * 暂停播放
     */
    public static final int EVENT_PAUSE             = 10005;

    /**
     * 继续播放
     */
    public static final int EVENT_RESUME            = 10006;

    /**
     * 没有合成数据
     */
    public static final int EVENT_END               = 10007;

    /**
     * 会话 id
     */
    public static final int EVENT_SID               = 10008;

    /**
     * ym
     */
    public static final int EVENT_YM                = 10009;

    /**
     * 异常
     */
    public static final int EVENT_ENGINE_ERROR      = 10010;

    /**
     * 已连接
     */
    public static final int EVENT_CONNECTED         = 10011;

    /**
     * 语音包下载完成
     */
    public static final int EVENT_DOWNLOAD_COMPLETED    = 10012;

    /**
     * 网络质量差
     */
    public static final int EVENT_NET_LOW_QUALITY   = 10013;

    /**
     * 网络信息回调
     */
    public static final int EVENT_NET_INFO = 10014;

    /**
     * 引擎类型
     */
    public static final int EVENT_ENGINE_TYPE = 10015;

    /**
     * 默认在线合成超时
     */
    public static final int DEF_TTS_TIME_OUT        = 5000;

    /**
     * bundle 的 key
     */
    public static final String KEY_BUNDLE           = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 拓展参数1
     */
    public static final String KEY_ARG1             = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 拓展参数2
     */
    public static final String KEY_ARG2             = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 错误码
     */
    public static final String KEY_ERROR_CODE       = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 错误信息
     */
    public static final String KEY_ERROR_MSG        = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 事件类型
     */
    public static final String KEY_EVENT_TYPE       = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 其他信息
     */
    public static final String KEY_INFO             = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * sid 会话 id
     */
    public static final String KEY_TTS_SID          = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * TTS 版本
     */
    public static final String KEY_TTS_VER          = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 合成完成
     */
    public static final String KEY_TTS_COMPLETED    = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 帧总数
     */
    public static final String KEY_FRAME_COUNT      = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 进度
     */
    public static final String KEY_PERCENT          = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 开始位置
     */
    public static final String KEY_BPOS             = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 结束位置
     */
    public static final String KEY_EPOS             = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 引擎来源
     */
    public static final String KEY_ENGINE_FROM      = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 关闭错误码
     */
    public static final String KEY_CLOSE_CODE       = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 引擎类型
     */
    public static final String KEY_ENGINE_TYPE      = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 是否为预合成
     */
    public static final String KEY_PRE_SYNTHESIZED  = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 是否复用上一次链接
     */
    public static final String KEY_NET_REUSE        = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 网络质量
     */
    public static final String KEY_NET_QUALITY      = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * assets res type
     */
    public static final String RES_TYPE_ASSETS      = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * path res type
     */
    public static final String RES_TYPE_PATH        = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 后端资源数据
     */
    public static final String RES_BACK_DATA        = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 前端资源数据
     */
    public static final String RES_FRONT_DATA       = StringDecoder.decode(new byte[]{}, new byte[]{});
}
