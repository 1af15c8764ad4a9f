/*
 * Runs one of many small UI and background jobs through a single Runnable, chosen by the kind code
 * stored with the target object. run casts target to the type its kind expects, so a mismatched
 * pair fails with ClassCastException, and a kind missing from the switch does nothing. The jobs
 * include showing the soft keyboard, recreating an activity, saving a trie to disk, running a
 * deferred runnable once, and draining one task from either of two runner queues. The remaining
 * kinds run a guarded critical section, unregister a receiver, or forward one call to the target.
 */
package tasks;

import app.selmevex.callback.MultiplexedCallback;

import app.bridge.MultiHolder;
import app.log.AppUtils;
import app.store.VoiceConfig;
import androidx.core.content.ContextCompat;
import app.ui.compat.ViewCompatHelper;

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


import base.Activity2;
import component.DeferredRunnable;
import dictionary.DictionaryCache;
import dictionary.Trie;
import search.SearchController;
import eventstore.EventStore;
import events.EventSubscriber;
import recreator.LifecycleCallbacks;
import recreator.PostAction;
import recreator.RecreatorHolder;
import tasks2.NativeTaskRunner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Ascii;
import com.ttnet.org.chromium.base.TraceEvent;


import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.LinkedList;
import java.util.Locale;

import org.fenvobex.selmevex.ui.other.LoginActivity;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run and so fixes what type target must have.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Takes one queued task under the runner's lock and runs it at a priority set by the runner's
     * traits: 1 becomes 0, 2 becomes -1, and any other value becomes 10. The work is wrapped in a
     * trace event only when tracing is on. A null queue just closes the event; if the task throws,
     * the event is closed, any close failure is attached as suppressed, and the error is rethrown.
     */
    private final void runChromiumTask() {
        com.ttnet.org.chromium.base.task.TaskRunnerImpl runner = (com.ttnet.org.chromium.base.task.TaskRunnerImpl) this.target;
        String name = runner.traceEvent;
        TraceEvent event;
        if (!TraceEvent.sEnabled) {
            event = null;
        } else {
            event = new TraceEvent(name);
        }
        // The labeled blocks give each exit path, whether no queue, a finished task or an
        // exception, exactly one close of the event.
        ran: {
            noTasks: {
                try {
                    Runnable runnable;
                    // Only the poll is locked, so other threads can keep queueing while the task
                    // runs.
                    synchronized (runner.lock) {
                        LinkedList tasks = runner.preNativeTasks;
                        if (tasks == null) {
                            break noTasks;
                        }
                        runnable = (Runnable) tasks.poll();
                    }
                    int priority = runner.taskTraits.priority;
                    // In android.os.Process lower numbers run at higher priority, with 0 the
                    // default and 10 the background level.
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

    /**
     * Follows the same drain-one-task pattern as runChromiumTask, but the event comes from a
     * scoped factory and may be null. Types 0 or 1 run at priority 10, types 2 or 3 at 0, and
     * types 4 or 5 at -1, while any other type leaves the thread's priority unchanged.
     */
    private final void runNativeTask() {
        NativeTaskRunner runner = (NativeTaskRunner) this.target;
        org.chromium.base.TraceEvent event = org.chromium.base.TraceEvent.scoped(runner.traceName);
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
                    int taskType = runner.taskType;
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
            // Shows the soft keyboard for the view with flag 1, InputMethodManager.SHOW_IMPLICIT.
            case 0:
                {
                    View view = (View) this.target;
                    Context context = view.getContext();
                    int sdk = Build.VERSION.SDK_INT;
                    Object service;
                    // API 23+ gets the manager from the helper; older releases first look up the
                    // service name through ContextCompat and use a null service if no name is
                    // found.
                    if (sdk >= 23) {
                        service = ViewCompatHelper.getInputMethodManager(context);
                    } else {
                        String serviceName;
                        if (sdk >= 23) {
                            serviceName = ViewCompatHelper.getInputMethodServiceName(context);
                        } else {
                            serviceName = ContextCompat.getSystemServiceName(context, InputMethodManager.class);
                        }
                        service = serviceName != null ? context.getSystemService(serviceName) : none;
                    }
                    ((InputMethodManager) service).showSoftInput(view, 1);
                    return;
                }
            // Recreates the activity unless it is finishing. API 28+ calls recreate directly.
            // Older releases try a reflective path that registers lifecycle callbacks and posts
            // actions around the recreate, and fall back to a plain recreate if the reflected
            // handles are missing, the token or activity thread is null, or any step throws.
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
                                // Goes ahead only if the reflected ActivityThread method exists on
                                // API 26 and 27, and at least one of the two holder fields is set
                                // on any release.
                                if ((needsRecreateMethod == 0 || recreateMethod != null)
                                        && (RecreatorHolder.pendingField != null || RecreatorHolder.legacyField != null)) {
                                    failed: {
                                        Object token;
                                        Throwable error;
                                        Object activityThread;
                                        Application application;
                                        LifecycleCallbacks callbacks;
                                        try {
                                            // Reads the activity's token and ActivityThread
                                            // through reflected fields; either one being null
                                            // abandons the reflective path.
                                            token = RecreatorHolder.tokenField.get(activity);
                                            if (token == null) {
                                                break fallback;
                                            }
                                            activityThread = RecreatorHolder.activityThreadField.get(activity);
                                            if (activityThread == null) {
                                                break fallback;
                                            }
                                            application = activity.getApplication();
                                            // The callbacks are bound to this activity and
                                            // registered on its application before anything is
                                            // posted, so both PostActions refer to the same
                                            // registered object.
                                            callbacks = new LifecycleCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                        } catch (Throwable e) {
                                            error = e;
                                            break failed;
                                        }
                                        Handler handler = RecreatorHolder.handler;
                                        try {
                                            // Queued on the holder's handler, so it runs only
                                            // after this call has returned to the looper.
                                            handler.post(new PostAction(0, callbacks, token));
                                            int useRecreateMethod = sdk != 26 && sdk != 27 ? 0 : 1;
                                            try {
                                                if (useRecreateMethod != 0) {
                                                    // Nine arguments for the reflected call: the token,
                                                    // then config changes 0, with null or false in every
                                                    // other slot.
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
                                                // Posted in finally, so the second action is queued
                                                // whether the recreate succeeds or throws.
                                                handler.post(new PostAction(application, 1, callbacks, false));
                                            }
                                            return;
                                        } catch (Throwable e) {
                                            error = e;
                                        }
                                    }
                                }
                            }
                            // Reached whenever the reflective path was skipped or failed; the
                            // caught error is dropped.
                            activity.recreate();
                        }
                    }
                    return;
                }
            // Kinds 7, 9 and 13 each forward a single UI call to the target.
            case 7:
                ((SearchController) this.target).setExpanded(true);
                return;
            case 9:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 10:
                {
                    DictionaryCache dictionaryCache = (DictionaryCache) this.target;
                    dictionaryCache.getClass();
                    codec.StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    // Writes the saved trie to the cache's file path with Java serialization;
                    // try-with-resources closes the stream, and an IOException is logged instead
                    // of thrown. filePath and savedTrie must hold a String and a Trie for the
                    // casts to pass.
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
                    // Calls requestCookies with false on the login activity.
                    int requestCode = LoginActivity.DEFAULT_FLAGS;
                    ((LoginActivity) this.target).requestCookies(false);
                    return;
                }
            case 13:
                ((Activity2) this.target).invalidateOptionsMenu();
                return;
            case 14:
                {
                    // Runs the deferred runnable at most once, since the reference is cleared
                    // after it returns; if it throws, the reference stays set and a later dispatch
                    // runs it again.
                    DeferredRunnable deferredRunnable = (DeferredRunnable) this.target;
                    Runnable runnable = deferredRunnable.runnable;
                    if (runnable != null) {
                        runnable.run();
                        deferredRunnable.runnable = null;
                    }
                    return;
                }
            case 18:
                // Moves this thread to background priority before running the wrapped runnable,
                // and the priority is not restored afterwards.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 19:
                runChromiumTask();
                return;
            case 21:
                {
                    // getClass fails with NullPointerException on a null subscriber before the
                    // callback, built with code 22, runs inside the store's synchronization guard.
                    EventSubscriber eventSubscriber = (EventSubscriber) this.target;
                    eventSubscriber.getClass();
                    MultiplexedCallback callback = new MultiplexedCallback(eventSubscriber, 22);
                    ((com.google.android.datatransport.runtime.synchronization.SynchronizationGuard) eventSubscriber.store).runCriticalSection(callback);
                    return;
                }
            case 23:
                runNativeTask();
                return;
            case 24:
                {
                    // The pair holds the context first and the receiver second; unregisterReceiver
                    // throws IllegalArgumentException if that receiver is not registered.
                    android.util.Pair voiceConfig = (android.util.Pair) this.target;
                    ((Context) voiceConfig.first).unregisterReceiver((android.content.BroadcastReceiver) voiceConfig.second);
                    return;
                }
        }
    }
}
