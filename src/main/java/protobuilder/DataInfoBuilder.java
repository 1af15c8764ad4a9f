package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Markup$DataInfo;
import com.google.android.apps.speech.tts.googletts.proto.Markup$FloatData;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ParamData;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Markup$DataInfo: each setter copies the message on first write, then sets the field.
public final class DataInfoBuilder extends GeneratedMessageLite.Builder<Markup$DataInfo, DataInfoBuilder> {
    public DataInfoBuilder(Markup$DataInfo defaultInstance) {
        super(defaultInstance);
    }

    public DataInfoBuilder setParamData(Markup$ParamData data) {
        copyOnWrite();
        Markup$DataInfo.setParamData(instance, data);
        return this;
    }

    public DataInfoBuilder setFloatData(Markup$FloatData data) {
        copyOnWrite();
        Markup$DataInfo.setFloatData(instance, data);
        return this;
    }
}
