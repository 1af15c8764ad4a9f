// A stand-in for the TTNet retrofit's request body type (not the vendor's code): a typed byte source written to the wire.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String mimeType();

    // -1 when unknown
    long length();

    void writeTo(OutputStream out) throws IOException;
}
