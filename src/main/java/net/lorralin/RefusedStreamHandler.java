package net.lorralin;

import java.io.IOException;

/**
 * Closes the given stream as refused.
 */
public final class RefusedStreamHandler extends FrameHandler {

	@Override
	public final void handle(Http2Stream stream) throws IOException {
		stream.close(ErrorCode.REFUSED_STREAM, null);
	}

}
