/*
 * Extracts one text value from a recognition JSON reply whose payload is itself a JSON string
 * nested inside the outer object.
 */
package com.vivo.speechsdk.module.asronline;

import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.IParser;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLasrParser implements IParser<String> {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public String prase(String json, boolean finalResult) {
        try {
            if (TextUtils.isEmpty(json)) {
                // Null or empty input returns an empty string, not null.
                return "";
            }
            // If the outer field is missing, optString gives an empty string and new JSONObject
            // throws, so the method logs and returns null.
            JSONObject jsonObject = new JSONObject(new JSONObject(json)
                    .optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            Logger2.logE(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

}
