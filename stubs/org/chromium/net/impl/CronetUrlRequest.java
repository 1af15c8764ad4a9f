// A stand-in for Cronet's native URL request (not the vendor's code): one HTTP exchange over java.net.HttpURLConnection,
// run on the engine's network threads; redirects wait for followRedirect, the body is read as the callback asks for it.
package org.chromium.net.impl;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class CronetUrlRequest extends UrlRequest {
    public final CronetUrlRequestContext requestContext;
    public final Object urlRequestAdapterLock = new Object();
    public final UrlRequest.Callback callback;
    public final Executor executor;
    public final int priority;
    public final long networkHandle;
    public final List<String> urlChain = new ArrayList<>();
    public final ArrayList<Map.Entry<String, String>> requestHeaders = new ArrayList<>();
    public String initialMethod;
    public CronetUploadDataStream uploadDataStream;
    public boolean waitingOnRedirect;

    private boolean started;
    private boolean done;
    private boolean reading;
    private HttpURLConnection connection;
    private InputStream body;
    private UrlResponseInfo responseInfo;

    public CronetUrlRequest(CronetUrlRequestContext requestContext, String url, int priority, UrlRequest.Callback callback,
                            Executor executor, long networkHandle) {
        if (url == null) {
            throw new NullPointerException("URL is required");
        }
        if (callback == null) {
            throw new NullPointerException("Listener is required");
        }
        if (executor == null) {
            throw new NullPointerException("Executor is required");
        }
        this.requestContext = requestContext;
        this.callback = callback;
        this.executor = executor;
        this.priority = priority;
        this.networkHandle = networkHandle;
        this.urlChain.add(url);
    }

    public void checkNotStarted() {
        synchronized (urlRequestAdapterLock) {
            if (started || done) {
                throw new IllegalStateException("Request is already started.");
            }
        }
    }

    // Callbacks may not run on a network thread
    public void checkCallingThread() {
        if (requestContext.onNetworkThread()) {
            throw new IllegalStateException("Inline execution is prohibited for this request");
        }
    }

    public boolean isDoneLocked() {
        return started && done;
    }

    @Override
    public void start() {
        synchronized (urlRequestAdapterLock) {
            checkNotStarted();
            synchronized (requestContext.lock) {
                requestContext.checkHaveAdapter();
                requestContext.activeRequestCount.incrementAndGet();
            }
            started = true;
        }
        onNetwork(this::connect);
    }

    @Override
    public void followRedirect() {
        synchronized (urlRequestAdapterLock) {
            if (!waitingOnRedirect) {
                throw new IllegalStateException("No redirect to follow.");
            }
            waitingOnRedirect = false;
            if (isDoneLocked()) {
                return;
            }
        }
        resumeAfterRedirect();
    }

    // Connects to the redirect's location; the caller has cleared waitingOnRedirect
    public void resumeAfterRedirect() {
        onNetwork(this::connect);
    }

    @Override
    public void read(final ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("ByteBuffer is already full.");
        }
        synchronized (urlRequestAdapterLock) {
            if (body == null || reading) {
                throw new IllegalStateException("Unexpected read attempt.");
            }
            if (isDoneLocked()) {
                return;
            }
            reading = true;
        }
        onNetwork(() -> {
            int count;
            try {
                byte[] chunk = new byte[buffer.remaining()];
                count = body.read(chunk);
                if (count > 0) {
                    buffer.put(chunk, 0, count);
                    responseInfo.addReceivedBytes(count);
                }
            } catch (IOException e) {
                fail(new CronetException("Exception in CronetUrlRequest: " + e.getMessage(), e));
                return;
            }
            synchronized (urlRequestAdapterLock) {
                reading = false;
                if (isDoneLocked()) {
                    return;
                }
                if (count == -1) {
                    done = true;
                }
            }
            if (count == -1) {
                release();
                post(() -> callback.onSucceeded(this, responseInfo));
            } else {
                post(() -> {
                    try {
                        callback.onReadCompleted(this, responseInfo, buffer);
                    } catch (Exception e) {
                        onCallbackException(this, e);
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        synchronized (urlRequestAdapterLock) {
            if (isDoneLocked() || !started) {
                return;
            }
            done = true;
        }
        release();
        post(() -> callback.onCanceled(this, responseInfo));
    }

    @Override
    public boolean isDone() {
        synchronized (urlRequestAdapterLock) {
            return isDoneLocked();
        }
    }

    // A callback threw: the request fails with that exception
    public static void onCallbackException(CronetUrlRequest request, Exception e) {
        request.fail(new CronetException("Exception received from UrlRequest.Callback", e));
    }

    // One round trip to the last URL of the chain: a redirect waits for followRedirect, else the body can be read
    private void connect() {
        String url = urlChain.get(urlChain.size() - 1);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            synchronized (urlRequestAdapterLock) {
                if (isDoneLocked()) {
                    conn.disconnect();
                    return;
                }
                connection = conn;
            }
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(initialMethod != null ? initialMethod : "GET");
            boolean hasUserAgent = false;
            for (Map.Entry<String, String> header : requestHeaders) {
                conn.addRequestProperty(header.getKey(), header.getValue());
                hasUserAgent |= "User-Agent".equalsIgnoreCase(header.getKey());
            }
            if (!hasUserAgent && requestContext.userAgent != null) {
                conn.setRequestProperty("User-Agent", requestContext.userAgent);
            }
            if (uploadDataStream != null && urlChain.size() == 1) {
                byte[] upload = uploadDataStream.readAll();
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(upload.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(upload);
                }
            }
            int code = conn.getResponseCode();
            List<Map.Entry<String, String>> headers = new ArrayList<>();
            for (int i = 0; ; i++) {
                String value = conn.getHeaderField(i);
                if (value == null) {
                    break;
                }
                String key = conn.getHeaderFieldKey(i);
                if (key != null) {
                    headers.add(new AbstractMap.SimpleImmutableEntry<>(key, value));
                }
            }
            String statusText = conn.getResponseMessage();
            UrlResponseInfo info = new UrlResponseInfo(urlChain, code, statusText == null ? "" : statusText, headers, "http/1.1");
            String location = conn.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                final String newLocation = new URL(new URL(url), location).toString();
                conn.disconnect();
                synchronized (urlRequestAdapterLock) {
                    if (isDoneLocked()) {
                        return;
                    }
                    responseInfo = info;
                    urlChain.add(newLocation);
                }
                post(() -> {
                    checkCallingThread();
                    synchronized (urlRequestAdapterLock) {
                        if (isDoneLocked()) {
                            return;
                        }
                        waitingOnRedirect = true;
                    }
                    try {
                        callback.onRedirectReceived(this, info, newLocation);
                    } catch (Exception e) {
                        onCallbackException(this, e);
                    }
                });
                return;
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            synchronized (urlRequestAdapterLock) {
                if (isDoneLocked()) {
                    conn.disconnect();
                    return;
                }
                responseInfo = info;
                body = stream != null ? stream : InputStream.nullInputStream();
            }
            post(() -> {
                try {
                    callback.onResponseStarted(this, info);
                } catch (Exception e) {
                    onCallbackException(this, e);
                }
            });
        } catch (IOException | RuntimeException e) {
            fail(new CronetException("Exception in CronetUrlRequest: " + e.getMessage(), e));
        }
    }

    private void fail(CronetException error) {
        synchronized (urlRequestAdapterLock) {
            if (isDoneLocked()) {
                return;
            }
            done = true;
        }
        release();
        final UrlResponseInfo info = responseInfo;
        post(() -> callback.onFailed(this, info, error));
    }

    // Closes the connection and tells the engine the request is over
    private void release() {
        HttpURLConnection conn;
        synchronized (urlRequestAdapterLock) {
            conn = connection;
            connection = null;
        }
        if (conn != null) {
            onNetwork(conn::disconnect);
        }
        requestContext.activeRequestCount.decrementAndGet();
    }

    private void onNetwork(Runnable task) {
        try {
            requestContext.networkExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            fail(new CronetException("Engine is shut down.", e));
        }
    }

    private void post(Runnable task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            synchronized (urlRequestAdapterLock) {
                done = true;
            }
        }
    }
}
