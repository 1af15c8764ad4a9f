package app.log;

import okhttp3.ConnectionPool;

/** The one okhttp connection pool the app's HTTP clients share. */
public abstract class HttpPoolHolder {

    public static volatile ConnectionPool pool;

    public static ConnectionPool connectionPool() {
        ConnectionPool cached = pool;
        if (cached != null) {
            return cached;
        }
        synchronized (HttpPoolHolder.class) {
            if (pool == null) {
                pool = new ConnectionPool();
            }
            return pool;
        }
    }
}
