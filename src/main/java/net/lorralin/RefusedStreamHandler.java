package net.lorralin;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

/**
 * Closes the given stream as refused.
 */
public final class RefusedStreamHandler extends Http2Connection.Listener {

	@Override
	public final void onStream(Http2Stream stream) throws IOException {
		stream.close(ErrorCode.REFUSED_STREAM, null);
	}

}
