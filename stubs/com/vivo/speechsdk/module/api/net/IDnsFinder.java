// Stand-in for the vendor speech SDK's DNS pre-resolver interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

public interface IDnsFinder {
    void find(String host);
}
