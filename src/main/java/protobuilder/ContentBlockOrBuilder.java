package protobuilder;

import com.google.protobuf.MessageLiteOrBuilder;

// Read side of ContentBlock as its generated list accessors return it.
public interface ContentBlockOrBuilder extends MessageLiteOrBuilder {
}
