// Stand-in for the MediaPipe language detector (its model runner is in no file here). detect() scores
// the languages by the Unicode scripts of the text's letters (Han zh, kana ja, Hangul ko, Cyrillic ru,
// Arabic ar, Devanagari hi, Thai th, Greek el, Hebrew iw, Latin en), then applies the options' allowlist,
// denylist, score threshold and result limit.
package com.google.mediapipe.tasks.text.languagedetector;

import android.content.Context;

import com.google.mediapipe.tasks.core.BaseOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class LanguageDetector implements AutoCloseable {
    private final LanguageDetectorOptions options;

    private LanguageDetector(LanguageDetectorOptions options) {
        this.options = options;
    }

    public static LanguageDetector createFromOptions(Context context, LanguageDetectorOptions options) {
        return new LanguageDetector(options);
    }

    private static String languageOf(int cp) {
        switch (Character.UnicodeScript.of(cp)) {
            case HAN: return "zh";
            case HIRAGANA: case KATAKANA: return "ja";
            case HANGUL: return "ko";
            case CYRILLIC: return "ru";
            case ARABIC: return "ar";
            case DEVANAGARI: return "hi";
            case THAI: return "th";
            case GREEK: return "el";
            case HEBREW: return "iw";
            case LATIN: return "en";
            default: return null;
        }
    }

    public LanguageDetectorResult detect(String text) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            String lang = Character.isLetter(cp) ? languageOf(cp) : null;
            if (lang == null) continue;
            counts.merge(lang, 1, Integer::sum);
            total++;
        }
        // Kana beside Han marks Japanese: the Han letters count for it.
        if (counts.containsKey("ja") && counts.containsKey("zh")) counts.merge("ja", counts.remove("zh"), Integer::sum);
        List<LanguagePrediction> predictions = new ArrayList<>();
        float threshold = options.scoreThreshold().orElse(0f);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            float score = (float) e.getValue() / total;
            if (score < threshold) continue;
            if (!options.categoryAllowlist().isEmpty() && !options.categoryAllowlist().contains(e.getKey())) continue;
            if (options.categoryDenylist().contains(e.getKey())) continue;
            predictions.add(new LanguagePrediction(e.getKey(), score));
        }
        Collections.sort(predictions, (a, b) -> Float.compare(b.probability(), a.probability()));
        int max = options.maxResults().orElse(-1);
        if (max >= 0 && predictions.size() > max) predictions = new ArrayList<>(predictions.subList(0, max));
        return new AutoValue_LanguageDetectorResult(predictions, System.currentTimeMillis());
    }

    @Override
    public void close() {
    }

    public abstract static class LanguageDetectorOptions {
        public abstract BaseOptions baseOptions();

        public abstract Optional<String> displayNamesLocale();

        public abstract Optional<Integer> maxResults();

        public abstract Optional<Float> scoreThreshold();

        public abstract List<String> categoryAllowlist();

        public abstract List<String> categoryDenylist();

        public static Builder builder() {
            return new AutoValue_LanguageDetector_LanguageDetectorOptions.Builder()
                    .setCategoryAllowlist(Collections.emptyList())
                    .setCategoryDenylist(Collections.emptyList());
        }

        public abstract static class Builder {
            public abstract Builder setBaseOptions(BaseOptions baseOptions);

            public abstract Builder setDisplayNamesLocale(String value);

            public abstract Builder setMaxResults(Integer value);

            public abstract Builder setScoreThreshold(Float value);

            public abstract Builder setCategoryAllowlist(List<String> list);

            public abstract Builder setCategoryDenylist(List<String> list);

            public abstract LanguageDetectorOptions autoBuild();

            public final LanguageDetectorOptions build() {
                return autoBuild();
            }
        }
    }
}
