/*
 * Runs when a model check succeeds and does the same work as the failure task, apart from the log
 * text: queues models that checkResourceDownload reports as not downloaded, then reports whether
 * anything is pending.
 */
package speech.resource;

public final class CheckModelsSuccessTask implements Runnable {

	public final ModelCheckCallback request;

	public CheckModelsSuccessTask(ModelCheckCallback request) {
		this.request = request;
	}

	@Override
	public final void run() {

		ModelCheckCallback callback = this.request;
		callback.resourceManager.logTracker.log(2, CheckModelsSuccessTask.class.getSimpleName(),
				"Success to check models!");

		String[] modelNames = callback.modelNames;
		ModelResourceManager resourceManager = callback.resourceManager;

		// The contains test keeps a name from being queued twice, whether it repeats in modelNames
		// or was queued by an earlier check.
		for (String modelName : modelNames) {
			if (!resourceManager.checkResourceDownload(modelName)
					&& !resourceManager.pendingResources.contains(modelName)) {
				resourceManager.pendingResources.add(modelName);
			}
		}

		boolean updateNeeded = !resourceManager.pendingResources.isEmpty();
		callback.listener.onCheckResult(updateNeeded);
	}
}
