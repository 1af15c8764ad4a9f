/*
 * Registers the tracking module with the speech framework; it is not lazy-loaded. Its factory
 * always returns the shared MultiTracker, whatever bundle or looper is passed. init first sets
 * that tracker's enable flag from a boolean in the context bundle, which defaults to false. It
 * then initializes the tracker with the context and two strings read from the speech context, and
 * finally defers to the base class.
 */
package com.vivo.speechsdk.module.tracker;

import core.Factory;
import core.ServiceCreator;
import core.SpeechContext;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import codec.StringDecoder;

@ModuleAnno(lazyLoad = false)
public class TrackerModule extends AbsModule {

    public class TrackerFactory implements ServiceCreator {

        @Override public IDataTracker create(Bundle args, Looper thread) {
            return MultiTracker.getInstance();
        }

    }

    /**
     * One factory per module instance, returned by getFactory and cast to whatever Factory type
     * the caller asks for.
     */
    private final ServiceCreator factory = new TrackerFactory();

    @Override
    public <T extends Factory> T getFactory() {
        return (T)factory;
    }

    @Override
    public int init(SpeechContext ctx) {
        // The enable flag is set before init.
        MultiTracker.getInstance().setTrackerEnable(ctx.bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
        //初始化各个Tracker
        MultiTracker.getInstance().init(ctx.context, ctx.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), ctx.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return super.init(ctx);
    }
}
