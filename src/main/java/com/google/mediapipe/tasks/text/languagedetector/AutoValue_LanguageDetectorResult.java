/*
 * An immutable value that pairs a list of language predictions with a timestamp in milliseconds.
 * The constructor rejects a null list, and equality, hashing and the text form are all defined
 * over both fields.
 */
package com.google.mediapipe.tasks.text.languagedetector;

import java.util.List;

final class AutoValue_LanguageDetectorResult extends LanguageDetectorResult {

  private final List<LanguagePrediction> languagesAndScores;

  private final long timestampMs;

  public AutoValue_LanguageDetectorResult(
      List<LanguagePrediction> languagesAndScores,
      long timestampMs) {
    // Rejecting null here lets equals and hashCode call methods on the list without a guard.
    if (languagesAndScores == null) {
      throw new NullPointerException("Null languagesAndScores");
    }
    this.languagesAndScores = languagesAndScores;
    this.timestampMs = timestampMs;
  }

  @Override
  public List<LanguagePrediction> languagesAndScores() {
    return languagesAndScores;
  }

  @Override
  public long timestampMs() {
    return timestampMs;
  }

  @Override
  public String toString() {
    return "LanguageDetectorResult{"
        + "languagesAndScores=" + languagesAndScores + ", "
        + "timestampMs=" + timestampMs
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LanguageDetectorResult counts as a match, read through its accessors, so equal values
    // from another implementation compare equal.
    if (o instanceof LanguageDetectorResult) {
      LanguageDetectorResult that = (LanguageDetectorResult) o;
      return this.languagesAndScores.equals(that.languagesAndScores())
          && this.timestampMs == that.timestampMs();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= languagesAndScores.hashCode();
    h$ *= 1000003;
    // Folds the high and low 32 bits of the timestamp into one int; for timestampMs = 5 the high
    // half is 0, so the term is 5.
    h$ ^= (int) ((timestampMs >>> 32) ^ timestampMs);
    return h$;
  }

}
