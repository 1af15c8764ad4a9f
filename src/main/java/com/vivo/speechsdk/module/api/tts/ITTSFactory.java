package com.vivo.speechsdk.module.api.tts;

import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.module.api.IParser;

/**
 * 合成工厂类
 */
public interface ITTSFactory extends ServiceCreator {


    /**
     * 获取当前引擎的版本
     *
     * @return 引擎版本
     */
    String getVersion();

    /**
     * 获取 TTS 结果解析器
     *
     * @return {@link IParser}
     */
    IParser<TtsResult> getParser();

    /**
     * 创建合成引擎
     *
     * @param args   参数
     * @param looper looper
     * @return 合成引擎
     */
    @Override
    Object create(Bundle args, Looper looper);
}
