// A stand-in for TTNet's request info (not the vendor's code): what one call did, filled as it runs.
package com.bytedance.ttnet.http;

public class HttpRequestInfo {
    public String url;
    public String method;
    public int statusCode;
    public long requestStartMs;
    public long responseEndMs;
}
