package speech.resource;

import compat.util.CompatUtils;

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
		// Any Throwable, including Errors, is caught and passed to CompatUtils.toFailure.
		try {
			this.cache.getDecidedConfig(this.slot, false);
		} catch (Throwable e) {
			CompatUtils.toFailure(e);
		}
	}
}
