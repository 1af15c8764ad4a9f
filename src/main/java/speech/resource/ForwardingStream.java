/*
 * Wraps another AudioSink and passes execute, write and flush straight to it, adding nothing of
 * its own.
 */
package speech.resource;

public final class ForwardingStream extends AudioSink {
	public final AudioSink delegate;

	public ForwardingStream(AudioSink audioSink) {
		this.delegate = audioSink;
	}

	@Override
	public final void execute() {
		this.delegate.execute();
	}

	@Override
	public final void write(byte[] buffer, int length) {
		this.delegate.write(buffer, length);
	}

	@Override
	public final void flush() {
		this.delegate.flush();
	}
}
