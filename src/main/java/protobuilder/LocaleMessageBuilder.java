package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Config$LocaleMessage;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Config$LocaleMessage: each setter copies the message on first write, then sets the field.
public final class LocaleMessageBuilder extends GeneratedMessageLite.Builder<Config$LocaleMessage, LocaleMessageBuilder> {
    public LocaleMessageBuilder(Config$LocaleMessage defaultInstance) {
        super(defaultInstance);
    }
}
