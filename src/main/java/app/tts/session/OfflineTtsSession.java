/*
 * Offline speech synthesis session built on a native embedded engine. The constructor reads the
 * Speaker's param string into a SpeakerConfig, builds model, speaker, fallback and domain-data
 * paths under the app's external files directory, and registers itself as the engine's audio
 * listener. start() sends the collected parameters through BridgeClient, checks the returned
 * speaker description, then prepares and initializes the engine, keeping any error in failure.
 * speak() reports that stored error, or synthesizes the text while onNewData forwards each audio
 * buffer to the current callback until cancel() sets the flag. Calls are expected in the order
 * constructor, start, speak (repeatable), release.
 */
package app.tts.session;

import codec.StringDecoder;
import app.util.StringHelper;

import bridge.ResultCallback;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import android.content.Context;
import android.text.TextUtils;

import app.audio2.Code;

import bridge.BridgeClient;
import app.bridge.Dispatcher;
import bridge.EngineHandle;
import bridge.ErrorCode;
import bridge.ModelInfo;
import app.bridge.MultiHolder;
import bridge.OperationError;
import bridge.RequestParams;
import bridge.SpeakerInfo;
import app.bridge.SyncLocks;
import bridge.SynthesisRequest;

import app.rules.RuleSpec;
import app.log.AppUtils;

import tts.offline.SpeakerConfig;

import com.baidu.tts.jni.ETtsError;
import com.baidu.tts.jni.IEmbeddedSynthesizerEngine;
import com.baidu.tts.jni.OnNewDataListener;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringBuilderFactory;
import sync.MutexLock;

public final class OfflineTtsSession implements Synthesizer, OnNewDataListener {
    public final String voiceName;

    public String modelPath;
    public String speakerPath;
    public String fallbackPath;
    public String ttsParams;

    public String domainDataPath;
    public final String dataPath;

    public final Context context;

    public final RequestParams engineParams;
    public SynthesisCallback2 callback;

    public final EngineHandle synthesizer;
    /**
     * Null means start() completed; otherwise speak() reports this error instead of synthesizing.
     */
    public OperationError failure;
    /**
     * Volatile so a cancel() on one thread is seen by the thread that runs onNewData.
     */
    public volatile boolean cancelled;

    public OfflineTtsSession(Context context, Speaker speaker) {
        SpeakerConfig config = parseParams(speaker);

        // The model name from position 0 of the param string, or the default from parseParams; it
        // also keys StoragePaths.frontendPaths below.
        voiceName = config.modelPath;

        String baseDir =
                context.getExternalFilesDir(StringDecoder.decode(
                        new byte[]{}, new byte[]{}))
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + config.modelPath;

        // modelPath and dataPath start from the same base; modelPath may later be replaced by the
        // libraryPath variant.
        modelPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, StringBuilderFactory.create(baseDir));

        dataPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, StringBuilderFactory.create(baseDir));

        speakerPath =
                StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                        StringBuilderFactory.create(baseDir)
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .append(speaker.code));

        // fallbackPath is set only when the param string gave a third field; otherwise it stays
        // null and start() leaves it out of the JSON.
        if (!TextUtils.isEmpty(config.dataPath)) {
            fallbackPath =
                    StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                            StringBuilderFactory.create(baseDir)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(config.dataPath));
        }

        // The swap runs only for one specific voice name and only when a fallback exists.
        // ttsParams is set here before the language check below, so a language from the param
        // string still overrides it.
        if (StringDecoder.decode(new byte[]{}, new byte[]{})
                .equals(voiceName) && !TextUtils.isEmpty(fallbackPath)) {
            // Swap the speaker and fallback resources.
            String previousSpeakerPath = speakerPath;
            speakerPath = fallbackPath;
            fallbackPath = previousSpeakerPath;
            ttsParams = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if (!TextUtils.isEmpty(config.language)) {
            ttsParams = config.language;
        }

        // A fifth param field replaces modelPath with a path built from that library name.
        if (!TextUtils.isEmpty(config.libraryPath)) {
            modelPath =
                    StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                            StringBuilderFactory.create(baseDir)
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(config.libraryPath));
        }

        String speechPath =
                StringHelper.appendDecoded(new byte[]{}, new byte[]{},
                        StringBuilderFactory.create(baseDir)
                                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .append(speaker.code));
        // Domain data is used only when this file exists at construction time; start() and
        // release() both test domainDataPath before touching it.
        if (new File(speechPath).exists()) {
            domainDataPath = speechPath;
        }

        // start() reads this map back through synthesizer.info.voiceName when it initializes the
        // pgg resource.
        StoragePaths.frontendPaths.put(config.modelPath, config.frontendPath);

        this.context = context;

        String voiceCode = speaker.code;
        engineParams = new RequestParams(voiceCode);

        IEmbeddedSynthesizerEngine engine = StoragePaths.createEngine(voiceName, voiceCode);
        // Registering this object routes every synthesized audio buffer through onNewData.
        engine.setOnNewDataListener(this);

        synthesizer = new EngineHandle(voiceCode, engine);
    }

    // Strips leading and trailing whitespace code points.
    public static String trim(String value) {
        int start = 0;
        int end = value.length();
        while (start < end
                && Character.isWhitespace(value.codePointAt(start))) {
            start += Character.charCount(value.codePointAt(start));
        }
        while (end > start
                && Character.isWhitespace(value.codePointBefore(end))) {
            end -= Character.charCount(value.codePointBefore(end));
        }
        return value.substring(start, end);
    }

    /**
     * Fields are read by position: 0 model, 1 frontend, 2 data, 3 language, 4 library. A missing,
     * empty or all-whitespace field keeps its default (the two decoded defaults, or null for the
     * rest), so with five fields where field 1 is blank only frontendPath keeps its default. split
     * treats the separator as a regular expression and drops trailing empty fields.
     */
    public static SpeakerConfig parseParams(Speaker speaker) {
        SpeakerConfig config = new SpeakerConfig();
        config.modelPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        config.frontendPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        config.dataPath = null;
        config.language = null;
        config.libraryPath = null;

        if (!TextUtils.isEmpty(speaker.param)) {
            String[] parts =
                    speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parts.length >= 1) {
                String modelName = trim(parts[0]);
                if (!TextUtils.isEmpty(modelName)) {
                    config.modelPath = modelName;
                }
                if (parts.length >= 2) {
                    String frontend = trim(parts[1]);
                    if (!TextUtils.isEmpty(frontend)) {
                        config.frontendPath = frontend;
                    }
                    if (parts.length >= 3) {
                        String data = trim(parts[2]);
                        if (!TextUtils.isEmpty(data)) {
                            config.dataPath = data;
                        }
                        if (parts.length >= 4) {
                            String ttsParam = trim(parts[3]);
                            if (!TextUtils.isEmpty(ttsParam)) {
                                config.language = ttsParam;
                            }
                            if (parts.length >= 5) {
                                String lib = trim(parts[4]);
                                if (!TextUtils.isEmpty(lib)) {
                                    config.libraryPath = lib;
                                }
                                if (parts.length >= 6) {
                                    TextUtils.isEmpty(trim(parts[5]));
                                }
                            }
                        }
                    }
                }
            }
        }
        return config;
    }

    @Override
    public final void start() {
        // Numeric keys and values are passed to RequestParams unchanged; key 29 below receives the
        // JSON resource description.
        engineParams.put(24, StringDecoder.decode(new byte[]{}, new byte[]{}));
        engineParams.put(36, StringDecoder.decode(new byte[]{}, new byte[]{}));
        engineParams.put(32, dataPath);
        engineParams.put(4, "DEFAULT");
        engineParams.put(8, voiceName);

        String storedFallback = fallbackPath;
        String modelDir = modelPath;
        String speakerDir = speakerPath;
        String configJson = ttsParams;

        // Only non-empty paths become JSON entries; ttsParams, when present, is written twice
        // under different keys inside one nested object. If JSON building fails, the error is
        // logged and key 29 receives null.
        String engineDataParams;
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(modelDir)) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        modelDir);
            }
            if (!TextUtils.isEmpty(speakerDir)) {
                json.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        speakerDir);
            }
            if (!TextUtils.isEmpty(storedFallback)) {
                json.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), storedFallback);
            }
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject encData = new JSONObject();
                encData.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configJson);
                encData.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        configJson);
                json.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), encData);
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            json.toString();
            engineDataParams = json.toString();
        } catch (JSONException e) {
            AppUtils.logException("",
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            engineDataParams = null;
        }

        engineParams.put(29, engineDataParams);

        // A WeakReference, so the shared holder does not keep the Context reachable on its own.
        MultiHolder.getInstance().contextRef = new WeakReference<>(context);

        ResultCallback resultCallback =
                BridgeClient.instance.send(2,
                        engineParams);
        // A failed bridge request stores its error in failure and returns before any engine setup,
        // so every later speak() reports that message.
        if (!resultCallback.isSuccess()) {
            failure = resultCallback.getError();
            AppUtils.logError("", StringDecoder.decode(new byte[]{},
                    new byte[]{}) + failure.getMessage());
            return;
        }

        ModelInfo initParams = engineParams.response.info;
        // The returned model info is kept on the handle; the pgg step below reads its pggPath,
        // kind and voiceName.
        synthesizer.info = initParams;

        ErrorCode errorCode = ErrorCode.INVALID_SPEAKER_INFO;

        String logTag = synthesizer.code;
        // The same string is unwrapped and parsed as JSON, and is also used as the directory
        // prefix for every file named in the entries. When it is empty, the whole check is skipped
        // and valid stays true.
        String speakerInfoPath =
                initParams.speakerInfo;
        boolean valid = true;
        if (!TextUtils.isEmpty(speakerInfoPath)) {
            try {
                JSONArray speakerInfo = new JSONObject(
                        SyncLocks.unwrap(speakerInfoPath)).optJSONArray("speaker_info");
                if (speakerInfo != null) {
                    // Each entry needs "speaker" and "text_file". A "normal" entry also needs
                    // "speech_file"; a "tacotron" entry also needs speaker_id, style_id and two
                    // file names. The first missing field sets valid to false and break ends the
                    // loop, so entries stored before it stay in synthesizer.speakers.
                    for (int i = 0; i < speakerInfo.length(); i++) {
                        JSONObject items = (JSONObject) speakerInfo.get(i);
                        SpeakerInfo speakerItem = new SpeakerInfo();
                        String speaker = items.optString("speaker");
                        if (!TextUtils.isEmpty(speaker)) {
                            speakerItem.name = speaker;

                            String text_file = items.optString("text_file");
                            if (!TextUtils.isEmpty(text_file)) {
                                speakerItem.textPath = speakerInfoPath + File.separator + text_file;

                                String type =
                                        items.optString("type");
                                speakerItem.type = type;
                                if (TextUtils.equals(type,
                                        "normal")) {
                                    String speech_file =
                                            items.optString("speech_file");
                                    if (!TextUtils.isEmpty(speech_file)) {
                                        speakerItem.speechPath =
                                                speakerInfoPath + File.separator + speech_file;
                                    } else {
                                        valid = false;
                                        int defaultCode = Code.DEFAULT_CODE;
                                        AppUtils.logError(logTag, "speechFile is empty");
                                        break;
                                    }
                                } else if (TextUtils.equals(type,
                                        "tacotron")) {
                                    String speaker_id = items.optString("speaker_id");
                                    String style_id = items.optString("style_id");
                                    if (!TextUtils.isEmpty(speaker_id) && !TextUtils.isEmpty(style_id)) {
                                        JSONObject json = new JSONObject();
                                        try {
                                            // The two ids are stored as a small JSON string, e.g.
                                            // speaker_id "3" and style_id "1" give
                                            // {"model_speaker_id":"3","model_style_id":"1"}.
                                            json.put("model_speaker_id", speaker_id);
                                            json.put("model_style_id", style_id);
                                            speakerItem.tacotronParams = json.toString();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        valid = false;
                                        int defaultCode = Code.DEFAULT_CODE;
                                        AppUtils.logError(logTag, "speakerId or styleId is empty");
                                        break;
                                    }

                                    String tac_file = items.optString("");
                                    if (!TextUtils.isEmpty(tac_file)) {
                                        speakerItem.tacPath =
                                                speakerInfoPath + File.separator + tac_file;
                                    } else {
                                        valid = false;
                                        int defaultCode = Code.DEFAULT_CODE;
                                        AppUtils.logError(logTag, "tacFile is empty");
                                        break;
                                    }
                                    String subgan_file =
                                            items.optString("subgan_file");
                                    if (!TextUtils.isEmpty(subgan_file)) {
                                        speakerItem.subganPath =
                                                speakerInfoPath + File.separator + subgan_file;
                                    } else {
                                        valid = false;
                                        int defaultCode = Code.DEFAULT_CODE;
                                        AppUtils.logError(logTag, "subganFile is empty");
                                        break;
                                    }
                                } else {
                                    // An unrecognized type is only logged: valid stays true and
                                    // the entry is still stored after textPath has been set.
                                    int defaultCode = Code.DEFAULT_CODE;
                                    AppUtils.logError(logTag,
                                            "wrong type in speakerInfo");
                                }
                            } else {
                                valid = false;
                                int defaultCode = Code.DEFAULT_CODE;
                                AppUtils.logError(logTag, "textFile is empty");
                                break;
                            }

                        } else {
                            valid = false;
                            int defaultCode = Code.DEFAULT_CODE;
                            AppUtils.logError(logTag, "speaker cannot be " +
                                    "empty if offline resource exists");
                            break;
                        }
                        synthesizer.speakers.put(speaker, speakerItem);
                    }
                } else {
                    int defaultCode = Code.DEFAULT_CODE;
                    AppUtils.logError(logTag, "speakerInfo not right");
                    valid = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                int defaultCode = Code.DEFAULT_CODE;
                AppUtils.logError(logTag, "offline resource is invalid");
                valid = false;
            }
        }
        // The first failing stage sets the error: invalid speaker info, then prepare() returning
        // -1 (RESOURCE_MISSING), then a null init result (ENGINE_NULL) or a nonzero return code
        // (ENGINE_ERROR carrying that code and message).
        OperationError resultState = null;
        if (!valid) {
            resultState = Dispatcher.getInstance().obtainRecord(errorCode);
        } else if (synthesizer.prepare() == -1) {
            resultState = Dispatcher.getInstance().obtainRecord(ErrorCode.RESOURCE_MISSING);
        }
        IEmbeddedSynthesizerEngine engine = synthesizer.engine;
        if (resultState == null) {
            ETtsError error = synthesizer.init(true);
            if (error == null) {
                resultState =
                        Dispatcher.getInstance().obtainRecord(ErrorCode.ENGINE_NULL);
            } else {
                int code = error.getRet();
                String bridgeClientNull = error.getMessage();
                // Return code 0 means success; the pgg resource is then loaded only when a pggPath
                // exists and kind is 1, using the frontend path stored by the constructor for that
                // voice.
                if (code == 0) {
                    String pggPath = synthesizer.info.pggPath;
                    if (!TextUtils.isEmpty(pggPath) && synthesizer.info.kind == 1) {
                        String voice = synthesizer.info.voiceName;
                        String frontendPath = (String) StoragePaths.frontendPaths.get(voice);
                        engine.bdTTSEnginePggInit(frontendPath, SyncLocks.wrap(pggPath),
                                synthesizer.handle);
                    }
                } else {
                    resultState = Dispatcher.getInstance()
                            .putRecord(ErrorCode.ENGINE_ERROR, code, bridgeClientNull, 0, null);
                }
            }
        }
        // Any error is published before logging so speak() sees it; domain data is loaded only
        // when every earlier stage succeeded.
        failure = resultState;
        if (resultState != null) {
            AppUtils.logError("", StringDecoder.decode(new byte[]{},
                    new byte[]{}) + failure.getMessage());
            return;
        } else if (!TextUtils.isEmpty(domainDataPath)) {
            engine.bdTTSDomainDataInit(SyncLocks.wrap(domainDataPath),
                    synthesizer.handle);
        }
        failure = null;
    }

    @Override
    public final void cancel() {
        // Only sets the flag; onNewData stops forwarding audio and returns -1 to the engine from
        // then on.
        cancelled = true;
    }

    @Override
    public final void speak(float speed, float pitch, String text, SynthesisCallback2 callback) {
        OperationError failure = this.failure;
        // With a stored start() error, the callback gets onSpeakFailed only, without onSpeakStart.
        if (failure != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String bridgeClientNull = failure.getMessage();
            ((SynthesisCallback2) callback).onSpeakFailed(bridgeClientNull);
            return;
        }
        // Speed and pitch are scaled before being sent as strings, e.g. speed 50 gives "7.0" and
        // pitch 50 gives "7.5"; the product is computed in double and then narrowed to float.
        engineParams.put(10, String.valueOf((float) (speed * 0.14)));
        engineParams.put(14, String.valueOf((float) (pitch * 0.15)));

        RuleSpec spec =
                new RuleSpec(text, 2);

        SynthesisRequest newRequest = new SynthesisRequest(spec);
        MutexLock mutexLock = new MutexLock(16, false);

        newRequest.lock = mutexLock;
        // Cleared before synthesis so a cancel() from an earlier utterance does not cut this one
        // short; the callback is stored first so onNewData can reach it.
        cancelled = false;
        SynthesisCallback2 mCallbacks = (SynthesisCallback2) (this.callback = callback);
        mCallbacks.onSpeakStart();

        try {
            // A null result counts as success and resets the callback's state; an error is passed
            // to onSpeakFailed.
            OperationError resultState = synthesizer.synthesize(newRequest);
            if (resultState != null) {
                String bridgeClientNull = resultState.getMessage();
                mCallbacks.onSpeakFailed(bridgeClientNull);
            } else {
                mCallbacks.resetState();
            }
        } catch (InterruptedException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            mCallbacks.resetState();
        }
    }

    @Override
    public final int onNewData(byte[] data, int index) {
        // Empty buffers are not forwarded. The return value goes back to the engine: 0 to
        // continue, -1 once cancelled.
        if (!this.cancelled) {
            SynthesisCallback2 cb = this.callback;
            if (cb != null && data.length > 0) {
                int len = data.length;
                ((SynthesisCallback2) cb).onAudioChunk(len, data);
            }
        }
        return this.cancelled ? -1 : 0;
    }

    @Override
    public final void release() {
        // Domain data is released only under the same condition start() used to load it; the
        // handle is zeroed after the engine is uninitialized.
        if (!TextUtils.isEmpty(domainDataPath)) {
            synthesizer.engine.bdTTSDomainDataUninit(synthesizer.handle);
        }
        synthesizer.engine.bdTTSEngineUninit(synthesizer.handle);
        synthesizer.handle = 0L;
    }
}
