// A stand-in for Cronet's native engine (not the vendor's code): its requests run over java.net.HttpURLConnection
// on the engine's own network threads, and answer on each request's executor.
package org.chromium.net.impl;

import app.net.BaseNetRequest;
import app.net.EngineConfig2;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CronetUrlRequestContext extends BaseNetRequest {
    private static final ThreadLocal<CronetUrlRequestContext> NETWORK_THREAD_OWNER = new ThreadLocal<>();

    public final Object lock = new Object();
    // The network requests are bound to when they name none (-1: the default network)
    public final long networkHandle = -1L;
    public final AtomicInteger activeRequestCount = new AtomicInteger();
    public final String userAgent;
    public final String storagePath;
    public final ExecutorService networkExecutor;
    private boolean shutDown;

    public CronetUrlRequestContext(EngineConfig2 builder) {
        this.userAgent = builder.userAgent;
        this.storagePath = builder.storagePath;
        final int threadPriority = builder.threadPriority;
        this.networkExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(() -> {
                NETWORK_THREAD_OWNER.set(this);
                try {
                    Process.setThreadPriority(threadPriority);
                } catch (RuntimeException | UnsatisfiedLinkError e) {
                    // priority is a hint only
                }
                runnable.run();
            }, "CronetNetwork");
            thread.setDaemon(true);
            return thread;
        });
    }

    // Throws once the engine is shut down; callers hold lock
    public void checkHaveAdapter() {
        if (shutDown) {
            throw new IllegalStateException("Engine is shut down.");
        }
    }

    // Whether the calling thread is one of this engine's network threads
    public boolean onNetworkThread() {
        return NETWORK_THREAD_OWNER.get() == this;
    }

    @Override
    public String getVersionString() {
        return "Cronet/" + ImplVersion.getCronetVersion();
    }

    @Override
    public void shutdown() {
        synchronized (lock) {
            checkHaveAdapter();
            if (activeRequestCount.get() != 0) {
                throw new IllegalStateException("Cannot shutdown with running requests.");
            }
            if (NETWORK_THREAD_OWNER.get() == this) {
                throw new IllegalThreadStateException("Cannot shutdown from network thread.");
            }
            shutDown = true;
        }
        networkExecutor.shutdown();
    }
}
