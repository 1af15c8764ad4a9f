package com.google.android.apps.speech.tts.googletts.proto;

import protobuilder.ContentDetailsBuilder;
import protobuilder.TextBlockOrBuilder;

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

public final class Markup$ContentDetails extends GeneratedMessageLite<Markup$ContentDetails, ContentDetailsBuilder> implements MessageLiteOrBuilder {
   private static final Markup$ContentDetails DEFAULT_INSTANCE = new Markup$ContentDetails();
   public static final int E_FIELD_NUMBER = 4;
   public static final int G_FIELD_NUMBER = 5;
   private static volatile Parser<Markup$ContentDetails> PARSER;
   public static final int C_FIELD_NUMBER = 1;
   private Internal.ProtobufList<Markup$TextBlock> c_ = emptyProtobufList();
   private boolean e_;
   private int g_;

   private Markup$ContentDetails() {}

   public static void appendBlock(Markup$ContentDetails details, Markup$TextBlock block) {
      details.addC(block);
   }

   public static Markup$ContentDetails defaultDetails() {
      return DEFAULT_INSTANCE;
   }

   private void ensureCIsMutable() {
      Internal.ProtobufList<Markup$TextBlock> list = this.c_;
      if(!list.isModifiable()) {
         this.c_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void removeC(int index) {
      this.ensureCIsMutable();
      this.c_.remove(index);
   }

   private void setC(int index, Markup$TextBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.set(index, block);
   }

   private void addC(Markup$TextBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.add(block);
   }

   private void addC(int index, Markup$TextBlock block) {
      block.getClass();
      this.ensureCIsMutable();
      this.c_.add(index, block);
   }

   private void addAllC(Iterable<? extends Markup$TextBlock> values) {
      this.ensureCIsMutable();
      AbstractMessageLite.addAll(values, this.c_);
   }

   private void clearC() {
      this.c_ = emptyProtobufList();
   }

   private void setE(boolean value) {
      this.e_ = value;
   }

   private void clearE() {
      this.e_ = false;
   }

   private void setG(int value) {
      this.g_ = value;
   }

   private void clearG() {
      this.g_ = 0;
   }

   public static Markup$ContentDetails getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static ContentDetailsBuilder newBuilder() {
      return (ContentDetailsBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static ContentDetailsBuilder newBuilder(Markup$ContentDetails prototype) {
      return (ContentDetailsBuilder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Markup$ContentDetails parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentDetails parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentDetails parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentDetails parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentDetails parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Markup$ContentDetails parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Markup$ContentDetails parseFrom(InputStream input) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentDetails parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ContentDetails parseDelimitedFrom(InputStream input) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentDetails parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Markup$ContentDetails parseFrom(CodedInputStream input) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Markup$ContentDetails parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return (Markup$ContentDetails)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Parser<Markup$ContentDetails> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public List<Markup$TextBlock> getCList() {
      return this.c_;
   }

   public List<? extends TextBlockOrBuilder> getCOrBuilderList() {
      return this.c_;
   }

   public int getCCount() {
      return this.c_.size();
   }

   public Markup$TextBlock getC(int index) {
      return (Markup$TextBlock)this.c_.get(index);
   }

   public TextBlockOrBuilder getCOrBuilder(int index) {
      return (TextBlockOrBuilder)this.c_.get(index);
   }

   public boolean getE() {
      return this.e_;
   }

   public int getG() {
      return this.g_;
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Markup$ContentDetails();
      case NEW_BUILDER:
         return new ContentDetailsBuilder(defaultDetails());
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"c_", Markup$TextBlock.class, "e_", "g_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0005\u0003\u0000\u0001\u0000\u0001\u001b\u0004\u0007\u0005\u0004", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Markup$ContentDetails> parser = PARSER;
         if(parser == null) {
            synchronized(Markup$ContentDetails.class) {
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
      GeneratedMessageLite.registerDefaultInstance(Markup$ContentDetails.class, DEFAULT_INSTANCE);
   }
}
