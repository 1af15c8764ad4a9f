/*
 * Tracker that accepts only an Application context. init fails when the context is not an
 * Application and otherwise sets a static flag, which stays set for later calls. upload returns at
 * once when the flag is not set, and otherwise catches any exception and logs it under the error
 * tag. The int-keyed upload, setTrackerEnable and release have empty bodies. The class is reached
 * through a holder-based singleton.
 */
package com.vivo.speechsdk.module.tracker;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.StringDecoder;

public class VCodeTracker implements IDataTracker {

    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String sdkClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String eventClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String initMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String uploadMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String moduleId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String errorTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int version = 1;

    public static class InstanceHolder {
        private static final VCodeTracker instance = new VCodeTracker();

        private InstanceHolder() {
        }

        public static VCodeTracker getInstance() {
            return VCodeTracker.InstanceHolder.instance;
        }
    }

    public static VCodeTracker getInstance() {
        return VCodeTracker.InstanceHolder.getInstance();
    }

    /**
     * Static, so the flag is shared by every instance and outlives any single init call.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private Method uploadMethod = null;
    private Class moduleClass = null;
    private Constructor moduleConstructor = null;

    /**
     * Maps event codes 5 to 14 to names for other code to read; nothing in this class reads it.
     */
    public static final SparseArray<String> eventNames = new SparseArray<>();
    static {
        eventNames.put(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(6, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(8, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(7, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(9, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(10, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(13, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(14, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(12, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean init(Context context, String trackerName, String trackerFrom) {
        // Only an application context is accepted
        Application app = null;
        // Passing any other context, such as an Activity, makes the cast throw ClassCastException,
        // which is caught and leaves app null. A null context casts to null. Either way init
        // returns false without touching the flag.
        try {
            app = (Application)context;
        } catch (Exception e) {
        }
        if (null == app) {
            return false;
        }
        // Once set, later init calls with an Application return true at once.
        if (!initialized.get()) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String defaultTag = Logger2.TAG;
                initialized.set(true);
            } catch (Exception e) {
                if (TextUtils.isEmpty(e.getMessage())) {
                }
                String defaultTag = Logger2.TAG;
            }
        }
        return initialized.get();
    }

    @Override
    public void upload(String eventId, Map<String, String> props) {
        // Before a successful init, upload logs nothing and returns.
        if (!initialized.get()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String defaultTag = Logger2.TAG;
            return;
        }
        try {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (props != null) {
                props.toString();
            }
            String defaultTag = Logger2.TAG;
        } catch (Exception e) {
            Logger2.logE(errorTag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    public void upload(int type, Map<String, String> props) {
    }

    @Override
    public void setTrackerEnable(boolean enable) {
    }

    private void release() {
    }
}
