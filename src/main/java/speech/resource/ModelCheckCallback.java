/*
 * Bridges a model-update check to the speech engine's CheckResouceUpdateListener. onProgress
 * schedules CheckModelsSuccessTask and onResult schedules CheckModelsFailedTask, each on
 * AsyncTask's executor. Both tasks read this object's manager, model names and listener. Neither
 * callback looks at its data or result argument.
 */
package speech.resource;

import android.os.AsyncTask;

import com.bytedance.speech.speechengine.SpeechResourceManager;

import app.selmevex.callback.ResultCallback;

public final class ModelCheckCallback implements ResultListener {

	public final ModelResourceManager resourceManager;

	public final String[] modelNames;

	public final SpeechResourceManager.CheckResouceUpdateListener listener;

	public ModelCheckCallback(ModelResourceManager resourceManager, String[] modelNames,
			SpeechResourceManager.CheckResouceUpdateListener listener) {

		this.resourceManager = resourceManager;
		this.modelNames = modelNames;
		this.listener = listener;
	}

	@Override
	public final void onProgress(Object data) {
		AsyncTask.execute(new CheckModelsSuccessTask(this));
	}

	@Override
	public final void onResult(Object data, ResultCallback result) {
		AsyncTask.execute(new CheckModelsFailedTask(this));
	}
}
