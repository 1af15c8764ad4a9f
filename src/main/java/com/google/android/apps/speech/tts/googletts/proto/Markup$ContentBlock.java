package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ContentBlockBuilder;
import protobuilder.ContentBlockOrBuilder;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Markup$ContentBlock extends GeneratedMessageLite<Markup$ContentBlock, ContentBlockBuilder> implements ContentBlockOrBuilder {
   private static final Markup$ContentBlock DEFAULT_INSTANCE = new Markup$ContentBlock();
   private static volatile Parser<Markup$ContentBlock> PARSER;
   public static final int C_FIELD_NUMBER = 2;
   private int bitField0_;
   private Markup$ContentDetails c_;

   private Markup$ContentBlock() {}

   public static void setBlockDetails(Markup$ContentBlock block, Markup$ContentDetails details) {
      block.setC(details);
   }

   public static Markup$ContentBlock defaultBlock() {
      return DEFAULT_INSTANCE;
   }

   private void clearC() {
      this.c_ = null;
      this.bitField0_ &= -2;
   }

   private void mergeC(Markup$ContentDetails value) {
      value.getClass();
      Markup$ContentDetails current = this.c_;
      if(current != null && current != Markup$ContentDetails.getDefaultInstance()) {
         this.c_ = (Markup$ContentDetails)Markup$ContentDetails.newBuilder(this.c_).mergeFrom(value).buildPartial();
      } else {
         this.c_ = value;
      }

      this.bitField0_ |= 1;
   }

   private void setC(Markup$ContentDetails value) {
      value.getClass();
      this.c_ = value;
      this.bitField0_ |= 1;
   }

   public static Markup$ContentBlock getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ContentBlockBuilder newBuilder() {
      return (ContentBlockBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ContentBlockBuilder newBuilder(Markup$ContentBlock prototype) {
      return (ContentBlockBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$ContentBlock parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentBlock parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentBlock parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentBlock parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentBlock parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentBlock parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentBlock parseFrom(InputStream input) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentBlock parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ContentBlock parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentBlock parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ContentBlock parseFrom(CodedInputStream input) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentBlock parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$ContentBlock> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public Markup$ContentDetails getC() {
      Markup$ContentDetails value = this.c_;
      return value == null?Markup$ContentDetails.getDefaultInstance():value;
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
         return new Markup$ContentBlock();
      case NEW_BUILDER:
         return new ContentBlockBuilder(defaultBlock());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"bitField0_", "c_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0000\u0002\u1009\u0000", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$ContentBlock> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$ContentBlock.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$ContentBlock.class, DEFAULT_INSTANCE);
   }
}
