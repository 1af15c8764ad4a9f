package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Config$ConfigMessage;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Config$ConfigMessage: each setter copies the message on first write, then sets the field.
public final class ConfigMessageBuilder extends GeneratedMessageLite.Builder<Config$ConfigMessage, ConfigMessageBuilder> {
    public ConfigMessageBuilder(Config$ConfigMessage defaultInstance) {
        super(defaultInstance);
    }
}
