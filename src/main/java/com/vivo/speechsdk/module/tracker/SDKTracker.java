/*
 * Forwards tracking events to an external SDK reached only through reflection. init gets the SDK
 * object from a static no-argument method and calls its start method with the context, a fixed
 * tracker key and trackerFrom. It then caches the constructor of a message class taking (String,
 * String, String, Map) and the SDK's instance upload method taking (String, message). upload
 * builds one message object per event and hands it, with the same tracker key, to that cached
 * upload method. The int-keyed upload and setTrackerEnable do nothing.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.util.SparseArray;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.StringDecoder;

public class SDKTracker implements IDataTracker {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String trackerKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String sdkClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String moduleClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * These reflection handles belong to the instance, while the initialized flag below is static
     * and shared by every instance.
     */
    private Method uploadMethod = null;
    private Class moduleClass = null;
    private Constructor moduleConstructor = null;
    private Object sdkInstance = null;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static class InstanceHolder {
        private static final SDKTracker instance = new SDKTracker();

        private InstanceHolder() {
        }

        public static SDKTracker getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static SDKTracker getInstance() {
        return SDKTracker.InstanceHolder.getInstance();
    }

    /**
     * Maps event codes 5 to 8 to names; nothing in this class reads it.
     */
    public static final SparseArray<String> eventNames = new SparseArray<>();
    static {
        eventNames.put(5, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(6, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(8, StringDecoder.decode(new byte[]{}, new byte[]{}));
        eventNames.put(7, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean init(Context context, String trackerName, String trackerFrom) {
        if (!SDKTracker.initialized.get()) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String defaultTag = Logger2.TAG;
                Class sdkClass = Class.forName(SDKTracker.sdkClassName);
                Class moduleClass = Class.forName(SDKTracker.moduleClassName);
                Method impl = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // invoke with a null target, so the looked-up method must be static; its result is
                // the object later calls are made on.
                this.sdkInstance = impl.invoke(null);
                //初始化
                Method start = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, String.class, String.class);
                // start runs before the message class and upload method are resolved, so a failure
                // after this point leaves the flag false, and a later init runs start again.
                start.invoke(this.sdkInstance, context, SDKTracker.trackerKey, trackerFrom);

                this.moduleClass = Class.forName(SDKTracker.moduleClassName);
                this.moduleConstructor = this.moduleClass.getConstructor(String.class, String.class, String.class, Map.class);
                //上传
                this.uploadMethod = sdkClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, moduleClass);
                // Set only after every lookup and the start call succeed.
                SDKTracker.initialized.set(true);
            } catch (ClassNotFoundException e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String defaultTag = Logger2.TAG;
            } catch (Exception e) {
                Logger2.log(SDKTracker.logTag, e.getMessage());

            }
        }
        return SDKTracker.initialized.get();
    }

    @Override
    public void upload(String eventId, Map<String, String> props) {
        // Without a successful init, the cached handles are still null, so the event is dropped
        // here.
        if (!SDKTracker.initialized.get()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String defaultTag = Logger2.TAG;
            return;
        }
        try {
            // The message holds the event id, the current time in milliseconds as a decimal
            // string, a fixed string and the props map, which is passed as given even when null.
            Object message = this.moduleConstructor.newInstance(eventId, String.valueOf(System.currentTimeMillis()), StringDecoder.decode(new byte[]{}, new byte[]{}), props);
            this.uploadMethod.invoke(this.sdkInstance, SDKTracker.trackerKey, message);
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

    @Override
    public void upload(int type, Map<String, String> props) {
    }

    @Override
    public void setTrackerEnable(boolean enable) {
    }

}
