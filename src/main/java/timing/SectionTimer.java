/*
 * A static stopwatch keyed by section label and guarded by the class lock. recordStart stores the
 * current time in milliseconds under the label plus "0", and recordEnd removes that entry and
 * works out the elapsed time. It is off by default: while enabled is false, both calls return
 * without touching the map. Labels in excluded are not started, so a later recordEnd finds nothing
 * for them.
 */
package timing;

import codec.StringDecoder;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;


public abstract class SectionTimer {
    public static final HashMap<String, Long> timestamps;
    public static final ArrayList<String> excluded;

    public static boolean enabled;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        timestamps = new HashMap<>();
        excluded = new ArrayList<>();
        enabled = false;
    }

    public static void recordStart(String msg) {
        // Checking the flag outside the lock skips locking when timing is off; it is checked again
        // inside the lock.
        if (enabled) {
            synchronized (SectionTimer.class) {
                if (enabled && !excluded.contains(msg)) {
                    // String.valueOf(0) gives "0", the same suffix recordEnd adds with concat, so
                    // the label "load" is stored as "load0".
                    timestamps.put(msg + String.valueOf(0), System.currentTimeMillis());
                }
            }
        }
    }

    public static void recordEnd(String msg) {
        if (!enabled) {
            return;
        }
        if (enabled) {
            synchronized (SectionTimer.class) {
                if (enabled) {
                    String key = msg.concat("0");
                    // An end with no matching start does nothing. Removing the entry means a
                    // second end for the same start also finds nothing. Example: a start at 1000
                    // and an end at 1250 give 250.
                    if (timestamps.containsKey(key)) {
                        long timestamp = System.currentTimeMillis() - timestamps.remove(key);
                        // The message and tag are prepared but never written out.
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder1.append(key);
                        builder1.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        builder1.append(timestamp);
                        String message = builder1.toString();
                        String tag = Logger2.TAG;
                    }
                }
            }
        }
    }
}
