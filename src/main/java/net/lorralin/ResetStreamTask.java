package net.lorralin;

import app.callbacks.ResultAction;
import app.units.Unit;

import java.io.IOException;
import java.util.List;

public final class ResetStreamTask implements ResultAction {
    public final int mode;
    public final Http2Connection connection;
    public final int streamId;
    public final List headers;

    public ResetStreamTask(Http2Connection connection, int streamId, List headers) {
        this.mode = 0;
        this.connection = connection;
        this.streamId = streamId;
        this.headers = headers;
    }

    public ResetStreamTask(Http2Connection connection, int streamId, List headers, boolean inFinished) {
        this.mode = 1;
        this.connection = connection;
        this.streamId = streamId;
        this.headers = headers;
    }

    private Object resetStream() {
        Http2Connection connection = this.connection;
        int streamId = this.streamId;
        try {
            connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.streams.remove(streamId);
            }
        } catch (IOException e) {
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return resetStream();
            default:
                Http2Connection connection = this.connection;
                int streamId = this.streamId;
                try {
                    connection.writer.rstStream(streamId, ErrorCode.CANCEL);
                    synchronized (connection) {
                        connection.streams.remove(streamId);
                    }
                } catch (IOException e) {
                }
                return Unit.INSTANCE;
        }
    }
}
