package net.lorralin;

import app.callbacks.ResultAction;
import app.units.Unit;

public final class RemoveStreamTask implements ResultAction {
    public final Http2Connection connection;
    public final int streamId;

    public RemoveStreamTask(Http2Connection connection, int streamId, ErrorCode errorCode) {
        this.connection = connection;
        this.streamId = streamId;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        int streamId = this.streamId;
        synchronized (connection) {
            connection.streams.remove(streamId);
        }
        return Unit.INSTANCE;
    }
}
