package net.lorralin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import java.io.IOException;
import java.util.List;

public final class ResetStreamTask implements Function0<Object> {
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
            connection.getWriter().rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.removeStream$okhttp(streamId);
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
                    connection.getWriter().rstStream(streamId, ErrorCode.CANCEL);
                    synchronized (connection) {
                        connection.removeStream$okhttp(streamId);
                    }
                } catch (IOException e) {
                }
                return Unit.INSTANCE;
        }
    }
}
