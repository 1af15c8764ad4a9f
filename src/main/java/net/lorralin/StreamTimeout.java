package net.lorralin;

import app.paths.PathJoiner;
import app.task2.TaskRunner;
import app.timing.PingRunnable;

import java.io.IOException;
import java.net.SocketTimeoutException;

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
		Http2Connection connection = stream.connection;
		synchronized (connection) {
			long degradedPongsReceived = connection.pingsReceived;
			long degradedPongsSent = connection.pingsSent;
			if (degradedPongsReceived < degradedPongsSent) return;
			connection.pingsSent = degradedPongsSent + 1L;
			connection.nextPingAt = System.nanoTime() + 1000000000;
		}
		TaskRunner.schedule(
			connection.pingQueue,
			PathJoiner.join(new StringBuilder(), connection.connectionName, " ping"),
			0L,
			new PingRunnable(connection, 10),
			6/* 0b110 */
		);
	}

}
