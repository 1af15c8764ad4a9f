package net.lorralin;

import app.callbacks.ResultAction;
import app.units.Unit;

import java.io.IOException;

public final class WindowUpdateTask implements ResultAction {
    public final Http2Connection connection;
    public final int streamId;
    public final long increment;

    public WindowUpdateTask(Http2Connection connection, int streamId, long increment) {
        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        int streamId = this.streamId;
        long increment = this.increment;
        try {
            http2Connection.writer.windowUpdate(streamId, increment);
        } catch (IOException e) {
            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
            http2Connection.close(errorCode, errorCode, e);
        }
        return Unit.INSTANCE;
    }
}
