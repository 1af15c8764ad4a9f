/*
 * Runs an embedded HTTP server on port 0x21c6 (8646) that answers four fixed request paths from
 * one TtsSynthesizer built in the constructor. serve hashes the path to a route index. It then
 * returns metadata JSON from buildMetadataJson, lists speakers grouped by SpeakerHelper as JSON,
 * returns the text of the latest external file, or synthesizes the query text into WAV bytes
 * through a fresh WavSynthesisCallback. Synthesis requests share the synthesizer's text and voice
 * settings, so they are serialized by locking on it, and secondaryService.onResult is called at
 * the start, on failure and on success. Any other path gets NOT_FOUND.
 */
package app.tts2;

import codec.StringDecoder;
import app.speech.util.SpeakerHelper;
import app.speech.TtsSynthesizer;
import app.replace.ReplaceManager;
import app.log.AppUtils;
import app.log.FileUtils;
import app.log.Logger2;
import emoji.TextHelper;
import synthesis.SynthesisResult;
import settings.AppSettings;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.speech.ResultCallback;
import http.HttpResponse;
import http.HttpServerBase;
import http.HttpSession;
import http.HttpStatus;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.service.ForwardService;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class TtsCommandHandler extends HttpServerBase {
    /**
     * Used as the context for ReplaceManager, the external-file lookup and the string resources
     * handed to secondaryService.
     */
    public final ForwardService primaryService;
    /**
     * onResult receives a string resource from primaryService paired with the request text, the
     * error message, or a second resource.
     */
    public final ResultCallback secondaryService;
    /**
     * The single synthesizer shared by every request; its text and voice parameters are
     * overwritten per synthesis, hence the lock in serve.
     */
    public final TtsSynthesizer server;
    /**
     * Holds the same literal passed to the superclass constructor, 8646 in decimal; only
     * buildMetadataJson reads it.
     */
    public final int port = 0x21c6; // 8774

    public TtsCommandHandler(ForwardService primaryService, ResultCallback secondaryService) {
        // The port here is a separate literal from the port field, so both must be changed
        // together.
        super(StringDecoder.decode(new byte[]{}, new byte[]{}), 0x21c6);
        this.primaryService = primaryService;
        this.secondaryService = secondaryService;

        // 初始化 server 并加载语音
        this.server = new TtsSynthesizer(primaryService, secondaryService);
        // Voices are loaded and the synthesizer is registered in the shared
        // TtsSynthesizer.instances map before any request can reach it.
        this.server.loadVoices();
        TtsSynthesizer.instances.put(this.server, Boolean.TRUE);

        // 设置默认语言
        this.server.settings.updateLocale(Locale.getDefault());
    }

    @Override
    public final HttpResponse serve(HttpSession session) {
        int route = -1;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String uri = session.uri;

        // Map the request path to a route index
        switch (uri.hashCode()) {
            // Each case still compares the full string after the hash match, since different paths
            // can share a hash code; a path matching no case leaves route at -1 and falls to the
            // default branch.
            case -2047990160:
                if (uri.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    route = 2;
                }
                break;
            case -369438794:
                if (uri.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    route = 1;
                }
                break;
            case 1507509:
                if (uri.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    route = 3;
                }
                break;
            case 1951388877:
                if (uri.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    route = 0;
                }
                break;
            default:
                break;
        }

        switch (route) {
            case 0:
                // Metadata is rebuilt on every request, so its timestamp value is always current.
                return newFixedLengthResponse(HttpStatus.OK, StringDecoder.decode(new byte[]{}, new byte[]{}), buildMetadataJson());
            case 2: {
                String mimeType = StringDecoder.decode(new byte[]{}, new byte[]{});
                // Each map entry becomes one JSON array keyed by the group name, and total counts
                // speakers across all groups, so groups of 3 and 5 speakers give total 8.
                HashMap hashMap = SpeakerHelper.getSpeakersByGroup();
                JSONObject response = new JSONObject();
                try {
                    JSONObject data = new JSONObject();
                    JSONObject groups = new JSONObject();
                    int total = 0;
                    Iterator it = hashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        JSONArray speakerArray = new JSONArray();
                        List list = (List) entry.getValue();
                        for (int index = 0; index < list.size(); index++) {
                            Speaker speaker = (Speaker) list.get(index);
                            JSONObject item = new JSONObject();
                            // put returns the same JSONObject, so item and itemWithName are one
                            // object and every chained put below lands in item.
                            JSONObject itemWithName = item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), speaker.id).put(StringDecoder.decode(new byte[]{}, new byte[]{}), speaker.name);
                            String genderKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                            String gender;
                            // gender 0 selects the first string and any other value the second;
                            // type is mapped the same way further down.
                            if (speaker.gender == 0) {
                                gender = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                gender = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            itemWithName.put(genderKey, gender).put(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), speaker.locale).put(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), speaker.desc).put(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), speaker.type == 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));

                            speakerArray.put(item);
                        }
                        groups.put((String) entry.getKey(), speakerArray);
                        total += speakerArray.length();
                    }
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), groups);
                    response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
                } catch (JSONException e) {
                    // On a JSONException the error is logged and the response still goes out with
                    // status OK, holding only the keys put before the failure, which can be none
                    // since the top-level puts come last.
                    AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
                return newFixedLengthResponse(HttpStatus.OK, mimeType, response.toString());
            }
            case 3: {
                String mimeType = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The body is an empty string, still with status OK, when no file is found or
                // reading returns null.
                File file = FileUtils.getLatestExternalFile(this.primaryService);
                String content = "";
                if (file != null) {
                    String normalizedLines = FileUtils.readNormalizedLines(file);
                    if (normalizedLines != null) {
                        content = normalizedLines;
                    }
                }
                return newFixedLengthResponse(HttpStatus.OK, mimeType, content);
            }
            case 1: {
                // A new callback per request keeps each response's audio apart even though the
                // synthesizer is shared.
                WavSynthesisCallback wavSynthesisCallback = new WavSynthesisCallback();
                HashMap params = new HashMap();
                // Only the first value of each repeated query parameter is kept.
                for (String str : (Set<String>) session.parms.keySet()) {
                    params.put(str, ((List) session.parms.get(str)).get(0));
                }
                String text = (String) params.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String rateStr = (String) params.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String volumeStr = (String) params.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String pitchStr = (String) params.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String voicename = (String) params.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The cast applies before the multiplication, so the fraction is dropped first:
                // rate "2.5" gives 2*6=12, "50" gives 300, missing or empty gives 400; pitch "10"
                // gives 20 and missing pitch falls back to AppSettings.instance.maxLength.
                // Non-numeric values make Double.parseDouble throw NumberFormatException out of
                // serve.
                int rate = TextUtils.isEmpty(rateStr) ? 400 : (int) Double.parseDouble(rateStr) * 6;
                // Volume is passed unscaled and defaults to 50.
                float volume = TextUtils.isEmpty(volumeStr) ? 50.0f : (float) Double.parseDouble(volumeStr);
                int pitch = TextUtils.isEmpty(pitchStr) ? AppSettings.instance.maxLength : (int) Double.parseDouble(pitchStr) * 2;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // The text parameter must be present: it is reported here and then given to
                // Normalizer.normalize, which throws NullPointerException on null.
                this.secondaryService.onResult(this.primaryService.getString(2131886460), text);
                TtsSynthesizer synthesizer = this.server;
                // Resets the shared cancel flag under synthesizer.lock before this request takes
                // the synthesizer's own monitor.
                synchronized (synthesizer.lock) {
                    synthesizer.cancelled = false;
                }
                SynthesisResult synthesisResult;
                // Holding the synthesizer's monitor keeps another request from replacing text or
                // voice parameters between setting them and synthesizing.
                synchronized (synthesizer) {
                    Logger2.logFormatted("", StringDecoder.decode(new byte[]{}, new byte[]{}), text);
                    // The text is NFC-normalized, trimmed, then run through the ReplaceManager
                    // rules, in that order.
                    synthesizer.text = ReplaceManager.applyRules(this.primaryService, TextHelper.trimWhitespace(Normalizer.normalize(text, Normalizer.Form.NFC)));
                    synthesizer.applyVoiceParams(synthesizer.settings.speaker, rate, volume, pitch);
                    // The default speaker path is taken only when settings allow it and no
                    // voicename was sent; otherwise speakText gets voicename as is, even when
                    // empty or null.
                    if (synthesizer.settings.useDefaultSpeaker && TextUtils.isEmpty(voicename)) {
                        synthesisResult = synthesizer.synthesize(wavSynthesisCallback);
                    } else {
                        synthesisResult = synthesizer.speakText(voicename, wavSynthesisCallback);
                    }
                }

                String errorMessage = "";

                // A non-null result's message wins even when empty; the callback's recorded error
                // is read only when synthesize or speakText returned null.
                if (synthesisResult != null) {
                    errorMessage = synthesisResult.errorMessage;
                } else {
                    errorMessage = ((String) wavSynthesisCallback.errorMessage.get());
                }

                if (!TextUtils.isEmpty(errorMessage)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    this.secondaryService.onResult(this.primaryService.getString(2131886385), errorMessage);
                    String mimeType = StringDecoder.decode(new byte[]{}, new byte[]{});
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        JSONObject errorData = new JSONObject();
                        errorData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
                        errorJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorData);
                    } catch (JSONException e2) {
                        AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e2);
                    }
                    // Failures answer INTERNAL_ERROR with a JSON body holding false and the
                    // message.
                    return newFixedLengthResponse(HttpStatus.INTERNAL_ERROR, mimeType, errorJson.toString());
                }
                // The buffer must hold at least the 44-byte header written by
                // WavSynthesisCallback.start, or the index writes below throw.
                byte[] byteArray = wavSynthesisCallback.buffer.toByteArray();
                // Both sizes are written little-endian; for 32000 audio bytes totalLength is 32044
                // (0x7D2C), giving bytes 4 to 7 as 0x2C, 0x7D, 0, 0, and dataLength is 32000
                // (0x7D00), giving bytes 40 to 43 as 0x00, 0x7D, 0, 0.
                long totalLength = byteArray.length;
                long dataLength = totalLength - 0x2c;
                // Fill in the RIFF size and the data chunk size of the WAV header
                byteArray[0x04] = (byte) (totalLength & 0xff);
                byteArray[0x05] = (byte) ((totalLength >> 0x08) & 0xff);
                byteArray[0x06] = (byte) ((totalLength >> 0x10) & 0xff);
                byteArray[0x07] = (byte) ((totalLength >> 0x18) & 0xff);
                byteArray[0x28] = (byte) (dataLength & 0xff);
                byteArray[0x29] = (byte) ((dataLength >> 0x08) & 0xff);
                byteArray[0x2a] = (byte) ((dataLength >> 0x10) & 0xff);
                byteArray[0x2b] = (byte) ((dataLength >> 0x18) & 0xff);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Success is reported before the response is built and returned.
                this.secondaryService.onResult(this.primaryService.getString(2131886393), this.primaryService.getString(2131886418));
                String mimeType = StringDecoder.decode(new byte[]{}, new byte[]{});
                return new HttpResponse(HttpStatus.OK, mimeType, new ByteArrayInputStream(byteArray), -1L);
            }
            default:
                // Paths that matched no route end here with NOT_FOUND.
                return newFixedLengthResponse(HttpStatus.NOT_FOUND, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Builds a flat JSON object of decoded keys; one value is a decoded string's hashCode, one the
     * current time in milliseconds, and one the port placed between two decoded strings. A
     * JSONException is logged and the object is returned with whatever was put before it.
     */
    public final String buildMetadataJson() {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}).hashCode());
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            metadata.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + port + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return metadata.toString();
    }
}
