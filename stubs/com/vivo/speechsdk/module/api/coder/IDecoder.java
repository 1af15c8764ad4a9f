// Stand-in for the vendor speech SDK's audio codec interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.coder;

import android.os.Bundle;

public interface IDecoder {
    int init(Bundle params);

    byte[] decode(byte[] data, int offset);

    byte[] decode(byte[] data, int offset, int size);

    void release();
}
