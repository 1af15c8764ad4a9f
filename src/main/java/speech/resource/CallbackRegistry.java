package speech.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks registered by task name; NamedTask looks its name up here.
 */
public final class CallbackRegistry {

	public final Map<String, Object> entries = new HashMap<>();

	public final boolean enabled;

	public CallbackRegistry(boolean enabled) {
		this.enabled = enabled;
	}
}
