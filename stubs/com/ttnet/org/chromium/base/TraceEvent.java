// A stand-in for the TTNet SDK's copy of Chromium base trace events (not the vendor's code): a named scope, logged when
// tracing is on.
package com.ttnet.org.chromium.base;

import android.util.Log;

public class TraceEvent implements AutoCloseable {
    // Whether trace scopes are recorded
    public static volatile boolean sEnabled;

    private final String name;
    private final long startNanos;

    public TraceEvent(String name) {
        this.name = name;
        this.startNanos = System.nanoTime();
    }

    @Override
    public void close() {
        Log.v("TraceEvent", name + " took " + (System.nanoTime() - startNanos) / 1000 + " us");
    }
}
