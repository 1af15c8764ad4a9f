package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentDetails;
import com.google.android.apps.speech.tts.googletts.proto.Markup$TextBlock;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$ContentDetails: each setter copies the message on first write, then sets the field.
public final class ContentDetailsBuilder extends GeneratedMessageLite.Builder<Markup$ContentDetails, ContentDetailsBuilder> {
    public ContentDetailsBuilder(Markup$ContentDetails defaultInstance) {
        super(defaultInstance);
    }

    public ContentDetailsBuilder appendBlock(Markup$TextBlock block) {
        copyOnWrite();
        Markup$ContentDetails.appendBlock(instance, block);
        return this;
    }
}
