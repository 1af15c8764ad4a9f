/*
 * Selects and drives a VAD engine behind the IVsfpa interface, keeping the engine, its initialized
 * flag and the microphone mode in static fields shared by every instance. configure clears any
 * earlier engine and parses the vadType string into engine names. It then picks Denoise when the
 * microphone quantity is neither MODE_OFF nor MODE_ON, VadCheck otherwise, and initializes it.
 * check, clear and getVadInnerDelay act only while initialized, so until configure succeeds they
 * do nothing or return -1.
 */
package com.vivo.speechsdk.module.vad;

import android.text.TextUtils;

import app.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class VadWrapper implements IVsfpa {

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    private static final String KEY_MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_DENOISE_ENGINE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_VAD_ENGINE = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static volatile boolean initialized = false;
    private static IVsfpa engine;
    /**
     * Microphone quantity read in configure; MODE_OFF makes check downmix each frame.
     */
    private static int micState = MODE_OFF;
    private static boolean micEnabled = false;
    private static int speechMode = MODE_ON;

    private final Map<String, String> paramMap = new HashMap<>();

    /**
     * Parses the parameters, selects the engine and initializes it.
     * @return true if initialization succeeded, false otherwise
     */
    public synchronized boolean configure(String vadType, boolean isMic, int sampleRate, boolean speechContext) {
        // clear runs first so a previous engine is released before a new one replaces it.
        clear();
        micEnabled = isMic;
        speechMode = sampleRate;
        parseParams(vadType);
        String engineName;
        if (micEnabled) {
            micState = MicrophoneQuantity.getInstance().getQuantity();
            if (micState != MODE_OFF && micState != MODE_ON) {
                engine = new Denoise();
                engineName = paramMap.get(KEY_DENOISE_ENGINE);
            } else {
                engine = new VadCheck();
                engineName = paramMap.get(KEY_VAD_ENGINE);
            }
        } else {
            engine = new VadCheck();
            engineName = paramMap.get(KEY_VAD_ENGINE);
        }
        // With no name parsed, the key constant itself serves as the engine name.
        if (TextUtils.isEmpty(engineName)) {
            engineName = KEY_VAD_ENGINE;
        }

        return init(engineName, sampleRate, speechContext);
    }

    @Override
    public String getName() {
        return engine.getName();
    }

    /**
     * Tells the caller to forward the result's VAD data instead of the input frame: for mic input
     * whenever micState is not MODE_ON, otherwise when speechMode is MODE_OFF.
     */
    public boolean isRawAudioMode() {
        if (micEnabled) {
            return micState != MODE_ON;
        }
        return speechMode == MODE_OFF;
    }

    @Override
    public void check(short[] audioData, VadAudio result) {
        if (initialized) {
            // With micState MODE_OFF the frame is downmixed, and the downmixed samples are stored
            // in result and passed to the engine.
            if (micEnabled && micState == MODE_OFF) {
                audioData = MicrophoneQuantity.getInstance().downmix(audioData);
                result.setVadData(audioData);
            }
            engine.check(audioData, result);
        }
    }

    @Override
    public void clear() {
        if (initialized) {
            MicrophoneQuantity.getInstance().release();
            engine.clear();
            initialized = false;
        }
    }

    @Override
    public int getVadInnerDelay() {
        if (initialized) {
            return engine.getVadInnerDelay();
        } else {
            return -1;
        }
    }

    @Override
    public String getVersion() {
        return engine != null ? engine.getVersion() : null;
    }

    @Override
    public boolean init(String engineName, int sampleRate, boolean speechContext) {
        if (engine == null) {
            engine = new VadCheck();
        }
        // A repeat init while initialized returns true without re-initializing, and an engine that
        // is not loaded leaves initialized false.
        if (!initialized) {
            if (engine.isLoaded()) {
                initialized = engine.init(engineName, sampleRate, speechContext);
            } else {
                engine.getName();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                initialized = false;
            }
        }
        return initialized;
    }

    @Override
    public boolean isLoaded() {
        if (engine != null) {
            return engine.isLoaded();
        } else {
            return false;
        }
    }

    /**
     * Splits the string into parts and each part into fields: a part with no fields sets both
     * engine keys to the default, a single field names the engine for both keys, and otherwise the
     * first two fields become a key and value.
     */
    private void parseParams(String args) {
        String[] parts = args.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (String part : parts) {
            String[] kv = part.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (kv.length == 0) {
                paramMap.put(KEY_DENOISE_ENGINE, KEY_VAD_ENGINE);
                paramMap.put(KEY_VAD_ENGINE, KEY_VAD_ENGINE);
            } else if (kv.length == 1) {
                paramMap.put(KEY_DENOISE_ENGINE, kv[0]);
                paramMap.put(KEY_VAD_ENGINE, kv[0]);
            } else {
                paramMap.put(kv[0], kv[1]);
            }
        }
    }
}
