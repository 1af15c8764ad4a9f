/*
 * Keeps a bounded, time-expiring cache of Synthesizer engines keyed by speaker id, loaded through
 * SpeakerLoader and released through RemovalHandler. getEngine is synchronized: it first
 * invalidates every key waiting in pendingQueue, then publishes the caller's Service in serviceRef
 * only for the duration of the cache lookup.
 */
package app.speech;

import codec.StringDecoder;
import android.app.Service;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.language.RemovalHandler;
import app.language.SpeakerLoader;
import org.fenvobex.selmevex.tts.jni.SpeexBridge;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import settings.AppSettings;

public abstract class SpeechCache {

    public static final String TAG;

    public static SoftReference serviceRef;

    public static final LinkedBlockingQueue pendingQueue;

    public static final LoadingCache cache;

    static {
        SpeexBridge.init();
        TAG = SpeechCache.class.getSimpleName();
        serviceRef = new SoftReference(null);
        pendingQueue = new LinkedBlockingQueue();
        // Holds at most AppSettings.instance.spacing entries, read once when the class loads; an
        // entry unused for 5 minutes expires.
        cache = CacheBuilder.newBuilder().concurrencyLevel(8).initialCapacity(AppSettings.instance.spacing).maximumSize(AppSettings.instance.spacing).expireAfterAccess(5L, TimeUnit.MINUTES).removalListener(new RemovalHandler(1)).build(new SpeakerLoader(1));
    }

    public static synchronized Synthesizer getEngine(Service context, Speaker speaker) {
        try {
            // Drains queued keys so their engines are dropped before a lookup could return them;
            // an interrupt stops the drain and leaves the remaining keys queued.
            while (!pendingQueue.isEmpty()) {
                cache.invalidate(pendingQueue.take());
            }
        } catch (InterruptedException unused) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        try {
            serviceRef = new SoftReference(context);
            // A miss loads through SpeakerLoader; a loader failure arrives as ExecutionException
            // and is rethrown unchecked.
            Synthesizer engine = (Synthesizer) cache.get(speaker.id);
            return engine;
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } finally {
            // Clears the referent in finally, so after the call serviceRef.get() returns null
            // whether the lookup succeeded or failed.
            serviceRef.clear();
        }
    }
}
