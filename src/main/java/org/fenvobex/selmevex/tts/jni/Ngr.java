package org.fenvobex.selmevex.tts.jni;

import java.util.Map;

/**
 * Bridge to the app's native n-gram library.
 */
public class Ngr {

    /**
     * Candidate words found in the text file at path, with their counts.
     */
    public static native Map<String, Integer> a(String path);

    /**
     * Non-zero when the text is recognised by the native model.
     */
    public native int b(String text);
}
