/*
 * Extracts each downloaded model archive into its own folder under the manager's root directory,
 * in array order. For each name it asks AlgorithmRepository for the archive path, strips the
 * scheme, deletes any old target folder and unzips into it. The loop stops at the first missing
 * model, failed delete or failed unzip. Afterwards the listener gets onSuccess, or onFailed with
 * the message of the step that failed.
 */
package speech.resource;

import com.bytedance.speech.speechengine.SpeechResourceManager;

import java.io.File;

import algorithm.AlgorithmRepository;
import paths.PathJoiner;
import app.util.StringHelper;

public final class ModelUnzipTask implements Runnable {

	public final ModelDownloadCallback downloadCallback;

	public ModelUnzipTask(ModelDownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	@Override
	public final void run() {

		ModelDownloadCallback callback = this.downloadCallback;
		String[] resources = callback.modelNames;
		ModelResourceManager manager = callback.resourceManager;
		SpeechResourceManager.FetchResourceListener fetchListener = callback.listener;

		String unzipErrorMsg = "";
		boolean status = true;

		int i = 0;

		int length = resources.length;

		while (i < length) {

			String modelName = resources[i];
			manager.logTracker.log(3, ModelUnzipTask.class.getSimpleName(),
					PathJoiner.builderOf("Download model: ", modelName, " Path: ").append(manager.rootDir).toString());

			AlgorithmRepository repository = AlgorithmRepository.instance;
			if (repository == null) {
				// The task throws here, and the listener hears neither success nor failure.
				throw new RuntimeException("Please initialize AlgorithmRepository first!");
			}

			String modelPath = repository.getModelPath(manager.initialized ? 0xA6B : 0, modelName);

			// Null and both marker strings all count as a missing model.
			if (modelPath != null && !modelPath.equals("asset://not_found")
					&& !modelPath.equals("asset://md5_error")) {

				String archivePath = ModelResourceManager.stripScheme(modelPath);
				String target = PathJoiner.join(new StringBuilder().append(manager.rootDir), File.separator, modelName);

				// The old folder must be gone before unzipping; if deleteRecursively returns
				// false, the task fails with "Failed to clear old models."
				if (ModelResourceManager.deleteRecursively(new File(target))) {

					if (!manager.unzip(new File(archivePath), new File(target))) {
						manager.logTracker.log(5, ModelUnzipTask.class.getSimpleName(),
								StringHelper.concat("Unarchive mode ", modelName, " failed!"));
						unzipErrorMsg = "Failed to unzip models.";
						status = false;
						break;
					}

					// i advances only after a good unzip. With models A and B where B is not
					// found, A stays extracted and the listener gets "Failed to find valid model."
					i++;
				} else {
					unzipErrorMsg = "Failed to clear old models.";
					status = false;
					break;
				}
			} else {
				status = false;
				unzipErrorMsg = "Failed to find valid model.";
				break;
			}
		}

		// An empty resources array skips the loop and reports success.
		if (status) {
			fetchListener.onSuccess();
		} else {
			fetchListener.onFailed(unzipErrorMsg);
		}
	}
}
