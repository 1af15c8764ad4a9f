/*
 * Holds one speech session's user name, cache key, language, country, file name and error text,
 * and fills them in two ways. parse turns a possibly encrypted, delimited string into a session
 * and renames a cached file from its plain name to its encrypted name. At runtime,
 * loadStoredConfig or readStoredState read a stored engine configuration, then register or
 * postRequest (via authenticate) send a Cronet request and copy fields from the JSON reply.
 * encrypt, createCipher and signRequest are stateless helpers. Failures are logged and stored in
 * errorMessage rather than thrown, so callers must check the boolean results.
 */
package app.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import paths.PathJoiner;

import java.util.TimeZone;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import http.ByteQueue;
import app.util.StringHelper;
import app.background.EngineRepository;
import app.log.AppUtils;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import emoji.TextHelper;
import codec.StringDecoder;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.AppContext;

public final class Session {
    public String userName;
    public String cacheKey;
    public String language;
    public String country;
    public String fileName;
    /**
     * Set by failing steps to a readable reason, and printed last by toString.
     */
    public String errorMessage;
    /**
     * Fixed at construction; only the value 5 selects the detailed toString output, and parse
     * always builds sessions with 5.
     */
    public final int state;

    public Session(final int state) {
        this.state = state;
    }

    /**
     * Never returns null: malformed or undecryptable input yields a state-5 session whose fields
     * stay null.
     */
    public static Session parse(final String json) {
        Session session;
        String _json;

        session = new Session(5);

        // Non-empty input without the decoded marker is treated as Base64 ciphertext and decrypted
        // first; input containing the marker is split as plain text.
        if (!TextUtils.isEmpty(json) && !json.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            byte[] enc;
            int cipherMode;

            cipherMode = Cipher.DECRYPT_MODE;

            try {
                final Cipher cipher;
                byte[] bytes;

                cipher = createCipher(cipherMode);
                enc = Base64.decode(json, Base64.NO_WRAP);
                bytes = cipher.doFinal(enc);
                _json = new String(bytes, StandardCharsets.UTF_8);
            }
            catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException |
                   IllegalBlockSizeException e) {
                // A crypto failure leaves an empty string, which splits into a single part and is
                // rejected by the length check below, e.g. "" gives parts.length 1.
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                _json = "";
            }
        } else _json = json;

        // At least three parts are needed: locale-and-name, file name, error text; any parts after
        // the third are ignored.
        String[] parts = _json.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (parts.length < 3) {
            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}) + parts.length);

            return session;
        }

        String _locale;
        String[] locale;

        _locale = parts[0];
        // The first part is split again into language, country and user name, so it needs at least
        // three pieces.
        locale = _locale.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (locale.length < 3) {
            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.length);

            return session;
        }

        Locale language;
        StringBuilder userName;
        String fileName;

        // Only the first two pieces form the locale; they are rejoined with a decoded separator
        // before parsing.
        language = AppUtils.parseLocaleOrDefault(locale[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale[1]);

        userName = new StringBuilder(TextHelper.trimWhitespace(locale[2]));

        // The user name may itself contain the separator, so pieces from index 3 on are appended
        // back, e.g. pieces [l, c, "a", "b"] give "a" + separator + "b".
        for (int i = 3; i < locale.length; ++i) {
            userName.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            userName.append(locale[i]);
        }

        // Stored as three-letter ISO codes, not the two-letter forms that were parsed.
        session.language = language.getISO3Language();
        session.country = language.getISO3Country();
        session.userName = userName.toString();
        session.errorMessage = TextHelper.trimWhitespace(parts[2]);
        fileName = TextHelper.trimWhitespace(parts[1]);
        session.fileName = fileName;

        String cacheKey;

        // The cache key is the encrypted file name with a decoded substring removed; encrypt
        // returns "" on failure, so the key can be empty.
        cacheKey = encrypt(fileName)
                .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        // Move a file stored under the plain name to its encrypted name
        {
            StringBuilder path;

            path = new StringBuilder();
            Context context;

            context = AppContext.getContext();
            // Builds the directory path from the context; the plain-named file is looked up inside
            // it.
            StringHelper.appendPath(new byte[]{}, new byte[]{}, context, path);

            String dir;
            File src;
            File dst;

            dir = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, path);
            src = new File(dir, fileName);

            if (src.exists()) {
                dst = new File(dir, cacheKey);
                // The result of renameTo is ignored, so the session gets the key whether or not
                // the file was moved.
                src.renameTo(dst);
            }
        }

        session.cacheKey = cacheKey;

        return session;
    }

    /**
     * Inverse of the decryption in parse: UTF-8 bytes go through a fresh encrypt-mode cipher and
     * are Base64-encoded without line breaks. On any crypto exception it logs and returns "".
     */
    public static String encrypt(final String text) {
        try {
            final Cipher cipher;
            byte[] encBytes;

            cipher = createCipher(Cipher.ENCRYPT_MODE);
            encBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            return Base64.encodeToString(encBytes, Base64.NO_WRAP);
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return "";
    }

    /**
     * Builds a new cipher on every call, so callers never share cipher state. The key is the UTF-8
     * bytes of a decoded string, and init throws InvalidKeyException if their length does not suit
     * the algorithm.
     */
    public static Cipher createCipher(final int mode) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec aesKey;
        Cipher cipher;
        byte[] keyBytes;

        keyBytes = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(StandardCharsets.UTF_8);
        aesKey = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cipher.init(mode, aesKey);

        return cipher;
    }

    /**
     * Produces an authorization value from the text after the first separator in uri, a random
     * nonce and the current time. The uri must contain the separator, or indexing [1] throws
     * ArrayIndexOutOfBoundsException. Two calls differ because the nonce and time change.
     */
    public static String signRequest(final String uri) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String query;
        String nonce;
        String timestamp;
        String signature;

        final String requestString;
        StringBuilder dateBuilder;
        byte[] keyBytes, signatureBytes;
        final SecretKeySpec signingKey;
        final Mac mac;

        query = URLEncoder.encode(uri.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1],
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Decoded characters are stripped from a random UUID, so each call sends a fresh nonce.
        nonce = UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        final DateFormat dateFormat;

        dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
        // The time zone and US locale are fixed, so the timestamp does not depend on the device's
        // settings.
        dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The formatted date is lowercased before a decoded suffix is appended to form the
        // timestamp.
        dateBuilder = new StringBuilder().append(dateFormat.format(new Date()).toLowerCase());
        timestamp = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, dateBuilder);
        requestString = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), query, timestamp, nonce);
        // The whole request string is lowercased before signing, so the MAC covers the lowercase
        // form, not the raw query.
        signatureBytes = requestString.toLowerCase().getBytes(StandardCharsets.UTF_8);
        // The signing key comes from a Base64 text; Mac.init throws InvalidKeyException if it does
        // not suit the algorithm.
        keyBytes = Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), Base64.NO_WRAP);
        signingKey = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, new byte[]{}));
        mac = Mac.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        mac.init(signingKey);
        signature = Base64.encodeToString(mac.doFinal(signatureBytes), Base64.NO_WRAP);

        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), signature, timestamp, nonce);
    }

    /**
     * The configuration is loaded only when fileName is empty, checked again under the
     * CronetSpeechEngine class lock so that sessions load it one at a time. It returns false only
     * if that load fails; otherwise it returns postRequest's result, with timestamp sent as the
     * token.
     */
    public synchronized boolean authenticate(final BaseNetRequest client, final String timestamp) {
        if (TextUtils.isEmpty(fileName)) {
            synchronized (CronetSpeechEngine.class) {
                if (TextUtils.isEmpty(fileName) && !loadStoredConfig()) {
                    return false;
                }
            }
        }
        return postRequest(client, timestamp);
    }

    /**
     * Reads the named engine's param as JSON; missing keys make getString throw, which is caught
     * below. fileName and userName may already be overwritten when it returns false.
     */
    public boolean loadStoredConfig() {
        String config;
        JSONObject o;

        config = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{})).param;

        if (TextUtils.isEmpty(config)) {
            errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

            return false;
        }

        {
            JSONException cause;

            try {
                o = new JSONObject(config);
                fileName = o.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                userName = o.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // An empty user name is replaced by a decoded default instead of failing.
                if (TextUtils.isEmpty(userName)) {
                    userName = StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                if (TextUtils.isEmpty(fileName)) {
                    errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});

                    return false;
                }

                // String.matches needs the whole file name to match the pattern; a mismatch puts
                // the rejected value in errorMessage.
                if (!fileName.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName;

                    return false;
                }

                return true;
            }
            catch (JSONException j) {
                cause = j;
            }

            // Reached only through the catch, since every path in the try returns.
            AppUtils.logException(CronetSpeechEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), cause);
            errorMessage = cause.getLocalizedMessage();

            return false;
        }
    }

    /**
     * A lenient form of loadStoredConfig: missing or empty values become decoded defaults instead
     * of failing, and nothing is returned.
     */
    public void readStoredState() {
        final String config, cva;
        final JSONObject o;

        config = EngineRepository.getEngine(StringDecoder.decode(new byte[]{}, new byte[]{})).param;

        if (TextUtils.isEmpty(config)) {
            fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
            userName = StringDecoder.decode(new byte[]{}, new byte[]{});

            return;
        }

        try {
            o = new JSONObject(config);

            // isNull is true for both an absent key and a JSON null, and both give the default
            // file name.
            if (o.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                cva = o.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                if (TextUtils.isEmpty(cva)) {
                    fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    // A non-empty stored value is wrapped in a decoded prefix and suffix before it
                    // is stored as fileName.
                    fileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + cva + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }

            userName = o.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (JSONException j) {
            // A JSON error keeps the earlier fileName and userName and only records the message.
            AppUtils.logException(CloudTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
            errorMessage = j.getLocalizedMessage();
        }
    }

    /**
     * Sends a request to the address held in fileName, with device locale headers, a fresh id and
     * a signed header, then reads the JSON reply. It returns true only if the reply parses and has
     * both keys.
     */
    public synchronized boolean register(final BaseNetRequest client) {
        try {
            final Locale locale;
            String language, country, cacheKey;
            final UrlRequestBuilder client_builder;
            final ByteQueue q;
            final CronetUrlRequest request;
            final JSONObject payload;

            locale = Locale.getDefault();
            language = locale.getLanguage();
            // Joins language and region, e.g. "en", the decoded separator, then "US".
            country = language + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale.getCountry();
            // A new random UUID per call, so each registration sends a different id header.
            cacheKey = UUID.randomUUID().toString();

            q = new ByteQueue();

            client_builder = client.newUrlRequestBuilder(fileName, q, CloudTtsEngine.getWorkerExecutor());
            client_builder.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), language);
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), country);
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), cacheKey);
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), signRequest(StringDecoder.decode(new byte[]{}, new byte[]{})));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The body is empty (zero bytes) but is still supplied through an upload provider on a
            // second executor.
            client_builder.setUploadDataProvider(UploadDataProviders.create(new byte[0]), CloudTtsEngine.getExecutor2());

            request = client_builder.build();

            {
                byte[] bytes;
                final String json;

                // The response bytes are collected through q, the same queue handed to the request
                // builder.
                bytes = CronetFetcher.readResponseBody(fileName, request, q);
                json = new String(bytes, StandardCharsets.UTF_8);
                payload = new JSONObject(json);
                this.language = payload.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.cacheKey = payload.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // country is not read from the reply; it is formatted from the language just
                // received.
                this.country = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.language);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                payload.toString();
            }

            return true;
        } catch (NoSuchAlgorithmException | InvalidKeyException | IOException | JSONException e) {
            errorMessage = e.getLocalizedMessage();
            AppUtils.logException(CloudTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }

        return false;
    }

    /**
     * Posts to a fixed decoded URL, with the token and a decoded prefix plus fileName as headers,
     * then fills language, cacheKey and country from the JSON reply.
     */
    public synchronized boolean postRequest(final BaseNetRequest client, final String token) {
        try {
            final UrlRequestBuilder client_builder;
            final ByteQueue q;
            final String url;
            final ThreadPoolExecutor executor;
            final CronetUrlRequest request;
            final JSONObject payload;

            q = new ByteQueue();
            url = StringDecoder.decode(new byte[]{}, new byte[]{});
            executor = CronetFetcher.executor;
            // The client is cast to CronetUrlRequestContext; any other type throws
            // ClassCastException, which the catch turns into a false result.
            client_builder = new UrlRequestBuilder(url, q, executor, (CronetUrlRequestContext) client);
            client_builder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.fileName);
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            client_builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            request = client_builder.build();

            {
                byte[] b;
                final String cached;
                String tag;

                tag = CronetSpeechEngine.tag;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                b = CronetFetcher.readResponseBody(StringDecoder.decode(new byte[]{}, new byte[]{}), request, q);
                cached = new String(b, StandardCharsets.UTF_8);
                StringDecoder.decode(new byte[]{}, new byte[]{});

                payload = new JSONObject(cached);
                language = payload.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The received key is stored with a decoded prefix, unlike register, which stores
                // it as is.
                this.cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{})
                        + payload.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // country is derived from the received language wrapped in decoded text, not read
                // from the reply.
                this.country = StringDecoder.decode(new byte[]{}, new byte[]{}) + language + StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                payload.toString();
            }
            return true;
        } catch (Exception e) {
            AppUtils.logException(CronetSpeechEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            errorMessage = e.getLocalizedMessage();
        }

        return false;
    }

    @Override
    public String toString() {
        // Only state 5 builds the labelled output; each value is followed by a quote, and null
        // fields print as "null" through StringBuilder.append.
        switch (state) {
            case 5:
                return PathJoiner.join(new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(userName).append('\'')
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(cacheKey).append('\'')
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(language).append('\'')
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(country).append('\'')
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(fileName).append('\'')
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})), errorMessage, "'}");
        }

        // Any other state falls back to Object's default class-and-hash text.
        return super.toString();
    }
}
