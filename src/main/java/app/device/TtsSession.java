/*
 * Drives one MSC text-to-speech synthesis. start runs QTTSInit once, using the parameter string
 * from TtsParamBuilder.buildReport, then builds session parameters from the builder's settings and
 * opens a session with QTTSSessionBegin. synthesize then polls QTTSAudioGet with the same
 * sessionInfo and hands each audio chunk to the callback until the status reaches 2, an error code
 * appears, or aborted or stopping is set. stop sets both flags, logs out, waits up to 5 seconds
 * while sessionId is non-null, and calls QTTSFini if the engine had been initialized. The flags
 * are volatile, so a stop from another thread is seen by the synthesize loop on its next pass.
 */
package app.device;

import codec.StringDecoder;
import app.audio2.DelegatingHandler;
import app.speech.SynthesisCallback2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * TTS Synthesis Session
 *
 * Wraps one MSC synthesis session: QTTSInit (once, until logout),
 * QTTSSessionBegin and the QTTSAudioGet loop.
 */
public final class TtsSession {

    // Session configuration
    public String voice;
    public int mode;
    public int speed;
    public String text;
    /**
     * Must be set before start; while it is null and the engine is not initialized, start returns
     * false.
     */
    public TtsParamBuilder paramBuilder;

    // Per-session state
    public char[] sessionId;
    /**
     * Shared by QTTSSessionBegin, every QTTSAudioGet call and QTTSGetParam: MSC writes status,
     * error code and the parameter buffer into it, and synthesize reads the status and error code
     * back to decide when to end.
     */
    public final MSCSessionInfo sessionInfo = new MSCSessionInfo();
    /**
     * Set by stop and not cleared anywhere in this class; once it is true, synthesize breaks on
     * its first check and drops any chunk already fetched.
     */
    public volatile boolean aborted;
    /**
     * True from a successful QTTSInit in start until logout or stop; while it is true, start skips
     * QTTSInit.
     */
    public volatile boolean initialized;
    /**
     * Reset to false at the top of synthesize, so a stop issued before synthesize begins is
     * carried only by aborted.
     */
    public volatile boolean stopping;
    public int loginResult;
    public Charset charset;

    /**
     * Request this session to stop and wait up to 100 x 50 ms for the session to go away.
     */
    public final void stop() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // stopping ends the synthesize loop on its next pass, and either flag keeps a chunk
        // fetched during the stop from reaching the callback.
        stopping = true;
        aborted = true;
        // logout clears the flag, so whether QTTSInit ran is read first
        boolean wasInitialized = initialized;
        logout();
        // Polls every 50 ms for at most 100 rounds, which is up to 5 seconds, while sessionId
        // stays non-null, then carries on regardless.
        int waitCount = 0;
        while (sessionId != null && waitCount < 100) {
            waitCount++;
            SystemClock.sleep(50L);
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // QTTSFini runs only when QTTSInit had succeeded; its return code picks a branch but does
        // not change what stop does next.
        if (wasInitialized) {
            this.initialized = false;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            int ret = MSC.QTTSFini();
            if (ret != 0) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
    }

    // ---------------------------------------------------------------
    // Session lifecycle
    // ---------------------------------------------------------------

    /**
     * Begin a TTS session: QTTSInit → QTTSSessionBegin.
     *
     * @return true if the engine is initialized
     */
    public final boolean start() {
        // Init if not already done
        if (!initialized) {
            // Without a builder there is no init parameter, so initialized stays false and start
            // returns false below.
            if (paramBuilder == null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                String initParam = paramBuilder.buildReport(mode, voice, text);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // getBytes() here uses the platform default charset, while the session parameters
                // below are encoded as UTF-8.
                int ret = MSC.QTTSInit(initParam.getBytes());
                if (ret != 0) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    this.initialized = false;
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    this.initialized = true;
                }
            }
        }
        if (!initialized) {
            return false;
        }

        // Build session parameters
        TtsParamBuilder builder = paramBuilder;
        String sessParam;
        // The builder's format chooses between two parameter layouts: a fixed sequence built
        // around the settings' sample rate, or one driven by the settings' engine mode.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(builder.format)) {
            int sampleRate = builder.params.sampleRate;
            StringBuilder sb = new StringBuilder();
            builder.appendEntry(sb, TtsParamBuilder.KEY_CLOUD_VOICE, builder.params.voiceName);
            builder.appendEntry(sb, TtsParamBuilder.KEY_SPEED, "" + builder.params.speed);
            builder.appendEntry(sb, TtsParamBuilder.KEY_VOLUME, "" + builder.params.volume);
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The audio format value takes one choice for a 16000 Hz sample rate and another for
            // every other rate.
            builder.appendEntry(sb, TtsParamBuilder.KEY_AUDIO_FORMAT,
                    sampleRate == 16000
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, TtsParamBuilder.KEY_ENCODING,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The value is RATE_PREFIX followed by the decimal sample rate, for example
            // RATE_PREFIX + "16000".
            builder.appendEntry(sb, TtsParamBuilder.KEY_RATE, TtsParamBuilder.RATE_PREFIX + sampleRate);
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null or empty settings value such as resourcePath drops out, because appendEntry
            // skips it and leaves no empty entry or doubled comma.
            builder.appendEntry(sb, TtsParamBuilder.KEY_RESOURCE_PATH, builder.params.resourcePath);
            builder.appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, TtsParamBuilder.KEY_EXTRA_OPTION,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            sessParam = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            SettingsHolder settings = builder.params;
            String voiceName = settings.voiceName;
            String voicePrefix = settings.voicePrefix;
            String engineMode = settings.mode;
            // settings.mode is dereferenced directly, so it must be non-null in this layout.
            if (engineMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder.appendEntry(sb, TtsParamBuilder.KEY_ENCODING,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Prefix the voice name unless it already carries a short "xx_" prefix
                if (!TextUtils.isEmpty(voicePrefix) && voiceName.charAt(1) != '_' && voiceName.charAt(2) != '_') {
                    // With prefix "abc" and voice "voice", the voice entry becomes "abc_voice";
                    // voiceName needs at least three characters unless its second character is
                    // '_'.
                    voiceName = voicePrefix + "_" + voiceName;
                }
            } else if (engineMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder.appendEntry(sb, TtsParamBuilder.KEY_ENCODING,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.appendEntry(sb, TtsParamBuilder.KEY_RESOURCE_PATH, builder.params.resourcePath);
            } else if (engineMode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder.appendEntry(sb, TtsParamBuilder.KEY_ENGINE_MODE, engineMode);
                // A null value makes appendEntry skip this key, so only the engine mode entry is
                // written for this mode.
                builder.appendEntry(sb, TtsParamBuilder.KEY_MODE_OPTION, null);
            }
            // Entries from here on are written for every engine mode, including a mode that
            // matches none of the three branches and so gets only these.
            builder.appendEntry(sb, TtsParamBuilder.KEY_VOICE, voiceName);
            builder.appendEntry(sb, TtsParamBuilder.KEY_SPEED, "" + builder.params.speed);
            builder.appendEntry(sb, TtsParamBuilder.KEY_VOLUME, "" + builder.params.volume);
            builder.appendEntry(sb, TtsParamBuilder.KEY_SAMPLE_RATE, "" + builder.params.sampleRate);
            builder.appendEntry(sb, TtsParamBuilder.KEY_LANGUAGE, builder.params.language);
            builder.appendEntry(sb, TtsParamBuilder.KEY_ROLE, builder.params.role);
            builder.appendEntry(sb, TtsParamBuilder.KEY_ACCENT, builder.params.accent);
            builder.appendEntry(sb, TtsParamBuilder.KEY_AUDIO_FORMAT,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.appendEntry(sb, TtsParamBuilder.KEY_EXTRA_OPTION,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            sessParam = sb.toString();
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});

        // The UTF-8 encoding keeps non-ASCII setting values intact; MSC reports the result of
        // opening the session through the error code in sessionInfo.
        sessionId = MSC.QTTSSessionBegin(sessParam.getBytes(StandardCharsets.UTF_8), sessionInfo);
        if (sessionId != null && sessionInfo.getQttsErrCode() == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        sessionInfo.getQttsErrCode();
        // The result reflects only engine initialization; a non-zero error code left in
        // sessionInfo by a failed begin makes synthesize stop on its first pass.
        return true;
    }

    // ---------------------------------------------------------------
    // Audio retrieval
    // ---------------------------------------------------------------

    /**
     * Run the QTTSAudioGet loop. Continuously fetches audio data from MSC
     * and feeds it to SynthesisCallback until synthesis completes.
     *
     * @return true if synthesis completed successfully
     */
    public final boolean synthesize(DelegatingHandler cb) {
        // Clearing stopping lets the loop run again after an earlier run ended; aborted is not
        // cleared, so an abort still takes effect.
        stopping = false;
        // Resetting the status to 0 keeps a finished status of 2 from an earlier run from ending
        // this loop before any audio is fetched.
        sessionInfo.setQttsSynthStatus(0);
        while (!stopping) {
            // Status 2 counts as finished both here and in the return value; the checks run before
            // each fetch, so QTTSAudioGet is not called again after an error or abort.
            if (sessionInfo.getQttsSynthStatus() == 2 || aborted
                    || sessionInfo.getQttsErrCode() != 0) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                sessionInfo.getQttsSynthStatus();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                sessionInfo.getQttsErrCode();
                break;
            }

            // Each call updates the status and error code in sessionInfo for the next check; a
            // null result delivers nothing and the loop simply polls again.
            byte[] output = MSC.QTTSAudioGet(sessionId, sessionInfo);

            // The flags are checked again after the native call so that a chunk arriving while
            // stop runs is dropped.
            if (output != null && !aborted && !stopping) {
                ((SynthesisCallback2) cb.target).onAudioChunk(output.length, output);
            }
        }

        // Always reset the callback state, also when stopped.
        ((SynthesisCallback2) cb.target).resetState();

        StringDecoder.decode(new byte[]{}, new byte[]{});
        sessionInfo.getQttsSynthStatus();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        sessionInfo.getQttsErrCode();

        // True only for a finished run: status 2 with error code 0; a stop or abort before the
        // status reaches 2 returns false.
        return sessionInfo.getQttsSynthStatus() == 2 && sessionInfo.getQttsErrCode() == 0;
    }

    // ---------------------------------------------------------------
    // Cleanup
    // ---------------------------------------------------------------

    /**
     * MSC logout if the engine is initialized.
     */
    public final void logout() {
        // Logs out only once per initialization, so a repeated call, or the call from stop after
        // an explicit logout, does nothing.
        if (initialized) {
            MSC.logout();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            this.initialized = false;
        }
    }

    /**
     * Read a session parameter via QTTSGetParam and parse it as an integer.
     */
    public final void setParam(String key) {
        // A null or empty key skips the native call entirely.
        if (!TextUtils.isEmpty(key)) {
            // A fresh 256-byte buffer is placed in sessionInfo for QTTSGetParam to write the value
            // into.
            byte[] val = new byte[256];
            sessionInfo.buffer = val;
            int result = MSC.QTTSGetParam(sessionId, key.getBytes(), sessionInfo);
            // Only a zero return from QTTSGetParam yields a value; any other return leaves value
            // null, and the parse is skipped.
            String value = result == 0 ? new String(sessionInfo.buffer) : null;
            if (value != null) {
                Integer.parseInt(value);
            }
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
