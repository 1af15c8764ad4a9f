// A stand-in for TTNet's per-request context (not the vendor's code): the call's time-outs.
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeoutConnectMs = 15_000L;
    public long timeoutReadMs = 30_000L;
    public long timeoutWriteMs = 30_000L;
}
