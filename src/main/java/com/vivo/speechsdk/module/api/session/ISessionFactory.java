package com.vivo.speechsdk.module.api.session;

import core.Factory;

/**
 * SessionWorker 工厂类
 */
public interface ISessionFactory extends Factory {

    /**
     * 获取在线识别会话管理器
     * @return 管理器
     */
    ISessionManager getASRSessionManager();

    /**
     * 获取离线识别会话管理器
     * @return 管理器
     */
    ISessionManager getLASRSessionManager();

    /**
     * 获取 TTS 会话管理器
     * @return 管理器
     */
    ISessionManager getTTSSessionManager();

    /**
     * 获取 VAD 会话管理器
     * @return 管理器
     */
    ISessionManager getVADSessionManager();

}
