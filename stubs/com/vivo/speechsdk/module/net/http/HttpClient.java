// Stand-in for the vendor speech SDK's HTTP client (its net module's client is in no file here):
// runs the SDK's Req over okhttp and hands back Resp.
package com.vivo.speechsdk.module.net.http;

import com.vivo.speechsdk.module.api.net.Callback;
import com.vivo.speechsdk.module.api.net.IHttp;
import com.vivo.speechsdk.module.api.net.NetConstants;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.Resp;
import com.vivo.speechsdk.module.net.utils.Helper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient implements IHttp {

    private final OkHttpClient client;
    private volatile Call call;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Resp request(Req request) {
        Call c = client.newCall(Helper.buildRequest(request));
        call = c;
        try {
            return Helper.convertResponse(request, c.execute());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void request(final Req request, final Callback callback) {
        Call c = client.newCall(Helper.buildRequest(request));
        call = c;
        c.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e instanceof SocketTimeoutException
                        ? NetConstants.NET_QUALITY_CONN_TIME_OUT : NetConstants.NET_QUALITY_CONN_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(request, Helper.convertResponse(request, response));
            }
        });
    }

    @Override
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
