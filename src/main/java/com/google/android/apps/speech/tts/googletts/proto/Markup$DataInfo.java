package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.DataInfoBuilder;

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

public final class Markup$DataInfo extends GeneratedMessageLite<Markup$DataInfo, DataInfoBuilder> implements MessageLiteOrBuilder {
   private static final Markup$DataInfo DEFAULT_INSTANCE = new Markup$DataInfo();
   public static final int E_FIELD_NUMBER = 3;
   public static final int F_FIELD_NUMBER = 4;
   private static volatile Parser<Markup$DataInfo> PARSER;
   public static final int B_FIELD_NUMBER = 1;
   private int b_;
   private int bitField0_;
   private Markup$ParamData e_;
   private Markup$FloatData f_;

   private Markup$DataInfo() {}

   public static void setParamData(Markup$DataInfo info, Markup$ParamData data) {
      info.setE(data);
   }

   public static void setFloatData(Markup$DataInfo info, Markup$FloatData data) {
      info.setF(data);
   }

   public static Markup$DataInfo defaultInfo() {
      return DEFAULT_INSTANCE;
   }

   private void setB(int value) {
      this.b_ = value;
   }

   private void clearB() {
      this.b_ = 0;
   }

   private void setE(Markup$ParamData value) {
      value.getClass();
      this.e_ = value;
      this.bitField0_ |= 1;
   }

   private void clearE() {
      this.e_ = null;
      this.bitField0_ &= -2;
   }

   private void mergeE(Markup$ParamData value) {
      value.getClass();
      Markup$ParamData current = this.e_;
      if(current != null && current != Markup$ParamData.getDefaultInstance()) {
         this.e_ = (Markup$ParamData)Markup$ParamData.newBuilder(this.e_).mergeFrom(value).buildPartial();
      } else {
         this.e_ = value;
      }

      this.bitField0_ |= 1;
   }

   private void setF(Markup$FloatData value) {
      value.getClass();
      this.f_ = value;
      this.bitField0_ |= 2;
   }

   private void clearF() {
      this.f_ = null;
      this.bitField0_ &= -3;
   }

   private void mergeF(Markup$FloatData value) {
      value.getClass();
      Markup$FloatData current = this.f_;
      if(current != null && current != Markup$FloatData.getDefaultInstance()) {
         this.f_ = (Markup$FloatData)Markup$FloatData.newBuilder(this.f_).mergeFrom(value).buildPartial();
      } else {
         this.f_ = value;
      }

      this.bitField0_ |= 2;
   }

   public static Markup$DataInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static DataInfoBuilder newBuilder() {
      return (DataInfoBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static DataInfoBuilder newBuilder(Markup$DataInfo prototype) {
      return (DataInfoBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$DataInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$DataInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$DataInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$DataInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$DataInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$DataInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$DataInfo parseFrom(InputStream input) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$DataInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$DataInfo parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$DataInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$DataInfo parseFrom(CodedInputStream input) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$DataInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$DataInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$DataInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public int getB() {
      return this.b_;
   }

   public Markup$ParamData getE() {
      Markup$ParamData value = this.e_;
      return value == null?Markup$ParamData.getDefaultInstance():value;
   }

   public boolean hasE() {
      boolean has;
      if((this.bitField0_ & 1) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   public Markup$FloatData getF() {
      Markup$FloatData value = this.f_;
      return value == null?Markup$FloatData.getDefaultInstance():value;
   }

   public boolean hasF() {
      boolean has;
      if((this.bitField0_ & 2) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Markup$DataInfo();
      case NEW_BUILDER:
         return new DataInfoBuilder(defaultInfo());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "b_", "e_", "f_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0004\u0003\u0000\u0000\u0000\u0001\u0004\u0003\u1009\u0000\u0004\u1009\u0001", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$DataInfo> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$DataInfo.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$DataInfo.class, DEFAULT_INSTANCE);
   }
}
