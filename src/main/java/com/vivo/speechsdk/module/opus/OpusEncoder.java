/*
 * Wraps the shared OpusManager encoder as an IEncoder. init sets the channel count and sample rate
 * from the Bundle and starts the encoder, and both encode overloads delegate to the manager.
 */
package com.vivo.speechsdk.module.opus;

import android.os.Bundle;

import app.util.Logger2;
import com.vivo.speechsdk.common.utils.PcmUtils;

import com.vivo.speechsdk.module.api.coder.IEncoder;


public class OpusEncoder implements IEncoder {
    private static final String label = codec.StringDecoder.decode(new byte[]{}, new byte[]{});
    private int channels;

    @Override
    public byte[] encode(byte[] data, int offset) {
        // The bytes are turned into 16-bit samples first; offset is not used.
        return OpusManager.getInstance().encodePcm(PcmUtils.toShorts(data), channels);
    }

    @Override
    public int init(Bundle bundle) {
        int sampleRate = bundle.getInt(codec.StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
        channels = bundle.getInt(codec.StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        codec.StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        return OpusManager.getInstance().initEncoder(sampleRate);
    }

    @Override
    public void release() {
        OpusManager.getInstance().releaseEncoder();
    }

    @Override
    public byte[] encode(byte[] data, int offset, int size) {
        // The size goes in as packOgg's second argument, so a size of 0 makes it prepend the Ogg
        // header.
        return OpusManager.getInstance().packOgg(data, size);
    }
}
