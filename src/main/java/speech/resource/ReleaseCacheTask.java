package speech.resource;

import kotlin.ResultKt;

public final class ReleaseCacheTask extends NamedTask {
	public final ModelInfoCache cache;
	public final int slot;

	public ReleaseCacheTask(ModelInfoCache cache, int slot, String name) {
		// With a null sink, NamedTask skips its registry lookups.
		super(name, null);
		this.cache = cache;
		this.slot = slot;
	}

	@Override
	public final void execute() {
		// Any Throwable, including Errors, is caught and wrapped as a failed result (createFailure).
		try {
			this.cache.getDecidedConfig(this.slot, false);
		} catch (Throwable e) {
			ResultKt.createFailure(e);
		}
	}
}
