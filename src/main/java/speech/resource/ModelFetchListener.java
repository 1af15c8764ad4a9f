/*
 * Wraps a caller's FetchResourceListener. Failures pass through unchanged. Success first empties
 * the manager's pendingResources, so a later check starts from an empty queue, and then notifies
 * the caller.
 */
package speech.resource;

import com.bytedance.speech.speechengine.SpeechResourceManager;

public final class ModelFetchListener implements SpeechResourceManager.FetchResourceListener {

	public final ModelResourceManager resourceManager;

	public final SpeechResourceManager.FetchResourceListener listener;

	public ModelFetchListener(ModelResourceManager resourceManager,
			SpeechResourceManager.FetchResourceListener listener) {
		this.resourceManager = resourceManager;
		this.listener = listener;
	}

	@Override
	public final void onFailed(String reason) {
		this.listener.onFailed(reason);
	}

	@Override
	public final void onSuccess() {
		this.resourceManager.pendingResources.clear();
		this.listener.onSuccess();
	}
}
