package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.FloatDataBuilder;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Markup$FloatData extends GeneratedMessageLite<Markup$FloatData, FloatDataBuilder> implements MessageLiteOrBuilder {
   private static final Markup$FloatData DEFAULT_INSTANCE = new Markup$FloatData();
   public static final int D_FIELD_NUMBER = 3;
   private static volatile Parser<Markup$FloatData> PARSER;
   public static final int B_FIELD_NUMBER = 1;
   public static final int C_FIELD_NUMBER = 2;
   private int b_;
   private float c_;
   private int dMemoizedSerializedSize = -1;
   private Internal.FloatList d_ = emptyFloatList();

   private Markup$FloatData() {}

   public static void setCFloat(Markup$FloatData data, float value) {
      data.setC(value);
   }

   public static Markup$FloatData defaultData() {
      return DEFAULT_INSTANCE;
   }

   private void setB(int value) {
      this.b_ = value;
   }

   private void clearB() {
      this.b_ = 0;
   }

   private void setC(float value) {
      this.c_ = value;
   }

   private void clearC() {
      this.c_ = 0.0F;
   }

   private void ensureDIsMutable() {
      Internal.FloatList list = this.d_;
      if(!list.isModifiable()) {
         this.d_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void setD(int index, float value) {
      this.ensureDIsMutable();
      this.d_.setFloat(index, value);
   }

   private void addD(float value) {
      this.ensureDIsMutable();
      this.d_.addFloat(value);
   }

   private void addAllD(Iterable<? extends Float> values) {
      this.ensureDIsMutable();
      AbstractMessageLite.addAll(values, this.d_);
   }

   private void clearD() {
      this.d_ = emptyFloatList();
   }

   public static Markup$FloatData getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static FloatDataBuilder newBuilder() {
      return (FloatDataBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static FloatDataBuilder newBuilder(Markup$FloatData prototype) {
      return (FloatDataBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$FloatData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$FloatData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$FloatData parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$FloatData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$FloatData parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$FloatData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$FloatData parseFrom(InputStream input) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$FloatData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$FloatData parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$FloatData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$FloatData parseFrom(CodedInputStream input) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$FloatData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$FloatData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$FloatData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public int getB() {
      return this.b_;
   }

   public float getC() {
      return this.c_;
   }

   public List<Float> getDList() {
      return this.d_;
   }

   public int getDCount() {
      return this.d_.size();
   }

   public float getD(int index) {
      return this.d_.getFloat(index);
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Markup$FloatData();
      case NEW_BUILDER:
         return new FloatDataBuilder(defaultData());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"b_", "c_", "d_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002\u0001\u0003$", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$FloatData> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$FloatData.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$FloatData.class, DEFAULT_INSTANCE);
   }
}
