/*
 * Base for runnables carrying an optional name and AudioSink. run wraps the subclass's execute,
 * and getName reports "0" when no name was given. With a null name or sink, both registry lookups
 * are skipped and run only calls execute.
 */
package speech.resource;

public abstract class NamedTask implements NamedRunnable {

	public final String name;

	public final AudioSink target;

	public NamedTask(String name, AudioSink target) {
		this.name = name;
		this.target = target;
	}

	@Override
	public final String getName() {
		String result = this.name == null ? "0" : this.name;

		return result;
	}

	@Override
	public final void run() {

		String name = this.name;

		AudioSink audioSink = this.target;

		// Listener lookups around the task; their results are not used
		if (name != null && audioSink != null) {
			// The sink's registry is cast to CallbackRegistry, so any other registry type throws
			// ClassCastException before execute runs.
			boolean isListener = ((CallbackRegistry) audioSink.registry).entries.get(name) instanceof ResultListener;
		}

		this.execute();

		if (name != null && audioSink != null) {
			boolean isListener = ((CallbackRegistry) audioSink.registry).entries.get(name) instanceof ResultListener;
		}
	}

	public abstract void execute();
}
