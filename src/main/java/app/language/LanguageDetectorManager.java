/*
 * Builds and holds two language-identification engines: a MediaPipe text LanguageDetector loaded
 * from a model asset, and an n-gram classifier from the optimaize langdetect library. Both are set
 * up from a caller's list of language codes, narrowed to codes found among the value fields of one
 * of two fixed PairItem tables; useShortList picks the table. initDetector and initClassifier each
 * build inside a try, log failures, and store the engine or null in a public field, so users must
 * check for null. release closes the detector and drops both references. A shared instance from
 * the static block uses the short table.
 */
package app.language;

import codec.StringDecoder;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.text.languagedetector.LanguageDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import app.log.AppUtils;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.ui.common.PairItem;
import settings.AppSettings;
import app.util.StringBuilderFactory;

/**
 * Holds one MediaPipe detector and one n-gram classifier per instance. Besides the shared
 * instance, callers can create their own through the implicit public constructor. Those start with
 * useShortList false, so they filter against the full table.
 */
public final class LanguageDetectorManager {
   /**
    * Tag given to AppUtils.logException when either engine fails to build.
    */
   public static final String logTag = LanguageDetectorManager.class.getSimpleName();
   /**
    * Shared manager, set up in the static block below with useShortList switched on. Being static
    * final, it is created once, when the class is initialized.
    */
   public static final LanguageDetectorManager instance;
   /**
    * Asset path of the MediaPipe model. It is decoded once at class load and passed to BaseOptions
    * in initDetector.
    */
   public static final String modelPath = StringDecoder.decode(new byte[]{}, new byte[]{});
   /**
    * MediaPipe detector. It stays null until initDetector succeeds, is set to null when a build
    * throws, and is closed and cleared by release, so every user must check for null.
    */
   public LanguageDetector detector;
   /**
    * Written fully qualified because the MediaPipe LanguageDetector import already takes the
    * simple name. It is null until initClassifier succeeds and is null again after a failed build
    * or after release.
    */
   public com.optimaize.langdetect.LanguageDetector classifier;
   /**
    * Picks the table whose values act as the allowlist in filterCategories and buildLanguageSet.
    * True selects createShortPairList; false, the field default, selects createPairList.
    */
   public boolean useShortList;

   // Only the shared instance uses the short list by default.
   static {
      LanguageDetectorManager manager = new LanguageDetectorManager();
      manager.useShortList = true;
      // Published only after the flag is set, so any code reading instance sees the short-list
      // setting from the start.
      instance = manager;
   }

   /**
    * Builds the full language table: 113 PairItem entries, each made with the three-argument
    * constructor and true as its last argument. A new list is built and every string decoded again
    * on each call, so both filter methods pay that cost every time they run. A caller may change
    * the returned list without affecting later calls.
    */
   public static ArrayList createPairList() {
      ArrayList pairs = new ArrayList<>(110);
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      pairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}), true));
      return pairs;
   }


   /**
    * Builds the short table of 69 PairItem entries with the two-argument constructor. Like
    * createPairList, it returns a new list on every call. The methods in this class read only the
    * value field of each entry.
    */
   public static ArrayList createShortPairList() {
      ArrayList shortPairs = new ArrayList<>(72);
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      shortPairs.add(new PairItem(StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{})));
      return shortPairs;
   }


   /**
    * Narrows the caller's list in place to codes found among the value fields of the selected
    * table, after first appending the device language. Because the argument itself is changed, a
    * list passed to initDetector comes back filtered and carrying the device language. Passing
    * that same list to initClassifier afterwards works on the reduced list. Duplicates are kept:
    * if the list already held the device language, both copies survive when the code is allowed.
    */
   public final void filterCategories(ArrayList categories) {
      // The default locale is read on each call, so a locale change between calls affects later
      // results.
      Locale deviceLocale = Locale.getDefault();
      // Locale.getLanguage gives only the language part, so a device set to en_US contributes en,
      // not en_US.
      String deviceLanguage = deviceLocale.getLanguage();
      // The device language is added before filtering, so it passes through the same allowlist.
      // Worked example: with categories [fr, xx] on an en_US device, the list becomes [fr, xx,
      // en]. If the table values include fr and en but not xx, the result is [fr, en].
      categories.add(deviceLanguage);

      ArrayList<PairItem> pairItems;
      // Same table choice as in buildLanguageSet. Both rebuild the table on every call instead of
      // caching it.
      if (useShortList) {
         pairItems = createShortPairList();
      } else {
         pairItems = createPairList();
      }

      // Collects every entry's value into a hash set, so each membership test in the removeIf
      // below is a constant-time lookup rather than a scan of the table.
      Set levelCodes = (Set)pairItems.stream().map(item -> item.value).collect(Collectors.toSet());
      // Removes every element not in the table, whether it came from the caller or is the device
      // language appended above. An input made only of unknown codes, on a device whose language
      // is also unknown, ends up empty.
      categories.removeIf((category) -> !levelCodes.contains(category));
      if (categories.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
         categories.addAll(Arrays.asList(new String[]{}));
      }
   }

   /**
    * Returns a new set built from a copy of the caller's list. Unlike filterCategories, it leaves
    * the argument untouched and also drops duplicate codes. It adds the device language, keeps
    * only codes present in the selected table, and tops up a one-element result with a fallback
    * code.
    */
   public final HashSet buildLanguageSet(ArrayList categories) {
      HashSet result = new HashSet(categories);
      // The locale is read again here, independently of filterCategories, so both methods reflect
      // the locale at the moment each is called.
      Locale deviceLocale = Locale.getDefault();
      String language = deviceLocale.getLanguage();
      // For one specific decoded language code, the entry is extended with another decoded string
      // followed by the locale's country code. That language is then matched against the table in
      // this longer form instead of its bare code. With an empty country, only the decoded string
      // is appended.
      if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(language)) {
         language = StringBuilderFactory.create(language)
               .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
               .append(deviceLocale.getCountry()).toString();
      }

      // The possibly extended code is the one added. The same variable is compared again when
      // choosing the fallback below.
      result.add(language);
      ArrayList<PairItem> pairItems;
      // Same table choice as filterCategories, so both methods agree on which codes are allowed
      // for a given instance.
      if (useShortList) {
         pairItems = createShortPairList();
      } else {
         pairItems = createPairList();
      }

      Set levelCodes = (Set)pairItems.stream().map(item -> item.value).collect(Collectors.toSet());
      // Filtering happens after the device entry is added, so the device language is removed when
      // its possibly extended form is not among the table values.
      result.removeIf((lang) -> !levelCodes.contains(lang));
      // Only a result of exactly one code is topped up. An empty set is returned empty, and two or
      // more codes are returned as filtered.
      if (result.size() == 1) {
         // The fallback depends on whether the device entry equals a particular decoded code. It
         // is added after filtering, so it is not checked against the table. If it equals the
         // single survivor, the HashSet keeps just one element.
         String fallback = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(language) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
         result.add(fallback);
      }

      return result;
   }

   /**
    * Builds the MediaPipe detector limited to the filtered codes and stores it in detector. The
    * options builder is started with the model path first. Then filterCategories changes the
    * caller's list, and that list becomes the category allowlist. Because the filtering runs
    * inside the try, a failure there is logged just like a model-loading failure.
    */
   public final void initDetector(ArrayList categories) {
      // Starts as null so that a failed build clears any detector stored by an earlier call.
      LanguageDetector newDetector = null;

      // Catching Throwable covers Errors as well as exceptions thrown while loading the model or
      // creating the task.
      try {
         // BaseOptions carries only the model asset path; no other base setting is made here.
         LanguageDetector.LanguageDetectorOptions.Builder optionsBuilder = LanguageDetector.LanguageDetectorOptions.builder().setBaseOptions(BaseOptions.builder().setModelAssetPath(modelPath).build());
         this.filterCategories(categories);
         // Results scoring below 0.01 are dropped, and at most 10 are returned per detection, all
         // drawn from the allowlisted codes.
         LanguageDetector.LanguageDetectorOptions options = optionsBuilder.setCategoryAllowlist(categories).setScoreThreshold(0.01F).setMaxResults(10).build();
         // MediaPipe tasks need an Android Context to read the model asset; it is taken here from
         // AppContext.
         newDetector = LanguageDetector.createFromOptions(AppContext.getContext(), options);
      } catch (Throwable exception) {
         // The exception is logged and not rethrown, so callers learn of a failure only through
         // the null field.
         String errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
         AppUtils.logException(logTag, errorMessage, exception);
      }

      // Assigned outside the try so the field is written once per call: the new detector, or null
      // on failure.
      this.detector = newDetector;
   }

   /**
    * Builds the n-gram classifier from built-in language profiles for the codes returned by
    * buildLanguageSet, and stores it in classifier. The caller's list is only read here, because
    * buildLanguageSet works on a copy.
    */
   public final void initClassifier(ArrayList categories) {
      com.optimaize.langdetect.LanguageDetector newClassifier = null;

      try {
         // Declared with a raw type, it collects the profile objects returned by readBuiltIn, one
         // per code.
         ArrayList languageCategories = new ArrayList();
         // The reader loads profiles bundled with the langdetect library, not from the app's own
         // assets.
         LanguageProfileReader codeMapper = new LanguageProfileReader();
         Set languageSet = this.buildLanguageSet(categories);
         Iterator iterator = languageSet.iterator();

         // HashSet order is unspecified, so profiles are read in no fixed order. If any code is
         // not a valid locale string or has no built-in profile, the exception ends the whole
         // build and the classifier becomes null; the code is not skipped.
         while(iterator.hasNext()) {
            String langCode = (String)iterator.next();
            // LdLocale.fromString parses the code, including a country-qualified form from
            // buildLanguageSet, before readBuiltIn looks up the matching profile.
            languageCategories.add(codeMapper.readBuiltIn(LdLocale.fromString(langCode)));
         }

         // Uses the library's standard n-gram extractor to split input text into the n-grams that
         // are scored against the profiles.
         LanguageDetectorBuilder builder = LanguageDetectorBuilder.create(NgramExtractors.standard());
         builder.withProfiles(languageCategories);
         // With this setting, detect reports a language only when its probability reaches 0.8;
         // lower-scoring candidates give no result.
         builder.minimalConfidence(0.8);
         // Any exception thrown by build is caught below in the same way as profile errors.
         newClassifier = builder.build();
      } catch (Exception exception) {
         // The message is logged with the exception, so a missing profile or a malformed code can
         // be traced; the method itself does not rethrow.
         String errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
         AppUtils.logException(logTag, errorMessage, exception);
      }

      // Null after a failed build, replacing any earlier classifier.
      this.classifier = newClassifier;
   }

   /**
    * Frees both engines. The method is synchronized, so concurrent release calls do not both close
    * the same detector, though the init methods take no lock. Calling release twice is harmless
    * because of the null checks, and the init methods can rebuild afterwards.
    */
   public final synchronized void release() {
      if (this.detector != null) {
         // close releases the MediaPipe task's native resources. The field is then cleared, so
         // later users see null instead of a closed detector.
         this.detector.close();
         this.detector = null;
      }

      if (this.classifier != null) {
         // The langdetect classifier has no close call here and is simply dropped, leaving it to
         // garbage collection.
         this.classifier = null;
      }

   }
}
