/*
 * Runs one of two deferred actions, chosen by eventType. For 0 it lowers the active request count
 * of a request's context. For any other value it counts down a latch-like object under its lock,
 * completing it when the count reaches zero and failing it when the count goes below zero.
 */
package app.net;

import org.chromium.net.impl.CronetUrlRequest;

public final class CountdownTask implements Runnable {
    public final int eventType;
    public final Object event;

    public CountdownTask(final Object question, final int eventType) {
        this.eventType = eventType;
        this.event = question;
    }

    @Override
    public final void run() {
        switch (this.eventType) {
            case 0: {
                final CronetUrlRequest urlRequest = (CronetUrlRequest) this.event;
                urlRequest.requestContext.activeRequestCount.decrementAndGet();
                return;
            }
            default: {
                final z0.f_2 countDownLatch = (z0.f_2) this.event;
                synchronized (countDownLatch.a) {
                    if (!countDownLatch.m && --countDownLatch.l <= 0L) {
                        if (countDownLatch.l < 0L) {
                            countDownLatch.b(new IllegalStateException());
                        } else {
                            countDownLatch.a();
                        }
                    }
                }
            }
        }
    }
}
