/*
 * Immutable value pairing an embedding result with its timestamp in milliseconds, implementing the
 * abstract accessors of TextEmbedderResult. Equality, hashing and the string form are all based on
 * these two values. The constructor rejects a null embeddingResult, which lets equals and hashCode
 * dereference it without checks.
 */
package com.google.mediapipe.tasks.text.textembedder;

import com.google.mediapipe.tasks.components.containers.EmbeddingResult;

final class AutoValue_TextEmbedderResult extends TextEmbedderResult {

  private final EmbeddingResult embeddingResult;

  private final long timestampMs;

  public AutoValue_TextEmbedderResult(
      EmbeddingResult embeddingResult,
      long timestampMs) {
    // Fails fast at construction, so every instance holds a non-null embeddingResult.
    if (embeddingResult == null) {
      throw new NullPointerException("Null embeddingResult");
    }
    this.embeddingResult = embeddingResult;
    this.timestampMs = timestampMs;
  }

  @Override
  public EmbeddingResult embeddingResult() {
    return embeddingResult;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any TextEmbedderResult implementation through its accessors, not only this class.
    if (o instanceof TextEmbedderResult) {
      TextEmbedderResult that = (TextEmbedderResult) o;
      return this.embeddingResult.equals(that.embeddingResult())
          && this.timestampMs == that.timestampMs();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= embeddingResult.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit timestamp into an int by XOR of its high and low halves; for timestampMs =
    // 2^32 + 5 this gives 1 ^ 5 = 4.
    h$ ^= (int) ((timestampMs >>> 32) ^ timestampMs);
    return h$;
  }

  @Override
  public long timestampMs() {
    return timestampMs;
  }

  @Override
  public String toString() {
    return "TextEmbedderResult{"
        + "embeddingResult=" + embeddingResult + ", "
        + "timestampMs=" + timestampMs
        + "}";
  }

}
