/*
 * Performs one HTTP request described by RequestParams through a Retrofit service and wraps the
 * outcome in a ResultCallback. Method 2 sends a POST with params.body; any other value sends a GET
 * with the query map. A successful response yields code 200 with a streamed body and its length.
 * An unsuccessful status or an exception yields 400 with an empty body and a message.
 */
package speech.resource;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.speech.speechengine.res.SpeechNetworkAPI;
import com.bytedance.ttnet.utils.RetrofitUtils;

import app.selmevex.callback.ResultCallback;
import app.util4.RequestParams;
import client.HttpResponse;
import io.EmptyBody;
import mime.ResponseBody;
import response.ApiResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetworkRequestHelper {

	public static ResultCallback sendRequest(RequestParams params) {

		// Passed to parseUrl and later sent as the GET query map; LinkedHashMap keeps insertion
		// order.
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();

		try {

			Pair<String, String> pair = UrlUtils.parseUrl((String) params.url, hashMap);

			// pair.first becomes the service base and pair.second the relative path used in both
			// calls.
			SpeechNetworkAPI ssService = (SpeechNetworkAPI) RetrofitUtils
					.createSsService((String) pair.first, SpeechNetworkAPI.class);

			// 2147483647 is Integer.MAX_VALUE, passed as the second argument to both calls.
			ApiResponse response = params.method == 2
					? ssService.doPost(params.secure, 2147483647, (String) pair.second,
							(Map<String, Object>) params.body).execute()
					: ssService.doGet(params.secure, 2147483647, (String) pair.second, (Map<String, String>) hashMap)
							.execute();

			HttpResponse rawResponse = (HttpResponse) response.rawResponse;
			Object responseBody = response.body;

			return rawResponse.isSuccessful()
					? new ResultCallback(200, new StreamAdapter(((ResponseBody) responseBody).in()),
							((ResponseBody) responseBody).length(), null)
					: new ResultCallback(400, new EmptyBody(), 0, "status code error");

		} catch (IOException e1) {
			// No Exception escapes: I/O errors and all other exceptions become a 400 result
			// carrying the exception message, which may be null.
			return new ResultCallback(400, new EmptyBody(), 0, e1.getMessage());
		} catch (Exception e) {
			return new ResultCallback(400, new EmptyBody(), 0, e.getMessage());
		}
	}
}
