package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$ParamData;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$ParamData: each setter copies the message on first write, then sets the field.
public final class ParamDataBuilder extends GeneratedMessageLite.Builder<Markup$ParamData, ParamDataBuilder> {
    public ParamDataBuilder(Markup$ParamData defaultInstance) {
        super(defaultInstance);
    }

    public ParamDataBuilder setDValue(float value) {
        copyOnWrite();
        Markup$ParamData.setDValue(instance, value);
        return this;
    }
}
