package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$InnerMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$MarkupMessage;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$MarkupMessage: each setter copies the message on first write, then sets the field.
public final class MarkupMessageBuilder extends GeneratedMessageLite.Builder<Markup$MarkupMessage, MarkupMessageBuilder> {
    public MarkupMessageBuilder(Markup$MarkupMessage defaultInstance) {
        super(defaultInstance);
    }

    public MarkupMessageBuilder setInner(Markup$InnerMessage inner) {
        copyOnWrite();
        Markup$MarkupMessage.setInner(instance, inner);
        return this;
    }
}
