package speech.resource;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Base sink for downloaded or synthesized bytes. Without a subclass it writes to outputStream;
 * subclasses forward, wrap or drop the data, and may take the start/data/end events.
 */
public class AudioSink {

	public final int kind;

	public OutputStream outputStream;

	// Callbacks registered by task name (a CallbackRegistry); read by NamedTask.
	public Object registry;

	public AudioSink() {
		this(0);
	}

	public AudioSink(int kind) {
		this.kind = kind;
	}

	public void write(byte[] buffer, int length) {
		try {
			outputStream.write(buffer, 0, length);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void flush() {
		try {
			outputStream.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void close() {
		try {
			outputStream.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The sink's own work when it is run as a task; none by default.
	 */
	public void execute() {
	}

	public void onStart() {
	}

	public void onAudioData(byte[] data, int length) {
	}

	public void onEnd() {
	}
}
