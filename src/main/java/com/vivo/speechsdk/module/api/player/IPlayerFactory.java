package com.vivo.speechsdk.module.api.player;

import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

/**
 * 播放器工厂
 */
public interface IPlayerFactory extends ServiceCreator {

    /**
     * 创建播放器
     *
     * @param args   参数
     * @param looper looper
     * @return 播放器
     */
    @Override
    Object create(Bundle args, Looper looper);

    /**
     * 创建缓存器
     * @param args 参数
     * @return Buffer
     */
    IBuffer createBuffer(Bundle args);

}
