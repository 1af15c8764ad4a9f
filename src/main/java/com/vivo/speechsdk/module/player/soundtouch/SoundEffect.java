/*
 * Adapts a SoundTouch processor to IEffect for PCM byte buffers. The constructors build it,
 * setSpeed and setRate retune it, and processByte and flush move audio through it. release
 * discards it, after which calls only pass audio through or return empty arrays.
 */
package com.vivo.speechsdk.module.player.soundtouch;

import com.vivo.speechsdk.module.api.player.IEffect;

import java.util.Arrays;

public class SoundEffect implements IEffect {
   private final static int SAMPLE_RATE = 16000;
   private final static int CHANNELS = 1;
   private final static int BITS_PER_SAMPLE = 16;//bit

    SoundTouch soundTouch = null;
    private float speed = 1;
    private float rate = 1;

    @Override
    public byte[] flush() {
        if (soundTouch != null) {
            return soundTouch.flushOutput();
        }
        return new byte[0];
    }
    @Override
    public  byte[] processByte(byte[] input ,int size) {
        // Native processing runs only when speed or rate differs from 1. At 1 and 1 the first size
        // bytes are copied out unchanged.
        if (soundTouch != null && (speed != 1 || rate != 1)) {
            byte[] buffer  = soundTouch.processSamples(input,size) ;
                   return buffer;
        }else{
            final byte[] buffer = Arrays.copyOf(input, size);
            return buffer;
        }
    }

    @Override
    public synchronized void release() {
        if (soundTouch != null) {
            soundTouch.clear();
            soundTouch = null;
        }
    }



    @Override
    public void setRate(float r) {
        // After release these setters do nothing, so the stored value keeps its last setting.
        if (soundTouch != null) {
            rate = r;
            soundTouch.changeRate(r);
        }
    }

    @Override
    public void setSpeed(float s) {
        if (soundTouch != null) {
            speed = s;
            soundTouch.changeTempo(s);
        }
    }

    public SoundEffect(){
        this(SAMPLE_RATE,CHANNELS,BITS_PER_SAMPLE);
    }

    public SoundEffect(int sampleRateInHz,int channelConfig,int audioFormat){
        // audioFormat is in bits, so the default 16 gives 2 bytes per sample. Mode 0 becomes the
        // native handle.
        soundTouch = new SoundTouch(0,channelConfig,sampleRateInHz,audioFormat / 8);
    }
}
