/*
 * Picks one tracking back end at start-up and forwards every tracking call to it. init reads a
 * mode from the speech context bundle and tries VCodeTracker and NoNetTracker in an order set by
 * that mode, falling back to SDKTracker only if both fail. The first tracker that initializes
 * becomes the delegate. Calls made before any init succeeds are skipped while the delegate is
 * null. Integer events are turned into names through a table chosen by trackerMode and the
 * delegate's class.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.util.Map;

import codec.StringDecoder;
import core.SpeechContext;

public class MultiTracker implements IDataTracker {

    private final static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Holds the tracker whose init last succeeded. It stays null until then, so calls are dropped.
     */
    private IDataTracker delegate;
    public final static int typeZero = 0;
    public final static int typeOne = 1;
    /**
     * Set to typeOne by initSdk. It decides which event-name table lookupEventName reads.
     */
    public static int trackerMode = 0;

    /**
     * The holder class builds the single instance on first access, using JVM class initialization
     * to create it exactly once.
     */
    public static class InstanceHolder {
        private static final MultiTracker instance = new MultiTracker();

        private InstanceHolder() {}

        public static MultiTracker getInstance(){
            return instance;
        }
    }

    public static MultiTracker getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Makes VCodeTracker the delegate only when its init reports success. Any Throwable is logged
     * and returns false, so init can move on to the next tracker.
     */
    private boolean initVCode(Context context, String appVersion, String appId){
        try{
            if(VCodeTracker.getInstance().init(context, appVersion, appId)){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                delegate = VCodeTracker.getInstance();
                return true;
            }
        }catch (Throwable t){
            Logger2.logE(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}),t);
        }
        return false;
    }

    /**
     * Works like initVCode, but also switches trackerMode to typeOne, so later integer events use
     * SDKTracker names.
     */
    private boolean initSdk(Context context, String appVersion, String appId){
        try{
            if(SDKTracker.getInstance().init(context, appVersion, appId)){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                delegate = SDKTracker.getInstance();
                trackerMode = typeOne;
                return true;
            }
        }catch(Throwable t){
            Logger2.logE(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}),t);
        }
        return false;
    }

    private boolean initNoNet(Context context, String appVersion, String appId){
        try{
            if(NoNetTracker.getInstance().init(context,appVersion,appId)){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = Logger2.TAG;
                delegate = NoNetTracker.getInstance();
                return true;
            }
        }catch (Throwable t){
            Logger2.logE(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}),t);
        }
        return false;
    }

    @Override
    public synchronized boolean init(Context context, String appVersion, String appId) {
        int mode;
        // With no speech context, or no stored value for the key, the mode defaults to typeZero.
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        if(speechContext != null){
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            int defValue = typeZero;
            mode = speechContext.bundle.getInt(key, defValue);
        }else{
            mode = typeZero;
        }
        boolean isOK = false;

        // Example: mode 0 tries VCode and then NoNet, while any other value, such as 1, tries
        // NoNet and then VCode.
        if(mode == typeZero){
            isOK = initVCode(context, appVersion, appId);
            if(!isOK){
                isOK = initNoNet(context, appVersion, appId);
            }
        }else{
            isOK = initNoNet(context, appVersion, appId);
            if(!isOK){
                isOK = initVCode(context, appVersion, appId);
            }
        }
        // SDKTracker is tried only after both other trackers failed.
        if(isOK) return true;
        else{
            isOK = initSdk(context, appVersion, appId);
            return isOK;
        }
    }

    @Override
    public void setTrackerEnable(boolean enable) {
        // A local copy keeps the null check and the call on the same reference, even if init
        // replaces the field in between.
        IDataTracker delegate = this.delegate;
        if(delegate != null){
            delegate.setTrackerEnable(enable);
        }
    }

    @Override
    public void upload(String event, Map<String, String> map) {
        // Events with a null or empty name are dropped.
        if(delegate != null && !TextUtils.isEmpty(event)){
            delegate.upload(event,map);
        }
    }

    private String lookupEventName(int index){
        // In typeZero mode the table follows the delegate's class. A null delegate falls to
        // NoNetTracker's table.
        if(trackerMode == typeZero){
            if(delegate instanceof VCodeTracker){
                return VCodeTracker.eventNames.get(index);
            }else{
                return NoNetTracker.eventNames.get(index);
            }
        }
        return SDKTracker.eventNames.get(index);
    }

    @Override
    public void upload(int event, Map<String, String> map) {
        // The integer is an index into the chosen table. The resulting name goes through the
        // string overload, which drops null or empty names.
        String eventName = lookupEventName(event);
        upload(eventName, map);
    }
}
