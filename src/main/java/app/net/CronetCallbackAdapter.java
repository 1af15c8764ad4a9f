package app.net;

import codec.StringDecoder;
import J.N_2;

import Z5.y_2;

import java.util.Objects;

import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.chromium.net.CronetException;
import org.chromium.net.impl.CronetUrlRequest;


import http.ByteQueue;
import http.HttpResult;

import t6.x_2;

import u4.d_2;

public final class CronetCallbackAdapter extends x_2 {

    public final ByteQueue requestState;

    public CronetCallbackAdapter(final ByteQueue requestState) {
        this.requestState = requestState;
    }

    /**
     * When request encounters an exception, signal.
     */
    public final void r(final x_2 urlRequest,
                                      final y_2 info, final CronetException ex) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ex.getMessage();
        if (requestState.cancelled) {
            urlRequest.c();
        } else {
            final CountDownLatch responseLatch = requestState.responseLatch;
            try {
                final int statusCode = info == null ? 500 : info.c;
                requestState.response = new HttpResult(urlRequest, statusCode, ex.getMessage());
                requestState.finish();
            } finally {
                responseLatch.countDown();
            }
        }
    }

    /**
     * Handle data chunk as it is received.
     */
    public final void s(final x_2 urlRequest,
                                      final y_2 info, final ByteBuffer byteBuffer) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(byteBuffer);
        if (requestState.cancelled) {
            urlRequest.c();
        } else {
            ((Buffer) byteBuffer).flip();
            try {
                requestState.bodyChannel.write(byteBuffer);
            } catch (IOException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            ((Buffer) byteBuffer).clear();
            urlRequest.m(byteBuffer);
        }
    }

    /**
     * Handle redirection.
     */
    public final void t(final x_2 urlRequest,
                                     final y_2 info, final String s) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (requestState.cancelled) {
            urlRequest.c();
        } else {
            final CronetUrlRequest request = (CronetUrlRequest) urlRequest;
            synchronized (request.p) {
                if (!request.n) {
                    throw new IllegalStateException("No redirect to follow.");
                }
                request.n = false;
                if (!request.y()) {
                    N_2.Mhp54Oqs(request.l, request);
                }
            }
        }
    }

    /**
     * When onResponseStarted is called, the request can continue to read data.
     */
    public final void u(final x_2 urlRequest, final y_2 info) {
        final ByteQueue requestState = this.requestState;
        final CountDownLatch responseLatch = requestState.responseLatch;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(info.a());
        if (!requestState.cancelled) {
            final int statusCode = info.c;
            final Iterator iterator = ((d_2) info.i_2).a.iterator();
            // Value of the first matching response header, or empty when absent.
            String headerValue;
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
                responseLatch.countDown();
            }
            urlRequest.m(ByteBuffer.allocateDirect(65536));
            return;
        }
        urlRequest.c();
    }

    /**
     * The request finished successfully.
     */
    public final void v(final x_2 urlRequest,
                                     final y_2 info) {
        final ByteQueue requestState = this.requestState;
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        final Object detail = info.f;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        ((AtomicLong) info.h).get();
        requestState.finish();
        requestState.responseLatch.countDown();
    }
}
