/*
 * Parses a JSON text and returns one string field from it. optString gives an empty string when
 * the field is absent, and malformed JSON is logged and yields null.
 */
package com.vivo.speechsdk.module.ttsonline;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.IParser;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public class StringParser implements IParser<String> {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public String prase(String jsonStr, boolean releaseLength) {
        try {
            return new JSONObject(jsonStr).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }
}
