package org.fenvobex.selmevex.tts.jni;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge to the app's native named-entity recogniser.
 */
public class Ner {

    /**
     * Person names found in the text.
     */
    public native ArrayList<String> recognize(String text);

    /**
     * Entries extracted from the text.
     */
    public native List<String> extract(String text);

    public native void release();
}
