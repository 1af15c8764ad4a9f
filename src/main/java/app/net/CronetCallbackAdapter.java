/*
 * Turns request callbacks into updates on a shared ByteQueue. onResponseStarted records a result
 * with a piped body stream and starts reading. onReadCompleted writes each chunk to the body
 * channel and reads again, and onSucceeded or onFailed finish the queue. responseLatch is counted
 * down once the response or failure is recorded, so a waiting caller can then read
 * requestState.response. Each callback first checks the cancelled flag and cancels the request
 * instead of acting.
 */
package app.net;

import codec.StringDecoder;


import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;
import org.chromium.net.impl.CronetUrlRequest;


import http.ByteQueue;
import http.HttpResult;


public final class CronetCallbackAdapter extends UrlRequest.Callback {

    /**
     * Holds the cancelled flag, latch, body channel and response that these callbacks read and
     * write.
     */
    public final ByteQueue requestState;

    public CronetCallbackAdapter(final ByteQueue requestState) {
        this.requestState = requestState;
    }

    /**
     * When request encounters an exception, signal.
     */
    @Override
    public final void onFailed(final UrlRequest urlRequest,
                                      final UrlResponseInfo info, final CronetException ex) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ex.getMessage();
        if (requestState.cancelled) {
            urlRequest.cancel();
        } else {
            final CountDownLatch responseLatch = requestState.responseLatch;
            try {
                // Without response info no status is known, so 500 is recorded; a failure before
                // any headers thus gives an HttpResult with 500 and the exception message.
                final int statusCode = info == null ? 500 : info.getHttpStatusCode();
                requestState.response = new HttpResult(urlRequest, statusCode, ex.getMessage());
                requestState.finish();
            } finally {
                // Counted down in finally, so a waiting caller is released even if building the
                // result or finish() throws.
                responseLatch.countDown();
            }
        }
    }

    /**
     * Handle data chunk as it is received.
     */
    @Override
    public final void onReadCompleted(final UrlRequest urlRequest,
                                      final UrlResponseInfo info, final ByteBuffer byteBuffer) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (requestState.cancelled) {
            urlRequest.cancel();
        } else {
            ((Buffer) byteBuffer).flip();
            try {
                requestState.bodyChannel.write(byteBuffer);
            } catch (IOException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                urlRequest.cancel();
                return;
            }
            ((Buffer) byteBuffer).clear();
            urlRequest.read(byteBuffer);
        }
    }

    /**
     * Handle redirection.
     */
    @Override
    public final void onRedirectReceived(final UrlRequest urlRequest,
                                     final UrlResponseInfo info, final String s) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (requestState.cancelled) {
            urlRequest.cancel();
        } else {
            final CronetUrlRequest request = (CronetUrlRequest) urlRequest;
            // Under the request's adapter lock, clears the redirect-pending flag and resumes
            // unless the request has already finished.
            synchronized (request.urlRequestAdapterLock) {
                if (!request.waitingOnRedirect) {
                    throw new IllegalStateException("No redirect to follow.");
                }
                request.waitingOnRedirect = false;
                if (!request.isDoneLocked()) {
                    request.resumeAfterRedirect();
                }
            }
        }
    }

    /**
     * When onResponseStarted is called, the request can continue to read data.
     */
    @Override
    public final void onResponseStarted(final UrlRequest urlRequest, final UrlResponseInfo info) {
        final ByteQueue requestState = this.requestState;
        final CountDownLatch responseLatch = requestState.responseLatch;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!requestState.cancelled) {
            final int statusCode = info.getHttpStatusCode();
            final Iterator iterator = info.getAllHeadersAsList().iterator();
            // Value of the first matching response header, or empty when absent.
            String headerValue;
            // Linear scan over all headers that stops at the first name matching without regard to
            // case.
            while (true) {
                if (!iterator.hasNext()) {
                    headerValue = "";
                    break;
                }
                final Map.Entry entry = (Map.Entry) iterator.next();
                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equalsIgnoreCase((String) entry.getKey())) {
                    headerValue = (String) entry.getValue();
                    break;
                }
            }
            try {
                requestState.response = new HttpResult(urlRequest, statusCode, headerValue, new PipedInputStream(requestState.pipeOut));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                // The latch is released as soon as headers are known, before any body bytes
                // arrive, so the caller can start on the stream while reads go on.
                responseLatch.countDown();
            }
            // Starts the read loop with a 64 KiB direct buffer that onReadCompleted reuses for
            // every chunk.
            urlRequest.read(ByteBuffer.allocateDirect(65536));
            return;
        }
        urlRequest.cancel();
    }

    /**
     * The request finished successfully.
     */
    @Override
    public final void onSucceeded(final UrlRequest urlRequest,
                                     final UrlResponseInfo info) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        final Object detail = info.getNegotiatedProtocol();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        info.getReceivedByteCount();
        // Finish runs before the latch is released, so a released caller finds the queue already
        // finished.
        requestState.finish();
        requestState.responseLatch.countDown();
    }
}
