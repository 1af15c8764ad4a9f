/*
 * Wraps a native speech engine reached through one handle that the constructor gets from
 * initialize, and runs native calls only while isValidHandle finds that handle non-zero.
 * loadConfig loads an engine for a Rule, then sets its language either from a folder path or, for
 * scores 6 to 8, from read-only file descriptors of that folder's files, and records the rule as
 * config only on success. speakWithCallback installs a callback under lock, runs the text through
 * the native supervisor in synthesizeText, speaks it, and native code hands audio back through
 * AudioCallback. release stops speech, terminates the handle, zeroes it and drops the config.
 */
package com.samsung.SMT.engine;

import codec.StringDecoder;
import tts.AudioFormat2;
import tts.SpeechEngineBase;

import app.audio2.DelegatingHandler;
import app.log.AppUtils;
import app.rules.Kind;
import app.rules.LoadMode;
import app.rules.Rule;
import app.rules.Settings2;
import app.speech.SpeechSynthesizer2;
import app.speech.SynthesisCallback2;



import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.samsung.SMT.ref.VoiceDataInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SmtTTS extends SpeechEngineBase {
    /**
     * Guards installing and clearing callback, speaking, terminate and unloadEngine. release and
     * speakWithCallback call stopSpeaking before taking it.
     */
    public final Object lock = new Object();
    /**
     * Passed unchanged as the last argument of setLanguage and setLanguageWithFD.
     */
    public final boolean forceReload;
    /**
     * Non-null only while speakWithCallback runs. AudioCallback reads it, so chunks that arrive
     * when it is null are dropped.
     */
    public SynthesisCallback2 callback;

    private synchronized native int  changeSpeaker (long p,String s2,String s3,String s4, int i);
    private native int  enablePowerOptimization    (long p,boolean b,int i);
    private native String getProperty                (long p,String str);
    private native int  getSamplingRate            (long p);
    private native int  getVersion                 (long p);
    /**
     * Returns the engine handle. A result of 0 makes isValidHandle false, so every guarded native
     * call afterwards is skipped.
     */
    private native long initialize                 (int  i);
    private native boolean isSupportMultiInstance  (long p);
    private native int  loadEngine                 (long p, String path);
    private native int  setEndingSilence            (long p,int i);

    private synchronized native int setLanguage       (long p,String str,String str2,String str3,String str4,int i,int i2,boolean z2);

    private synchronized native int setLanguageWithFD(long p, VoiceDataInfo[] si, String str2,
            String str3, String str4, int i, int i2, boolean z);
    private native void setMaxBufferSize          (long p, int size);
    private native int  setParameters             (long p,int i_rate,int i_pitch,float f_vol,int iZero);
    private native int  speak                    (long p, String text);
    private native void stopSpeak(long p);
    private native boolean supervisor_GetUtterance(long p, String[] strArr, boolean z);
    private native void supervisor_InputText(long p,String str,String str2,String str3);
    private native int terminate(long p);
    private native int unloadEngine(long p);

    public SmtTTS(boolean forceReload) {
        // Dereferences settings, so construction throws NullPointerException if it is null at this
        // point.
        this.settings.getClass();

        this.handle = initialize(options);

        this.forceReload = forceReload;
    }

    public final boolean isValidHandle(long handle) {
        boolean valid = handle != 0;

        if (!valid) {
            String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), options);
        }

        return valid;
    }

    /**
     * Delivers native audio to the current callback. The callback is copied into a local first, so
     * a concurrent clear cannot null it between the check and the call. Empty chunks are skipped.
     * A formatValue outside the AudioFormat2 range throws ArrayIndexOutOfBoundsException, which
     * the catch absorbs, and that chunk is lost.
     */
    private void AudioCallback(int offset, byte[] audio, int sampleRate, int channels, String text, int formatValue) {
        try {
            AudioFormat2 format = AudioFormat2.values()[formatValue];

            SynthesisCallback2 current = callback;
            if (current != null && audio.length > 0) {
                current.onAudioChunk(audio.length, audio);
            }
        } catch (Exception e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    // 0~3 이외의 값은 0
    public static int getLevelIndex(Rule rule) {
        int ordinal = rule.domain.ordinal();
        if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
            if (ordinal != 3) {
                return 0;
            }
            return ordinal;
        }
        return rule.domain.ordinal();
    }

    /**
     * Maps a kind before its name is sent to the native language setters. Grouped kinds turn c
     * into k and d into l and keep other kinds. Among ungrouped kinds only j changes, becoming a.
     */
    public static Kind normalizeType(Kind type) {
        if (Rule.isGrouped(type)) {
            if (type == Kind.c) {
                return Kind.k;
            } else if (type == Kind.d) {
                return Kind.l;
            }
            return type;
        } else if (type != Kind.j) {
            return type;
        } else {
            return Kind.a;
        }
    }

    /**
     * handle is zeroed before releaseEngine, so releaseEngine skips unloadEngine on the terminated
     * handle but still clears config. Java monitors are reentrant, so the nested lock in
     * releaseEngine does not block here.
     */
    public final void release() {
        stopSpeaking();

        synchronized (lock) {
            terminate(handle);
            handle = 0;
            releaseEngine();
        }
    }

    public final void setSpeechRate(int rate) {
        if (isValidHandle(handle)) {
            // Sends the given rate with fixed pitch 100, volume 100.0F and a trailing 0.
            setParameters(handle, rate, 100, 100.0F, 0);
        }
    }

    /**
     * Lets the native supervisor rewrite the text. Null or empty input comes back unchanged, and
     * so does any input when the engine supports multiple instances. Otherwise the text goes in
     * with the voice and engine strings, and every utterance is pulled out and joined. If nothing
     * comes back, the original text is returned.
     */
    public final String synthesizeText(String voice, String engine, String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return inputText;
        }

        boolean supportsMultiInstance = isValidHandle(handle) && isSupportMultiInstance(handle);
        if (supportsMultiInstance) {
            return inputText;
        }

        if (isValidHandle(handle)) {
            supervisor_InputText(this.handle, inputText, voice, engine);
        }

        StringBuilder outputBuilder = new StringBuilder();
        // The native side fills this array, and only slot 0 is appended.
        String[] results = new String[3];

        // Stops when the native call returns false or the handle is no longer valid.
        while (isValidHandle(handle) ? supervisor_GetUtterance(handle, results, false) : false) {
            outputBuilder.append(results[0]);
        }

        if (outputBuilder.length() > 0) {
            inputText = outputBuilder.toString();
        }

        return inputText;
    }

    /**
     * The rule is compared by reference, so an equal but distinct Rule reloads. Steps are
     * loadEngine, then a copy of the new settings, then a language set chosen by score. Only a 0
     * result from that last step makes the rule the config.
     */
    public final void loadConfig(Rule rule) {
        // config 변경 없으면 pass
        if (config == rule) {
            return;
        }

        Settings2 newSettings = new Settings2();

        newSettings.label = rule.suffix;
        newSettings.source = rule.source;
        newSettings.load = LoadMode.NORMAL;

        int result = -1;

        if (isValidHandle(handle)) {
            // rule.suffix names the engine to load, and 0 means success. result stays -1 when the
            // handle is invalid, which sends control to the error logging at the end.
            result = loadEngine(handle, newSettings.label);
        }

        if (result == 0) {
            int version = -1;
            if (isValidHandle(handle)) {
                version = getVersion(handle);
            }

            // Gets the engine version, or -1 if the handle became invalid.
            newSettings.mode = version;

            String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), version, newSettings.load.name());

            if ((newSettings.load != LoadMode.ALTERNATE) && !rule.matches(8) && !rule.matches(5)) {
                Kind type = rule.kind;

                if ((type != Kind.j) && !Rule.isSimple(type) && !Rule.isGrouped(type)) {
                    boolean form1Test = false;
                    if (isValidHandle(handle)) {
                        form1Test = isSupportMultiInstance(handle);
                    }
                    if (!form1Test) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }

            try {
                // If cloning fails, settings keeps its previous value and loading still goes on.
                this.settings = (Settings2) newSettings.clone();
            } catch (CloneNotSupportedException e) {
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }

            boolean form1Test = false;
            if (isValidHandle(handle)) {
                form1Test = isSupportMultiInstance(handle);
            }
            String modeText = form1Test ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), getClass().getSimpleName(), this.settings.mode, this.settings.source, modeText, options);

            // Scores 6, 7 and 8 pass the voice data as descriptors. Any other score passes
            // rule.prefix as a path.
            int priority = rule.score;

            // 6~8: 폴더의 음성 데이터를 파일 디스크립터로 전달
            if ((priority == 6) || (priority == 7) || (priority == 8)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});

                File audioFolder = new File(rule.prefix);
                // listFiles returns null when prefix is not a readable directory. The
                // RuntimeException below is not caught in this method, so it leaves loadConfig
                // with config unchanged.
                File[] files = audioFolder.listFiles();

                if (files == null) {
                    StringBuilder builder = new StringBuilder();

                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(rule.prefix);
                    String str = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();

                    throw new RuntimeException(str);
                }

                ArrayList<VoiceDataInfo> voiceDataList = new ArrayList<>();

                // Looks only at plain files directly in the folder, not in subfolders, and keeps
                // those whose names match two exact names or two suffixes.
                for (File file : files) {
                    if (!file.isDirectory()) {
                        String name = file.getName();

                        if (name.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || name.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                || name.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            VoiceDataInfo voiceDataInfo = new VoiceDataInfo();

                            try {
                                // detachFd hands the raw descriptor to voiceDataInfo, so closing
                                // pfd in try-with-resources does not close it. Each entry covers
                                // the whole file, from 0 to its stat size. A file that fails to
                                // open is logged and skipped, and the rest are still sent.
                                try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
                                    long startOffset = 0;
                                    long endOffset = pfd.getStatSize();
                                    int fd = pfd.detachFd();
                                    voiceDataInfo.setFDInfo(fd, startOffset, endOffset);
                                    voiceDataInfo.setFileInfo(file.getName());
                                    voiceDataList.add(voiceDataInfo);
                                }
                            } catch (IOException e) {
                                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                            }
                        }
                    }
                }

                // May be empty if no file matched, and it is still passed to the engine.
                VoiceDataInfo[] dataArray = voiceDataList.toArray(new VoiceDataInfo[0]);

                int levelIndex = getLevelIndex(rule);

                boolean forceReload = this.forceReload;

                if (isValidHandle(handle)) {
                    String typeName = normalizeType(rule.kind).name();

                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});

                    // Passes owner and label as strings, the normalized kind name, group as the
                    // level, and the 0 to 3 level index.
                    result = setLanguageWithFD(handle, dataArray, rule.owner, rule.label, typeName, rule.group, levelIndex, forceReload);
                } else {
                    result = -1;
                }

            } else {

                StringDecoder.decode(new byte[]{}, new byte[]{});

                StringDecoder.decode(new byte[]{}, new byte[]{});

                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                StringDecoder.decode(new byte[]{}, new byte[]{});
                getLevelIndex(rule);

                String prefix = rule.prefix;
                String owner = rule.owner;
                String label = rule.label;
                Kind type = rule.kind;
                int level = rule.group;
                int levelIndex = getLevelIndex(rule);

                // UnsatisfiedLinkError is an Error, not an Exception, so it is caught on its own.
                // A missing native symbol then gives -1 instead of escaping.
                try {

                    boolean forceReload = this.forceReload;

                    if (isValidHandle(handle)) {
                        String kindName = normalizeType(type).name();

                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});

                        result = setLanguage(handle, prefix, owner, label, kindName, level, levelIndex, forceReload);

                    } else {
                        result = -1;
                    }

                } catch (Exception e) {
                    AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    result = -1;
                } catch (UnsatisfiedLinkError e) {
                    AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    result = -1;
                }

            }

            // On failure the previous config is kept even though loadEngine already succeeded, so
            // a later call with the same rule tries again.
            if (result == 0) {
                config = rule;

                StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
            }
        } else {
            AppUtils.logError("", String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), newSettings.source, newSettings.label));

            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    /**
     * Resets the rate to 100 through setSpeechRate and the ending silence to 0. Native failures
     * here are only logged.
     */
    public final void configureSilence(Object resourcemanager) {
        String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), options, 0);
        setSpeechRate(100);

        try {
            int offset = 0;
            if (isValidHandle(handle)) {
                setEndingSilence(this.handle, offset);
            }
        } catch (Exception e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } catch (UnsatisfiedLinkError e2) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e2);
        }
    }

    /**
     * A null callback returns silently. Without a loaded config, the callback gets onSpeakFailed
     * and nothing is spoken.
     */
    public final void speakWithCallback(String inputText, SynthesisCallback2 c) {
        if (c == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }

        if (this.config == null) {
            String str2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            c.onSpeakFailed(str2);
            return;
        }

        // Stops any ongoing speech before waiting for the lock that a running speak may hold.
        stopSpeaking();

        synchronized (lock) {
            callback = c;

            // The callback must be a DelegatingHandler whose primary is a SpeechSynthesizer2,
            // otherwise a ClassCastException is thrown here. Its buffer size caps native chunk
            // sizes.
            int maxBufferSize = ((SpeechSynthesizer2) ((DelegatingHandler) c).primary).callback.getMaxBufferSize();
            if (isValidHandle(handle)) {
                setMaxBufferSize(handle, maxBufferSize);
            }

            // Uses the loaded rule's owner and label as the voice and engine strings.
            String resultText = synthesizeText(config.owner, config.label, inputText);

            if (TextUtils.isEmpty(resultText)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            // onSpeakStart and resetState are called even when the processed text is empty and
            // nothing is spoken.
            c.onSpeakStart();

            if (!TextUtils.isEmpty(resultText)) {
                if (isValidHandle(handle)) {
                    speak(handle, resultText);
                }
            }

            c.resetState();

            // Cleared after speak returns, so AudioCallback drops any audio delivered later.
            callback = null;
        }
    }

    /**
     * Takes no lock, so it can run while another thread holds the lock inside speakWithCallback.
     */
    public final void stopSpeaking() {
        if (isValidHandle(handle)) {
            stopSpeak(handle);
        }
    }

    /**
     * Unloads only when a config exists. Exceptions are logged, and config is cleared outside the
     * lock whether or not the unload succeeded.
     */
    public final void releaseEngine() {

        synchronized (lock) {
            if (this.config != null) {
                try {
                    String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), config.key(), config.describe());

                    if (isValidHandle(handle)) {
                        unloadEngine(handle);
                    }
                } catch (Exception e) {
                    AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
            }
        }

        this.config = null;
    }

    static {
        // Loads the native library when the class is initialized, before any constructor can call
        // initialize. If loading fails, an UnsatisfiedLinkError makes class initialization fail.
        System.loadLibrary(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
