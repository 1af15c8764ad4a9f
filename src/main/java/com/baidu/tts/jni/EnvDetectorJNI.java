/*
 * Static native calls for an environment noise detector: create returns a long handle that the
 * level queries and destroy take as input.
 */
package com.baidu.tts.jni;

public class EnvDetectorJNI {

    public native static long createEnvDetector(byte[] model, int sampleRate, int frame, int mode);
    public native static void destroyEnvDetector(long handle);
    public native static float getNoiseXLevel(long handle, float noiseLow);
    public native static float getNoiseMeanLevel(long handle);
    public native static String getEnvDetectorVersion();
}
