/*
 * Checked exception that carries a numeric error code and a message. The int constructor fills the
 * message by looking the code up in CodeTable.codeMap, with a decoded string as the second
 * argument. toString joins the public code and message fields between decoded pieces of text.
 */
package com.vivo.speechsdk.api;


import app.codes.CodeTable;

import codec.StringDecoder;

public final class SpeechError extends Exception {

    public SpeechError(int code) {
        super();
        this.message = "";
        this.code = code;
        this.message = lookupMessage(code);
    }

    public static String lookupMessage(int code) {
        return (String) CodeTable.codeMap.get(code,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
    }

    /**
     * This constructor leaves code at 0 and the public message field null, so the text can only be
     * read through getMessage().
     */
    public SpeechError(String message) {
        super(message);
    }

    /**
     * 错误码。
     */
    public int code;
    /**
     * 错误码描述。
     */
    public String message;

    @Override
    public final String toString() {
        // Reads the public fields rather than getMessage(), so an error built from a String prints
        // its message field as "null".
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(code)
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append(message);
        return builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
    }
}
