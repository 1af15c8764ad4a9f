package net.lorralin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Reader;

import static okhttp3.internal._UtilCommonKt.closeQuietly;

import java.io.IOException;

public final class ReaderTask implements Function0<Object> {
    public final Http2Connection connection;
    public final Http2Reader reader;

    public ReaderTask(Http2Connection connection, Http2Reader reader) {
        this.connection = connection;
        this.reader = reader;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        Http2Reader reader = this.reader;
        IOException initException = null;
        ErrorCode errorCode = ErrorCode.INTERNAL_ERROR;
        ErrorCode errorCode2 = ErrorCode.INTERNAL_ERROR;
        try {
            if (!reader.nextFrame(true, connection.getReaderRunnable())) {
                throw new IOException("Required SETTINGS preface not received");
            }
            // Read frames until the reader reports the end
            while (reader.nextFrame(false, connection.getReaderRunnable())) {
            }
            errorCode = ErrorCode.NO_ERROR;
            errorCode2 = ErrorCode.CANCEL;
        } catch (IOException iOException) {
            initException = iOException;
            errorCode2 = ErrorCode.PROTOCOL_ERROR;
            errorCode = errorCode2;
        } finally {
            connection.close$okhttp(errorCode, errorCode2, initException);
            closeQuietly(reader);
        }
        return Unit.INSTANCE;
    }
}
