// Stand-in for the SoundTouch JNI wrapper (its native time-stretch library can't be had here): the
// handle its caller opens and releases.
package com.tianscar.soundtouch;

public class SoundTouch {
    private boolean released;

    public SoundTouch() {
    }

    public void release() {
        released = true;
    }

}
