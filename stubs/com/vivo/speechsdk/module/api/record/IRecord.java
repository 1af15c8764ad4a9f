// Stand-in for the vendor speech SDK's recorder interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.record;

public interface IRecord {
    int init();

    boolean isInit();

    int start(RecordListener listener);

    void stop();

    void release();
}
