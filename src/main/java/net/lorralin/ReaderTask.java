package net.lorralin;

import app.callbacks.ResultAction;
import app.units.Unit;
import thread.ByteTable;

import java.io.IOException;

public final class ReaderTask implements ResultAction {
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
            if (!reader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            // Read frames until the reader reports the end
            while (reader.nextFrame(false, this)) {
            }
            errorCode = ErrorCode.NO_ERROR;
            errorCode2 = ErrorCode.CANCEL;
        } catch (IOException iOException) {
            initException = iOException;
            errorCode2 = ErrorCode.PROTOCOL_ERROR;
            errorCode = errorCode2;
        } finally {
            connection.close(errorCode, errorCode2, initException);
            ByteTable.closeQuietly(reader);
        }
        return Unit.INSTANCE;
    }
}
