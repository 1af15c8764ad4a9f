package protobuilder;

import com.google.protobuf.MessageLiteOrBuilder;

// Read side of TextBlock as its generated list accessors return it.
public interface TextBlockOrBuilder extends MessageLiteOrBuilder {
}
