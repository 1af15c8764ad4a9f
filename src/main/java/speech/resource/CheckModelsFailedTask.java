/*
 * Runs when a model check fails: logs the failure at level 2, then adds to the manager's
 * pendingResources every named model that checkResourceDownload reports as not downloaded,
 * skipping names already queued.
 */
package speech.resource;

public final class CheckModelsFailedTask implements Runnable {

	public final ModelCheckCallback request;

	public CheckModelsFailedTask(ModelCheckCallback request) {
		this.request = request;
	}

	@Override
	public final void run() {

		ModelCheckCallback callback = this.request;
		callback.resourceManager.logTracker.log(2, CheckModelsFailedTask.class.getSimpleName(),
				"Failed to check models!");

		String[] modelNames = callback.modelNames;
		ModelResourceManager resourceManager = callback.resourceManager;

		for (String modelName : modelNames) {
			if (!resourceManager.checkResourceDownload(modelName)
					&& !resourceManager.pendingResources.contains(modelName)) {
				resourceManager.pendingResources.add(modelName);
			}
		}

		// Entries left from earlier checks also count, so this can be true even when every model
		// named in this request is present.
		boolean updateNeeded = !resourceManager.pendingResources.isEmpty();
		callback.listener.onCheckResult(updateNeeded);
	}
}
