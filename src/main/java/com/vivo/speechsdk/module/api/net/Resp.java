/*
 * Response value that pairs the originating Req with a status code, message, header map and
 * RespBody, assembled through the nested Builder. newBuilder() returns a Builder seeded from this
 * response that shares its header map and body objects, so the same body can be closed through
 * either response. close() forwards to the body and requires that a body was set.
 */
package com.vivo.speechsdk.module.api.net;

import codec.StringDecoder;
import java.util.HashMap;
import java.util.Map;


public class Resp {

    final Req request;
    final int code;
    final String message;
    final Map<String, String> headers;
    final RespBody body;

    public Resp(Builder builder) {
        this.request = builder.request;
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public RespBody body() {
        return body;
    }

    /**
     * Throws IllegalStateException when no body was attached; otherwise it closes the body's
     * stream.
     */
    public void close() {
        if(body == null){
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        body.close();
    }

    public int code() {
        return code;
    }

    public String header(String key) {
        return header(key, null);
    }

    public Map<String, String> headers() {
        return headers;
    }

    /**
     * True only for codes 200 through 299. For example, 204 passes, while 304 and the builder
     * default of -1 fail.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Req request() {
        return request;
    }

    /**
     * Returns defaultValue both for a missing key and for a key mapped to null. The one-argument
     * header(key) passes null as the default.
     */
    public String header(String key, String defaultValue) {
        String value = headers.get(key);
        return (value != null) ? value : defaultValue;
    }

    public static class Builder {

        Req request;
        /**
         * -1 marks a code that was never set, and isSuccessful treats it as a failure.
         */
        int code = -1;
        String message;
        Map<String, String> headers;
        RespBody body;

        public Builder() {
            headers = new HashMap<>();
        }

        public Builder(Resp response) {
            this.request = response.request;
            this.code = response.code;
            this.message = response.message;
            this.headers = response.headers;
            this.body = response.body;
        }

        public Builder request(Req request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Replaces the builder's own map with the caller's map by reference, so later header()
         * calls write into the caller's map.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder removeHeader(String key) {
            headers.remove(key);
            return this;
        }

        public Builder body(RespBody body) {
            this.body = body;
            return this;
        }

        public Resp build() {
            return new Resp(this);
        }
    }
}
