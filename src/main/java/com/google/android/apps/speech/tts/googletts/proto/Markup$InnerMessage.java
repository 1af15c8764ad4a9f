package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ContentBlockOrBuilder;
import protobuilder.InnerMessageBuilder;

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

public final class Markup$InnerMessage extends GeneratedMessageLite<Markup$InnerMessage, InnerMessageBuilder> implements MessageLiteOrBuilder {
   private static final Markup$InnerMessage DEFAULT_INSTANCE = new Markup$InnerMessage();
   private static volatile Parser<Markup$InnerMessage> PARSER;
   public static final int C_FIELD_NUMBER = 1;
   public static final int D_FIELD_NUMBER = 2;
   private int bitField0_;
   private Internal.ProtobufList<Markup$ContentBlock> c_ = emptyProtobufList();
   private Markup$DataInfo d_;

   private Markup$InnerMessage() {}

   public static void appendBlock(Markup$InnerMessage message, Markup$ContentBlock block) {
      message.addC(block);
   }

   public static void setDataInfo(Markup$InnerMessage message, Markup$DataInfo info) {
      message.setD(info);
   }

   public static Markup$InnerMessage defaultMessage() {
      return DEFAULT_INSTANCE;
   }

   private void ensureCIsMutable() {
      Internal.ProtobufList<Markup$ContentBlock> list = this.c_;
      if(!list.isModifiable()) {
         this.c_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void removeC(int index) {
      this.ensureCIsMutable();
      this.c_.remove(index);
   }

   private void setC(int index, Markup$ContentBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.set(index, block);
   }

   private void addC(Markup$ContentBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.add(block);
   }

   private void addC(int index, Markup$ContentBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.add(index, block);
   }

   private void addAllC(Iterable<? extends Markup$ContentBlock> values) {
      this.ensureCIsMutable();
      AbstractMessageLite.addAll(values, this.c_);
   }

   private void clearC() {
      this.c_ = emptyProtobufList();
   }

   private void setD(Markup$DataInfo value) {
      value.getClass();
      this.d_ = value;
      this.bitField0_ |= 1;
   }

   private void clearD() {
      this.d_ = null;
      this.bitField0_ &= -2;
   }

   private void mergeD(Markup$DataInfo value) {
      value.getClass();
      Markup$DataInfo current = this.d_;
      if(current != null && current != Markup$DataInfo.getDefaultInstance()) {
         this.d_ = (Markup$DataInfo)Markup$DataInfo.newBuilder(this.d_).mergeFrom(value).buildPartial();
      } else {
         this.d_ = value;
      }

      this.bitField0_ |= 1;
   }

   public static Markup$InnerMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static InnerMessageBuilder newBuilder() {
      return (InnerMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static InnerMessageBuilder newBuilder(Markup$InnerMessage prototype) {
      return (InnerMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$InnerMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$InnerMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$InnerMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$InnerMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$InnerMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$InnerMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$InnerMessage parseFrom(InputStream input) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$InnerMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$InnerMessage parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$InnerMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$InnerMessage parseFrom(CodedInputStream input) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$InnerMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$InnerMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$InnerMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public List<Markup$ContentBlock> getCList() {
      return this.c_;
   }

   public List<? extends ContentBlockOrBuilder> getCOrBuilderList() {
      return this.c_;
   }

   public int getCCount() {
      return this.c_.size();
   }

   public Markup$ContentBlock getC(int index) {
      return (Markup$ContentBlock)this.c_.get(index);
   }

   public ContentBlockOrBuilder getCOrBuilder(int index) {
      return (ContentBlockOrBuilder)this.c_.get(index);
   }

   public Markup$DataInfo getD() {
      Markup$DataInfo value = this.d_;
      return value == null?Markup$DataInfo.getDefaultInstance():value;
   }

   public boolean hasD() {
      boolean has;
      if((this.bitField0_ & 1) != 0) {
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
         return new Markup$InnerMessage();
      case NEW_BUILDER:
         return new InnerMessageBuilder(defaultMessage());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "c_", Markup$ContentBlock.class, "d_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u1009\u0000", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$InnerMessage> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$InnerMessage.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$InnerMessage.class, DEFAULT_INSTANCE);
   }
}
