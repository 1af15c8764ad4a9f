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
    public static String lastSpeakerId;
    public static final AtomicInteger instanceCount = new AtomicInteger(0);
    public static TtsParamBuilder context;
    public static TtsSession session;

    public final String speakerId;

    public boolean released = true;
    public final String voiceName;
    public final SettingsHolder synthParams;
    public final String encoding;

    public IflytekTtsEngine(Context ctx, Speaker base) {
        if(IflytekTtsEngine.instanceCount.get() == 0){
            synchronized(IflytekTtsEngine.class){
                //第一个实例创建共享的参数和会话
                IflytekTtsEngine.context = new TtsParamBuilder();
                IflytekTtsEngine.session = new TtsSession();
            }
        }

        MultiHolder parsed = IflytekTtsEngine.parseSpeaker(base);

        String code;
        if(TextUtils.isEmpty((String) parsed.secondary)) {
            code = base.code;
        }else{
            code = (String) parsed.secondary;
        }

        SettingsHolder synthParams = new SettingsHolder();
        synthParams.countB = 50;
        synthParams.countC = 50;

        if(TextUtils.isEmpty(code)){
            synthParams.nameB = SettingsHolder.CONST_P;
        }else{
            synthParams.nameB = code;
        }

        String format = StringDecoder.decode(new byte[]{}, new byte[]{});
        String engineParam = EngineRepository.find(StringDecoder.decode(new byte[]{}, new byte[]{})).param;
        String value = null;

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

        synthParams.nameC = String.format(format, value);

        String requestValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        if(TextUtils.isEmpty(requestValue)){
            synthParams.valueB = SettingsHolder.CONST_T;
        }else{
            synthParams.valueB = requestValue;
        }

        synthParams.countA = base.sampleRate;

        switch (base.type){
            case 5:
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            case 1: {
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String modeValue = StringDecoder.decode(new byte[]{}, new byte[]{});

                if(TextUtils.isEmpty(modeValue)){
                    synthParams.mode = SettingsHolder.CONST_K;
                }else{
                    synthParams.mode = modeValue;
                }

                break;
            }
            case 2: {
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));

                String modeValue = StringDecoder.decode(new byte[]{}, new byte[]{});

                if(TextUtils.isEmpty(modeValue)){
                    synthParams.mode = SettingsHolder.CONST_K;
                }else{
                    synthParams.mode = modeValue;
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
                synthParams.valueA = StringHelper.finishWith(new byte[]{}, new byte[]{}, combined, speakerEntry);
                break;
            }
            default:
                synthParams.setMode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
        }

        String nameValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        if(!TextUtils.isEmpty(nameValue) && (SettingsHolder.CONST_N.equals(nameValue) || SettingsHolder.CONST_O.equals(nameValue) || SettingsHolder.CONST_L.equals(nameValue) || SettingsHolder.CONST_M.equals(nameValue))) {
            synthParams.nameA = nameValue;
        }
        else{
            synthParams.nameA = SettingsHolder.CONST_O;
        }

        this.voiceName = (String) parsed.tertiary;
        this.encoding = (String) parsed.primary;
        this.synthParams = synthParams;
        this.speakerId = base.id;

        IflytekTtsEngine.instanceCount.incrementAndGet();
    }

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
        String params = StringDecoder.decode(new byte[]{}, new byte[]{});
        context.settings = synthParams;
        context.params = params;

        TtsSession current = IflytekTtsEngine.session;
        current.voiceName = voiceName;
        current.timeout = 10000;
        current.paramSource = context;
        current.sessionParams = context.params;
        context.encoding = encoding;
        current.charset = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(encoding)
                ? Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{})) : StandardCharsets.UTF_8;

        //已登录时先退出再重置
        if(current.loggedIn) {
            current.logout();
            current.loggedIn = false;
            current.reset();
        }
        current.loggedIn = false;
        LoginParamSource source = current.paramSource;
        String loginParams = source.buildLoginParams(current.timeout, current.voiceName, current.sessionParams);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        current.loginResult = MSC.login(loginParams.getBytes(StandardCharsets.UTF_8), false);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if(current.loginResult == 0) {
            current.loggedIn = true;
        }

        lastSpeakerId = speakerId;
        this.released = false;
    }

    @Override
    public final void cancel(){
        StringDecoder.decode(new byte[]{}, new byte[]{});
        IflytekTtsEngine.session.cancelRequested = true;
    }

    @Override
    public final void speak(float pitch, float speed, String text, SynthesisCallback2 callback) {
        if(!speakerId.equals(lastSpeakerId)) {
            start();
        }

        //截断为整形
        int speedInt = (int)speed;
        int pitchInt = (int)pitch;

        //只接受0到100之间的值
        if(speedInt >= 0 && speedInt <= 100) {
            synthParams.countC = speedInt;
        }
        if(pitchInt >= 0 && pitchInt <= 100) {
            synthParams.countB = pitchInt;
        }

        final DispatchHolder _callback = (DispatchHolder) callback;

        _callback.onSpeakStart();
        TtsSession current = IflytekTtsEngine.session;
        DelegatingHandler handler = new DelegatingHandler(_callback, 23);
        synchronized (current) {
            synchronized (current) {
                current.aborted = false;
                if (current.beginSession() && !current.aborted) {
                    if (text != null && !text.isEmpty()) {
                        int result = MSC.QTTSTextPut(current.sessionId, text.getBytes(current.charset));
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (result == 0) {
                            if (!current.synthesize(handler)) {
                                _callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + current.sessionInfo.getQttsSynthStatus() + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + current.sessionInfo.getQttsErrCode());
                            }
                            current.trace(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            current.trace(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            current.sessionInfo.setErrorCode(result);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                } else if (!current.aborted) {
                    _callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                //结束会话
                if (current.sessionId != null) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (MSC.QTTSSessionEnd(current.sessionId, null) != 0) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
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

        if(IflytekTtsEngine.instanceCount.decrementAndGet() == 0) {
            IflytekTtsEngine.session.logout();
            IflytekTtsEngine.session = null;
            IflytekTtsEngine.context = null;
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if(speakerId.equals(lastSpeakerId)) {
            lastSpeakerId = null;
        }
        this.released = true;
    }
}
