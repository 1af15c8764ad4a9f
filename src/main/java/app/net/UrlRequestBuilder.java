/*
 * Collects a URL, callback, executor, method, headers and an optional upload provider. build()
 * then creates a CronetUrlRequest on the engine, which must be a CronetUrlRequestContext. The
 * ByteQueue callback is wrapped in a CronetCallbackAdapter, so response events update that queue.
 * Method and headers are copied onto the request after it is created and before it starts.
 */
package app.net;

import android.util.Pair;

import java.util.Objects;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import http.ByteQueue;

import org.chromium.net.impl.CronetUploadDataStream;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;

import org.chromium.net.UploadDataProvider;

public final class UrlRequestBuilder {
    public final String url;
    public final BaseNetRequest engine;
    public final ByteQueue callback;
    public final Executor executor;
    public final ArrayList headers;
    public UploadDataProvider uploadProvider;
    public Executor uploadExecutor;
    public final int priority;
    public final long trafficStatsTag;
    public String method;

    /**
     * URL, executor and engine are required and are checked in that order; a null callback is
     * accepted.
     */
    public UrlRequestBuilder(final String url, final ByteQueue callback, final Executor executor, final BaseNetRequest engine) {
        this.headers = new ArrayList();
        // Fixed defaults: priority 3 and a traffic tag of -1, which build() treats as absent.
        this.priority = 3;
        this.trafficStatsTag = -1L;
        if (url == null) {
            throw new NullPointerException("URL is required.");
        } else if (executor == null) {
            throw new NullPointerException("Executor is required.");
        } else if (engine == null) {
            throw new NullPointerException("CronetEngine is required.");
        } else {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
            this.engine = engine;
        }
    }

    public final UrlRequestBuilder addHeader(final String key, final String value) {
        if (key == null) {
            throw new NullPointerException("Invalid header name.");
        } else if (value == null) {
            throw new NullPointerException("Invalid header value.");
        } else {
            // Accept-Encoding is not taken from callers; it is dropped here.
            if ("Accept-Encoding".equalsIgnoreCase(key)) {
                new Exception();
            } else {
                this.headers.add(Pair.create(key, value));
            }

            return this;
        }
    }

    public final UrlRequestBuilder setMethod(final String method) {
        this.method = method;
        return this;
    }

    public final UrlRequestBuilder setUploadDataProvider(final UploadDataProvider uploadDataProvider, final Executor uploadDataExecutor) {
        if (uploadDataExecutor == null) {
            throw new NullPointerException("Invalid UploadDataProvider Executor.");
        } else {
            // Defaults the method only when none is set yet, so an earlier setMethod keeps its
            // value and a later one overrides POST.
            if (this.method == null) {
                this.method = "POST";
            }

            this.uploadProvider = uploadDataProvider;
            this.uploadExecutor = uploadDataExecutor;
            return this;
        }
    }

    public final CronetUrlRequest build() {
        final BaseNetRequest engine = this.engine;
        final String url = this.url;
        final ByteQueue urlRequestCallback = this.callback;
        final Executor executor = this.executor;
        final int priority = this.priority;
        final long trafficStatsTag = this.trafficStatsTag;
        // The cast throws ClassCastException if the engine is any other BaseNetRequest.
        final CronetUrlRequestContext cronetUrlRequestContext = (CronetUrlRequestContext) engine;
        // With the default tag -1 the context's networkHandle is passed instead; any other tag is
        // passed as is.
        final long m = (-1L == trafficStatsTag) ? cronetUrlRequestContext.networkHandle : trafficStatsTag;
        final CronetUrlRequest urlRequest;
        // The request is created while holding the context lock, after checkHaveAdapter on the
        // context.
        synchronized (cronetUrlRequestContext.lock) {
            cronetUrlRequestContext.checkHaveAdapter();
            urlRequest = new CronetUrlRequest(cronetUrlRequestContext, url, priority, new CronetCallbackAdapter(urlRequestCallback), executor, m);
        }
        final String method = this.method;
        if (method != null) {
            urlRequest.checkNotStarted();
            urlRequest.initialMethod = method;
        }

        final Iterator iterator = this.headers.iterator();
        while (iterator.hasNext()) {
            final Pair pair = (Pair) iterator.next();
            final String s = (String) pair.first;
            final String s2 = (String) pair.second;
            // Each header is checked again against a started request and null parts, then added as
            // an immutable entry in insertion order.
            urlRequest.checkNotStarted();
            Objects.requireNonNull(s, "Invalid header name.");
            Objects.requireNonNull(s2, "Invalid header value.");
            urlRequest.requestHeaders.add(new AbstractMap.SimpleImmutableEntry(s, s2));
        }

        final UploadDataProvider uploadProvider = this.uploadProvider;
        if (uploadProvider != null) {
            final Executor uploadExecutor = this.uploadExecutor;
            // An upload with no method defaults to POST here too, which covers setMethod(null)
            // called after the provider was set.
            if (urlRequest.initialMethod == null) {
                urlRequest.initialMethod = "POST";
            }
            // The upload stream gets the upload executor, not the response executor.
            urlRequest.uploadDataStream = new CronetUploadDataStream(uploadProvider, uploadExecutor, urlRequest);
        }
        return urlRequest;
    }
}
