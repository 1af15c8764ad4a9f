// Stand-in for the vendor speech SDK's recorder callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.record;

public interface RecordListener {
    void onRecordStart();

    void onRecord(byte[] data, int size);

    void onRecordStop();

    void onError(int code, String message);
}
