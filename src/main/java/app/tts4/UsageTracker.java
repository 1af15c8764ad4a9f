/*
 * Keeps a running length and total per cacheKey as a two-number summary string, shared through a
 * static map and persisted to Prefs, and derives ratio as their integer quotient.
 */
package app.tts4;

import codec.StringDecoder;
import android.text.TextUtils;

import app.util.Logger2;
import app.util.Prefs;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 统计类
 *
 */
public final class UsageTracker {

    public int ratio;
    public static final HashMap cache;
    public String summary;
    public String buffer;
    public int total;
    public boolean enabled;
    public int rank, count;
    public int length;
    public boolean flag;
    public long lastTime;
    public String cacheKey;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cache = new HashMap();
    }

    /**
     * Skips empty input and any value that does not split into exactly two parts; a zero first
     * number makes the division throw. Parts 400 and 1000 give ratio 2.
     */
    public final void parseSummary(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] parts = value.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (parts.length == 2) {
            length = Integer.parseInt(parts[0]);
            total = Integer.parseInt(parts[1]);
            ratio = (total / length);
        }
    }

    /**
     * Reloads fields from the cache first, then records only while the new length stays within
     * 10000 and amount per buffer character differs from ratio; buffer must be non-empty. Length
     * 400, total 1000, buffer 100, amount 500: 5 differs from 2, giving length 500, total 1500,
     * ratio 3.
     */
    public final void accumulate(int amount) {
        if (cache.containsKey(cacheKey)) {
            summary = ((String) cache.get(cacheKey));
            parseSummary(summary);
        }
        int i = length + buffer.length();
        if ((i <= 10000) && (amount / buffer.length() != ratio)) {
            length = i;
            total += amount;
            ratio = (total / length);
            summary = (String.valueOf(length) + StringDecoder.decode(new byte[]{}, new byte[]{}) + String.valueOf(total));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = Logger2.TAG;
            cache.put(cacheKey, summary);
            Prefs.getInstance().putString(cacheKey, summary);
        }
    }


}
