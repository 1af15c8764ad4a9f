package net.lorralin;

import app.callbacks.ResultAction;
import app.units.Unit;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

public final class SkipDataTask implements ResultAction {
    public final Http2Connection connection;
    public final int streamId;
    public final Buffer source;
    public final int byteCount;

    public SkipDataTask(Http2Connection connection, int streamId, Buffer source, int byteCount, boolean inFinished) {
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        int streamId = this.streamId;
        BufferedSource source = this.source;
        int byteCount = this.byteCount;
        try {
            source.skip(byteCount);
            connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.streams.remove(streamId);
            }
        } catch (IOException e) {
        }
        return Unit.INSTANCE;
    }
}
