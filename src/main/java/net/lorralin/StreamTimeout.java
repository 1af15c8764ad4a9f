package net.lorralin;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Stream;
import okio.AsyncTimeout;

/**
 * Timeout of a stream: when it fires, the stream is cancelled and a ping of its connection is scheduled.
 */
public final class StreamTimeout extends AsyncTimeout {

	public final Http2Stream stream;

	public StreamTimeout(Http2Stream stream) {
		super();
		this.stream = stream;
	}

	/**
	 * Throws a {@link SocketTimeoutException} if the timeout was reached.
	 * @throws IOException
	 */
	public final void throwIfTimedOut() throws IOException {
		if (exit()) throw newTimeoutException(null);
	}

	@Override
	public final IOException newTimeoutException(IOException cause) {
		SocketTimeoutException timeoutException = new SocketTimeoutException("timeout");
		if (cause != null) timeoutException.initCause(cause);
		return timeoutException;
	}

	@Override
	public final void timedOut() {
		stream.closeLater(ErrorCode.CANCEL);
		stream.getConnection().sendDegradedPingLater$okhttp();
	}

}
