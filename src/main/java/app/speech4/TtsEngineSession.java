/*
 * Adapts one Speaker to a synthesis engine that every session shares through the static
 * synthesizer. The constructor parses speaker.param into a voice name and a VoiceStyle. start()
 * must run before speak(), because it resolves the VoiceInfo, first by identifier against that
 * name and then by name against speaker.code, and it may rewrite and persist the speaker's param
 * and extendUI. speak() claims the shared engine by making this object its session, applies voice,
 * pitch and rate, and then synthesizes. cancel() and release() act only while this session still
 * owns the engine.
 */
package app.speech4;

import app.util.StringHelper;

import app.dialog.FlexibleHolder;
import app.dialog.VoiceInfo;
import app.dialog.VoiceStyle;

import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.reecedunn.espeak.SpeechSynthesis;

import app.log.AppUtils;

import emoji.TextHelper;

import app.speech.util.SpeakerHelper;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import codec.StringDecoder;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.ExtendUI;

public final class TtsEngineSession implements Synthesizer {

    public static final SpeechSynthesis synthesizer = new SpeechSynthesis();

    public final String voiceName;
    public final Speaker speaker;
    public final VoiceStyle voiceConfig;

    public VoiceInfo voice;
    public SynthesisCallback2 callback;

    /**
     * Returns the names of the entries in a directory whose path is built from the app context. It
     * returns an immutable empty list when File.listFiles gives null, as it does for a missing or
     * unreadable directory, or when the directory has no entries.
     */
    public static List listVoiceFiles() {
        StringBuilder builder = new StringBuilder();
        Context context = AppContext.getContext();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, builder);
        File dir = new File(StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder));
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            List list = new ArrayList(files.length);
            File[] files2 = files;
            int len = files.length;

            for (int index = 0; index < len; index++) {
                File f = files2[index];
                list.add(f.getName());
            }

            return list;
        } else {
            return Collections.emptyList();
        }
    }

    public TtsEngineSession(Speaker speaker) {
        VoiceStyle style;
        // A param that is empty or only whitespace leaves both voiceName and voiceConfig null.
        if (!TextUtils.isEmpty(speaker.param) && !TextUtils.isEmpty(TextHelper.trimWhitespace(speaker.param))) {
            String[] params = speaker.param.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String value;
            Pair voice;
            if (params.length >= 1) {
                String name = TextHelper.trimWhitespace(params[0]);
                String config;
                Map configMap;
                if (params.length >= 2) {
                    config = TextHelper.trimWhitespace(params[1]);
                    // A leading '@' refers to a value stored in the extended UI params
                    if (config.startsWith("@")) {
                        if (!TextUtils.isEmpty(speaker.extendUI)) {
                            configMap = ExtendUI.parseExtendParams(speaker.extendUI);
                            // The lookup key is the whole text, including the '@'; a missing key
                            // gives a null value, which later falls back to the default style.
                            value = (String)configMap.get(config);
                        } else {
                            value = null;
                        }
                    } else {
                        value = config;
                    }
                } else {
                    value = null;
                }

                voice = new Pair(name, value);
            } else {
                voice = new Pair((Object)null, (Object)null);
            }

            this.voiceName = (String)voice.first;
            String styleText = (String)voice.second;
            int age = 0;
            // The style defaults to female when there is no second part, when an '@' reference is
            // unresolved, or when the text is empty.
            if (TextUtils.isEmpty(styleText)) {
                styleText = "female";
            }

            String[] styleParts = VoiceStyle.DASH_PATTERN.split(styleText);
            // One part keeps age 0. With two parts, a second part equal to young gives age 12 and
            // anything else gives 60. Any other number of parts leaves voiceConfig null.
            switch (styleParts.length) {
                case 1:
                    style = new VoiceStyle(styleParts[0], 0);
                    break;
                case 2:
                    age = styleParts[1].equals("young") ? 12 : 60;
                    style = new VoiceStyle(styleParts[0], age);
                    break;
                default:
                    style = null;
            }
        } else {
            this.voiceName = null;
            style = null;
        }

        this.voiceConfig = style;
        this.speaker = speaker;
    }

    @Override
    public final void start() {
        SpeechSynthesis synth = synthesizer;
        String tag = voiceName;

        // The first pass matches voiceName against voice identifiers, and the first match wins.
        if (tag != null) {
            Iterator iterator = synth.getAvailableVoices().iterator();
            while (iterator.hasNext()) {
                VoiceInfo info = (VoiceInfo)iterator.next();
                if (tag.equals(info.identifier)) {
                    voice = info;
                    break;
                }
            }
        }
        // Fall back to matching the speaker code
        if (voice == null) {
            String name = speaker.code;
            Iterator iterator = synth.getAvailableVoices().iterator();

            while (iterator.hasNext()) {
                VoiceInfo info = (VoiceInfo)iterator.next();
                if (name.equals(info.name)) {
                    voice = info;
                    break;
                }
            }
        }
        // With no match, voice stays null, so only an error is logged and every later speak()
        // reports failure through onSpeakFailed.
        if (voice == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(speaker.code);
            StringHelper.finishWith(new byte[]{}, new byte[]{}, builder, tag);
            AppUtils.logError("", builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            int state = synth.sampleRate;
            // The labeled block is skipped when param already contains the decoded marker.
            // Otherwise extendUI is rebuilt from the voice file names, and param is replaced by
            // voiceName (or speaker.code when voiceName is empty) plus a decoded suffix. The
            // speaker is then saved asynchronously.
            updateParams: {
                if (!TextUtils.isEmpty(speaker.param)) {
                    String param = speaker.param;
                    if (param.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        break updateParams;
                    }
                }

                // Each file name is both key and value, and LinkedHashMap keeps the order in which
                // listVoiceFiles returned the names.
                Map params = new LinkedHashMap();
                Iterator iterator = listVoiceFiles().iterator();
                while (iterator.hasNext()) {
                    String fileName = (String)iterator.next();
                    params.put(fileName, fileName);
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                speaker.extendUI = ExtendUI.create(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), params).toJsonArrayString();
                StringBuilder builder = new StringBuilder().append(TextUtils.isEmpty(voiceName) ? speaker.code : voiceName);
                speaker.param = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder);
                SpeakerHelper.updateSpeakerAsync(speaker);
            }

            FlexibleHolder holder = synth.Punctuation;
            // Punctuation is set to 2 whenever a voice was resolved, whether or not the params
            // were rewritten.
            SpeechSynthesis.setParameter((SpeechSynthesis) holder.getData(), holder.getSize(), 2);
        }
    }

    @Override
    public final void cancel() {
        SpeechSynthesis synth = synthesizer;
        // Only the session that last spoke owns the shared engine, so one session cannot stop
        // another session's speech.
        if (synth.session == this) {
            synth.stop();
        }
    }

    @Override
    public final void release() {
        SpeechSynthesis synth = synthesizer;
        // Clearing session makes the next speak() from any session call setVoice again.
        if (synth.session == this) {
            synth.session = null;
        }
    }

    @Override
    public final void speak(float pitch, float speed, String text, SynthesisCallback2 callback) {
        // Either start() was not called or it found no voice; the caller is told through
        // onSpeakFailed and nothing is synthesized.
        if (voice == null) {
            byte[] key0 = {};
            byte[] key1 = {};
            StringBuilder given = new StringBuilder(StringDecoder.decode(key0, key1));
            given.append(speaker.code);
            String str = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, given);
            ((SynthesisCallback2) callback).onSpeakFailed(str);
        } else {
            SpeechSynthesis synth = synthesizer;
            // setVoice runs only when ownership changes, so repeated speak() calls on the same
            // session reuse the engine's current voice and style.
            if (synth.session != this) {
                synth.session = this;
                VoiceInfo info = voice;
                VoiceStyle config = voiceConfig;
                synth.setVoice(info, config);
            }
            this.callback = callback;
            FlexibleHolder pitchParam = synth.Pitch;
            // Pitch maps linearly with 100 at zero: pitch 5.0 gives 120, and the int cast
            // truncates, so 0.3 gives 101.
            int pitchValue = (int)(pitch * 4.0F + 100.0F);
            SpeechSynthesis.setParameter((SpeechSynthesis) pitchParam.getData(), pitchParam.getSize(), pitchValue);

            FlexibleHolder speedParam = synth.Rate;
            // Rate is twice the speed, truncated: speed 1.5 gives 3, and 0.4 gives 0.
            int speedValue = (int)(speed * 2.0F);
            SpeechSynthesis.setParameter((SpeechSynthesis) speedParam.getData(), speedParam.getSize(), speedValue);

            ((SynthesisCallback2) callback).onSpeakStart();

            // The callback field holds the caller's callback only while synthesize runs, and it is
            // cleared once synthesize returns.
            synth.synthesize(text);
            this.callback = null;
        }
    }
}
