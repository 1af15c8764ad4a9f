/*
 * Immutable options value carrying base options and two boolean flags, l2Normalize and quantize,
 * with a Builder that collects them and validates before constructing an instance. The Builder
 * keeps the flags as boxed Boolean so that null means never set. build() reports every missing
 * property in one exception and only then calls the private constructor.
 */
package com.google.mediapipe.tasks.text.textembedder;

import com.google.mediapipe.tasks.core.BaseOptions;

final class AutoValue_TextEmbedder_TextEmbedderOptions extends TextEmbedder.TextEmbedderOptions {

  private final BaseOptions baseOptions;

  private final boolean l2Normalize;

  private final boolean quantize;

  /**
   * Performs no null checks of its own; build() ensures baseOptions is non-null before calling it.
   */
  private AutoValue_TextEmbedder_TextEmbedderOptions(
      BaseOptions baseOptions,
      boolean l2Normalize,
      boolean quantize) {
    this.baseOptions = baseOptions;
    this.l2Normalize = l2Normalize;
    this.quantize = quantize;
  }

  @Override
  public BaseOptions baseOptions() {
    return baseOptions;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TextEmbedder.TextEmbedderOptions) {
      TextEmbedder.TextEmbedderOptions that = (TextEmbedder.TextEmbedderOptions) o;
      // Dereferencing baseOptions is safe because build() never passes null.
      return this.baseOptions.equals(that.baseOptions())
          && this.l2Normalize == that.l2Normalize()
          && this.quantize == that.quantize();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= baseOptions.hashCode();
    h$ *= 1000003;
    // Booleans hash to 1231 or 1237, the same constants Boolean.hashCode uses.
    h$ ^= l2Normalize ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= quantize ? 1231 : 1237;
    return h$;
  }

  @Override
  public boolean l2Normalize() {
    return l2Normalize;
  }

  @Override
  public boolean quantize() {
    return quantize;
  }

  @Override
  public String toString() {
    return "TextEmbedderOptions{"
        + "baseOptions=" + baseOptions + ", "
        + "l2Normalize=" + l2Normalize + ", "
        + "quantize=" + quantize
        + "}";
  }

  public static final class Builder extends TextEmbedder.TextEmbedderOptions.Builder {
    private BaseOptions baseOptions;
    /**
     * Boxed so that null can mark a flag the caller never set, unlike a primitive that would
     * default to false.
     */
    private Boolean l2Normalize;
    private Boolean quantize;
    @Override
    public TextEmbedder.TextEmbedderOptions.Builder setBaseOptions(BaseOptions baseOptions) {
      // A null value is rejected right away, so build() reports baseOptions as missing only when
      // this setter was never called.
      if (baseOptions == null) {
        throw new NullPointerException("Null baseOptions");
      }
      this.baseOptions = baseOptions;
      return this;
    }
    @Override
    public TextEmbedder.TextEmbedderOptions.Builder setL2Normalize(boolean l2Normalize) {
      this.l2Normalize = l2Normalize;
      return this;
    }
    @Override
    public TextEmbedder.TextEmbedderOptions.Builder setQuantize(boolean quantize) {
      this.quantize = quantize;
      return this;
    }
    @Override
    public TextEmbedder.TextEmbedderOptions build() {
      // Names of unset properties accumulate with a leading space; if only baseOptions was set,
      // the message reads "Missing required properties: l2Normalize quantize".
      String missing = "";
      if (this.baseOptions == null) {
        missing += " baseOptions";
      }
      if (this.l2Normalize == null) {
        missing += " l2Normalize";
      }
      if (this.quantize == null) {
        missing += " quantize";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Boolean fields cannot throw here because the checks above rejected any null.
      return new AutoValue_TextEmbedder_TextEmbedderOptions(
          this.baseOptions,
          this.l2Normalize,
          this.quantize);
    }
  }

}
