package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.TextBlockBuilder;
import protobuilder.TextBlockOrBuilder;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Markup$TextBlock extends GeneratedMessageLite<Markup$TextBlock, TextBlockBuilder> implements TextBlockOrBuilder {
   private static final Markup$TextBlock DEFAULT_INSTANCE = new Markup$TextBlock();
   public static final int E_FIELD_NUMBER = 2;
   public static final int H_FIELD_NUMBER = 4;
   private static volatile Parser<Markup$TextBlock> PARSER;
   public static final int B_FIELD_NUMBER = 1;
   public static final int C_FIELD_NUMBER = 3;
   private int b_;
   private int c_;
   private String e_ = "";
   private int h_;

   private Markup$TextBlock() {}

   public static void setText(Markup$TextBlock block, String text) {
      block.setE(text);
   }

   public static Markup$TextBlock defaultBlock() {
      return DEFAULT_INSTANCE;
   }

   private void setB(int value) {
      this.b_ = value;
   }

   private void clearB() {
      this.b_ = 0;
   }

   private void setC(int value) {
      this.c_ = value;
   }

   private void clearC() {
      this.c_ = 0;
   }

   private void setE(String value) {
      value.getClass();
      this.e_ = value;
   }

   private void clearE() {
      this.e_ = getDefaultInstance().getE();
   }

   private void setEBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.e_ = value.toStringUtf8();
   }

   private void setH(int value) {
      this.h_ = value;
   }

   private void clearH() {
      this.h_ = 0;
   }

   public static Markup$TextBlock getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static TextBlockBuilder newBuilder() {
      return (TextBlockBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static TextBlockBuilder newBuilder(Markup$TextBlock prototype) {
      return (TextBlockBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$TextBlock parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$TextBlock parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$TextBlock parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$TextBlock parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$TextBlock parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$TextBlock parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$TextBlock parseFrom(InputStream input) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$TextBlock parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$TextBlock parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$TextBlock parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$TextBlock parseFrom(CodedInputStream input) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$TextBlock parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$TextBlock)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$TextBlock> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public int getB() {
      return this.b_;
   }

   public int getC() {
      return this.c_;
   }

   public String getE() {
      return this.e_;
   }

   public ByteString getEBytes() {
      return ByteString.copyFromUtf8(this.e_);
   }

   public int getH() {
      return this.h_;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Markup$TextBlock();
      case NEW_BUILDER:
         return new TextBlockBuilder(defaultBlock());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"b_", "e_", "c_", "h_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\u0004\u0004\u0004", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$TextBlock> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$TextBlock.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$TextBlock.class, DEFAULT_INSTANCE);
   }
}
