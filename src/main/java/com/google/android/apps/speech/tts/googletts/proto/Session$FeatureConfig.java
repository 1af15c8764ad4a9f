package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ProtoMapDefaults;
import protobuilder.FeatureConfigBuilder;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final  class Session$FeatureConfig extends
        GeneratedMessageLite<
                Session$FeatureConfig, FeatureConfigBuilder> implements
        MessageLiteOrBuilder {
    private Session$FeatureConfig() {
        b_ = MapFieldLite.emptyMapField();
        c_ = MapFieldLite.emptyMapField();
    }

    public static Map mutableBMapOf(Session$FeatureConfig config) {
        return config.getMutableBMap();
    }

    public static Map mutableCMapOf(Session$FeatureConfig config) {
        return config.getMutableCMap();
    }

    public static Session$FeatureConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int B_FIELD_NUMBER = 1;
    private MapFieldLite<
            String, Boolean> b_;
    private MapFieldLite<String, Boolean>
    internalGetB() {
        return b_;
    }
    private MapFieldLite<String, Boolean>
    internalGetMutableB() {
        if (!b_.isMutable()) {
            b_ = b_.mutableCopy();
        }
        return b_;
    }
    private Map<String, Boolean> getMutableBMap() {
        return internalGetMutableB();
    }

    public int getBCount() {
        return internalGetB().size();
    }
    /**
     * <code>map&lt;string, bool&gt; b = 1;</code>
     */

    public boolean containsB(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        return internalGetB().containsKey(key);
    }
    /**
     * Use {@link #getBMap()} instead.
     */
    @Deprecated

    public Map<String, Boolean> getB() {
        return getBMap();
    }
    /**
     * <code>map&lt;string, bool&gt; b = 1;</code>
     */

    public Map<String, Boolean> getBMap() {
        return Collections.unmodifiableMap(
                internalGetB());
    }
    /**
     * <code>map&lt;string, bool&gt; b = 1;</code>
     */

    public boolean getBOrDefault(
            String key,
            boolean defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        MapFieldLite<String, Boolean> map =
                internalGetB();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, bool&gt; b = 1;</code>
     */

    public boolean getBOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        MapFieldLite<String, Boolean> map =
                internalGetB();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }
    public static final int C_FIELD_NUMBER = 2;
    private MapFieldLite<
            String, Integer> c_;
    private MapFieldLite<String, Integer>
    internalGetC() {
        return c_;
    }
    private MapFieldLite<String, Integer>
    internalGetMutableC() {
        if (!c_.isMutable()) {
            c_ = c_.mutableCopy();
        }
        return c_;
    }
    private Map<String, Integer> getMutableCMap() {
        return internalGetMutableC();
    }

    public int getCCount() {
        return internalGetC().size();
    }
    /**
     * <code>map&lt;string, int32&gt; c = 2;</code>
     */

    public boolean containsC(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        return internalGetC().containsKey(key);
    }
    /**
     * Use {@link #getCMap()} instead.
     */
    @Deprecated

    public Map<String, Integer> getC() {
        return getCMap();
    }
    /**
     * <code>map&lt;string, int32&gt; c = 2;</code>
     */

    public Map<String, Integer> getCMap() {
        return Collections.unmodifiableMap(
                internalGetC());
    }
    /**
     * <code>map&lt;string, int32&gt; c = 2;</code>
     */

    public int getCOrDefault(
            String key,
            int defaultValue) {
        if (key == null) { throw new NullPointerException(); }
        MapFieldLite<String, Integer> map =
                internalGetC();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, int32&gt; c = 2;</code>
     */

    public int getCOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException(); }
        MapFieldLite<String, Integer> map =
                internalGetC();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }
    public static Session$FeatureConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$FeatureConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$FeatureConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$FeatureConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$FeatureConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$FeatureConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$FeatureConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$FeatureConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$FeatureConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Session$FeatureConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$FeatureConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$FeatureConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FeatureConfigBuilder newBuilder() {
        return (FeatureConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static FeatureConfigBuilder newBuilder(Session$FeatureConfig prototype) {
        return (FeatureConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override

    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Session$FeatureConfig();
            }
            case NEW_BUILDER: {
                return new FeatureConfigBuilder(defaultInstance());
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "b_",
                        ProtoMapDefaults.booleanEntry,
                        "c_",
                        ProtoMapDefaults.integerEntry,
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0002\u0000\u0000\u00012\u00022";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Session$FeatureConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (Session$FeatureConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Session$FeatureConfig>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final Session$FeatureConfig DEFAULT_INSTANCE;

    private static volatile com.google.protobuf.Parser<Session$FeatureConfig> PARSER;
    static {
        DEFAULT_INSTANCE = new Session$FeatureConfig();
        GeneratedMessageLite.registerDefaultInstance(
                Session$FeatureConfig.class, DEFAULT_INSTANCE);
    }
    public static Session$FeatureConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<Session$FeatureConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
