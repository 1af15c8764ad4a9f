package app.net.http;

import connection.Call;
import net.Route;

import java.io.IOException;

public interface Connection {
    void trackFailure(Call call, IOException e);

    Route route();

    void cancel();

    void noNewExchanges();
}
