// A stand-in for the TTNet retrofit (not the vendor's code): builds services whose methods are named do<HttpMethod>
// (doGet, doPost, ...) and take (path, query, headers, RequestContext[, TypedOutput body]); each call runs the request
// with okhttp against the base URL. A non-2xx answer fails the call with a CronetIOException carrying the status.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.bytedance.ttnet.http.RequestContext;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import client.HeaderField;
import mime.ResponseBody;
import network.CollectableCall;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import response.ApiResponse;

public class Retrofit {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().followRedirects(false).build();

    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            String name = method.getName();
            if (!name.startsWith("do") || args == null || args.length < 4) {
                throw new UnsupportedOperationException(name);
            }
            String httpMethod = name.substring(2).toUpperCase(Locale.US);
            TypedOutput body = args.length > 4 ? (TypedOutput) args[4] : null;
            return new ServiceCall(httpMethod, (String) args[0], (Map<String, String>) args[1], (List<HeaderField>) args[2],
                    (RequestContext) args[3], body);
        });
    }

    // One request of a service: run once by execute()
    private final class ServiceCall implements CollectableCall {
        private final String httpMethod;
        private final String path;
        private final Map<String, String> query;
        private final List<HeaderField> headers;
        private final RequestContext context;
        private final TypedOutput body;
        private final HttpRequestInfo info = new HttpRequestInfo();

        ServiceCall(String httpMethod, String path, Map<String, String> query, List<HeaderField> headers,
                    RequestContext context, TypedOutput body) {
            this.httpMethod = httpMethod;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.context = context;
            this.body = body;
        }

        @Override
        public ApiResponse execute() throws IOException {
            HttpUrl base = HttpUrl.parse(baseUrl);
            if (base == null) {
                throw new IOException("Bad base URL: " + baseUrl);
            }
            HttpUrl.Builder url = base.newBuilder(path == null ? "" : path);
            if (url == null) {
                throw new IOException("Bad path: " + path);
            }
            if (query != null) {
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url.build());
            if (headers != null) {
                for (HeaderField header : headers) {
                    request.addHeader(header.name, header.value);
                }
            }
            request.method(httpMethod, body == null ? null : new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.mimeType() == null ? null : MediaType.parse(body.mimeType());
                }

                @Override
                public long contentLength() {
                    return body.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink.outputStream());
                }
            });
            OkHttpClient client = CLIENT;
            if (context != null) {
                client = CLIENT.newBuilder()
                        .connectTimeout(context.timeoutConnectMs, TimeUnit.MILLISECONDS)
                        .readTimeout(context.timeoutReadMs, TimeUnit.MILLISECONDS)
                        .writeTimeout(context.timeoutWriteMs, TimeUnit.MILLISECONDS)
                        .build();
            }
            info.url = url.build().toString();
            info.method = httpMethod;
            info.requestStartMs = System.currentTimeMillis();
            okhttp3.Response response;
            try {
                response = client.newCall(request.build()).execute();
            } catch (IOException e) {
                throw new CronetIOException(e.getMessage(), 0, -1, e);
            }
            info.statusCode = response.code();
            if (!response.isSuccessful()) {
                response.close();
                throw new CronetIOException("HTTP " + response.code() + " " + response.message(), response.code(), 0, null);
            }
            List<HeaderField> responseHeaders = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                responseHeaders.add(new HeaderField(response.headers().name(i), response.headers().value(i)));
            }
            Response raw = new Response(response.request().url().toString(), response.code(), response.message(),
                    responseHeaders, info);
            return new ApiResponse(raw, new ResponseBody(response.body().byteStream(), response.body().contentLength()));
        }

        @Override
        public void doCollect() {
            info.responseEndMs = System.currentTimeMillis();
        }
    }
}
