// Stand-in for the MediaPipe language detector result (the tasks library is in no file here).
package com.google.mediapipe.tasks.text.languagedetector;

import java.util.List;

public abstract class LanguageDetectorResult {
    public abstract List<LanguagePrediction> languagesAndScores();

    public abstract long timestampMs();
}
