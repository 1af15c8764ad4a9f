/*
 * A named task whose execute calls getModelInfo with the stored index and key and discards the
 * result. Because it passes no AudioSink, run skips the registry lookups.
 */
package speech.resource;

public final class StoreValueTask extends NamedTask {
	public final ModelInfoCache store;
	public final int index;
	public final String key;

	public StoreValueTask(ModelInfoCache store, int index, String key, String name) {
		super(name, null);
		this.store = store;
		this.index = index;
		this.key = key;
	}

	@Override
	public final void execute() {
		int index = this.index;
		String key = this.key;
		this.store.getModelInfo(index, key);
	}
}
