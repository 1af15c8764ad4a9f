/*
 * Adapts the MSC speech library to the Synthesizer interface, with every instance sharing one
 * static parameter builder and one static session. The constructor turns a Speaker into a
 * SettingsHolder. It parses speaker.param into a voice, an encoding and an optional code, then
 * fills in voice name, role, language, mode, accent and, for type 0, a resource path built from
 * files in the app's external files directory. start() copies this instance's settings into the
 * shared builder and session and logs in. speak() re-runs start() whenever another speaker was
 * loaded last, then synthesizes while holding the session's lock.
 */
package app.device;

import app.util.StringHelper;

import app.bridge.MultiHolder;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import app.audio2.DelegatingHandler;
import app.log.AppUtils;
import app.background.EngineRepository;
import dispatch.DispatchHolder;
import emoji.TextHelper;
import codec.StringDecoder;
import app.util.StringBuilderFactory;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.MSC;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class IflytekTtsEngine implements Synthesizer {
    /**
     * Id of the speaker whose settings start() last loaded into the shared session; speak()
     * compares against it to decide whether to reload, and release() clears it when it matches.
     */
    public static String lastSpeakerId;
    /**
     * Incremented once per constructed instance; when release() brings it to zero, the shared
     * session is logged out and both shared objects are set to null.
     */
    public static final AtomicInteger instanceCount = new AtomicInteger(0);
    public static TtsParamBuilder context;
    public static TtsSession session;

    public final String speakerId;

    /**
     * Starts true, so release() does nothing until start() has run; start() clears it and
     * release() sets it again.
     */
    public boolean released = true;
    public final String voiceName;
    public final SettingsHolder synthParams;
    public final String encoding;

    public IflytekTtsEngine(Context ctx, Speaker base) {
        // Only when no instance exists yet are the shared builder and session created; later
        // instances reuse them.
        if(IflytekTtsEngine.instanceCount.get() == 0){
            synchronized(IflytekTtsEngine.class){
                //第一个实例创建共享的参数和会话
                IflytekTtsEngine.context = new TtsParamBuilder();
                IflytekTtsEngine.session = new TtsSession();
            }
        }

        // A non-empty third field from parseSpeaker overrides base.code as the voice code.
        MultiHolder parsed = IflytekTtsEngine.parseSpeaker(base);

        String code;
        if(TextUtils.isEmpty((String) parsed.secondary)) {
            code = base.code;
        }else{
            code = (String) parsed.secondary;
        }

        // Volume and speed start at 50, the middle of the 0 to 100 range that speak() accepts.
        SettingsHolder synthParams = new SettingsHolder();
        synthParams.volume = 50;
        synthParams.speed = 50;

        if(TextUtils.isEmpty(code)){
            synthParams.voiceName = SettingsHolder.SIXTH_TEXT;
        }else{
            synthParams.voiceName = code;
        }

        // format is a String.format pattern that receives the value chosen below to build the
        // role.
        String format = StringDecoder.decode(new byte[]{}, new byte[]{});
        String engineParam = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{})).param;
        String value = null;

        // The engine param is read as JSON; a malformed string is logged and treated like a
        // missing key, so value falls back to the default below.
        if(!TextUtils.isEmpty(engineParam)) {
            try {
                //通过json解析器解析参数
                JSONObject params = new JSONObject(engineParam);
                if(!params.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))){
                    value = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch(JSONException e) {
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
        if(TextUtils.isEmpty(value)){
            //默认采用参数
            value = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        synthParams.role = String.format(format, value);

        String requestValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        if(TextUtils.isEmpty(requestValue)){
            synthParams.language = SettingsHolder.LAST_TEXT;
        }else{
            synthParams.language = requestValue;
        }

        synthParams.sampleRate = base.sampleRate;

        // base.type selects the mode. Types 1 and 2 also set a voice prefix, type 0 also builds a
        // resource path, and any other type only sets a mode.
        switch (base.type){
            case 5:
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1: {
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String modeValue = StringDecoder.decode(new byte[]{}, new byte[]{});

                if(TextUtils.isEmpty(modeValue)){
                    synthParams.voicePrefix = SettingsHolder.FIRST_TEXT;
                }else{
                    synthParams.voicePrefix = modeValue;
                }

                break;
            }
            case 2: {
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String modeValue = StringDecoder.decode(new byte[]{}, new byte[]{});

                if(TextUtils.isEmpty(modeValue)){
                    synthParams.voicePrefix = SettingsHolder.FIRST_TEXT;
                }else{
                    synthParams.voicePrefix = modeValue;
                }

                break;
            }
            case 0: {
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String voice = (String) parsed.tertiary;

                String absolutePath = ctx.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath();

                StringBuilder builder = StringBuilderFactory.create(absolutePath);
                StringHelper.finishWith(new byte[]{}, new byte[]{}, builder, voice);
                String voicePath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder);

                StringBuilder builder1 = StringBuilderFactory.create(absolutePath);
                StringHelper.finishWith(new byte[]{}, new byte[]{}, builder1, voice);
                StringHelper.finishWith(new byte[]{}, new byte[]{}, builder1, code);
                String speakerPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder1);

                File voiceFile = new File(voicePath);
                File speakerFile = new File(speakerPath);

                // Missing files are only logged and construction continues; File.length() returns
                // 0 for a missing file, so that size is recorded in the entry.
                if(!voiceFile.exists()){
                    AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if(!speakerFile.exists()){
                    StringBuilder message = new StringBuilder();
                    StringHelper.finishWith(new byte[]{}, new byte[]{}, message, speakerPath);
                    AppUtils.logError("", message.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                }

                //路径和文件大小
                StringBuilder voiceInfo = new StringBuilder();
                StringHelper.finishWith(new byte[]{}, new byte[]{}, voiceInfo, voicePath);
                String voiceEntry = voiceInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(voiceFile.length()).toString();

                StringBuilder speakerInfo = new StringBuilder();
                StringHelper.finishWith(new byte[]{}, new byte[]{}, speakerInfo, speakerPath);
                String speakerEntry = speakerInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speakerFile.length()).toString();

                StringBuilder combined = StringBuilderFactory.create(voiceEntry);
                // resourcePath joins the voice entry and the speaker entry, each holding a path
                // followed by a size.
                synthParams.resourcePath = StringHelper.finishWith(new byte[]{}, new byte[]{}, combined, speakerEntry);
                break;
            }
            default:
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
        }

        String nameValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        // Only the four known accent values are kept; anything else, including an empty value,
        // falls back to FIFTH_TEXT.
        if(!TextUtils.isEmpty(nameValue) && (SettingsHolder.FOURTH_TEXT.equals(nameValue) || SettingsHolder.FIFTH_TEXT.equals(nameValue) || SettingsHolder.SECOND_TEXT.equals(nameValue) || SettingsHolder.THIRD_TEXT.equals(nameValue))) {
            synthParams.accent = nameValue;
        }
        else{
            synthParams.accent = SettingsHolder.FIFTH_TEXT;
        }

        this.voiceName = (String) parsed.tertiary;
        // encoding later decides which charset start() gives the session for encoding text.
        this.encoding = (String) parsed.primary;
        this.synthParams = synthParams;
        this.speakerId = base.id;

        IflytekTtsEngine.instanceCount.incrementAndGet();
    }

    /**
     * Splits speaker.param into up to three trimmed fields, stored as tertiary, primary and
     * secondary in that order. Each field is read only if the one before it is non-empty: a blank
     * first field keeps both defaults, and two non-empty fields leave secondary unassigned, so the
     * constructor uses base.code. Fields past the third are ignored.
     */
    public static MultiHolder parseSpeaker(Speaker speaker){
        MultiHolder pathResolver = new MultiHolder();
        //自动初始化默认值
        pathResolver.tertiary = StringDecoder.decode(new byte[]{}, new byte[]{});
        pathResolver.primary = StringDecoder.decode(new byte[]{}, new byte[]{});

        //如果参数存在
        if(!TextUtils.isEmpty(speaker.param)){
            String path[] = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            //只有前一项不为空时才读取后一项
            String t= TextHelper.trimWhitespace(path[0]);
            if(!TextUtils.isEmpty(t)){
                pathResolver.tertiary = t;

                if(path.length >= 2){
                    String p= TextHelper.trimWhitespace(path[1]);
                    if(!TextUtils.isEmpty(p)){
                        pathResolver.primary = p;

                        if(path.length >= 3){

                            String third = TextHelper.trimWhitespace(path[2]);
                            if(!TextUtils.isEmpty(third)){
                                pathResolver.secondary = third;
                            }
                        }
                    }
                }
            }
        }
        return pathResolver;
    }

    @Override
    public final void start(){
        // These assignments must come before buildReport, which reads mode, voice and text from
        // the session; text is copied from context.format.
        String params = StringDecoder.decode(new byte[]{}, new byte[]{});
        context.params = synthParams;
        context.format = params;

        TtsSession current = IflytekTtsEngine.session;
        current.voice = voiceName;
        current.mode = 10000;
        current.paramBuilder = context;
        current.text = context.format;
        context.extra = encoding;
        // One specific encoding name maps to a named charset; any other encoding makes the session
        // encode text as UTF-8.
        current.charset = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(encoding)
                ? Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})) : StandardCharsets.UTF_8;

        //已登录时先退出再重置
        if(current.initialized) {
            // An already initialized session is logged out and stopped first, so a switch between
            // speakers always logs in again with the new parameters.
            current.logout();
            current.initialized = false;
            current.stop();
        }
        current.initialized = false;
        TtsParamBuilder source = current.paramBuilder;
        String loginParams = source.buildReport(current.mode, current.voice, current.text);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        current.loginResult = MSC.login(loginParams.getBytes(StandardCharsets.UTF_8), false);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Only a login result of 0 marks the session initialized; lastSpeakerId and released are
        // updated either way.
        if(current.loginResult == 0) {
            current.initialized = true;
        }

        lastSpeakerId = speakerId;
        this.released = false;
    }

    @Override
    public final void cancel(){
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Only sets the shared session's stopping flag; the MSC session is not ended here.
        IflytekTtsEngine.session.stopping = true;
    }

    @Override
    public final void speak(float pitch, float speed, String text, SynthesisCallback2 callback) {
        // Also true after release() has cleared lastSpeakerId, so the next speak() reloads this
        // instance's settings.
        if(!speakerId.equals(lastSpeakerId)) {
            start();
        }

        //截断为整形
        int speedInt = (int)speed;
        int pitchInt = (int)pitch;

        //只接受0到100之间的值
        if(speedInt >= 0 && speedInt <= 100) {
            synthParams.speed = speedInt;
        }
        if(pitchInt >= 0 && pitchInt <= 100) {
            synthParams.volume = pitchInt;
        }

        final SynthesisCallback2 _callback = callback;

        // onSpeakStart fires before the session is started, so the callback sees a start even when
        // starting fails.
        _callback.onSpeakStart();
        TtsSession current = IflytekTtsEngine.session;
        DelegatingHandler handler = new DelegatingHandler(_callback, 23);
        // Both blocks lock the same monitor, which is reentrant, so the inner block adds nothing;
        // holding it serializes speak() across all instances because they share one session.
        synchronized (current) {
            synchronized (current) {
                current.aborted = false;
                // If start fails while aborted is still false, the failure goes to the callback;
                // if aborted was set, nothing is reported.
                if (current.start() && !current.aborted) {
                    if (text != null && !text.isEmpty()) {
                        // Text is encoded with the charset chosen in start(); null or empty text
                        // skips synthesis but still ends the session below.
                        int result = MSC.QTTSTextPut(current.sessionId, text.getBytes(current.charset));
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (result == 0) {
                            if (!current.synthesize(handler)) {
                                // The failure message carries the synthesis status and error code
                                // read from sessionInfo.
                                _callback.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + current.sessionInfo.getQttsSynthStatus() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + current.sessionInfo.getQttsErrCode());
                            }
                            current.setParam(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            current.setParam(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            // A nonzero QTTSTextPut result is stored in sessionInfo but not passed
                            // to the callback.
                            current.sessionInfo.setErrorCode(result);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                } else if (!current.aborted) {
                    _callback.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                //结束会话
                if (current.sessionId != null) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (MSC.QTTSSessionEnd(current.sessionId, null) != 0) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    // The session id is cleared whether QTTSSessionEnd succeeds or not, so a later
                    // call never ends the same session again.
                    current.sessionId = null;
                }
                if (!current.aborted) {
                    current.sessionInfo.getQttsErrCode();
                }
            }
        }
    }

    @Override
    public final void release(){
        if(released) return;

        // When the last instance is released the shared objects are dropped; a new constructor
        // call then creates them again because the count is zero.
        if(IflytekTtsEngine.instanceCount.decrementAndGet() == 0) {
            IflytekTtsEngine.session.logout();
            IflytekTtsEngine.session = null;
            IflytekTtsEngine.context = null;
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Clearing the id makes the next speak() from any remaining instance run start() again.
        if(speakerId.equals(lastSpeakerId)) {
            lastSpeakerId = null;
        }
        this.released = true;
    }
}
