/*
 * Callback interface that receives progress updates and then a final result together with its
 * ResultCallback.
 */
package speech.resource;

import app.selmevex.callback.ResultCallback;

public interface ResultListener {

  void onProgress(Object result);

  void onResult(Object result, ResultCallback callback);
}
