package app.tts4;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.module.api.coder.IDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One synthesis session of the speech SDK that a speaker's engine runs. */
@RunWith(RobolectricTestRunner.class)
public class TtsSessionTest {

    @Test
    public void aStoppedSessionReleasesItsDecoder() {
        Bundle params = new Bundle();
        params.putString("", "hello");
        SessionOptions options = new SessionOptions();
        options.params = params;
        options.streaming = true;
        options.handler = new Handler(Looper.getMainLooper());
        TtsSession session = new TtsSession(options);
        int[] released = new int[1];
        session.decoder = new IDecoder() {
            @Override public int init(Bundle initParams) { return 0; }
            @Override public byte[] decode(byte[] data, int offset) { return data; }
            @Override public byte[] decode(byte[] data, int offset, int size) { return data; }
            @Override public void release() { released[0]++; }
        };

        session.stop();
        session.release(true);
        assertEquals(1, released[0]);
    }
}
