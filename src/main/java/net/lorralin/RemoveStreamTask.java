package net.lorralin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class RemoveStreamTask implements Function0<Object> {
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
            connection.removeStream$okhttp(streamId);
        }
        return Unit.INSTANCE;
    }
}
