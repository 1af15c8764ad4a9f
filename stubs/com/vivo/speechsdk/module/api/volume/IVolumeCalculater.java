// Stand-in for the vendor speech SDK's volume calculator interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.volume;

public interface IVolumeCalculater {
    int init();

    int calculate(byte[] audio, int count);

    void destroy();
}
