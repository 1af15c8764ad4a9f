/*
 * An immutable options record for the language detector, built through the nested Builder. The
 * base options and the two category lists are required and are set through setters that reject
 * null. The locale, result limit and score threshold are optional and default to empty. autoBuild
 * checks the required fields, reports every missing one in a single exception, and only then calls
 * the private constructor, so each field of a built instance is non-null.
 */
package com.google.mediapipe.tasks.text.languagedetector;

import com.google.mediapipe.tasks.core.BaseOptions;

import java.util.Optional;

import java.util.List;

final class AutoValue_LanguageDetector_LanguageDetectorOptions extends LanguageDetector.LanguageDetectorOptions {

  private final BaseOptions baseOptions;

  private final Optional<String> displayNamesLocale;

  private final Optional<Integer> maxResults;

  private final Optional<Float> scoreThreshold;

  private final List<String> categoryAllowlist;

  private final List<String> categoryDenylist;

  /**
   * Only the Builder's autoBuild reaches this constructor, after checking the required fields, so
   * equals, hashCode and toString can use every field without null checks.
   */
  private AutoValue_LanguageDetector_LanguageDetectorOptions(
      BaseOptions baseOptions,
      Optional<String> displayNamesLocale,
      Optional<Integer> maxResults,
      Optional<Float> scoreThreshold,
      List<String> categoryAllowlist,
      List<String> categoryDenylist) {
    this.baseOptions = baseOptions;
    this.displayNamesLocale = displayNamesLocale;
    this.maxResults = maxResults;
    this.scoreThreshold = scoreThreshold;
    this.categoryAllowlist = categoryAllowlist;
    this.categoryDenylist = categoryDenylist;
  }

  @Override
  public BaseOptions baseOptions() {
    return baseOptions;
  }

  @Override
  public Optional<String> displayNamesLocale() {
    return displayNamesLocale;
  }

  @Override
  public Optional<Integer> maxResults() {
    return maxResults;
  }

  @Override
  public Optional<Float> scoreThreshold() {
    return scoreThreshold;
  }

  @Override
  public List<String> categoryAllowlist() {
    return categoryAllowlist;
  }

  @Override
  public List<String> categoryDenylist() {
    return categoryDenylist;
  }

  @Override
  public String toString() {
    return "LanguageDetectorOptions{"
        + "baseOptions=" + baseOptions + ", "
        + "displayNamesLocale=" + displayNamesLocale + ", "
        + "maxResults=" + maxResults + ", "
        + "scoreThreshold=" + scoreThreshold + ", "
        + "categoryAllowlist=" + categoryAllowlist + ", "
        + "categoryDenylist=" + categoryDenylist
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any LanguageDetectorOptions implementation
    // can match; Optional equality makes an empty value equal only another empty one.
    if (o instanceof LanguageDetector.LanguageDetectorOptions) {
      LanguageDetector.LanguageDetectorOptions that = (LanguageDetector.LanguageDetectorOptions) o;
      return this.baseOptions.equals(that.baseOptions())
          && this.displayNamesLocale.equals(that.displayNamesLocale())
          && this.maxResults.equals(that.maxResults())
          && this.scoreThreshold.equals(that.scoreThreshold())
          && this.categoryAllowlist.equals(that.categoryAllowlist())
          && this.categoryDenylist.equals(that.categoryDenylist());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 before XOR-ing in the next field's hash, so the result
    // depends on field order as well as on the values.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= baseOptions.hashCode();
    h$ *= 1000003;
    h$ ^= displayNamesLocale.hashCode();
    h$ *= 1000003;
    h$ ^= maxResults.hashCode();
    h$ *= 1000003;
    h$ ^= scoreThreshold.hashCode();
    h$ *= 1000003;
    h$ ^= categoryAllowlist.hashCode();
    h$ *= 1000003;
    h$ ^= categoryDenylist.hashCode();
    return h$;
  }

  public static final class Builder extends LanguageDetector.LanguageDetectorOptions.Builder {
    private BaseOptions baseOptions;
    /**
     * Optional fields start empty, so an option that was never set reads as absent rather than
     * null.
     */
    private Optional<String> displayNamesLocale = Optional.empty();
    private Optional<Integer> maxResults = Optional.empty();
    private Optional<Float> scoreThreshold = Optional.empty();
    /**
     * The required lists start null so that autoBuild can tell they were never set.
     */
    private List<String> categoryAllowlist;
    private List<String> categoryDenylist;
    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setBaseOptions(
        BaseOptions baseOptions) {
      if (baseOptions == null) {
        throw new NullPointerException("Null baseOptions");
      }
      this.baseOptions = baseOptions;
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setDisplayNamesLocale(String value) {
      // Optional.of throws NullPointerException on null, so a null argument is rejected here
      // instead of being stored as an empty value; the two setters below behave the same way.
      this.displayNamesLocale = Optional.of(value);
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setMaxResults(Integer value) {
      this.maxResults = Optional.of(value);
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setScoreThreshold(Float value) {
      this.scoreThreshold = Optional.of(value);
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setCategoryAllowlist(
        List<String> list) {
      if (list == null) {
        throw new NullPointerException("Null categoryAllowlist");
      }
      // The list is stored as given, not copied, so later changes the caller makes to it show
      // through the built options.
      this.categoryAllowlist = list;
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions.Builder setCategoryDenylist(List<String> list) {
      if (list == null) {
        throw new NullPointerException("Null categoryDenylist");
      }
      this.categoryDenylist = list;
      return this;
    }

    @Override
    public LanguageDetector.LanguageDetectorOptions autoBuild() {
      // Each absent required field adds its name with a leading space; for example, with the base
      // options and denylist unset, the message is "Missing required properties: baseOptions
      // categoryDenylist".
      String missing = "";
      if (this.baseOptions == null) {
        missing += " baseOptions";
      }
      if (this.categoryAllowlist == null) {
        missing += " categoryAllowlist";
      }
      if (this.categoryDenylist == null) {
        missing += " categoryDenylist";
      }
      // An empty string means all three required fields were set.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LanguageDetector_LanguageDetectorOptions(
          this.baseOptions,
          this.displayNamesLocale,
          this.maxResults,
          this.scoreThreshold,
          this.categoryAllowlist,
          this.categoryDenylist);
    }
  }

}
