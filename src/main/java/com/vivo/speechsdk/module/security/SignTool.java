/*
 * Fulfils ISignTool by passing signature, hash and sign calls straight to the native Sign methods,
 * and the two-argument sign uses MODE_DEFAULT. Nonces are made in Java instead: randomAlphanumeric
 * draws each character from a decoded alphabet using a SecureRandom.
 */
package com.vivo.speechsdk.module.security;

import com.vivo.speechsdk.module.api.security.ISignTool;

import java.security.SecureRandom;
import java.util.Random;

import codec.StringDecoder;

public class SignTool implements ISignTool {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;

    @Override
    public String nonce(int len) {
        return randomAlphanumeric(len);
    }

    @Override
    public byte[] generateSignature(String keyString, String message) {
        return Sign.generateSignature(keyString, message);
    }

    @Override
    public String hash(String key) {
        return Sign.hash(key);
    }

    @Override
    public String sign(String[] params, String privateKey) {
        return sign(params, privateKey, MODE_DEFAULT);
    }

    @Override
    public String sign(String[] params, String privateKey, int mode) {
        return Sign.sign(params, privateKey, mode);
    }

    /**
     * Builds count characters, each at a random index 0 to 61 of the decoded alphabet, so that
     * string needs at least 62 characters. A count of 0 gives an empty string, and a negative
     * count makes the StringBuilder constructor throw.
     */
    private String randomAlphanumeric(int count) {
        Random random = new SecureRandom();
        int i = 0;
        StringBuilder builder = new StringBuilder(count);
        while (i < count) {
            String d = StringDecoder.decode(new byte[]{}, new byte[]{});
            builder.append(d.charAt(random.nextInt(62)));
            ++i;
        }
        return builder.toString();
    }
}
