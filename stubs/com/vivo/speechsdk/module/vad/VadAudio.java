// Stand-in for the vendor speech SDK's voice-activity result holder (filled by its native detector, which is not
// here): the detector's outputs for one checked buffer.
package com.vivo.speechsdk.module.vad;

public class VadAudio {

    private int beginMs;
    private int endMs;
    private int silence;
    private int vadFlag = -1;
    private short[] vadData;
    private int fake2ChannelFlag;

    public int getBeginMs() {
        return beginMs;
    }

    public int getEndMs() {
        return endMs;
    }

    public int getSilence() {
        return silence;
    }

    public int getVadFlag() {
        return vadFlag;
    }

    public short[] getVadData() {
        return vadData;
    }

    public void setVadData(short[] vadData) {
        this.vadData = vadData;
    }

    public int getFake2ChannelFlag() {
        return fake2ChannelFlag;
    }

    public void clear() {
        beginMs = 0;
        endMs = 0;
        silence = 0;
        vadFlag = -1;
        vadData = null;
        fake2ChannelFlag = 0;
    }
}
