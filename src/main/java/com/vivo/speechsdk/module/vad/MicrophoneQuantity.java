/*
 * Keeps a process-wide microphone count for the device. configure first takes any count saved in
 * shared preferences and, only while none is known, loads a native library and runs its init.
 * recordFailure lowers a dual count to single after repeated failures and saves it. downmix turns
 * interleaved two-channel PCM into one channel, through native code when the library is loaded or
 * by averaging sample pairs otherwise. quantity is static, so it outlives release and is shared by
 * every caller of the singleton.
 */
package com.vivo.speechsdk.module.vad;

import codec.StringDecoder;
import android.content.SharedPreferences;

import app.util.Logger2;
import app.util.Prefs;


public class MicrophoneQuantity {

    public static final int QUANTITY_NONE = 0;
    public static final int QUANTITY_SINGLE = 1;
    public static final int QUANTITY_DUAL = 2;
    private static final int QUANTITY_TRIPLE = 3;

    private static final String libraryName = StringDecoder.decode(new byte[] {}, new byte[] {});
    private static final String quantityKey = StringDecoder.decode(new byte[] {}, new byte[] {});

    private static MicrophoneQuantity instance;
    /**
     * Zero means unknown; configure only fills it from preferences while it is still zero.
     */
    private static int quantity = QUANTITY_NONE;

    /**
     * Counts recordFailure calls and is never reset, so failures add up over the singleton's life.
     */
    private int failureCount = 0;
    private boolean skipPersist = false;
    /**
     * True only after a successful load and before release; it chooses between nativeDetect and
     * averaging in downmix.
     */
    private boolean nativeLoaded = false;

    private MicrophoneQuantity() {
    }

    /**
     * Creates the single instance lazily, taking the class lock only while none exists yet.
     */
    public static MicrophoneQuantity getInstance() {
        if (instance == null) {
            synchronized (MicrophoneQuantity.class) {
                if (instance == null) {
                    instance = new MicrophoneQuantity();
                }
            }
        }
        return instance;
    }

    // ── Private ───────────────────────────────────────────────────────────────

    private void loadNativeLibrary() {
        try {
            System.loadLibrary(StringDecoder.decode(new byte[] {}, new byte[] {}));
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            nativeLoaded = false;
        }
    }

    /**
     * Adopts a new count only when it differs and persisting is allowed; with skipPersist set,
     * quantity keeps its old value.
     */
    private void detectResult(int detectedQuantity) {
        if (quantity != detectedQuantity) {
            if (!skipPersist) {
                quantity = detectedQuantity;
                persistQuantity();
            }
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String tag = Logger2.TAG;
        }
    }

    /**
     * apply writes asynchronously; an exception is logged and the in-memory quantity stays as it
     * is.
     */
    private void persistQuantity() {
        Prefs prefs = Prefs.getInstance();
        try {
            SharedPreferences.Editor editor = prefs.prefs.edit();
            editor.putInt(quantityKey, quantity);
            editor.apply();
        } catch (Exception e) {
            Logger2.log(Prefs.LOG_TAG, e.getMessage());
        }
    }

    // ── Public ────────────────────────────────────────────────────────────────

    public synchronized void configure(boolean skipPersistence) {
        this.skipPersist = skipPersistence;

        // With nothing stored, the default QUANTITY_NONE keeps the count unknown and detection
        // below runs.
        if (quantity == QUANTITY_NONE) {
            Prefs prefs = Prefs.getInstance();
            int stored = QUANTITY_NONE;
            try {
                stored = prefs.prefs.getInt(quantityKey, QUANTITY_NONE);
            } catch (Exception e) {
                Logger2.log(Prefs.LOG_TAG, e.getMessage());
            }
            quantity = stored;
        }
        // Native detection only runs while no quantity is known yet
        if (quantity != QUANTITY_NONE) {
            return;
        }

        // While the count stays unknown, each configure call loads the library and runs nativeInit
        // again.
        loadNativeLibrary();
        if (nativeLoaded) {
            nativeInit();
        } else {
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String tag = Logger2.TAG;
        }
    }

    public synchronized int getQuantity() {
        return quantity;
    }

    /**
     * Clearing nativeLoaded makes downmix fall back to averaging and turns a second release into a
     * no-op.
     */
    public synchronized void release() {
        if (nativeLoaded) {
            nativeRelease();
            nativeLoaded = false;
        }
    }

    public short[] downmix(short[] pcm) {
        if (nativeLoaded) {
            return nativeDetect(pcm);
        }
        // For pcm {100, 300, -4, 2, 7}, len is 5 and result is {200, -1}; an odd trailing sample
        // is dropped, and the sum is taken as int so two large samples cannot overflow before
        // halving.
        int len = pcm.length;
        short[] result = new short[len / 2];
        // Average each pair of interleaved samples into one
        for (int i = 0; i < len / 2; i++) {
            result[i] = (short) ((pcm[i * 2] + pcm[i * 2 + 1]) / 2);
        }
        StringDecoder.decode(new byte[] {}, new byte[] {});
        String tag = Logger2.TAG;
        return result;
    }

    public synchronized void recordFailure() {
        failureCount++;
        // Only a dual count is lowered: failure counts 1 and 2 do nothing, count 3 switches to
        // single and saves it, and later calls see single and change nothing.
        if (quantity == QUANTITY_DUAL && failureCount >= 3) {
            quantity = QUANTITY_SINGLE;
            persistQuantity();
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String tag = Logger2.TAG;
        }
    }

    // ── JNI ───────────────────────────────────────────────────────────────────

    private native int nativeInit();

    private native void nativeRelease();

    private native short[] nativeDetect(short[] pcm);
}
