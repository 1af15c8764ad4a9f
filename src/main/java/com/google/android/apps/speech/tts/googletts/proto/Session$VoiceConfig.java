package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.VoiceConfigBuilder;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final  class Session$VoiceConfig extends
        GeneratedMessageLite<
                Session$VoiceConfig, VoiceConfigBuilder> implements
        MessageLiteOrBuilder {
    private Session$VoiceConfig() {}

    public static void applyC(Session$VoiceConfig config, String value) {
        config.setC(value);
    }

    public static void applyD(Session$VoiceConfig config, String value) {
        config.setD(value);
    }

    public static Session$VoiceConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int C_FIELD_NUMBER = 1;
    /**
     * <code>string c = 1;</code>
     */

    private String c_ = "";
    /**
     * <code>string c = 1;</code>
     */

    public String getC() {
        return c_;
    }
    /**
     * <code>string c = 1;</code>
     */

    public com.google.protobuf.ByteString
    getCBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(c_);
    }
    /**
     * <code>string c = 1;</code>
     */
    private void setC(
            String value) {
        value.getClass();

        c_ = value;
    }
    /**
     * <code>string c = 1;</code>
     */
    private void clearC() {

        c_ = getDefaultInstance().getC();
    }
    /**
     * <code>string c = 1;</code>
     */
    private void setCBytes(
            com.google.protobuf.ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        c_ = value.toStringUtf8();

    }

    public static final int D_FIELD_NUMBER = 2;
    private String d_ = "";
    /**
     * <code>string d = 2;</code>
     */

    public String getD() {
        return d_;
    }
    /**
     * <code>string d = 2;</code>
     */

    public com.google.protobuf.ByteString
    getDBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(d_);
    }
    /**
     * <code>string d = 2;</code>
     */
    private void setD(
            String value) {
        value.getClass();

        d_ = value;
    }
    /**
     * <code>string d = 2;</code>
     */
    private void clearD() {

        d_ = getDefaultInstance().getD();
    }
    /**
     * <code>string d = 2;</code>
     */
    private void setDBytes(
            com.google.protobuf.ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        d_ = value.toStringUtf8();

    }

    public static Session$VoiceConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$VoiceConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$VoiceConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$VoiceConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$VoiceConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$VoiceConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$VoiceConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$VoiceConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$VoiceConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Session$VoiceConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$VoiceConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$VoiceConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static VoiceConfigBuilder newBuilder() {
        return (VoiceConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static VoiceConfigBuilder newBuilder(Session$VoiceConfig prototype) {
        return (VoiceConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override

    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Session$VoiceConfig();
            }
            case NEW_BUILDER: {
                return new VoiceConfigBuilder(defaultInstance());
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "c_",
                        "d_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Session$VoiceConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (Session$VoiceConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Session$VoiceConfig>(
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


    private static final Session$VoiceConfig DEFAULT_INSTANCE;

    private static volatile com.google.protobuf.Parser<Session$VoiceConfig> PARSER;
    static {
        DEFAULT_INSTANCE = new Session$VoiceConfig();
        GeneratedMessageLite.registerDefaultInstance(
                Session$VoiceConfig.class, DEFAULT_INSTANCE);
    }
    public static Session$VoiceConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<Session$VoiceConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
