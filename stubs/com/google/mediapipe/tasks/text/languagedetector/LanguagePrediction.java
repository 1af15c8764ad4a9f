// Stand-in for the MediaPipe language prediction (the tasks library is in no file here).
package com.google.mediapipe.tasks.text.languagedetector;

public class LanguagePrediction {
    private final String languageCode;
    private final float probability;

    public LanguagePrediction(String languageCode, float probability) {
        this.languageCode = languageCode;
        this.probability = probability;
    }

    public String languageCode() {
        return languageCode;
    }

    public float probability() {
        return probability;
    }

    @Override
    public String toString() {
        return languageCode + "=" + probability;
    }
}
