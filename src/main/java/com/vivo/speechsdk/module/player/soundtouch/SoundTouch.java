/*
 * Java front end to a native audio processor in which every operation is a static native call
 * keyed by an int handle held in the instance. The constructor stores the format, calls setup,
 * then sets tempo 1 and a pitch shift of 2 semitones. Afterwards callers retune tempo, rate or
 * pitch, feed bytes through processSamples, drain remaining output with flushOutput and reset with
 * clear.
 */
package com.vivo.speechsdk.module.player.soundtouch;

import codec.StringDecoder;


public final class SoundTouch {
    static  {
        System.loadLibrary(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    public static  final int DEFAULT_SEQUENCE_MS =  4096;
    public static  final int DEFAULT_SEEKWINDOW_MS = 4096;
    public static final  int  OVERLAP_MS = 8 * 1024;
    public static final int MAX_BUFFER_SIZE = 131072;
    public static final  int  MODE_DEFAULT = 0;
    public static final  int  MODE_FAST = 1;
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    public static final int DEFAULT_CHANNELS = 2;
    public static final  float  DEFAULT_RATE = 1F;
    public static final  float DEFAULT_TEMPO = 1F;
    public static final  int   DEFAULT_PITCH_SEMI = 2;
    private int channels;//声道
    private int sampleRate;//采样率
    private int bytesPerSample;//每次处理数据的字节数

    /**
     * Set from the mode argument rather than returned by setup, and every SoundEffect passes mode
     * 0.
     */
    private  int handle;
    private  native  static   void   setRate(int handle,float newRate);
    private native  static   void    setTempo(int handle,float newTempo);
    private native static  void     setPitchSemi(int handle,int  newPitch);
    private native static  void     clearBytes(int handle);
    private native static  void     setup(int handle,int channels,int sampleRate,int bytesPerSample);
    private native  static    byte[] processBytes(int handle,byte[] input ,int size );
    private native  static    byte[] finish(int handle,int size );


    public  void changeRate(float r) {
        setRate(handle,r);
    }


    /**
     * Passes mode 0, one channel, 16000 Hz and DEFAULT_CHANNELS (2) as bytes per sample.
     */
    public  SoundTouch(){
        this(0,1,DEFAULT_SAMPLE_RATE,DEFAULT_CHANNELS);
    }

    public void changeTempo(float s) {
        setTempo(handle,s);
    }

    public  SoundTouch(int mode, int channels, int sampleRate, int bytesPerSample){

        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        handle      = mode;
        // Format setup is sent before the default tempo and pitch calls.
        setup(handle,channels,sampleRate,bytesPerSample);
        changeTempo(DEFAULT_TEMPO);
        changePitchSemi(DEFAULT_PITCH_SEMI);
    }

    public void changePitchSemi(int newPitch) {
        setPitchSemi(handle,newPitch);
    }

    public  byte[]   flushOutput(){
          // Passes a fixed size of 4096 to the native finish call.
          return    finish(handle,4096);
    }


    public void clear() {
       clearBytes(handle);
    }


    public  byte[] processSamples(byte[] data, int size) {
        return  processBytes(handle,data,size);
    }
}
