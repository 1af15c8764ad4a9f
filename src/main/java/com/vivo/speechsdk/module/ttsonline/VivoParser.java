/*
 * Turns one JSON response into a TtsResult. A nonzero code yields a result with only sid, code and
 * message. Otherwise the nested data object supplies the status, the Base64 audio with one
 * substring stripped, a progress string split into offset and total, and a slice number. A missing
 * or empty data field yields null, and failures in the outer steps are rethrown as
 * RuntimeException.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.text.TextUtils;
import android.util.Base64;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.tts.TtsResult;

import org.json.JSONObject;

import codec.StringDecoder;

public class VivoParser implements IParser<TtsResult> {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public TtsResult prase(String jsonStr, boolean releaseLength) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sid = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String message = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String data = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String version = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Error responses skip the data object entirely, so audio, progress and version stay
            // unset.
            if (code != 0) {
                return new TtsResult(sid, code, message);
            }
            JSONObject dataJson = TextUtils.isEmpty(data) ? null : new JSONObject(data);
            if (dataJson == null) {
                Logger2.log(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            int status = dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Unlike the opt calls, getString throws when the audio field is missing, and the
            // outer catch wraps that in a RuntimeException. Base64 flag 0 means DEFAULT decoding.
            byte[] audio = Base64.decode(dataJson.getString(StringDecoder.decode(new byte[]{}, new byte[]{})).replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""), 0);
            String progress = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            int slice = dataJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            TtsResult ttsResult = new TtsResult(sid, code, message);
            try {
                // Offset and total come as one delimited value
                String[] parts = new String[2];
                // With an empty progress, the two-slot array keeps a null second slot, so offset
                // and total are skipped. A progress that splits into one part is skipped as well.
                if (!TextUtils.isEmpty(progress)) {
                    parts = progress.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (parts.length > 1 && parts[1] != null) {
                    // A non-numeric part throws NumberFormatException, which the catch below logs.
                    // The result is still returned, but slice, status, version and audio are left
                    // unset.
                    ttsResult.setOffset(Integer.valueOf(parts[0]));
                    ttsResult.setTotal(Integer.valueOf(parts[1]));
                }
                ttsResult.setSlice(slice);
                ttsResult.setStatus(status);
                ttsResult.setVer(version);
                if (audio != null) {
                    ttsResult.setAudio(audio);
                    ttsResult.setAudioLength(audio.length);
                }
                return ttsResult;
            } catch (Exception e) {
                Logger2.logE(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                return ttsResult;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
