/*
 * Exposes Opus coding to the SDK module system. getFactory hands out a CoderFactory that creates
 * one OpusEncoder and one OpusDecoder per module on first request and returns the same objects
 * afterwards. The Bundle is not used here; a coder's sample rate and channels are set only by its
 * own init.
 */
package com.vivo.speechsdk.module.opus;

import core.Factory;

import android.os.Bundle;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.coder.IEncoder;

/**
 * <p>
 * Class description：模块集成实现
 * </p>
 */
public class OpusModule extends AbsModule {
    private final ICoderFactory coderFactory;
    private OpusEncoder encoder;
    private OpusDecoder decoder;
    
    public class CoderFactory implements ICoderFactory {
        @Override
        public IDecoder createDecoderService(Bundle bundle) {
            // Reuses any existing decoder, so repeated calls share its channel count and init
            // state.
            if (getDecoder(OpusModule.this) == null) {
                setDecoder(OpusModule.this, new OpusDecoder());
            }
            return getDecoder(OpusModule.this);
        }

        @Override
        public IEncoder createEncoderService(Bundle bundle) {
            if (getEncoder(OpusModule.this) == null) {
                setEncoder(OpusModule.this, new OpusEncoder());
            }
            return getEncoder(OpusModule.this);
        }
    }

    public OpusModule() {
        coderFactory = new CoderFactory();
    }

    @Override
    public <T extends Factory> T getFactory() {
        // This is an unchecked cast: T is whatever the caller asks for, so a wrong type fails with
        // ClassCastException at the caller.
        return (T) coderFactory;
    }

    public static OpusEncoder getEncoder(OpusModule opusModule) {
        return opusModule.encoder;
    }

    public static OpusDecoder getDecoder(OpusModule opusModule) {
        return opusModule.decoder;
    }

    public static void setEncoder(OpusModule opusModule, OpusEncoder encoder) {
        opusModule.encoder = encoder;
    }

    public static void setDecoder(OpusModule opusModule, OpusDecoder decoder) {
        opusModule.decoder = decoder;
    }
}
