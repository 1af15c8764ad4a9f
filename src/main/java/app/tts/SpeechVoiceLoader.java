/*
 * Fetches a list of speaking voices from a remote service and synthesizes speech by posting text
 * to it over Cronet, handing the streamed reply to a callback. Both network paths need a token
 * from the shared static settings repository: start() asks for it and keeps the outcome in ready,
 * and speak() asks again while ready is false. fetchVoices() sends one request and turns the JSON
 * reply into Speaker objects through parseVoices(), which builds each voice's code from the pinyin
 * of its name. speak() sends the text in pieces, one request per piece, reusing one JSON body.
 */
package app.tts;

import codec.StringDecoder;
import android.content.Context;

import app.log.AppUtils;
import app.net.BaseNetRequest;
import app.net.UrlRequestBuilder;
import app.speech.CronetFetcher;
import app.speech.SynthesisCallback2;

import http.ByteQueue;
import emoji.SentenceSplitter;
import pinyin.PinyinDictionary;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sourceforge.pinyin4j.multipinyin.Trie;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class SpeechVoiceLoader extends CronetFetcher {

    public static final String voicesUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String speakUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String tag = SpeechVoiceLoader.class.getSimpleName();
    /**
     * Static, so every instance shares one token state; primary and tertiary supply header values
     * and extra supplies the text added to failure messages.
     */
    public static final TtsSettingsRepository config = new TtsSettingsRepository();
    public final String voiceParam;
    /**
     * Set by start(), retried by speak() while false, and replaced by the result of requestToken
     * after a piece fails.
     */
    public boolean ready;

    /**
     * Installs a handler as delegate, which speak() later points at each call's callback, and
     * keeps the voice's param to send in every request body.
     */
    public SpeechVoiceLoader(Context context, Speaker voice) {
        super(context);
        this.delegate = createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
        voiceParam = voice.param;
    }

    /**
     * Uses a fixed parameter in place of a Speaker's, and creates no delegate handler, unlike the
     * other constructor.
     */
    public SpeechVoiceLoader(Context context) {
        super(context);
        this.voiceParam = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Throws JSONException when a required key is missing or has the wrong type, so one bad entry
     * aborts the whole list.
     */
    public static ArrayList parseVoices(String json) throws BadHanyuPinyinOutputFormatCombination, JSONException {
        String[] voiceFlavors = {};
        HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
        HanyuPinyinToneType toneType = HanyuPinyinToneType.WITHOUT_TONE;
        JSONArray languages = new JSONObject(json)
                .getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ArrayList list = new ArrayList<>(languages.length());
        for (int cursor = 0; cursor < languages.length(); cursor++) {
            JSONObject language = languages.getJSONObject(cursor);
            String name = language.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The altered text is only used to derive the pinyin code; voice.name keeps the name
            // as received.
            String referenceText = name.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Trie dictionary = PinyinDictionary.trie;
            StringBuilder builder = new StringBuilder();
            char[] chars = referenceText.toCharArray();
            int matchEnd;
            // Longest match of each character run in the pinyin trie
            for (int start = 0; start < chars.length; start = matchEnd + 1) {
                // start moves to matchEnd + 1, so a phrase match consumes all its characters,
                // while an unmatched character moves on by one because matchEnd starts equal to
                // start.
                char ch = chars[start];
                Trie node = dictionary;
                String match = null;
                int pos = start;
                matchEnd = pos;
                do {
                    // The trie is keyed by the upper-case hex code of each character, e.g. '中'
                    // (U+4E2D) is looked up as "4E2D".
                    String hex = Integer.toHexString(ch).toUpperCase();
                    node = node.get(hex);
                    if (node != null) {
                        String value = node.getPinyin();
                        if (value != null) {
                            match = value;
                            // Only the deepest position that carries a pinyin entry is remembered,
                            // so a longer phrase wins over its shorter prefix.
                            matchEnd = pos;
                        }
                        node = node.getNextTire();
                    }
                    pos++;
                    // Ends the walk at the end of the text even if the trie path continues.
                    if (pos >= chars.length) {
                        break;
                    }
                    ch = chars[pos];
                } while (node != null);
                if (match == null) {
                    // Characters with no entry, such as Latin letters or digits, are copied
                    // unchanged.
                    builder.append(chars[start]);
                } else {
                    // An entry holds a comma list inside parentheses; taking the text between the
                    // first "(" and the last ")", "(zhong1,guo2)" splits into zhong1 and guo2.
                    String[] syllables = match.substring(match.indexOf("(") + 1, match.lastIndexOf(")")).split(",");
                    if (syllables != null) {
                        for (int index = 0; index < syllables.length; index++) {
                            String syllable = syllables[index];
                            if (HanyuPinyinToneType.WITH_TONE_MARK == toneType) {
                                throw new BadHanyuPinyinOutputFormatCombination("tone marks cannot be added to v or u:");
                            }
                            // Removes tone digits 1 to 5, so "guo2" becomes "guo".
                            String plain = syllable.replaceAll("[1-5]", "").replaceAll("", "");
                            if (HanyuPinyinCaseType.UPPERCASE == caseType) {
                                plain = plain.toUpperCase();
                            }
                            builder.append(plain);
                            if (pos < chars.length || index < syllables.length - 1 && start != matchEnd) {
                                builder.append("");
                            }
                            // For a single-character match only the first reading is kept, e.g.
                            // "(zhong1,zhong4)" gives just "zhong".
                            if (start == matchEnd) {
                                break;
                            }
                        }
                    }
                }
            }
            // If the trie has a phrase entry for 中国 listing zhong1 and guo2, those two characters
            // contribute "zhongguo" here.
            String code = builder.toString();
            // The description is a locale field with one substring replaced, plus a suffix chosen
            // from voiceFlavors by an integer field.
            String locale = language.getString(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}))
                    + voiceFlavors[language.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))];
            if (locale.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // substring(1) drops exactly one leading character.
                locale = locale.substring(1);
            }
            String voiceParam = language.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Maps the integer field by subtraction from 2: 0 gives 2, 1 gives 1, 2 gives 0.
            short gender = (short) (2 - language.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            Speaker voice = new Speaker(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each voice gets the same fixed type, speed 1.5, volume 2.0 and 48000 Hz rate; only
            // name, code, desc, param and gender come from the JSON.
            voice.type = 1;
            voice.speed = 1.5f;
            voice.volume = 2.0f;
            voice.locale = StringDecoder.decode(new byte[]{}, new byte[]{});
            voice.sampleRate = 48000;
            voice.name = name;
            voice.code = code;
            voice.desc = locale;
            voice.param = voiceParam;
            voice.gender = gender;
            list.add(voice);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            voice.toString();
        }
        return list;
    }

    @Override
    public final void start() {
        super.start();
        // Runs after the superclass start so engine is available for the token request.
        ready = config.ensureToken(engine);
    }

    @Override
    public final void speak(float speed, float volume, String string, SynthesisCallback2 callback) {
        // ensureToken is only called again while ready is false, and its result is stored, so
        // later calls skip it; on failure the callback gets onSpeakFailed without any
        // onSpeakStart.
        if (!ready && !(ready = config.ensureToken(engine))) {
            String reason = StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.extra;
            ((SynthesisCallback2) callback).onSpeakFailed(reason);
            return;
        }
        // Clears a cancel left from an earlier call; the loop checks the flag before each piece,
        // so a cancel stops further requests but not one in flight.
        cancelled = false;
        SynthesisCallback2 handler = (SynthesisCallback2) callback;
        handler.onSpeakStart();
        // Points the delegate at this call's callback before any request is sent.
        delegate.setListener(handler);
        try {
            JSONObject request = new JSONObject();
            request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), voiceParam);
            // Maps speed linearly and truncates, e.g. speed 0 gives 50, speed 1 gives 51 (51.5
            // truncated) and speed 10 gives 65.
            request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (int) (speed * 1.5 + 50.0));
            request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 100);
            request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            // The same request object is reused; only the text field is overwritten per piece, so
            // the other fields stay fixed for the whole call.
            for (String sentence : (List<String>) SentenceSplitter.splitToLength(50, string)) {
                if (cancelled) {
                    break;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                request.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sentence);
                BaseNetRequest engine = this.engine;
                String url = speakUrl;
                // Each piece gets its own stream.
                ByteQueue stream = newStream();
                ThreadPoolExecutor executor = CronetFetcher.executor;
                // A ClassCastException here, if engine is of another type, is caught below and
                // reported through onSpeakFailed.
                CronetUrlRequestContext context = (CronetUrlRequestContext) engine;
                UrlRequestBuilder builder = new UrlRequestBuilder(url, stream, executor, context);
                builder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The next two headers carry values from the shared config, so they change
                // whenever its token is refreshed.
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.primary);
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.tertiary
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.primary);
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The body is the encodeKey result of the JSON text, uploaded on the shared
                // executor.
                builder.setUploadDataProvider(encodeKey(request.toString()), CronetFetcher.executor);
                // On a failed piece the token is requested anew and the call returns at once:
                // remaining pieces are skipped and neither resetState nor onSpeakFailed is called.
                if (!readStream(url, builder.build(), handler)) {
                    ready = config.requestToken(this.engine);
                    return;
                }
            }
            // Also reached when the loop stops on cancel.
            handler.resetState();
        } catch (Exception e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            // Any exception, from JSON building or the network, reaches the callback as its
            // toString text.
            handler.onSpeakFailed(e.toString());
        }
    }

    /**
     * Returns an empty list when no token can be had or a caught exception occurs; other runtime
     * exceptions still propagate after release().
     */
    public final List fetchVoices() {
        try {
            start();
            if (!ready) {
                AppUtils.logError(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.extra);
                return Collections.emptyList();
            }
            ByteQueue stream = new ByteQueue();
            // Unlike speak(), the builder comes from engine.newUrlRequestBuilder with this
            // fetcher's executor.
            UrlRequestBuilder builder = engine.newUrlRequestBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    stream, getExecutor());
            builder.setMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.primary);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.tertiary
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) config.primary);
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            CronetUrlRequest request = builder.build();
            // The reply is read into one byte array before parsing, so the whole list must arrive
            // before any voice is returned.
            byte[] body = CronetFetcher.readResponseBody(voicesUrl, request, stream);
            // Decodes the reply as UTF-8, so names in CJK scripts reach the pinyin lookup intact.
            return parseVoices(new String(body, StandardCharsets.UTF_8));
        } catch (IOException | JSONException | BadHanyuPinyinOutputFormatCombination e) {
            AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        } finally {
            // Runs on every path, including the early return when no token was obtained.
            release();
        }
        // Reached only after a caught exception.
        return Collections.emptyList();
    }
}
