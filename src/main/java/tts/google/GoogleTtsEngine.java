/*
 * Drives a native speech composer that turns text into audio using voice model directories stored
 * on disk. The constructor derives voiceName, gender and locale from a Speaker and parses a config
 * message. start is the only method here that passes a model directory to composer.d, and speak
 * fails at once unless composer.d is true. speak wraps the text in a markup message and the voice
 * settings in a session message, then pulls audio chunks into the callback until a final status
 * arrives or cancel sets stopped. listSpeakers scans a directory tree under the app's external
 * files directory and offers one Speaker per distinct id.
 */
package tts.google;

import codec.StringDecoder;
import app.log.FileUtils;
import app.util.Logger2;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import emoji.TextHelper;

import protobuilder.ContentBlockBuilder;
import protobuilder.ContentDetailsBuilder;
import protobuilder.DataInfoBuilder;
import protobuilder.FeatureConfigBuilder;
import protobuilder.FloatDataBuilder;
import protobuilder.InnerMessageBuilder;
import protobuilder.MarkupMessageBuilder;
import protobuilder.ParamDataBuilder;
import protobuilder.SessionMessageBuilder;
import protobuilder.TextBlockBuilder;
import protobuilder.VoiceConfigBuilder;

import synthesis.SynthesisStatus;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.android.apps.speech.tts.googletts.audio.AndroidDecoder;
import com.google.android.apps.speech.tts.googletts.local.greco3.AndroidComposerImpl;
import com.google.android.apps.speech.tts.googletts.proto.Config$ConfigMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentBlock;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentDetails;
import com.google.android.apps.speech.tts.googletts.proto.Markup$DataInfo;
import com.google.android.apps.speech.tts.googletts.proto.Markup$FloatData;
import com.google.android.apps.speech.tts.googletts.proto.Markup$InnerMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$MarkupMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ParamData;
import com.google.android.apps.speech.tts.googletts.proto.Markup$TextBlock;
import com.google.android.apps.speech.tts.googletts.proto.Session$FeatureConfig;
import com.google.android.apps.speech.tts.googletts.proto.Session$SessionMessage;
import com.google.android.apps.speech.tts.googletts.proto.Session$VoiceConfig;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringHelper;
import app.util.StringBuilderFactory;

/**
 * Each instance is bound to one voice chosen at construction. speak is synchronized, so one
 * instance renders one text at a time, while cancel is not synchronized and may be called from
 * another thread.
 */
public final class GoogleTtsEngine implements Synthesizer {

    public final AndroidComposerImpl composer;
    /**
     * Parsed once in the constructor and passed to composer.d each time start finds a matching
     * model directory.
     */
    public final Config$ConfigMessage config;
    /**
     * Used in the session voice config and also inside the regex that start uses to pick a model
     * directory.
     */
    public final String voiceName;
    public final String gender;
    /**
     * Used by start as the subdirectory name under the base directory.
     */
    public final String locale;
    /**
     * volatile so a cancel from another thread is seen by the loop in speak; speak clears it after
     * each accepted request, so a cancel issued before speak begins has no effect on that call.
     */
    public volatile boolean stopped;

    public GoogleTtsEngine(Context context, Speaker speaker) {
        composer = new AndroidComposerImpl(context, new AndroidDecoder());
        // A non-empty param takes precedence over code, and only the param is trimmed.
        String id = TextUtils.isEmpty(speaker.param) ? speaker.code : TextHelper.trimWhitespace(speaker.param);
        // Only the last part after splitting is kept, so an id with no separator is used whole.
        String[] parts = id.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        voiceName = parts[parts.length - 1];
        int genderInt = speaker.gender;
        // Any gender value other than 1 falls to the second string.
        gender = genderInt == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        // Lower-casing with Locale.US keeps the result independent of the device locale; replace
        // then rewrites every occurrence of one fragment.
        locale = speaker.locale.toLowerCase(Locale.US).replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // A malformed config is rethrown unchecked, so construction fails instead of leaving
            // the final field unassigned.
            config = Config$ConfigMessage.newBuilder().mergeFrom(new byte[]{}).build();
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static and stateless: the text becomes the sole text block of a content block, and dValue
     * and cFloat go into the data info of the same inner message; speak passes its derived pitch
     * and speed values here.
     */
    public static Markup$MarkupMessage buildMarkup(String text, float dValue, float cFloat) {
        MarkupMessageBuilder markupBuilder = Markup$MarkupMessage.newBuilder();
        InnerMessageBuilder innerBuilder = Markup$InnerMessage.newBuilder();
        // 数据中只有一个子元素，且为文本
        ContentBlockBuilder blockBuilder = Markup$ContentBlock.newBuilder();
        ContentDetailsBuilder detailsBuilder = Markup$ContentDetails.newBuilder();
        TextBlockBuilder textBuilder = Markup$TextBlock.newBuilder();
        textBuilder.setText(text);
        detailsBuilder.appendBlock(textBuilder.build());
        blockBuilder.setBlockDetails(detailsBuilder.build());
        innerBuilder.appendBlock(blockBuilder.build());

        DataInfoBuilder infoBuilder = Markup$DataInfo.newBuilder();
        ParamDataBuilder paramBuilder = Markup$ParamData.newBuilder();
        paramBuilder.setDValue(dValue);
        infoBuilder.setParamData(paramBuilder.build());

        FloatDataBuilder floatBuilder = Markup$FloatData.newBuilder();
        floatBuilder.setCFloat(cFloat);
        infoBuilder.setFloatData(floatBuilder.build());

        innerBuilder.setDataInfo(infoBuilder.build());
        markupBuilder.setInner(innerBuilder.build());
        return markupBuilder.build();
    }

    /**
     * Reads only voiceName and gender, so every speak call on one engine gets the same content,
     * although a new message is built each time.
     */
    public final Session$SessionMessage buildSession() {
        SessionMessageBuilder sessionBuilder = Session$SessionMessage.newBuilder();
        sessionBuilder.enableC();
        sessionBuilder.setDDefault();

        VoiceConfigBuilder voiceBuilder = Session$VoiceConfig.newBuilder();
        voiceBuilder.applyC(voiceName);
        voiceBuilder.applyD(gender);
        sessionBuilder.applyVoiceConfig(voiceBuilder.build());

        // Seven named features are set false and one true, then three more are added by name
        // without a flag.
        FeatureConfigBuilder featureBuilder = Session$FeatureConfig.newBuilder();
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        featureBuilder.setFeature(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        featureBuilder.addFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
        featureBuilder.addFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
        featureBuilder.addFeature(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sessionBuilder.applyFeatureConfig(featureBuilder.build());
        return sessionBuilder.build();
    }

    /**
     * Looks for a model directory matching this engine's locale and voiceName and hands it to
     * composer.d; every failure is logged or silently ends the call, and none is thrown.
     */
    @Override
    public final void start() {
        // appendPath writes the start of the base directory into builder, and appendDecoded
        // finishes it and returns the full path.
        StringBuilder builder = new StringBuilder();
        Context context = AppContext.getContext();
        StringHelper.appendPath(new byte[]{}, new byte[]{}, context, builder);
        String baseDir = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, builder);
        try {
            // listFiles returns null when the locale directory is missing or unreadable, and the
            // check below treats that the same as an empty directory.
            File[] dirs = new File(baseDir, locale).listFiles();
            if (dirs == null || dirs.length == 0) {
                Logger2.log("", StringDecoder.decode(new byte[]{}, new byte[]{}) + baseDir
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + locale
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // voiceName is placed into the regex as is, between two fixed fragments, and find
            // searches for it anywhere in the first token of each candidate's marker file.
            Pattern voiceNamePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}) + voiceName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // listFiles order is unspecified, so if several directories match, which one loads
            // depends on the file system.
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    File voiceNameTxt = new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (voiceNameTxt.exists() && voiceNamePattern.matcher(FileUtils.readFirstToken(voiceNameTxt)).find()) {
                        // The model file is opened read-only and passed with the directory path
                        // and config; a false result is only logged.
                        if (!composer.d(ParcelFileDescriptor.open(new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{})),
                                ParcelFileDescriptor.MODE_READ_ONLY), dir.getAbsolutePath(), config)) {
                            Logger2.log("", StringDecoder.decode(new byte[]{}, new byte[]{}) + dir.getAbsolutePath()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // Returns after the first matching directory whether or not loading
                        // succeeded, so later matches are never tried; if nothing matches, start
                        // returns without logging.
                        return;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // ParcelFileDescriptor.open throws this when a matching directory lacks the model
            // file; the error is logged and start returns.
            Logger2.logE("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    public final void cancel() {
        // Only sets the flag; the speak loop notices it on its next pass and then calls
        // composer.g.
        stopped = true;
    }

    /**
     * The callback receives onSpeakStart, any audio chunks, then either resetState or
     * onSpeakFailed, except after cancel, where neither final call is made.
     */
    @Override
    public final synchronized void speak(float pitch, float speed, String text, SynthesisCallback2 callback) {
        // Pitch is mapped quadratically and speed linearly: pitch 50 and speed 10 give
        // 50*50*0.00035+0.5 = 1.375 and 10*0.1 = 1.0, and pitch 0 still gives 0.5. If composer.d
        // is false, composer.c is not called and the failure is reported without onSpeakStart.
        if (!composer.d || !composer.c(buildMarkup(text, (float) (pitch * pitch * 0.00035 + 0.5), (float) (speed * 0.1)), buildSession())) {
            ((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Cleared only once the request is accepted, which discards any earlier cancel.
        stopped = false;
        SynthesisCallback2 handler = (SynthesisCallback2) callback;
        handler.onSpeakStart();
        // Each pass polls composer.f; a PENDING pass forwards a chunk only when composer.e is
        // true, and any other status ends the call.
        while (!stopped) {
            SynthesisStatus status = composer.f();
            if (status == SynthesisStatus.PENDING) {
                if (composer.e()) {
                    byte[] data = composer.a();
                    // The whole array length is passed, so each chunk is delivered in one
                    // callback.
                    handler.onAudioChunk(data.length, data);
                }
                continue;
            }
            // Any status other than PENDING and DONE is logged and reported with its name appended
            // to the failure message.
            if (status != SynthesisStatus.DONE) {
                Logger2.log("", StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
                handler.onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
            } else {
                handler.resetState();
            }
            return;
        }
        // The loop ends only through cancel, because every final status returns, so composer.g
        // runs exactly in the cancelled case.
        if (stopped) {
            composer.g();
        }
    }

    /**
     * Reads no instance fields, so it also works on the no-argument instance; it returns a raw
     * List of Speaker that is empty when the root directory has no entries.
     */
    public final List listSpeakers() {
        List<Speaker> speakers = new ArrayList<>();
        File[] localeDirs = new File(AppContext.getContext().getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{})).getAbsolutePath(),
                StringDecoder.decode(new byte[]{}, new byte[]{})).listFiles();
        if (localeDirs == null || localeDirs.length == 0) return speakers;
        // Ids seen across all locale directories, so a voice present in two of them yields a
        // single Speaker.
        HashSet<String> paramNames = new HashSet<>();
        for (File localeDir : localeDirs) {
            File[] voiceDirs = localeDir.listFiles();
            // A plain file at the locale level lists as null and is skipped.
            if (voiceDirs == null) continue;
            for (File dir : voiceDirs) {
                if (dir.isDirectory()) {
                    File voiceNameTxt = new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String locale = localeDir.getName();
                    if (!voiceNameTxt.exists()) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        voiceNameTxt.getAbsolutePath();
                        continue;
                    }
                    String mcc;
                    // The locale directory name becomes the Speaker locale: an empty first part
                    // gets a fixed default, a single part gets a fixed suffix, and with two or
                    // more parts the second is upper-cased and joined to the first, so parts
                    // beyond the second are dropped.
                    String[] parts = TextHelper.trimWhitespace(locale).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (parts.length == 0 || TextUtils.isEmpty(parts[0])) {
                        mcc = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        // One specific first part is swapped for another value before joining.
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(parts[0])) {
                            parts[0] = StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        if (parts.length == 1) {
                            mcc = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(parts[0]));
                        } else {
                            mcc = parts[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + parts[1].toUpperCase();
                        }
                    }
                    String content = FileUtils.readFirstToken(voiceNameTxt);
                    Pattern namePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Pattern genderPattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Each DOTALL match is one speaker block and may span lines; within it the
                    // first name match and the first gender match are used, and a block lacking
                    // either is skipped.
                    Matcher matcher = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}), Pattern.DOTALL).matcher(content);
                    while (matcher.find()) {
                        String speakerInfo = matcher.group();
                        Matcher nameMatcher = namePattern.matcher(speakerInfo);
                        Matcher genderMatcher = genderPattern.matcher(speakerInfo);
                        if (nameMatcher.find() && genderMatcher.find()) {
                            String name = nameMatcher.group();
                            String genderStr = genderMatcher.group();
                            StringBuilder idBuilder = StringBuilderFactory.create(locale);
                            // The id joins the raw locale directory name with the voice name and
                            // serves as both the dedup key and the Speaker code.
                            String speakerId = StringHelper.finishWith(new byte[]{}, new byte[]{}, idBuilder, name);
                            if (!paramNames.contains(speakerId)) {
                                paramNames.add(speakerId);
                                Speaker speaker = new Speaker(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // Every Speaker from this scan gets type 0 and a 24000 sample
                                // rate, whatever the model files contain.
                                speaker.type = 0;
                                speaker.code = speakerId;
                                speaker.name = name;
                                speaker.sampleRate = 24000;
                                // Gender is 1 only on an exact match of the gender text and 0
                                // otherwise, the same value the constructor tests for.
                                speaker.gender = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(genderStr) ? (short) 1 : 0;
                                // The derived locale tag is stored here, while the id keeps the
                                // raw directory name.
                                speaker.locale = mcc;
                                speakers.add(speaker);
                            }
                        }
                    }
                }
            }
        }
        return speakers;
    }

    @Override
    public final void release() {
        // composer.b runs only while composer.d is true; otherwise release does nothing.
        if (composer.d) {
            composer.b();
        }
    }

    /**
     * Leaves every final field null, so start, speak and release would fail on the null composer,
     * while cancel and listSpeakers do not touch it.
     */
    public GoogleTtsEngine() {
        composer = null;
        config = null;
        voiceName = null;
        gender = null;
        locale = null;
    }
}
