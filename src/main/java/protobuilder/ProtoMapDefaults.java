package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Config$LocaleMessage;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

// Default map entries of the proto map fields: map<string, LocaleMessage>, map<string, bool>, map<string, int32>.
public final class ProtoMapDefaults {
    public static final MapEntryLite<String, Config$LocaleMessage> localeEntry = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, Config$LocaleMessage.getDefaultInstance());
    public static final MapEntryLite<String, Boolean> booleanEntry = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.BOOL, false);
    public static final MapEntryLite<String, Integer> integerEntry = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);

    private ProtoMapDefaults() {
    }
}
