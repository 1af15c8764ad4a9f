// Stand-in for the vendor speech SDK's request signing interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.security;

public interface ISignTool {
    String nonce(int len);

    byte[] generateSignature(String key, String message);

    String hash(String key);

    String sign(String[] params, String privateKey);

    String sign(String[] params, String privateKey, int mode);
}
