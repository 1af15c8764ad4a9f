// Stand-in for the vendor network SDK's service factory (the SDK is in no file here). It implements a service
// interface whose methods are doGet(flag, maxLength, path, queryMap) / doPost(flag, maxLength, path, formMap)
// with okhttp: the request goes to baseUrl + path, and the call gives back the status and the body stream.
package com.bytedance.ttnet.utils;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import client.HeaderField;

import client.HttpResponse;
import mime.ResponseBody;
import network.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import response.ApiResponse;

public class RetrofitUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @SuppressWarnings("unchecked")
    public static <T> T createSsService(String baseUrl, Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(baseUrl, args);
            }
            String path = (String) args[2];
            Map<String, String> params = (Map<String, String>) args[3];
            boolean post = method.getName().equals("doPost");
            return (Call) () -> execute(baseUrl, path, params, post);
        });
    }

    public static com.bytedance.retrofit2.Retrofit getSsRetrofit(String baseUrl) {
        return new com.bytedance.retrofit2.Retrofit(baseUrl);
    }

    /** Value of the first header named name (ignoring case); null if none or headers is null. */
    public static String getHeaderValueIgnoreCase(List<HeaderField> headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (HeaderField header : headers) {
            if (name.equalsIgnoreCase(header.name)) {
                return header.value;
            }
        }
        return null;
    }

    private static ApiResponse execute(String baseUrl, String path, Map<String, String> params, boolean post) throws IOException {
        HttpUrl base = HttpUrl.get(baseUrl);
        HttpUrl.Builder url = base.newBuilder(path.startsWith("/") ? path : "/" + path);
        if (url == null) {
            throw new IOException("Bad path: " + path);
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            }
            request.url(url.build()).post(form.build());
        } else {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(url.build()).get();
        }
        Response response = CLIENT.newCall(request.build()).execute();
        HttpResponse raw = new HttpResponse(response.request().url().toString(), response.code(), response.message());
        return new ApiResponse(raw, new ResponseBody(response.body().byteStream(), response.body().contentLength()));
    }
}
