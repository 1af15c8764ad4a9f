package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$FloatData;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$FloatData: each setter copies the message on first write, then sets the field.
public final class FloatDataBuilder extends GeneratedMessageLite.Builder<Markup$FloatData, FloatDataBuilder> {
    public FloatDataBuilder(Markup$FloatData defaultInstance) {
        super(defaultInstance);
    }

    public FloatDataBuilder setCFloat(float value) {
        copyOnWrite();
        Markup$FloatData.setCFloat(instance, value);
        return this;
    }
}
