/*
 * Request description assembled through the nested Builder: callers chain setters for url, method,
 * body, headers and flags, then build() copies the builder's fields into a new Req. Builder(Req)
 * seeds a builder from an existing request so it can be changed. That builder holds the same
 * headers map object, so header edits made through it also show in the original request. A
 * response type of 0 is replaced with RESP_TYPE_STRING.
 */
package com.vivo.speechsdk.module.api.net;

import codec.StringDecoder;
import java.util.HashMap;
import java.util.Map;


public class Req {

    String url;
    String method;
    ReqBody body;
    Map<String, String> headers;
    int respType;
    boolean cacheEnable;
    int pingInterval;
    boolean retryEnable;
    boolean preload;

    /**
     * Field values are copied, but headers and body are the builder's own objects, so later
     * changes to the builder's header map also appear in this request.
     */
    public Req(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;;
        this.headers = builder.headers;
        this.body = builder.body;
        this.cacheEnable = builder.cacheEnable;
        this.retryEnable = builder.retryEnable;
        this.respType = builder.respType;
        this.pingInterval = builder.pingInterval;
        this.preload = builder.preload;
        // 0 is the int default when respType() was never called. For example, a builder with only
        // url set yields respType 1004.
        if (respType == 0) {
            this.respType = NetConstants.RESP_TYPE_STRING;
        }

    }

    public ReqBody body() {
        return body;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    /**
     * Delegates to the map's get, so a missing key gives null; keys match exactly as stored,
     * because the map is always the builder's HashMap.
     */
    public String header(String key) {
        return headers.get(key);
    }

    public Map<String, String> headers() {
        return headers;
    }

    public int respType() {
        return respType;
    }

    public String method() {
        return method;
    }

    public String url() {
        return url;
    }

    public int pingInterval() {
        return pingInterval;
    }

    public boolean isRetryEnable() {
        return retryEnable;
    }

    public boolean preload() {
        return preload;
    }

    public static class Builder {

        String url;
        String method;
        ReqBody body;
        Map<String, String> headers;
        int respType;
        boolean cacheEnable;
        int pingInterval;
        boolean retryEnable;
        boolean preload;

        /**
         * Starts with a decoded default method string, no url or body, and an empty mutable header
         * map. respType, pingInterval and the flags keep their 0/false defaults.
         */
        public Builder() {
            method = StringDecoder.decode(new byte[]{}, new byte[]{});
            headers = new HashMap<>();
        }

        /**
         * Copies every field from request, but the headers map is the same object. header(),
         * addHeader() and removeHeader() here therefore also change request.headers().
         */
        public Builder(Req request) {
            url = request.url;
            method = request.method;
            body = request.body;
            headers = request.headers;
            respType = request.respType;
            cacheEnable = request.cacheEnable;
            retryEnable = request.retryEnable;
            pingInterval = request.pingInterval;
            preload = request.preload;
        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder get() {
            // Sets a decoded method name and passes a null body, which clears any body given
            // earlier.
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder head() {
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder post(ReqBody body) {
            // post, patch, delete and put each pass a decoded method name together with the
            // caller's body, which may be null.
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), body);
        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder patch(ReqBody body) {
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), body);
        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder delete(ReqBody body) {
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), body);
        }

        /**
         * 见{@link #method(String, ReqBody) method}
         */
        public Builder put(ReqBody body) {
            return method(StringDecoder.decode(new byte[]{}, new byte[]{}), body);
        }

        /**
         * no body methods: GET,HEAD,OPTIONS and TRACE.
         * body methods: POST,PUT and PATCH.
         *
         * @param method "GET,HEAD,POST,DELETE,PUT,PATCH,OPTIONS,TRACE".
         */
        public Builder method(String method, ReqBody body) {
            // Stores method and body exactly as given, with no check against the method lists in
            // the Javadoc.
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder respType(int respType) {
            this.respType = respType;
            return this;
        }

        public Builder cacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder retryEnable(boolean retryEnable) {
            this.retryEnable = retryEnable;
            return this;
        }

        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder pingInterval(int pingInterval) {
            this.pingInterval = pingInterval;
            return this;
        }

        /**
         * header and addHeader behave the same: both call put, so a repeated key replaces the
         * earlier value instead of adding a second one.
         */
        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Removing a key that is not present leaves the map unchanged.
         */
        public Builder removeHeader(String key) {
            headers.remove(key);
            return this;
        }

        /**
         * Each call creates a new Req over the same header map, so two requests built from one
         * builder share their headers.
         */
        public Req build() {
            return new Req(this);
        }
    }
}
