/*
 * Holds WebSocket framing constants (header bits, opcodes, payload-length markers and
 * control-frame limits) plus static helpers for the handshake accept key, payload masking and
 * close-code validation. The class cannot be instantiated, and checkCloseCode builds on
 * closeCodeMessage.
 */
package com.vivo.speechsdk.module.net.websocket;


import codec.StringDecoder;

import okio.Buffer;
import okio.ByteString;


public final class WebSocketProtocol {
    static final int FIN_BIT = 0x80;
    static final int RSV1_BIT = 0x40;
    static final int RSV2_BIT = 0x20;
    static final int RSV3_BIT = 0x10;

    static final int OPCODE_MASK = 0x0f;

    static final int CONTROL_OPCODE_BIT = 0x08;

    static final int MASK_BIT = 0x80;
    static final int PAYLOAD_LENGTH_MASK = 0x7f;

    static final int OPCODE_CONTINUATION = 0x0;
    static final int OPCODE_TEXT = 0x1;
    static final int OPCODE_BINARY = 0x2;
    static final int OPCODE_CLOSE = 0x8;
    static final int OPCODE_PING = 0x9;
    static final int OPCODE_PONG = 0xa;

    /**
     * Control frames carry at most 125 payload bytes. A close reason gets 123 because the 2-byte
     * status code takes the rest.
     */
    static final long MAX_CONTROL_PAYLOAD = 125L;
    static final long MAX_REASON_PAYLOAD = 123L;

    /**
     * Length field values 126 and 127 signal that the real length follows in 16 or 64 bits; the
     * 16-bit form covers lengths up to 65535.
     */
    static final int PAYLOAD_LENGTH_16 = 126;
    static final long MAX_PAYLOAD_16 = 65535L;
    static final int PAYLOAD_LENGTH_64 = 127;

    static final int CLOSE_GOING_AWAY = 1001;
    static final int CLOSE_NO_STATUS = 1005;

    static final String ACCEPT_KEY_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});

    private WebSocketProtocol() {
        throw new AssertionError(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Appends ACCEPT_KEY_SUFFIX to the client nonce, UTF-8 encodes the result, hashes it with
     * SHA-1 and returns the digest Base64-encoded.
     */
    public static String acceptKey(String nonce) {
        return ByteString.encodeUtf8(new StringBuilder().append(nonce)
                .append(ACCEPT_KEY_SUFFIX)
                .toString())
                .sha1()
                .base64();
    }

    /**
     * Throws IllegalArgumentException carrying closeCodeMessage's text when the code is not
     * allowed, and returns normally otherwise.
     */
    public static void checkCloseCode(int code) {
        String reason = closeCodeMessage(code);
        if (null != reason) {
            throw new IllegalArgumentException(reason);
        }
    }

    /**
     * XORs every byte from the cursor's current segment to the end of the buffer with the key,
     * cycling through it. index carries over between segments, so the key position continues.
     * Example: a 4-byte key over segments of 3 and 2 bytes uses key[0..2], then key[3] and key[0].
     * The cursor must already be positioned on a segment.
     */
    public static void mask(Buffer.UnsafeCursor cursor, byte[] maskKey) {
        int keyLen = maskKey.length;
        int index = 0;
        byte[] data = null;
        int start = 0, end = 0;
        do {
            data = cursor.data;
            start = cursor.start;
            end = cursor.end;
            for (int j = start; j < end; j++) {
                int keyIndex = index % keyLen;
                data[j] ^= maskKey[keyIndex];
                index = keyIndex + 1;
            }
        } while (cursor.next() != -1);
    }

    /**
     * Returns null for allowed codes and an error text otherwise. Codes below 1000 or from 5000 up
     * are out of range, and 1004–1006 and 1012–2999 are reserved. For example, 1000 and 3000
     * return null, while 1005 does not.
     */
    public static String closeCodeMessage(int code) {
        if (code < 1000 || code >= 5000) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + code;
        } else if ((code >= 1004 && code <= 1006) || (code >= 1012 && code <= 2999)) {
            return new StringBuilder()
                            .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .append(code).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        }
        return null;
    }
}
