/*
 * Bridges tracking events to an external class found by reflection, whose static five-argument
 * upload method takes (String, String, long, long, Map). init looks up the class and that method
 * once and caches them in static fields, then sets the initialized flag. The string-keyed upload
 * calls the cached method with the fixed category, the event id, the current time, 0 and the
 * property map. Each step depends on init having succeeded first. The int-keyed upload and
 * setTrackerEnable do nothing.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.util.SparseArray;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Method;
import java.util.Map;

import codec.StringDecoder;

public class NoNetTracker implements IDataTracker {

    private static final String trackerClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String eventCategory = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static Class<?> trackerClass = null;
    private static Method uploadMethod = null;
    /**
     * Volatile so that upload calls on other threads see the flag once init sets it.
     */
    private static volatile boolean initialized = false;

    /**
     * Maps event codes 5 to 9 to names for other code to read; nothing in this class reads it.
     */
    public static final SparseArray<String> eventNames = new SparseArray<>();
    static {
        eventNames.put(5, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        eventNames.put(6, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        eventNames.put(8, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        eventNames.put(7, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        eventNames.put(9, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, and class
     * initialization makes that happen once.
     */
    public static class InstanceHolder {
        private static final NoNetTracker instance = new NoNetTracker();

        private InstanceHolder() {
        }

        public static NoNetTracker getInstance() {
            return instance;
        }
    }

    public static NoNetTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override public boolean init(Context context, String trackerName, String trackerFrom) {

        // Once the flag is true, later calls skip the lookup and return true no matter which
        // context or names are passed.
        if (!initialized) {
            try {
                Class cls = trackerClass = Class.forName(trackerClassName);
                // Resolve the static upload method of the tracker class
                uploadMethod = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    String.class, String.class, long.class, long.class, Map.class);
                // Set only after both the class and the method resolve, so a failed lookup leaves
                // the flag false and a later init tries again.
                initialized = true;
            } catch (ClassNotFoundException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String defaultTag = Logger2.TAG;
            } catch (NoSuchMethodException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String defaultTag = Logger2.TAG;
            }
        }
        return initialized;
    }

    @Override public void upload(String eventId, Map<String, String> props) {
        // Before a successful init, events are dropped without any log or error.
        if (initialized) {
            try {
                // The target is null because the resolved method is static; the fourth argument is
                // always 0.
                uploadMethod.invoke(null, NoNetTracker.eventCategory, eventId, System.currentTimeMillis(), 0, props);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                if (props != null) {
                    props.toString();
                }
                String defaultTag = Logger2.TAG;
            } catch (Exception e) {
                Logger2.logE(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    }

    @Override public void upload(int type, Map<String, String> props) {
    }

    @Override public void setTrackerEnable(boolean enable) {
    }
}
