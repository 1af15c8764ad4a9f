package app.tts;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.chromium.net.impl.CronetUrlRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.engine.Engine;

import app.background.EngineRepository;
import app.buffer.ByteQueue;
import app.log.AppUtils;
import app.net.UrlRequestBuilder;
import app.netimpl.CronetEngineBase;
import app.speech.CronetFetcher;
import codec.StringDecoder;

/**
 * The credentials and access token of the engine SpeechVoiceLoader talks to: primary is the token,
 * secondary the account id, tertiary the key (both kept in the engine's param JSON), extra the last error.
 */
public final class TokenConfig {
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object extra;

    public synchronized boolean requestToken(CronetEngineBase provider) {
        try {
            ByteQueue callback = new ByteQueue();
            String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) tertiary;
            UrlRequestBuilder builder = provider.newUrlRequestBuilder(url, callback, CronetFetcher.getExecutor());
            builder.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) tertiary);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            CronetUrlRequest request = builder.build();
            byte[] bs = CronetFetcher.readResponseBody(StringDecoder.decode(new byte[]{}, new byte[]{}), request, callback);
            secondary = String.valueOf(((JSONObject) new JSONObject(new String(bs, StandardCharsets.UTF_8))
                    .getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .get(0))
                    .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            saveCredentials();
            return true;
        } catch (IOException | JSONException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            extra = e.getLocalizedMessage();
            return false;
        }
    }

    public boolean loadCredentials(CronetEngineBase api) {
        String optional = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{})).param;
        if (TextUtils.isEmpty(optional)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(optional);
            if (!json.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                secondary = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String string = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tertiary = string;
            if (TextUtils.isEmpty(string)) {
                extra = StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
            if (!((String) tertiary).matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                extra = StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) tertiary;
                return false;
            }
            return !TextUtils.isEmpty((String) secondary) || requestToken(api);
        } catch (JSONException e) {
            AppUtils.logException(SpeechVoiceLoader.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            extra = e.getLocalizedMessage();
            return false;
        }
    }

    public void saveCredentials() {
        Engine engine = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String optional = engine.param;
        try {
            JSONObject jSONObject = TextUtils.isEmpty(optional) ? new JSONObject() : new JSONObject(optional);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) secondary);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) tertiary);
            engine.param = jSONObject.toString(2);
            EngineRepository.saveEngine(engine);
        } catch (JSONException e) {
            AppUtils.logException(SpeechVoiceLoader.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    public synchronized boolean fetchToken(CronetEngineBase api) {
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) secondary);
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (String) tertiary);
            ByteQueue callback = new ByteQueue();
            String url = StringDecoder.decode(new byte[]{}, new byte[]{});
            UrlRequestBuilder builder = api.newUrlRequestBuilder(url, callback, CronetFetcher.getExecutor());
            builder.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) tertiary);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.setUploadDataProvider(CronetFetcher.encodeKey(body.toString()), CronetFetcher.getExecutor());
            CronetUrlRequest request = builder.build();
            byte[] bs = CronetFetcher.readResponseBody(StringDecoder.decode(new byte[]{}, new byte[]{}), request, callback);
            String string = new JSONObject(new String(bs, StandardCharsets.UTF_8))
                    .getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            primary = string;
            return !TextUtils.isEmpty(string);
        } catch (IOException | JSONException e) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            extra = e.getLocalizedMessage();
            return false;
        }
    }

    public synchronized boolean ensureToken(CronetEngineBase api) {
        if (TextUtils.isEmpty((String) secondary) || TextUtils.isEmpty((String) tertiary)) {
            synchronized (TokenConfig.class) {
                if ((TextUtils.isEmpty((String) secondary) || TextUtils.isEmpty((String) tertiary))
                        && !loadCredentials(api)) {
                    return false;
                }
            }
        }
        return fetchToken(api);
    }
}
