// A stand-in for the TTNet retrofit's raw response (not the vendor's code): status line plus the response headers and
// the request info the call collected.
package com.bytedance.retrofit2.client;

import java.util.List;

import client.HeaderField;
import client.HttpResponse;

public class Response extends HttpResponse {
    public final List<HeaderField> headers;
    public Object extraInfo;

    public Response(String url, int status, String reason, List<HeaderField> headers, Object extraInfo) {
        super(url, status, reason);
        this.headers = headers;
        this.extraInfo = extraInfo;
    }
}
