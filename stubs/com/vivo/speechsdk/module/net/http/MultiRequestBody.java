// Stand-in for the vendor speech SDK's multipart part body (its net module's body is in no file here):
// writes the content of a ReqMultiBody with its content type.
package com.vivo.speechsdk.module.net.http;

import com.vivo.speechsdk.module.api.net.ReqMultiBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class MultiRequestBody extends RequestBody {

    private final byte[] content;
    private final MediaType type;

    public MultiRequestBody(ReqMultiBody body, String contentType) {
        this.content = body.mContent == null ? new byte[0] : body.mContent.getBytes(StandardCharsets.UTF_8);
        this.type = contentType == null ? null : MediaType.parse(contentType);
    }

    @Override
    public MediaType contentType() {
        return type;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
