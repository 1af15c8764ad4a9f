// A stand-in for Chromium base's trace events (not the vendor's code): a named scope, logged when tracing is on.
package org.chromium.base;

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

    // A scope for name, or null when tracing is off
    public static TraceEvent scoped(String name) {
        return sEnabled ? new TraceEvent(name) : null;
    }

    @Override
    public void close() {
        Log.v("TraceEvent", name + " took " + (System.nanoTime() - startNanos) / 1000 + " us");
    }
}
