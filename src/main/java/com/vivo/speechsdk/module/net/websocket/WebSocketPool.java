/*
 * Keeps a shared set of reusable WebSocket connections and evicts unhealthy, long-idle or surplus
 * ones on a background thread. recycle adds a connection while the pool is enabled and starts
 * IdleConnectionCleaner on the executor if none is running. The cleaner calls evictIdle in a loop
 * and waits on the shared lock between passes for the delay that method returns. acquire hands
 * back the first healthy connection that accepts a URL without removing it from the set. The
 * connection map, enabled flag, limits and cleaner flag are static, so every WebSocketPool
 * instance reads and writes the same state.
 */
package com.vivo.speechsdk.module.net.websocket;

import event.EventReporter;

import app.executor.NamedThreadFactory;

import app.util.Logger2;

import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.StringDecoder;

public final class WebSocketPool {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int DEFAULT_MAX_SIZE = 5;

    public static final long DEFAULT_IDLE_TIMEOUT = 30 * 1000L;

    /**
     * Zero core threads and a SynchronousQueue mean each execute either reuses a thread left idle
     * for under 60 seconds or starts a new one, so the cleaner never waits in a queue.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory(StringDecoder.decode(new byte[]{}, new byte[]{}), true));

    private static final Object lock = new Object();

    private static final Object PRESENT = new Object();

    /**
     * Used as a concurrent set: each key is a connection mapped to PRESENT. Its iteration is
     * weakly consistent, so the loops below tolerate puts and removes made while they run.
     */
    private static ConcurrentHashMap<PooledConnection, Object> connections = new ConcurrentHashMap<>();

    private IdleConnectionCleaner cleaner;

    /**
     * Set true by recycle when it submits the cleaner and back to false by evictIdle just before
     * it returns -1, which keeps recycle from submitting a second cleaner while one is looping.
     */
    private static AtomicBoolean cleanerRunning = new AtomicBoolean(false);

    /**
     * The pool starts disabled; until setEnabled(true) is called, recycle drops every connection
     * it is given.
     */
    private static boolean enabled = false;

    /**
     * Static like the fields above, so each constructor call and setter overwrites the limits for
     * all instances.
     */
    private static int maxSize;
    private static long idleTimeout;

    public static Object getLock() {
        return lock;
    }

    public interface PooledConnection {
        /**
         * @return the time in which the connection was put in idle state
         */
        long idleAtTime();

        /**
         * @return true if the connection is healthy
         */
        boolean isHealthy();

        /**
         * check real state
         *
         * @return true if the connection is idle
         */
        boolean isIdle();

        /**
         * called when a pooled connection is reused
         */
        void setIntoUse();

        /**
         * destroy if necessary
         */
        void destroy();

        /**
         * acquire calls this with the parsed request URL to find a connection that can serve it.
         */
        boolean isAvailable(Uri url);
    }

    public final class IdleConnectionCleaner implements Runnable {
        @Override
        public void run() {
            // Loops until evictIdle returns -1. A result of 0 skips the wait and runs another pass
            // at once; a positive value waits up to that many milliseconds.
            for (; ; ) {
                long sleep = evictIdle(System.currentTimeMillis());
                if (sleep == -1) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String str = Logger2.TAG;
                    break;
                }
                if (sleep > 0) {
                    synchronized (WebSocketPool.getLock()) {
                        try {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String str2 = Logger2.TAG;
                            Object obj = WebSocketPool.getLock();
                            // wait releases the lock while sleeping and can return early on a
                            // notify or spuriously. An interrupt is swallowed and the loop simply
                            // runs the next pass.
                            obj.wait(sleep);
                        } catch (InterruptedException ignore) {
                        }
                    }
                }
            }
        }
    }

    public WebSocketPool() {
        this(DEFAULT_MAX_SIZE, DEFAULT_IDLE_TIMEOUT);
    }

    public WebSocketPool(long idleTimeout) {
        this(DEFAULT_MAX_SIZE, idleTimeout);
    }

    /**
     * Assigns the static limits, so creating a second pool changes maxSize and idleTimeout for the
     * first as well. The cleaner belongs to this instance and calls this instance's evictIdle.
     */
    public WebSocketPool(int maxSize, long idleTimeout) {
        this.maxSize = maxSize;
        this.idleTimeout = idleTimeout;
        this.cleaner = new IdleConnectionCleaner();
    }

    public void setEnabled(boolean enabled) {
        synchronized (WebSocketPool.class) {
            this.enabled = enabled;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A null connection is ignored. Under the class lock, a disabled pool returns without storing
     * the connection. Otherwise the connection is added, and a duplicate just replaces its own
     * entry. The cleaner is then started if the flag shows none is running.
     */
    public void recycle(PooledConnection connection) {
        if (connection != null) {
            synchronized (WebSocketPool.class) {
                if (enabled == false) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String str = Logger2.TAG;
                    return;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str2 = Logger2.TAG;
                connections.put(connection, PRESENT);

                if (cleanerRunning.get() == false) {
                    cleanerRunning.set(true);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    executor.execute(cleaner);
                }
            }
        }
    }

    /**
     * Matches by identity (==), not equals, scanning every key; a null connection returns false.
     */
    public boolean contains(PooledConnection connection) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = Logger2.TAG;

        if (connection != null) {
            for (Object key : connections.keySet()) {
                if (key == connection) {
                    return true;
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str1 = Logger2.TAG;
            }
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str2 = Logger2.TAG;
        return false;
    }

    /**
     * Only unregisters the connection; unlike clear, it does not destroy it.
     */
    public void remove(PooledConnection connection) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = Logger2.TAG;

        connections.remove(connection);
    }

    private void destroyAll() {
        for (PooledConnection c : connections.keySet()) {
            c.destroy();
        }
    }

    /**
     * Destroys every pooled connection first, then empties the map.
     */
    public void clear() {
        destroyAll();
        connections.clear();
    }

    public int size() {
        synchronized (WebSocketPool.class) {
            return connections.size();
        }
    }

    public long getIdleTimeout() {
        return idleTimeout;
    }

    public void setMaxSize(int maxSize) {
        synchronized (WebSocketPool.class) {
            this.maxSize = maxSize;
        }
    }

    public void setIdleTimeout(long idleTimeout) {
        synchronized (WebSocketPool.class) {
            this.idleTimeout = idleTimeout;
        }
    }

    /**
     * Returns the first key, in the map's unspecified iteration order, that is both available for
     * the parsed url and healthy. Returns null for a null url or when nothing matches. The
     * connection stays in the pool and is not marked in use here; the caller must call setIntoUse.
     */
    public synchronized PooledConnection acquire(String url) {
        if (url != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String str = Logger2.TAG;
            int size = connections.size();
            for (PooledConnection c : connections.keySet()) {
                boolean is = c.isAvailable(Uri.parse(url));
                boolean healthy = c.isHealthy();
                if (is && healthy) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String str1 = Logger2.TAG;
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * @param now current time in milliseconds
     * @return -1 when the pool has been emptied and the cleaner stops,
     * 0 to check again immediately,
     * otherwise the delay in milliseconds before the next check.
     */
    public synchronized long evictIdle(long now) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str = Logger2.TAG;

        int idles = 0, actives = 0, dirties = 0;
        long longestIdleTime = 0;
        PooledConnection longestIdleConnection = null;
        for (PooledConnection c : connections.keySet()) {
            // Unhealthy connections are destroyed and counted as dirty. They are skipped for the
            // idle and active counts and for the longest-idle search.
            if (!c.isHealthy()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String str1 = Logger2.TAG;
                dirties++;
                c.destroy();
                continue;
            }

            if (c.isIdle()) {
                idles++;
            } else {
                actives++;
            }

            // Computed for every healthy connection, whether idle or active.
            long idleTime = now - c.idleAtTime();
            if (idleTime > longestIdleTime) {
                longestIdleTime = idleTime;
                longestIdleConnection = c;
            }
        }

        // A snapshot of this pass, reported through EventReporter before any eviction happens.
        // poolSize counts every map entry, including unhealthy ones.
        PoolStats stats = new PoolStats();
        stats.poolSize = connections.size();
        stats.idleCount = idles;
        stats.activeCount = actives;
        stats.longestIdleTime = longestIdleTime;
        stats.dirtyCount = dirties;
        stats.maxSize = maxSize;
        stats.idleTimeout = idleTimeout;
        Bundle data = new Bundle();
        data.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), stats);
        EventReporter.getInstance().report(10008, 0, data);

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String str2 = Logger2.TAG;

        // Nothing is evicted while the oldest idle time is under the timeout and the idle count is
        // within maxSize. Example: with idleTimeout 30000, a longest idle time of 12000 and two
        // idle connections, the method returns 18000, the time left before that connection
        // expires.
        if (longestIdleTime < idleTimeout && idles <= maxSize) {
            if (idles > 0) {
                return idleTimeout - longestIdleTime;
            } else if (actives > 0) {
                // Only active connections remain, so the next check comes after one full timeout.
                return idleTimeout;
            } else {
                // No healthy connections are left. Every remaining entry is destroyed and removed,
                // and cleanerRunning is cleared so the next recycle starts a fresh cleaner.
                // Returning -1 then stops this one.
                if (!connections.isEmpty()) {
                    Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Iterator<PooledConnection> iterator = connections.keySet().iterator();

                    while (iterator.hasNext()) {
                        PooledConnection s = iterator.next();
                        if (s != null) {
                            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + s.isHealthy() + StringDecoder.decode(new byte[]{}, new byte[]{}) + s.isIdle() + StringDecoder.decode(new byte[]{}, new byte[]{}) + s.idleAtTime() + StringDecoder.decode(new byte[]{}, new byte[]{}) + now);

                            s.destroy();
                            iterator.remove();
                        }
                    }
                }

                cleanerRunning.set(false);
                return -1;
            }
        } else {
            // The limit is exceeded, so only the single longest-idle connection is evicted and 0
            // is returned for an immediate next pass. Example: maxSize 5 with 7 idle connections
            // takes two immediate passes to get back to 5.
            if (longestIdleConnection != null) {
                connections.remove(longestIdleConnection);
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            if (longestIdleConnection != null) {
                longestIdleConnection.destroy();
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            System.currentTimeMillis();
            return 0;
        }
    }
}
