// A stand-in for Cronet's URL request API (not the vendor's code).
package org.chromium.net;

import java.nio.ByteBuffer;

public abstract class UrlRequest {
    public abstract void start();

    public abstract void followRedirect();

    // Reads the next part of the body into buffer; the callback's onReadCompleted or onSucceeded answers
    public abstract void read(ByteBuffer buffer);

    public abstract void cancel();

    public abstract boolean isDone();

    // What a request tells its owner, on the request's executor
    public abstract static class Callback {
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception;

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception;

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception;

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }
}
