// Stand-in for the vendor speech SDK's audio player interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.player;

public interface IAudioPlayer {
    void setEffect(IEffect effect);

    boolean play(IBuffer buffer, AudioPlayerListener listener);

    boolean rePlay();

    void pause();

    void resume();

    void stop();

    void setSpeed(float speed);

    void setVolume(float volume);

    boolean isPlaying();

    void release();
}
