package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Session$FeatureConfig;
import com.google.android.apps.speech.tts.googletts.proto.Session$SessionMessage;
import com.google.android.apps.speech.tts.googletts.proto.Session$VoiceConfig;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Session$SessionMessage: each setter copies the message on first write, then sets the field.
public final class SessionMessageBuilder extends GeneratedMessageLite.Builder<Session$SessionMessage, SessionMessageBuilder> {
    public SessionMessageBuilder(Session$SessionMessage defaultInstance) {
        super(defaultInstance);
    }

    public SessionMessageBuilder enableC() {
        copyOnWrite();
        Session$SessionMessage.enableC(instance);
        return this;
    }

    public SessionMessageBuilder setDDefault() {
        copyOnWrite();
        Session$SessionMessage.setDTo512(instance);
        return this;
    }

    public SessionMessageBuilder applyVoiceConfig(Session$VoiceConfig config) {
        copyOnWrite();
        Session$SessionMessage.applyVoiceConfig(instance, config);
        return this;
    }

    public SessionMessageBuilder applyFeatureConfig(Session$FeatureConfig config) {
        copyOnWrite();
        Session$SessionMessage.applyFeatureConfig(instance, config);
        return this;
    }
}
