/*
 * Wraps the shared OpusManager decoder as an IDecoder. init picks the sample rate and channel
 * count from the Bundle and starts the decoder, and the two decode overloads forward to raw or Ogg
 * decoding.
 */
package com.vivo.speechsdk.module.opus;

import codec.StringDecoder;
import android.os.Bundle;

import com.vivo.speechsdk.module.api.coder.IDecoder;


public class OpusDecoder implements IDecoder {
    private int channelCount = 1;

    @Override
    public byte[] decode(byte[] data, int offset) {
        return OpusManager.getInstance().decodeRaw(data, channelCount);
    }

    @Override
    public int init(Bundle bundle) {
        int sampleRate = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
        String channelMode = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channelMode)) {
            channelCount = 2;
        } else {
            channelCount = 1;
        }
        // Returns 0 once the decoder is ready, or 30119 when Opus.isAvailable() is false.
        return OpusManager.getInstance().initDecoder(sampleRate);
    }

    @Override
    public void release() {
        OpusManager.getInstance().releaseDecoder();
    }

    @Override
    public byte[] decode(byte[] data, int offset, int size) {
        // The size goes in as decodeOgg's second argument, so a size of 0 or 3 makes it prepend a
        // header.
        return OpusManager.getInstance().decodeOgg(data, size);
    }
}
