package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Session$VoiceConfig;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Session$VoiceConfig: each setter copies the message on first write, then sets the field.
public final class VoiceConfigBuilder extends GeneratedMessageLite.Builder<Session$VoiceConfig, VoiceConfigBuilder> {
    public VoiceConfigBuilder(Session$VoiceConfig defaultInstance) {
        super(defaultInstance);
    }

    public VoiceConfigBuilder applyC(String value) {
        copyOnWrite();
        Session$VoiceConfig.applyC(instance, value);
        return this;
    }

    public VoiceConfigBuilder applyD(String value) {
        copyOnWrite();
        Session$VoiceConfig.applyD(instance, value);
        return this;
    }
}
