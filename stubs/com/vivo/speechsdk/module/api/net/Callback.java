// Stand-in for the vendor speech SDK's HTTP call callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface Callback {
    void onFailure(Req request, int code, String message);

    void onResponse(Req request, Resp response);
}
