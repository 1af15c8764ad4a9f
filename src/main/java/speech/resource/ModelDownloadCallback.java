/*
 * Handles the outcome of downloading a set of models. onProgress hands off to ModelUnzipTask on
 * AsyncTask's executor; that task extracts each model and reports to the listener. onResult logs a
 * level-5 failure and forwards the result's message to the listener's onFailed.
 */
package speech.resource;

import android.os.AsyncTask;

import com.bytedance.speech.speechengine.SpeechResourceManager;

import app.selmevex.callback.ResultCallback;

public final class ModelDownloadCallback implements ResultListener {

	public final ModelResourceManager resourceManager;

	public final SpeechResourceManager.FetchResourceListener listener;

	public final String[] modelNames;

	public ModelDownloadCallback(ModelResourceManager resourceManager,
			SpeechResourceManager.FetchResourceListener listener, String[] modelNames) {

		this.resourceManager = resourceManager;
		this.listener = listener;
		this.modelNames = modelNames;
	}

	@Override
	public final void onProgress(Object data) {

		ModelDownloadCallback modelDownloadCallback = this;

		AsyncTask.execute(new ModelUnzipTask(modelDownloadCallback));

		return;
	}

	@Override
	public final void onResult(Object data, ResultCallback result) {

		ModelDownloadCallback modelDownloadCallback = this;

		modelDownloadCallback.resourceManager.logTracker.log(5, ModelDownloadCallback.class.getSimpleName(),
				"Failed download all modles!");

		// The message is cast to String, so a message of any other type throws ClassCastException
		// instead of reaching the listener.
		modelDownloadCallback.listener.onFailed(((String) result.message));
		return;
	}
}
