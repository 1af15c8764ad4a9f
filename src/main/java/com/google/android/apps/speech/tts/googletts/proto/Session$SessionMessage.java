package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.FeatureConfigBuilder;
import protobuilder.SessionMessageBuilder;
import protobuilder.VoiceConfigBuilder;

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

public final  class Session$SessionMessage extends
        GeneratedMessageLite<
                Session$SessionMessage, SessionMessageBuilder> implements
        MessageLiteOrBuilder {
    private Session$SessionMessage() {}

    public static void enableC(Session$SessionMessage message) {
        message.setC(true);
    }

    public static void setDTo512(Session$SessionMessage message) {
        message.setD(512);
    }

    public static void applyVoiceConfig(Session$SessionMessage message, Session$VoiceConfig config) {
        message.setE(config);
    }

    public static void applyFeatureConfig(Session$SessionMessage message, Session$FeatureConfig config) {
        message.setF(config);
    }

    public static Session$SessionMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int bitField0_;
    public static final int C_FIELD_NUMBER = 2;
    private boolean c_;

    public boolean getC() {
        return c_;
    }
    private void setC(boolean value)  {
        c_ = value;
    }
    private void clearC()  {

        c_ = false;
    }

    public static final int D_FIELD_NUMBER = 3;
    private int d_;
    /**
     * <code>int32 d = 3;</code>
     */

    public int getD() {
        return d_;
    }
    /**
     * <code>int32 d = 3;</code>
     */
    private void setD(int value)  {

        d_ = value;
    }
    /**
     * <code>int32 d = 3;</code>
     */
    private void clearD()  {

        d_ = 0;
    }

    public static final int E_FIELD_NUMBER = 14;
    private Session$VoiceConfig e_;
    /**
     * <code>.speech.tts.tetra.mdd.VoiceConfig e = 14;</code>
     */
    public boolean hasE() {
        return ((bitField0_ & 1) != 0);
    }
    /**
     * <code>.speech.tts.tetra.mdd.VoiceConfig e = 14;</code>
     */
    public Session$VoiceConfig getE() {
        return e_ == null ? Session$VoiceConfig.getDefaultInstance() : e_;
    }
    /**
     * <code>.speech.tts.tetra.mdd.VoiceConfig e = 14;</code>
     */
    private void setE(Session$VoiceConfig value) {
        value.getClass();  // minimal sanity check
        e_ = value;
        bitField0_ |= 0x00000001;
    }
    /**
     * <code>.speech.tts.tetra.mdd.VoiceConfig e = 14;</code>
     */
    @SuppressWarnings({"ReferenceEquality"})
    private void mergeE(Session$VoiceConfig value) {
        value.getClass();  // minimal sanity check
        if (e_ != null &&
                e_ != Session$VoiceConfig.getDefaultInstance()) {
            e_ =
                    (Session$VoiceConfig) ((VoiceConfigBuilder) Session$VoiceConfig.newBuilder(e_).mergeFrom(value)).buildPartial();
        } else {
            e_ = value;
        }
        bitField0_ |= 0x00000001;
    }
    /**
     * <code>.speech.tts.tetra.mdd.VoiceConfig e = 14;</code>
     */
    private void clearE() {  e_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int F_FIELD_NUMBER = 17;
    private Session$FeatureConfig f_;
    /**
     * <code>.speech.tts.tetra.mdd.FeatureConfig f = 17;</code>
     */
    public boolean hasF() {
        return ((bitField0_ & 2) != 0);
    }
    /**
     * <code>.speech.tts.tetra.mdd.FeatureConfig f = 17;</code>
     */
    public Session$FeatureConfig getF() {
        return f_ == null ? Session$FeatureConfig.getDefaultInstance() : f_;
    }
    /**
     * <code>.speech.tts.tetra.mdd.FeatureConfig f = 17;</code>
     */
    private void setF(Session$FeatureConfig value) {
        value.getClass();  // minimal sanity check
        f_ = value;
        bitField0_ |= 0x00000002;
    }
    /**
     * <code>.speech.tts.tetra.mdd.FeatureConfig f = 17;</code>
     */
    @SuppressWarnings({"ReferenceEquality"})
    private void mergeF(Session$FeatureConfig value) {
        value.getClass();  // minimal sanity check
        if (f_ != null &&
                f_ != Session$FeatureConfig.getDefaultInstance()) {
            f_ =
                    (Session$FeatureConfig) ((FeatureConfigBuilder) Session$FeatureConfig.newBuilder(f_).mergeFrom(value)).buildPartial();
        } else {
            f_ = value;
        }
        bitField0_ |= 0x00000002;
    }
    /**
     * <code>.speech.tts.tetra.mdd.FeatureConfig f = 17;</code>
     */
    private void clearF() {  f_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static Session$SessionMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$SessionMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$SessionMessage parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$SessionMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$SessionMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Session$SessionMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Session$SessionMessage parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$SessionMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$SessionMessage parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Session$SessionMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Session$SessionMessage parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Session$SessionMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SessionMessageBuilder newBuilder() {
        return (SessionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static SessionMessageBuilder newBuilder(Session$SessionMessage prototype) {
        return (SessionMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override

    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Session$SessionMessage();
            }
            case NEW_BUILDER: {
                return new SessionMessageBuilder(defaultInstance());
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "c_",
                        "d_",
                        "e_",
                        "f_",
                };
                String info =
                        "\u0000\u0004\u0000\u0001\u0002\u0011\u0004\u0000\u0000\u0000\u0002\u0007\u0003\u0004\u000e\u1009\u0000\u0011\u1009\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Session$SessionMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (Session$SessionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Session$SessionMessage>(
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


    private static final Session$SessionMessage DEFAULT_INSTANCE;

    private static volatile com.google.protobuf.Parser<Session$SessionMessage> PARSER;
    static {
        DEFAULT_INSTANCE = new Session$SessionMessage();
        GeneratedMessageLite.registerDefaultInstance(
                Session$SessionMessage.class, DEFAULT_INSTANCE);
    }
    public static Session$SessionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<Session$SessionMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
