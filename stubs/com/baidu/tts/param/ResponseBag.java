// Stand-in for the vendor TTS SDK's response holder (the SDK is in no file here).
package com.baidu.tts.param;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enumtype.SampleRateEnum;

public class ResponseBag {
    private TtsError ttsError;
    private byte[] audioData;
    private int errNo;
    private String serialNumber;
    private int count;
    private int progress;
    private SampleRateEnum sampleRate;

    public TtsError getTtsError() {
        return ttsError;
    }

    public void setTtsError(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public SampleRateEnum getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(SampleRateEnum sampleRate) {
        this.sampleRate = sampleRate;
    }
}
