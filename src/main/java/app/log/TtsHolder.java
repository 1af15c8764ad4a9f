/*
 * Lazily creates and caches one TextToSpeech engine and one WorkerPool, each held only through a
 * WeakReference. Either instance can be collected once nothing else references it, and the next
 * call then builds a new one. Both getters check the reference, then lock the class and check
 * again, so concurrent callers share one fresh instance.
 */
package app.log;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.fenvobex.selmevex.AppContext;
import pool.WorkerPool;

public abstract class TtsHolder {

    public static WeakReference<TextToSpeech> textToSpeechRef = new WeakReference<>(null);
    public static WeakReference<WorkerPool> threadPoolRef = new WeakReference<>(null);

    public static TextToSpeech getTextToSpeech() {
        TextToSpeech cached = textToSpeechRef.get();
        if (cached != null) {
            return cached;
        }
        synchronized (TtsHolder.class) {
            cached = textToSpeechRef.get();
            if (cached != null) {
                return cached;
            }
            Context context = AppContext.getInstance();
            // The engine initializes asynchronously, so it may not be usable yet when it is
            // returned. TtsInitListener reports a failed initialization.
            TextToSpeech tts = new TextToSpeech(context, new TtsInitListener(), context.getPackageName());
            textToSpeechRef = new WeakReference<>(tts);
            return tts;
        }
    }

    public static WorkerPool getExecutor() {

        WorkerPool cached = threadPoolRef.get();
        if (cached != null) {
            return cached;
        }
        synchronized (TtsHolder.class) {
            cached = threadPoolRef.get();
            if (cached != null) {
                return cached;
            }
            WorkerPool threadPool = new WorkerPool(32, 3L, TimeUnit.MINUTES);
            threadPoolRef = new WeakReference<>(threadPool);
            return threadPool;
        }
    }
}
