package protobuilder;

import com.google.android.apps.speech.tts.googletts.proto.Session$FeatureConfig;

import com.google.protobuf.GeneratedMessageLite;

// Builder of Session$FeatureConfig: each setter copies the message on first write, then sets the field.
// setFeature fills map b (string -> bool); addFeature marks a name in map c (string -> int32) with 1.
public final class FeatureConfigBuilder extends GeneratedMessageLite.Builder<Session$FeatureConfig, FeatureConfigBuilder> {
    public FeatureConfigBuilder(Session$FeatureConfig defaultInstance) {
        super(defaultInstance);
    }

    public FeatureConfigBuilder setFeature(String name, boolean enabled) {
        copyOnWrite();
        Session$FeatureConfig.mutableBMapOf(instance).put(name, enabled);
        return this;
    }

    public FeatureConfigBuilder addFeature(String name) {
        copyOnWrite();
        Session$FeatureConfig.mutableCMapOf(instance).put(name, 1);
        return this;
    }
}
