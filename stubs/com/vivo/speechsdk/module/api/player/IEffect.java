// Stand-in for the vendor speech SDK's sound effect interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.player;

public interface IEffect {
    byte[] processByte(byte[] input, int size);

    byte[] flush();

    void setRate(float rate);

    void setSpeed(float speed);

    void release();
}
