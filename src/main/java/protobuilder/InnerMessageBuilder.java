package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentBlock;
import com.google.android.apps.speech.tts.googletts.proto.Markup$DataInfo;
import com.google.android.apps.speech.tts.googletts.proto.Markup$InnerMessage;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$InnerMessage: each setter copies the message on first write, then sets the field.
public final class InnerMessageBuilder extends GeneratedMessageLite.Builder<Markup$InnerMessage, InnerMessageBuilder> {
    public InnerMessageBuilder(Markup$InnerMessage defaultInstance) {
        super(defaultInstance);
    }

    public InnerMessageBuilder appendBlock(Markup$ContentBlock block) {
        copyOnWrite();
        Markup$InnerMessage.appendBlock(instance, block);
        return this;
    }

    public InnerMessageBuilder setDataInfo(Markup$DataInfo info) {
        copyOnWrite();
        Markup$InnerMessage.setDataInfo(instance, info);
        return this;
    }
}
