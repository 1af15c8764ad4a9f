package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.MarkupMessageBuilder;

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

public final class Markup$MarkupMessage extends GeneratedMessageLite<Markup$MarkupMessage, MarkupMessageBuilder> implements MessageLiteOrBuilder {
   private static final Markup$MarkupMessage DEFAULT_INSTANCE = new Markup$MarkupMessage();
   private static volatile Parser<Markup$MarkupMessage> PARSER;
   public static final int C_FIELD_NUMBER = 2;
   private int bitField0_;
   private Markup$InnerMessage c_;

   private Markup$MarkupMessage() {}

   public static void setInner(Markup$MarkupMessage message, Markup$InnerMessage inner) {
      message.setC(inner);
   }

   public static Markup$MarkupMessage defaultMessage() {
      return DEFAULT_INSTANCE;
   }

   private void clearC() {
      this.c_ = null;
      this.bitField0_ &= -2;
   }

   private void mergeC(Markup$InnerMessage value) {
      value.getClass();
      Markup$InnerMessage current = this.c_;
      if(current != null && current != Markup$InnerMessage.getDefaultInstance()) {
         this.c_ = (Markup$InnerMessage)Markup$InnerMessage.newBuilder(this.c_).mergeFrom(value).buildPartial();
      } else {
         this.c_ = value;
      }

      this.bitField0_ |= 1;
   }

   private void setC(Markup$InnerMessage value) {
      value.getClass();
      this.c_ = value;
      this.bitField0_ |= 1;
   }

   public static Markup$MarkupMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static MarkupMessageBuilder newBuilder() {
      return (MarkupMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static MarkupMessageBuilder newBuilder(Markup$MarkupMessage prototype) {
      return (MarkupMessageBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$MarkupMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$MarkupMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$MarkupMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$MarkupMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$MarkupMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$MarkupMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$MarkupMessage parseFrom(InputStream input) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$MarkupMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$MarkupMessage parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$MarkupMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$MarkupMessage parseFrom(CodedInputStream input) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$MarkupMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$MarkupMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$MarkupMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public Markup$InnerMessage getC() {
      Markup$InnerMessage value = this.c_;
      return value == null?Markup$InnerMessage.getDefaultInstance():value;
   }

   public boolean hasC() {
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
         return new Markup$MarkupMessage();
      case NEW_BUILDER:
         return new MarkupMessageBuilder(defaultMessage());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "c_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0000\u0002\u1009\u0000", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$MarkupMessage> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$MarkupMessage.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$MarkupMessage.class, DEFAULT_INSTANCE);
   }
}
