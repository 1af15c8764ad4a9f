package app.net;

import org.chromium.net.CronetEngine;

import java.util.concurrent.Executor;

import http.ByteQueue;

public abstract class BaseNetRequest extends CronetEngine {
    // A builder of a request to url on this engine; its answer goes to callback, on executor
    public UrlRequestBuilder newUrlRequestBuilder(String url, ByteQueue callback, Executor executor) {
        return new UrlRequestBuilder(url, callback, executor, this);
    }
}
