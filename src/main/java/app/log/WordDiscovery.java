/*
 * Returns up to 300 candidate words with counts from a text file given by a Uri, after copying it
 * as UTF-8 into a temp file in the external cache directory. Without the pro setting,
 * extractWordsFromFile handles the file. Otherwise HanLP's NewWordDiscover scans it repeatedly,
 * and the merged words are sorted.
 */
package app.log;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.hankcs.hanlp.mining.word.NewWordDiscover;
import com.hankcs.hanlp.mining.word.WordInfo;
import com.hankcs.hanlp.utility.LexiconUtility;
import com.hankcs.hanlp.utility.Predefine;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.StringDecoder;
import app.util.StringHelper;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.jni.Ngr;
import settings.AppSettings;
import app.store.FileComparator;

public abstract class WordDiscovery {

    // Points HanLP at a properties file when one exists at the built path.
    static {
        String mm;
        {
            // StringHelper writes path parts into sb from the app context, and appendDecoded
            // returns the finished path string.
            StringBuilder sb = new StringBuilder();
            Context instance = AppContext.getInstance();
            byte[] obj1 = new byte[0];
            byte[] obj2 = new byte[0];
            StringHelper.appendPath(obj1, obj2, instance, sb);
            byte[] obj3 = new byte[0];
            byte[] obj4 = new byte[0];
            mm = StringHelper.appendDecoded(obj3, obj4, sb);
        }

        // If no file exists there, HANLP_PROPERTIES_PATH keeps whatever value it already had.
        if (new File(mm).exists()) {
            byte[] obj2 = new byte[0];
            byte[] obj3 = new byte[0];
            Predefine.HANLP_PROPERTIES_PATH = mm;
            StringDecoder.decode(obj2, obj3);
        }
    }

    public static List<Pair<String, Integer>> extractWords(Uri uri) {
        try {
            File tempFile = FileUtils.convertToUtf8(uri, AppContext.getInstance().getExternalCacheDir().getAbsolutePath());
            // The confirmExit setting becomes the flag passed to both paths. In
            // extractWordsFromFile it drops words with a nonzero lexicon frequency.
            boolean simplified = AppSettings.instance.confirmExit;

            if(!AppSettings.instance.isPro) {
                return extractWordsFromFile(tempFile, simplified);
            }

            CountingBufferedReader reader = new CountingBufferedReader(new FileReader(tempFile));

            Map<String, WordInfo> wordmap = new HashMap<String, WordInfo>();

            NewWordDiscover nwd = new NewWordDiscover(5, 0.0f, 0.5f, 100.0f, simplified);

            // Discover in chunks and merge the results for words seen before.
            while (true) {
                List<WordInfo> wordInfoList = nwd.discover(reader, 300);

                for (WordInfo wordInfo : wordInfoList) {
                    WordInfo findWord = wordmap.get(wordInfo.text);

                    // A repeated word adds its frequency and keeps the larger aggregation. For
                    // example, counts 4 and 7 merge to 11, and aggregations 2.0 and 3.5 keep 3.5.
                    if (findWord != null) {
                        findWord.frequency += wordInfo.frequency;
                        findWord.aggregation = Math.max(wordInfo.aggregation, findWord.aggregation);
                    } else {
                        wordmap.put(wordInfo.text, wordInfo);
                    }
                }

                // The loop exits after the first pass that leaves charsRead nonzero. While the
                // counter stays zero, discover runs again on the same reader.
                if (reader.charsRead != 0L)
                    break;
            }

            ArrayList<Pair<String, Integer>> di = new ArrayList<Pair<String, Integer>>();

            for (WordInfo wordInfo : wordmap.values()) {
                di.add(new Pair<>(wordInfo.text, wordInfo.frequency));
            }

            // The sort happens before the cut to 300, so this comparator's order decides which
            // words are kept.
            Collections.sort(di, new FileComparator(16));

            reader.close();
            tempFile.delete();

            // With 450 merged words, the first 300 in sorted order are returned as a view of di.
            return di.subList(0, Math.min(300, di.size()));
        }
        catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[0], new byte[0]), e);
        }

        return Collections.emptyList();
    }

    public static List<Pair<String, Integer>> extractWordsFromFile(File tempFile, boolean simplified) {
        Map<String, Integer> possibleWords = Ngr.a(tempFile.getAbsolutePath());

        ArrayList<Pair<String, Integer>> di = new ArrayList<Pair<String, Integer>>();

        for (Map.Entry<String,Integer> wordInfo : possibleWords.entrySet()) {

            // With the flag set, a word the HanLP lexicon gives any frequency above zero is
            // skipped.
            if (simplified && LexiconUtility.getFrequency(wordInfo.getKey()) > 0)
                continue;

            di.add(new Pair<>(wordInfo.getKey(), wordInfo.getValue()));
        }

        tempFile.delete();

        // This list is unsorted, so the 300 kept follow the map's iteration order.
        return di.subList(0, Math.min(300, di.size()));
    }
}
