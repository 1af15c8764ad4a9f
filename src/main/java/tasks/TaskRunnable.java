package tasks;

import app.selmevex.callback.MultiplexedCallback;

import app.audio.PlaybackController;
import app.bridge.MultiHolder;
import app.log.AppUtils;
import app.graphics.TypefaceCompatHolder;
import app.nav.NavItem;
import app.nav.NavigationListener;
import app.store.MappedTrackInfo;
import app.store.VoiceConfig;
import app.task.CountryCodeTracker;
import app.task.SlidingPercentile;
import app.task.TrackerHolder;
import app.ui.compat.ServiceNames;
import app.ui.compat.ViewCompatHelper;
import app.util4.AppConstants;
import app.util4.CountryCodeRequest;
import app.util4.LooperHandler;
import app.util4.PostedTask;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.E_2;

import analytics.PlaybackAnalytics;
import appcompat.Activity2;
import cache.CacheEntry;
import cache.CounterHolder;
import callbacks.LoadCallback;
import component.ConnectionHelper;
import component.DeferredRunnable;
import dictionary.DictionaryCache;
import dictionary.Trie;
import drag.DragHelper;
import emoji.FontLoadTask;
import endicon.DropdownController;
import endicon.SearchController;
import eventstore.EventStore;
import events.EventSubscriber;
import files.FileMapper;
import fonts.FontInfo;
import player.PlaybackSession;
import player.SessionReceiver;
import recreator.LifecycleCallbacks;
import recreator.PostAction;
import recreator.RecreatorHolder;
import renderer.AppState;
import renderer.IdleMonitor;
import sheet.BottomSheetSettler;
import state.SavedStateRegistry;
import state.StateHolder;
import tasks2.NativeTaskRunner;
import tracecompat.EmojiReflection;
import tracing.TraceSections;
import typeface.MetadataRepo;
import typeface.TypefaceCompatImpl;
import util.StringDecoder;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Ascii;
import com.ttnet.org.chromium.base.TraceEvent;

import compat.util.CompatUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.LinkedList;
import java.util.Locale;

import org.fenvobex.selmevex.ui.other.LoginActivity;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void runChromiumTask() {
        com.ttnet.org.chromium.base.task.l_2 runner = (com.ttnet.org.chromium.base.task.l_2) this.target;
        String name = runner.b;
        TraceEvent event;
        if (!TraceEvent.b) {
            event = null;
        } else {
            event = new TraceEvent(name);
        }
        ran: {
            noTasks: {
                try {
                    Runnable runnable;
                    synchronized (runner.e) {
                        LinkedList tasks = runner.g;
                        if (tasks == null) {
                            break noTasks;
                        }
                        runnable = (Runnable) tasks.poll();
                    }
                    int priority = runner.a.a;
                    if (priority != 1) {
                        if (priority != 2) {
                            android.os.Process.setThreadPriority(10);
                        } else {
                            android.os.Process.setThreadPriority(-1);
                        }
                    } else {
                        android.os.Process.setThreadPriority(0);
                    }
                    runnable.run();
                    break ran;
                } catch (Throwable error) {
                    if (event != null) {
                        try {
                            event.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            }
            if (event != null) {
                event.close();
                return;
            }
            return;
        }
        if (event == null) {
            return;
        }
        event.close();
    }

    private final void updateNetworkType() {
        CountryCodeRequest request = (CountryCodeRequest) this.target;
        TrackerHolder holder = (TrackerHolder) request.trackerRef.get();
        if (holder != null) {
            int networkType = request.networkTypeProvider.getNetworkType();
            CountryCodeTracker tracker = holder.tracker;
            synchronized (tracker) {
                int currentType = tracker.networkType;
                if ((currentType == 0 || tracker.resetOnNetworkChange) && (currentType != networkType || tracker.countryCode == null)) {
                    tracker.networkType = networkType;
                    if (networkType != 1 && networkType != 0 && networkType != 8) {
                        if (tracker.countryCode == null) {
                            Context context = tracker.context;
                            String tag = AppConstants.TAG;
                            String country;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            if (context != null && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                country = Ascii.toUpperCase(networkCountryIso);
                            } else {
                                country = Ascii.toUpperCase(Locale.getDefault().getCountry());
                            }
                            tracker.countryCode = country;
                        }
                        tracker.bitrateEstimate = tracker.estimateBitrate(networkType);
                        tracker.clock.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        tracker.reportSample(tracker.transferCount > 0 ? (int) (elapsedRealtime - tracker.sampleStartMs) : 0, tracker.sampleBytes, tracker.bitrateEstimate);
                        tracker.sampleStartMs = elapsedRealtime;
                        tracker.sampleBytes = 0L;
                        tracker.totalBytes = 0L;
                        tracker.totalElapsedMs = 0L;
                        SlidingPercentile percentile = tracker.slidingPercentile;
                        percentile.samples.clear();
                        percentile.sortOrder = -1;
                        percentile.nextIndex = 0;
                        percentile.totalWeight = 0;
                    }
                }
            }
        }
    }

    private final void runNativeTask() {
        NativeTaskRunner runner = (NativeTaskRunner) this.target;
        org.chromium.base.TraceEvent event = org.chromium.base.TraceEvent.f(runner.nativeTraceEventName);
        ran: {
            noTasks: {
                try {
                    Runnable runnable;
                    synchronized (runner.pendingLock) {
                        LinkedList tasks = runner.pendingTasks;
                        if (tasks == null) {
                            break noTasks;
                        }
                        runnable = (Runnable) tasks.poll();
                    }
                    int taskType = runner.nativeTaskType;
                    if (taskType != 0 && taskType != 1) {
                        if (taskType != 2 && taskType != 3) {
                            if (taskType == 4 || taskType == 5) {
                                android.os.Process.setThreadPriority(-1);
                            }
                        } else {
                            android.os.Process.setThreadPriority(0);
                        }
                    } else {
                        android.os.Process.setThreadPriority(10);
                    }
                    runnable.run();
                    break ran;
                } catch (Throwable error) {
                    if (event != null) {
                        try {
                            event.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            }
            if (event != null) {
                event.close();
                return;
            }
            return;
        }
        if (event == null) {
            return;
        }
        event.close();
    }

    @Override
    public final void run() {
        Object none = null;
        switch (this.kind) {
            case 0:
                {
                    View view = (View) this.target;
                    Context context = view.getContext();
                    int sdk = Build.VERSION.SDK_INT;
                    Object service;
                    if (sdk >= 23) {
                        service = ViewCompatHelper.getInputMethodManager(context);
                    } else {
                        String serviceName;
                        if (sdk >= 23) {
                            serviceName = ViewCompatHelper.getInputMethodServiceName(context);
                        } else {
                            serviceName = (String) ServiceNames.NAMES.get(InputMethodManager.class);
                        }
                        service = serviceName != null ? context.getSystemService(serviceName) : none;
                    }
                    ((InputMethodManager) service).showSoftInput(view, 1);
                    return;
                }
            case 1:
                {
                    Activity activity = (Activity) this.target;
                    if (!activity.isFinishing()) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 28) {
                            Class callbackClass = RecreatorHolder.callbackClass;
                            activity.recreate();
                        } else {
                            Class callbackClass = RecreatorHolder.callbackClass;
                            // API 26 and 27 recreate through the reflected ActivityThread method.
                            int needsRecreateMethod = sdk != 26 && sdk != 27 ? 0 : 1;
                            Method recreateMethod = RecreatorHolder.recreateMethod;
                            fallback: {
                                if ((needsRecreateMethod == 0 || recreateMethod != null)
                                        && (RecreatorHolder.pendingField != null || RecreatorHolder.legacyField != null)) {
                                    failed: {
                                        Object token;
                                        Throwable error;
                                        Object activityThread;
                                        Application application;
                                        LifecycleCallbacks callbacks;
                                        try {
                                            token = RecreatorHolder.tokenField.get(activity);
                                            if (token == null) {
                                                break fallback;
                                            }
                                            activityThread = RecreatorHolder.activityThreadField.get(activity);
                                            if (activityThread == null) {
                                                break fallback;
                                            }
                                            application = activity.getApplication();
                                            callbacks = new LifecycleCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                        } catch (Throwable e) {
                                            error = e;
                                            break failed;
                                        }
                                        Handler handler = RecreatorHolder.handler;
                                        try {
                                            handler.post(new PostAction(0, callbacks, token));
                                            int useRecreateMethod = sdk != 26 && sdk != 27 ? 0 : 1;
                                            try {
                                                if (useRecreateMethod != 0) {
                                                    Integer configChanges = 0;
                                                    Object[] args = new Object[9];
                                                    args[0] = token;
                                                    args[1] = null;
                                                    args[2] = null;
                                                    args[3] = configChanges;
                                                    Boolean no = Boolean.FALSE;
                                                    args[4] = no;
                                                    args[5] = null;
                                                    args[6] = null;
                                                    args[7] = no;
                                                    args[8] = no;
                                                    recreateMethod.invoke(activityThread, args);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                handler.post(new PostAction(application, 1, callbacks, false));
                                            }
                                            return;
                                        } catch (Throwable e) {
                                            error = e;
                                        }
                                    }
                                }
                            }
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 2:
                {
                    MultiHolder multiHolder = (MultiHolder) this.target;
                    NavigationListener navigator = (NavigationListener) multiHolder.item0;
                    if (navigator != null) {
                        navigator.onItemSelected((NavItem) multiHolder.item1, (View) multiHolder.item2, true);
                    }
                    return;
                }
            case 3:
                ((CacheEntry) this.target).loader.cancel();
                return;
            case 4:
                ((CounterHolder) this.target).pending--;
                return;
            case 5:
                ((PlaybackController) this.target).syncState();
                return;
            case 6:
                {
                    BottomSheetSettler settler = (BottomSheetSettler) this.target;
                    settler.pending = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) settler.sheet;
                    DragHelper dragHelper = behavior.i_2;
                    if (dragHelper != null && dragHelper.isDragging()) {
                        settler.settleSheet(settler.child);
                    } else if (behavior.h == 2) {
                        behavior.x(settler.child);
                    }
                    return;
                }
            case 7:
                ((SearchController) this.target).setExpanded(true);
                return;
            case 8:
                {
                    DropdownController controller = (DropdownController) this.target;
                    boolean popupShowing = controller.dropdown.isPopupShowing();
                    controller.setPopupVisible(popupShowing);
                    controller.wasShowing = popupShowing;
                    return;
                }
            case 9:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
            case 10:
                {
                    DictionaryCache dictionaryCache = (DictionaryCache) this.target;
                    dictionaryCache.getClass();
                    codec.StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream((String) dictionaryCache.filePath))) {
                        stream.writeObject((Trie) dictionaryCache.savedTrie);
                    } catch (IOException ex) {
                        AppUtils.logException("",
                                codec.StringDecoder.decode(new byte[]{},
                                new byte[]{}), ex);
                    }
                    return;
                }
            case 11:
                {
                    int requestCode = LoginActivity.DEFAULT_FLAGS;
                    ((LoginActivity) this.target).requestCookies(false);
                    return;
                }
            case 12:
                {
                    E_2 owner = (E_2) this.target;
                    int resumedCount = owner.b;
                    androidx.lifecycle.u_2 registry = owner.f;
                    if (resumedCount == 0) {
                        owner.c = true;
                        registry.d(androidx.lifecycle.m_2.ON_PAUSE);
                    }
                    if (owner.a == 0 && owner.c) {
                        registry.d(androidx.lifecycle.m_2.ON_STOP);
                        owner.d = true;
                    }
                    return;
                }
            case 13:
                ((Activity2) this.target).invalidateOptionsMenu();
                return;
            case 14:
                {
                    DeferredRunnable deferredRunnable = (DeferredRunnable) this.target;
                    Runnable runnable = deferredRunnable.runnable;
                    if (runnable != null) {
                        runnable.run();
                        deferredRunnable.runnable = null;
                    }
                    return;
                }
            case 15:
                ConnectionHelper.dispatch((ConnectionHelper) this.target);
                return;
            case 16:
                {
                    FontLoadTask fontLoadTask = (FontLoadTask) this.target;
                    Object lock = fontLoadTask.lock;
                    synchronized (lock) {
                        if (fontLoadTask.callback == null) {
                            return;
                        }
                    }
                    Throwable failure;
                    failed: {
                        Throwable sectionError;
                        traced: {
                            FontInfo fontInfo;
                            Context context;
                            FontInfo[] fonts;
                            try {
                                fontInfo = fontLoadTask.fetchFonts();
                                int resultCode = fontInfo.resultCode;
                                if (resultCode == 2) {
                                    Object pendingLock = fontLoadTask.lock;
                                    synchronized (pendingLock) {}
                                }
                                if (resultCode != 0) {
                                    throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                                }
                                try {
                                    Method beginMethod = EmojiReflection.beginMethod;
                                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                                    com.bytedance.ttnet.config.i config = fontLoadTask.config;
                                    context = fontLoadTask.context;
                                    config.getClass();
                                    fonts = new FontInfo[]{fontInfo};
                                    TypefaceCompatImpl impl = TypefaceCompatHolder.impl;
                                    TraceSections.beginSection("TypefaceCompat.createFromFontInfo");
                                } catch (Throwable e) {
                                    sectionError = e;
                                    break traced;
                                }
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            Typeface typeface;
                            try {
                                typeface = TypefaceCompatHolder.impl.createFromFontInfo(context, fonts, 0);
                            } catch (Throwable e) {
                                try {
                                    Trace.endSection();
                                    throw e;
                                } catch (Throwable e2) {
                                    sectionError = e2;
                                    break traced;
                                }
                            }
                            MetadataRepo metadataRepo;
                            try {
                                Trace.endSection();
                                MappedByteBuffer buffer = FileMapper.map(fontLoadTask.context, fontInfo.uri);
                                if (buffer == null || typeface == null) {
                                    throw new RuntimeException("Unable to open file.");
                                }
                                try {
                                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                    metadataRepo = new MetadataRepo(typeface, CompatUtils.readMetadataBuffer(buffer));
                                } catch (Throwable e) {
                                    Method beginMethod = EmojiReflection.beginMethod;
                                    Trace.endSection();
                                    throw e;
                                }
                                Trace.endSection();
                            } catch (Throwable e) {
                                sectionError = e;
                                break traced;
                            }
                            try {
                                Trace.endSection();
                                synchronized (fontLoadTask.lock) {
                                    LoadCallback callback = fontLoadTask.callback;
                                    if (callback != null) {
                                        callback.onLoaded(metadataRepo);
                                    }
                                }
                                fontLoadTask.cleanUp();
                                return;
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                        }
                        try {
                            Method beginMethod = EmojiReflection.beginMethod;
                            Trace.endSection();
                            throw sectionError;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    synchronized (fontLoadTask.lock) {
                        LoadCallback callback = fontLoadTask.callback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }
                    fontLoadTask.cleanUp();
                    return;
                }
            case 17:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                return;
            case 18:
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 19:
                runChromiumTask();
                return;
            case 20:
                {
                    StateHolder stateHolder = (StateHolder) this.target;
                    SavedStateRegistry registry = stateHolder.registry;
                    Bundle savedState = stateHolder.savedState;
                    registry.controller.restoreState(savedState);
                    stateHolder.savedState = null;
                    return;
                }
            case 21:
                {
                    EventSubscriber eventSubscriber = (EventSubscriber) this.target;
                    eventSubscriber.getClass();
                    MultiplexedCallback callback = new MultiplexedCallback(eventSubscriber, 22);
                    ((EventStore) eventSubscriber.store).subscribe(callback);
                    return;
                }
            case 22:
                updateNetworkType();
                return;
            case 23:
                runNativeTask();
                return;
            case 24:
                {
                    VoiceConfig voiceConfig = (VoiceConfig) this.target;
                    ((Context) voiceConfig.first).unregisterReceiver((SessionReceiver) voiceConfig.second);
                    return;
                }
            case 25:
                {
                    SessionReceiver sessionReceiver = (SessionReceiver) this.target;
                    if (sessionReceiver.state.enabled) {
                        sessionReceiver.session.player.applyCommand(3, false);
                    }
                    return;
                }
            case 26:
                {
                    PlaybackSession playbackSession = (PlaybackSession) this.target;
                    playbackSession.getClass();
                    String tag = AppConstants.TAG;
                    Integer sessionId = StringDecoder.getAudioManager(playbackSession.context).generateAudioSessionId();
                    MappedTrackInfo audioState = playbackSession.audioState;
                    audioState.sessionId = sessionId;
                    PostedTask task = new PostedTask(audioState, sessionId, 0);
                    LooperHandler looperHandler = (LooperHandler) audioState.handler;
                    if (looperHandler.handler.getLooper().getThread().isAlive()) {
                        looperHandler.post(task);
                    }
                    return;
                }
            case 27:
                {
                    PlaybackAnalytics playbackAnalytics = (PlaybackAnalytics) this.target;
                    playbackAnalytics.sendEvent(playbackAnalytics.composeEvent(), 1028, new com.bytedance.frameworks.baselib.network.http.cronet.impl.b_2(29));
                    playbackAnalytics.dispatcher.dispatch();
                    return;
                }
            case 28:
                ((CarouselLayoutManager) this.target).u0();
                return;
            default:
                {
                    IdleMonitor idleMonitor = (IdleMonitor) this.target;
                    if (idleMonitor.idleMillis >= 300000L) {
                        ((AppState) idleMonitor.holder.target).idleFlag = true;
                        idleMonitor.idleMillis = 0L;
                    }
                    return;
                }
        }
    }
}
