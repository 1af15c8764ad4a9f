package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ConfigMessageBuilder;
import protobuilder.ProtoMapDefaults;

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

public final class Config$ConfigMessage extends GeneratedMessageLite<Config$ConfigMessage, ConfigMessageBuilder> implements MessageLiteOrBuilder {
    public static final int C_FIELD_NUMBER = 1;
    private static final Config$ConfigMessage DEFAULT_INSTANCE;
    private static volatile Parser<Config$ConfigMessage> PARSER;
    private MapFieldLite<String, Config$LocaleMessage> c_ = MapFieldLite.emptyMapField();

    private Config$ConfigMessage() {
    }

    public static Config$ConfigMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Config$ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, Config$LocaleMessage> getMutableCMap() {
        return internalGetMutableC();
    }

    static {
        Config$ConfigMessage config$ConfigMessage = new Config$ConfigMessage();
        DEFAULT_INSTANCE = config$ConfigMessage;
        GeneratedMessageLite.registerDefaultInstance(Config$ConfigMessage.class, config$ConfigMessage);
    }

    private MapFieldLite<String, Config$LocaleMessage> internalGetC() {
        return this.c_;
    }

    private MapFieldLite<String, Config$LocaleMessage> internalGetMutableC() {
        if (!this.c_.isMutable()) {
            this.c_ = this.c_.mutableCopy();
        }
        return this.c_;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Config$ConfigMessage();
            case NEW_BUILDER:
                return new ConfigMessageBuilder(defaultInstance());
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"c_", ProtoMapDefaults.localeEntry};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Config$ConfigMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (Config$ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    public Map<String, Config$LocaleMessage> getC() {
        return getCMap();
    }

    public int getCCount() {
        return internalGetC().size();
    }

    public boolean containsC(String str) {
        str.getClass();
        return internalGetC().containsKey(str);
    }

    public Map<String, Config$LocaleMessage> getCMap() {
        return Collections.unmodifiableMap(internalGetC());
    }

    public Config$LocaleMessage getCOrDefault(String str, Config$LocaleMessage config$LocaleMessage) {
        str.getClass();
        MapFieldLite<String, Config$LocaleMessage> internalGetC = internalGetC();
        return internalGetC.containsKey(str) ? internalGetC.get(str) : config$LocaleMessage;
    }

    public Config$LocaleMessage getCOrThrow(String str) {
        str.getClass();
        MapFieldLite<String, Config$LocaleMessage> internalGetC = internalGetC();
        if (!internalGetC.containsKey(str)) {
            throw new IllegalArgumentException();
        }
        return internalGetC.get(str);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessageBuilder newBuilder(Config$ConfigMessage prototype) {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Config$ConfigMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Config$ConfigMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Config$ConfigMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Config$ConfigMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Config$ConfigMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Config$ConfigMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Config$ConfigMessage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Config$ConfigMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Config$ConfigMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Config$ConfigMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Config$ConfigMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Config$ConfigMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Config$ConfigMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
