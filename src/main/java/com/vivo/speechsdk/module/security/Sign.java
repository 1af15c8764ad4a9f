/*
 * Declares native entry points for signing, nonces, signature generation and hashing. The static
 * block loads their native library, named by a decoded string, when the class is initialized.
 */
package com.vivo.speechsdk.module.security;

import codec.StringDecoder;

public class Sign {

    public static native String sign (String [] params, String privateKey, int mode);

    public static native String nonce(int len);

    public static native byte[] generateSignature(String keyString, String message);

    public static native String hash(final String key);

    static {
        System.loadLibrary(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }
}
