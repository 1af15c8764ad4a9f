package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentBlock;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentDetails;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$ContentBlock: each setter copies the message on first write, then sets the field.
public final class ContentBlockBuilder extends GeneratedMessageLite.Builder<Markup$ContentBlock, ContentBlockBuilder> {
    public ContentBlockBuilder(Markup$ContentBlock defaultInstance) {
        super(defaultInstance);
    }

    public ContentBlockBuilder setBlockDetails(Markup$ContentDetails details) {
        copyOnWrite();
        Markup$ContentBlock.setBlockDetails(instance, details);
        return this;
    }
}
