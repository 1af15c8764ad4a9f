package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$TextBlock;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$TextBlock: each setter copies the message on first write, then sets the field.
public final class TextBlockBuilder extends GeneratedMessageLite.Builder<Markup$TextBlock, TextBlockBuilder> {
    public TextBlockBuilder(Markup$TextBlock defaultInstance) {
        super(defaultInstance);
    }

    public TextBlockBuilder setText(String text) {
        copyOnWrite();
        Markup$TextBlock.setText(instance, text);
        return this;
    }
}
