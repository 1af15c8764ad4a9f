// Stand-in for the vendor speech SDK's HTTP client interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface IHttp {
    Resp request(Req request);

    void request(Req request, Callback callback);

    void cancel();
}
