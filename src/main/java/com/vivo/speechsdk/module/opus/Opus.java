/*
 * Declares the native Opus calls that OpusManager drives. The static block loads the native
 * library once, on first use of the class, before any of these calls can run.
 */
package com.vivo.speechsdk.module.opus;

import codec.StringDecoder;


/**
 * OPUS 原生接口，编解码具体实现
 */
public class Opus {

    private static final String label = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static boolean available = true;

    static {
        // If loading fails, class initialization fails, so no method of this class can be called
        // afterwards.
        System.loadLibrary(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    private static void noop(byte[] pcm, int size){}

    /**
     * 检查 OPUS 库是否可用
     */
    public static boolean isAvailable() {
        return available;
    }
    // 初始化编码器
    public static native void initOpusEncoder(int sampleRate);

    // 编码 PCM 数据，返回编码后的数据
    public static native byte[] encode(short[] pcm, int size, int channel);

    // 打包 OGG 数据
    public static native byte[] ogg(byte[] symbol, int size, int offset, int bps);

    // 获取 OGG 头部信息
    public static native byte[] oggHead(int channel);

    public static native void destroy();
    public static native void destroyDecoder();
    public static native void destroyEncoder();
    public static native void init(int capacity, int queue);
    public static native void initOpusDecoder(int sampleRate);
    /**
     * OpusManager passes the decoder sample rate as the second argument and a channel count as the
     * third.
     */
    public static native byte[] decode(byte[] packet, int size, int channel);
}
