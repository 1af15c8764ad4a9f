package com.vivo.speechsdk.module.api.tts;

import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.coder.IEncoder;

/**
 * 编解码工厂
 */
public interface IOpusFactory extends ServiceCreator {

    /**
     * 创建编码器
     *
     * @param args 参数
     * @return 编码器对象
     */
    IEncoder createEncoder(Bundle args);

    /**
     * 创建解码器
     *
     * @param args 参数
     * @return 解码器对象
     */
    IDecoder createDecoder(Bundle args);

    /**
     * 创建编解码对象
     *
     * @param args 参数
     * @param looper looper
     * @return 对象
     */
    @Override
    Object create(Bundle args, Looper looper);
}
