package net.lorralin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

public final class SkipDataTask implements Function0<Object> {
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
            connection.getWriter().rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                connection.removeStream$okhttp(streamId);
            }
        } catch (IOException e) {
        }
        return Unit.INSTANCE;
    }
}
