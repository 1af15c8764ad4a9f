package net.lorralin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

import java.io.IOException;

public final class PingTask implements Function0<Object> {
    public final Http2Connection connection;
    public final int payload1;
    public final int payload2;

    public PingTask(Http2Connection connection, int payload1, int payload2) {
        this.connection = connection;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final Object invoke() {
        int payload1 = this.payload1;
        int payload2 = this.payload2;
        Http2Connection self = this.connection;
        try {
            self.getWriter().ping(true, payload1, payload2);
        } catch (IOException e) {
            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
            self.close$okhttp(errorCode, errorCode, e);
        }
        return Unit.INSTANCE;
    }
}
