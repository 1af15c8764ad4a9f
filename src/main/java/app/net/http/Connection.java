package app.net.http;

import okhttp3.Route;
import okhttp3.internal.connection.RealCall;

import java.io.IOException;

public interface Connection {
    void trackFailure(RealCall call, IOException e);

    Route route();

    void cancel();

    void noNewExchanges();
}
