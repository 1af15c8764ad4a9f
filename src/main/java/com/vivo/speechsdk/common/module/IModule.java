package com.vivo.speechsdk.common.module;

import core.Factory;
import core.SpeechContext;

/**
 * 模块实现接口定义。
 */

public interface IModule {
    /**
     * 模块初始化。
     *
     * @param  speechContext 全局变量上下文
     */
    int init(SpeechContext speechContext);

    /**
     * 释放模块。
     *
     */
    void release();

    /**
     * 获取版本号。
     *
     * @return 版本号
     */
    String getVersion();

    /**
     * 获取定制化的工厂类。
     *
     * @return 产生定制化的工厂
     */
    <T extends Factory> T getFactory();
}
