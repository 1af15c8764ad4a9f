// Stand-in for the vendor speech SDK's player callback interface (its API module is in no file here).
package com.vivo.speechsdk.module.api.player;

public interface AudioPlayerListener {
    void onStart();

    void onError(int code, String message);

    void onPause();

    void onResume();

    void onStopped();

    void playProgress(int percent, int startTextIndex, int endTextIndex, int errCode);
}
