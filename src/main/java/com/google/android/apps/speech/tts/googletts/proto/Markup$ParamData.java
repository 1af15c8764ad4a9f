package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ParamDataBuilder;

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

public final class Markup$ParamData extends GeneratedMessageLite<Markup$ParamData, ParamDataBuilder> implements MessageLiteOrBuilder {
   private static final Markup$ParamData DEFAULT_INSTANCE = new Markup$ParamData();
   public static final int E_FIELD_NUMBER = 6;
   private static volatile Parser<Markup$ParamData> PARSER;
   public static final int D_FIELD_NUMBER = 1;
   private float d_;
   private float e_;

   private Markup$ParamData() {}

   public static void setDValue(Markup$ParamData data, float value) {
      data.setD(value);
   }

   public static Markup$ParamData defaultData() {
      return DEFAULT_INSTANCE;
   }

   private void setD(float value) {
      this.d_ = value;
   }

   private void clearD() {
      this.d_ = 0.0F;
   }

   private void setE(float value) {
      this.e_ = value;
   }

   private void clearE() {
      this.e_ = 0.0F;
   }

   public static Markup$ParamData getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ParamDataBuilder newBuilder() {
      return (ParamDataBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ParamDataBuilder newBuilder(Markup$ParamData prototype) {
      return (ParamDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$ParamData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ParamData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ParamData parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ParamData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ParamData parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ParamData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ParamData parseFrom(InputStream input) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ParamData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ParamData parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ParamData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ParamData parseFrom(CodedInputStream input) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ParamData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ParamData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$ParamData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public float getD() {
      return this.d_;
   }

   public float getE() {
      return this.e_;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Markup$ParamData();
      case NEW_BUILDER:
         return new ParamDataBuilder(defaultData());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"d_", "e_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0006\u0002\u0000\u0000\u0000\u0001\u0001\u0006\u0001", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$ParamData> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$ParamData.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(Markup$ParamData.class, DEFAULT_INSTANCE);
   }
}
