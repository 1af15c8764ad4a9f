package com.vivo.speechsdk.module.api.player;

import sink.PcmSink;

/**
 * 音频缓存 buffer
 */
public interface IBuffer {

    /**
     * 写入 buffer
     *
     * @param buffer buffer
     * @param length length
     * @param isLast 是否是最后
     */
    void write(byte[] buffer, int length, boolean isLast);

    /**
     * 读取buffer
     *
     * @param buffer buffer
     * @return 读取长度
     */
    int read(byte[] buffer);

    /**
     * 读取 buffer
     *
     * @param buffer buffer
     * @param offset offset
     * @param count  count
     * @return 读取长度
     */
    int read(byte[] buffer, int offset, int count);

    /**
     * 设置读取位置
     *
     * @param pos pos
     */
    void setPosition(int pos);

    /**
     * 获取读取位置
     *
     * @return 位置
     */
    int getPosition();

    /**
     * 获取缓冲区大小
     *
     * @return 大小
     */
    int getSize();

    /**
     * 是否正在写入
     * @return 是否正在写入
     */
    boolean isBuffering();

    /**
     * 保存音频文件
     * @param paths 文件路径
     */
    void save(PcmSink sink);

    /**
     * 释放
     */
    void release();

    /**
     * 重置
     */
    void reset();
}
