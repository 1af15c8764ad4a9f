/*
 * Extracts one string field from an online result JSON text. Null or empty input returns an empty
 * string, and a missing field also yields empty from optString.
 */
package com.vivo.speechsdk.module.asronline;

import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.IParser;

import codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线结果解析。
 */
public class JsonResultParser implements IParser<String> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public String prase(String str, boolean isLast_30sInit) {
        String text = "";
        try {
            if (TextUtils.isEmpty(str)) {
                return text;
            }
            text = new JSONObject(str).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            // Malformed JSON is logged and returns null, unlike the empty string for empty input,
            // so callers must handle both.
            text = null;
        }
        return text;
    }
}
