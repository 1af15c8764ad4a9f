// A stand-in for the TTNet network library's retrofit client (not the vendor's code): only the constructor callers use.
package com.bytedance.ttnet.retrofit;

public class SsRetrofitClient {
    public SsRetrofitClient() {
    }
}
