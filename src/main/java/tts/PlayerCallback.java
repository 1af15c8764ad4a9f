package tts;

/** Playback notices of the speech player that the SDK's audio player listener does not carry. */
public interface PlayerCallback {
    void onCancel();

    void onVolumeChanged(int i, float f);

    boolean isReady();
}
