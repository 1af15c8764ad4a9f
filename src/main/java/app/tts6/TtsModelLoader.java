/*
 * Builds a sherpa-onnx OfflineTts engine for a speaker from the files in that speaker's model
 * directory, and keeps loaded engines in a shared cache. createOfflineTts lists the directory,
 * gives each file a role by matching its name, picks one model family from those roles, the first
 * token of langFile and the speaker name, and returns a new engine; it neither reads nor writes
 * the cache. register stores an engine under a speaker name, wrapped in a TtsEntry whose count
 * starts at 1.
 */
package app.tts6;

import app.util.StringHelper;

import android.content.Context;
import android.text.TextUtils;

import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsKittenModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsKokoroModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsMatchaModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsVitsModelConfig;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;

import org.fenvobex.selmevex.AppContext;

import app.log.FileUtils;
import codec.StringDecoder;
import app.util.StringBuilderFactory;

public abstract class TtsModelLoader {
    /**
     * Maps speaker name to TtsEntry; ConcurrentHashMap allows lookups from any thread.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static OfflineTts createOfflineTts(SpeakerKeyUtils speakerKey) {
        StringBuilder outerBuilder = new StringBuilder();
        Context c = AppContext.getContext();
        StringHelper.appendPath(new byte[0], new byte[0], c, outerBuilder);
        // modelDir is built from app-context path segments followed by speakerKey.name; every file
        // role below is resolved inside it.
        String modelDir = StringBuilderFactory.create(StringHelper.appendDecoded(new byte[0], new byte[0], outerBuilder)).append(speakerKey.name).toString();
        File desDir = new File(modelDir);
        File[] files = desDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read, which aborts
        // with a RuntimeException whose message includes modelDir.
        if (files == null) {
            StringBuilder stringBuilderAppendSegment_builder = new StringBuilder();
            StringHelper.finishWith(new byte[0], new byte[0], stringBuilderAppendSegment_builder, modelDir);
            throw new RuntimeException(StringHelper.appendDecoded(new byte[0], new byte[0], stringBuilderAppendSegment_builder));
        }
        // An empty string means the role was not found, and it is passed to the config as empty.
        StringBuilder ruleFsts = new StringBuilder();
        StringBuilder ruleFars = new StringBuilder();
        String langFile = "";
        String voices = "";
        String vocoder = "";
        String dataDir = "";
        String modelName = "";
        String lexicon = "";
        String dictDir = "";
        // Sort the model directory's files into their roles by name
        for (File file : files) {
            // Each file takes only the first role it matches; for single-valued roles a later file
            // overwrites an earlier one, and listFiles gives no fixed order.
            String name = file.getName();
            if (name.equals(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                dictDir = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            } else if (name.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                lexicon = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            } else if (name.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                vocoder = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            } else if (name.endsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                // Only the bare file name is kept; the full model path is assembled when the
                // config is built.
                modelName = name;
            } else if (name.endsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                // Multi-file roles are collected as full paths, each followed by a comma.
                ruleFsts.append(modelDir).append('/').append(name).append(',');
            } else if (name.endsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                ruleFars.append(modelDir).append('/').append(name).append(',');
            } else if (name.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                dataDir = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            } else if (name.equals(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                voices = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            } else if (name.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                StringBuilder pathBuilder = StringBuilderFactory.create(modelDir);
                langFile = StringHelper.finishWith(new byte[0], new byte[0], pathBuilder, name);
            }
        }
        String ruleFstsValue = "";
        // The trailing comma is dropped: with files x and y the builder holds dir/x,dir/y, and
        // becomes dir/x,dir/y; with no files the value stays empty.
        if (ruleFsts.length() > 0) {
            ruleFsts.delete(ruleFsts.length() - 1, ruleFsts.length());
            ruleFstsValue = ruleFsts.toString();
        }
        String ruleFarsValue = "";
        if (ruleFars.length() > 0) {
            ruleFars.delete(ruleFars.length() - 1, ruleFars.length());
            ruleFarsValue = ruleFars.toString();
        }
        // Thread count and provider come from speakerKey; debug output is off.
        OfflineTtsModelConfig.Builder modelConfigBuilder = OfflineTtsModelConfig.builder().setNumThreads(speakerKey.numThreads).setProvider(speakerKey.provider).setDebug(false);
        String lang;
        // lang is empty when no langFile was found or its first token cannot be read.
        if (TextUtils.isEmpty(langFile) || (lang = FileUtils.readFirstToken(new File(langFile))) == null) {
            lang = "";
        }
        // Lowercased so the speaker name is compared in lower case.
        String keyLower = speakerKey.name.toLowerCase();
        // The model family follows from the file's first token or the speaker name
        if (!TextUtils.isEmpty(voices) && (lang.contains(StringDecoder.decode(new byte[0], new byte[0])) || keyLower.contains(StringDecoder.decode(new byte[0], new byte[0])))) {
            // This family needs a voices file; its lexicon is every matching file joined with
            // commas, falling back to the single lexicon from the first pass when none match.
            StringBuilder lexicon_builder = new StringBuilder();
            for (File file2 : files) {
                String name2 = file2.getName();
                if (name2.startsWith(StringDecoder.decode(new byte[0], new byte[0]))) {
                    lexicon_builder.append(modelDir).append('/').append(name2).append(',');
                }
            }
            String lexiconPath = lexicon_builder.length() > 0 ? lexicon_builder.substring(0, lexicon_builder.length() - 1) : lexicon;
            // The model path is modelDir, a fixed segment and modelName; the tokens path is
            // modelDir and a fixed segment alone.
            modelConfigBuilder.setKokoro(OfflineTtsKokoroModelConfig.builder().setModel(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).append(modelName).toString()).setTokens(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).toString()).setVoices(voices).setDataDir(dataDir).setDictDir(dictDir).setLexicon(lexiconPath).build());
        } else if (!TextUtils.isEmpty(voices) && (lang.contains(StringDecoder.decode(new byte[0], new byte[0])) || keyLower.contains(StringDecoder.decode(new byte[0], new byte[0])))) {
            modelConfigBuilder.setKitten(OfflineTtsKittenModelConfig.builder().setModel(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).append(modelName).toString()).setTokens(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).toString()).setVoices(voices).setDataDir(dataDir).build());
        } else if (TextUtils.isEmpty(vocoder) && !lang.contains(StringDecoder.decode(new byte[0], new byte[0])) && !keyLower.contains(StringDecoder.decode(new byte[0], new byte[0]))) {
            modelConfigBuilder.setVits(OfflineTtsVitsModelConfig.builder().setModel(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).append(modelName).toString()).setTokens(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).toString()).setLexicon(lexicon).setDataDir(dataDir).setDictDir(dictDir).setNoiseScale(speakerKey.noiseScale).setNoiseScaleW(speakerKey.noiseScaleW).setLengthScale(speakerKey.lengthScale).build());
        } else {
            modelConfigBuilder.setMatcha(OfflineTtsMatchaModelConfig.builder().setAcousticModel(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).append(modelName).toString()).setTokens(StringBuilderFactory.create(modelDir).append(StringDecoder.decode(new byte[0], new byte[0])).toString()).setVocoder(vocoder).setDataDir(dataDir).setLexicon(lexicon).setDictDir(dictDir).build());
        }
        // The rule lists apply to whichever family was chosen, and maxNumSentences is fixed at 2.
        OfflineTtsConfig config = OfflineTtsConfig.builder().setModel(modelConfigBuilder.build()).setRuleFsts(ruleFstsValue).setRuleFars(ruleFarsValue).setMaxNumSentences(2).build();
        return new OfflineTts(config);
    }

    /**
     * Replaces any entry already stored for speakerName, so the new engine starts with a count of
     * 1; synchronized makes concurrent registrations run one at a time.
     */
    public static synchronized void register(String speakerName, OfflineTts tts) {
        cache.put(speakerName, new TtsEntry(tts));
    }
}
