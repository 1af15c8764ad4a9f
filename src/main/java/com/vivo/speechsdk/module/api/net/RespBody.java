/*
 * Closeable response payload holding an optional input stream, a content length, a content type
 * and an optional string, built through the nested Builder. The stream/string pair lets a body
 * carry either bytes or text, and the Javadoc notes the stream is null for non-bytestream
 * responses. close() acts only on the stream.
 */
package com.vivo.speechsdk.module.api.net;

import app.util.IoUtils;

import java.io.Closeable;
import java.io.InputStream;

public class RespBody implements Closeable {

    private InputStream stream;
    private long length;
    private String type;
    private String string;

    public static class Builder {

        private InputStream byteStream;
        private long contentLength;
        private String contentType;
        private String string;

        public Builder() {
        }

        /**
         * Copies a built body's values, including the same InputStream object, so closing either
         * body closes the stream both hold.
         */
        public Builder(RespBody responseBody) {
            this.contentLength = responseBody.contentLength();
            this.contentType = responseBody.contentType();
            this.byteStream = responseBody.byteStream();
            this.string = responseBody.string();
        }

        public Builder byteStream(InputStream stream) {
            this.byteStream = stream;
            return this;
        }

        public Builder contentLength(long length) {
            this.contentLength = length;
            return this;
        }

        public Builder contentType(String type) {
            this.contentType = type;
            return this;
        }

        public Builder string(String string) {
            this.string = string;
            return this;
        }

        public RespBody build() {
            return new RespBody(this);
        }
    }

    /**
     * Fields that were never set on the builder stay null, and contentLength stays 0.
     */
    public RespBody(Builder builder) {
        this.stream = builder.byteStream;
        this.length = builder.contentLength;
        this.type = builder.contentType;
        this.string = builder.string;
    }

    /**
     * 非bytestream格式将为null
     */
    public final InputStream byteStream() {
        return stream;
    }

    @Override
    public void close() {
        // Delegates to IoUtils.closeQuietly. The string value is not touched and can still be read
        // after close.
        IoUtils.closeQuietly(stream);
    }

    public long contentLength() {
        return length;
    }

    public String contentType() {
        return type;
    }

    public String string() {
        return string;
    }
}
