package app.tts.session;

import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.jni.IEmbeddedSynthesizerEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Offline voices' front-end paths by voice name, and a new engine for a voice. */
public final class StoragePaths {
    public static final Map<String, String> frontendPaths = Collections.synchronizedMap(new HashMap<>());

    private StoragePaths() {
    }

    public static IEmbeddedSynthesizerEngine createEngine(String voiceName, String voiceCode) {
        return new EmbeddedSynthesizerEngine();
    }
}
