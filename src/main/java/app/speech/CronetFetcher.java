/*
 * Base for synthesizers that fetch audio or bytes over HTTP through a Cronet engine built per
 * instance from the first enabled provider. A static reference count shared by all instances
 * creates a common thread pool on the first start() and shuts it down on the last release(). Each
 * request follows one order: newStream() installs a ByteQueue, then readStream() or fetchBytes()
 * starts the CronetUrlRequest, blocks on the queue for its HttpResult, clears the stream and
 * cancels the request. cancel() may run from another thread; it flags the instance and wakes any
 * waiting take() so the blocked call returns.
 */
package app.speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.NativeCronetProvider;

import app.audio.DataSink;
import app.audio.MediaDecoder;
import http.ByteQueue;
import http.HttpResult;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import app.media.source.PrepareWaiter;
import app.net.CronetEngineBuilder;
import org.chromium.net.CronetProvider;
import app.net.BaseNetRequest;
import app.text.StringDecoder;
import app.store.FileComparator;

public abstract class CronetFetcher implements Synthesizer {
   /**
    * Number of started instances not yet released; guards creation and shutdown of the shared
    * executor.
    */
   public static final AtomicInteger activeCount;
   public final BaseNetRequest engine;
   public final Context context;
   /**
    * Shared pool, null until the first start() and again after the last release().
    */
   public static ThreadPoolExecutor executor;
   /**
    * Queue for the pending response; set by newStream() and reset to null when readStream() or
    * fetchBytes() finishes.
    */
   public ByteQueue stream;
   public DataSink delegate;
   /**
    * Volatile because cancel() may be called from a thread other than the one blocked in
    * readStream() or fetchBytes().
    */
   public volatile boolean cancelled;

   static {
      codec.StringDecoder.decode(new byte[]{}, new byte[]{});
      activeCount = new AtomicInteger();
   }

   public CronetFetcher(Context context) {
      this.context = context;
      // Collect the available Cronet providers, an app-configured one first.
      LinkedHashSet<CronetProvider> providers = new LinkedHashSet<>();
      // A missing resource yields id 0, in which case only the four built-in class names are
      // tried.
      int resourceId = context.getResources().getIdentifier("CronetProviderClassName", "string", context.getPackageName());
      if (resourceId != 0) {
         String className = context.getResources().getString(resourceId);
         // The four built-in names are skipped here since they are added below anyway; the
         // LinkedHashSet keeps insertion order and drops duplicates, so a custom provider stays
         // ahead of them until sorting.
         if (className != null && !className.equals("com.google.android.gms.net.PlayServicesCronetProvider")
               && !className.equals("com.google.android.gms.net.GmsCoreCronetProvider")
               && !className.equals("org.chromium.net.impl.JavaCronetProvider")
               && !className.equals("org.chromium.net.impl.NativeCronetProvider")
               && !CronetProvider.addProvider(context, className, providers, true)) {
            Log.e("",
                  "Unable to instantiate Cronet implementation class " + className
                  + " that is listed as in the app string resource file under CronetProviderClassName key");
         }
      }
      CronetProvider.addProvider(context, "com.google.android.gms.net.PlayServicesCronetProvider", providers, false);
      CronetProvider.addProvider(context, "com.google.android.gms.net.GmsCoreCronetProvider", providers, false);
      CronetProvider.addProvider(context, "org.chromium.net.impl.NativeCronetProvider", providers, false);
      CronetProvider.addProvider(context, "org.chromium.net.impl.JavaCronetProvider", providers, false);
      List<CronetProvider> available = Collections.unmodifiableList(new ArrayList<>(providers));
      ArrayList<CronetProvider> enabled = new ArrayList<>(available);
      // Emptiness is checked twice: first for providers that could be loaded at all, then for
      // those that report themselves enabled.
      if (enabled.isEmpty()) {
         throw new RuntimeException("Unable to find any Cronet provider. Have you included all necessary jars?");
      }
      for (Iterator<CronetProvider> it = enabled.iterator(); it.hasNext(); ) {
         if (!it.next().isEnabled()) {
            it.remove();
         }
      }
      if (enabled.isEmpty()) {
         throw new RuntimeException("All available Cronet providers are disabled. A provider should be enabled before it can be used.");
      }
      // After sorting, index 0 is the chosen provider; the cast below throws ClassCastException
      // unless it is a NativeCronetProvider.
      Collections.sort(enabled, new FileComparator(9));
      CronetProvider selected = enabled.get(0);
      if (Log.isLoggable("CronetEngine.Builder", 3)) {
         String.format("Using '%s' provider for creating CronetEngine.Builder.", selected);
      }
      CronetProvider nativeProvider = (NativeCronetProvider) selected;
      // The engine gets QUIC, HTTP/2, Brotli and network-quality estimation, with the HTTP cache
      // turned off.
      CronetEngineBuilder builder = new CronetEngineBuilder(nativeProvider.context);
      builder.enableQuic();
      builder.enableHttp2();
      builder.enableBrotli();
      builder.enableNetworkQuality();
      builder.disableCache();
      // Probes the implementation API level; failures are ignored.
      try {
         ((Integer) builder.getClass().getClassLoader().loadClass("org.chromium.net.impl.ImplVersion")
               .getMethod("getApiLevel").invoke(null)).intValue();
      } catch (Exception e) {
      }
      engine = builder.build();
   }

   /**
    * Wraps the UTF-8 bytes of the string as an upload body; for example "é" becomes two bytes.
    */
   public static UploadDataProvider encodeKey(String input) {
      byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
      return UploadDataProviders.create(bytes);
   }

   /**
    * Starts the request, then blocks until the queue yields its result. An empty result gives a
    * zero-length array, a successful one its body bytes, anything else an IOException carrying the
    * code, message and tag. The request is cancelled in every case once the wait ends, including
    * when take() throws.
    */
   public static byte[] readResponseBody(String tag, CronetUrlRequest request, ByteQueue queue) throws IOException {
      request.start();
      try {
         try (var reader = queue.take()) {
            if (reader.isEmpty()) {
               return new byte[0];
            } else if (reader.isSuccessful()) {
               return reader.getBytes();
            } else {
               throw new IOException(codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + reader.code
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + reader.message()
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
            }
         }
      } finally {
         request.cancel();
      }
   }

   /**
    * Returns null unless start() has been called more times than release().
    */
   public static ThreadPoolExecutor getExecutor() {
      return executor;
   }

   /**
    * Picks the sink for a response: a PrepareWaiter bound to the context when the payload equals
    * the decoded constant, otherwise a MediaDecoder.
    */
   public final DataSink createHandler(String payload) {
      if (codec.StringDecoder.decode(new byte[]{}, new byte[]{}).equals(payload)) {
         return new PrepareWaiter(context);
      } else {
         return new MediaDecoder();
      }
   }

   @Override
   public void start() {
      // Only the step from 0 to 1 creates the pool, so all instances started after it share the
      // same one.
      if (activeCount.incrementAndGet() == 1) {
         executor = new ThreadPoolExecutor(1, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
      }
   }

   @Override
   public final void cancel() {
      cancelled = true;
      ByteQueue buffer = stream;
      if (buffer != null) {
         buffer.cancelled = true;
         // If no response has arrived yet, a placeholder with code 0 is stored so the waiting
         // take() has a result; finish() and the latch countdown then release the waiter.
         if (buffer.response == null) {
            buffer.response = new HttpResult(codec.StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
         }
         buffer.finish();
         buffer.responseLatch.countDown();
      }
      DataSink handler = delegate;
      if (handler != null) {
         handler.stop();
      }
   }

   public static String randomToken() {
      ThreadLocalRandom rnd = ThreadLocalRandom.current();
      // Builds four numbers joined by decoded separators: the first in 8..135, the second in
      // 32..159, the last two in 0..255. With every nextInt returning 0 the parts are 8, 32, 0 and
      // 0.
      return rnd.nextInt(128) + 8 + codec.StringDecoder.decode(new byte[]{}, new byte[]{})
             + (rnd.nextInt(128) + 32)
             + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + rnd.nextInt(256)
             + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + rnd.nextInt(256);
   }

   @Override
   public void release() {
      DataSink handler = delegate;
      if (handler != null) {
         handler.release();
      }
      // The engine is shut down for each instance, the executor only when the count returns to
      // zero, after which getExecutor() returns null.
      engine.shutdown();
      if (activeCount.decrementAndGet() == 0) {
         executor.shutdown();
         executor = null;
      }
   }

   /**
    * Returns true when the response was handed to the delegate or the call was cancelled, and
    * false after a failure has been reported through the callback; only exceptions from the queue
    * or streams escape. Requires newStream() first so that stream is non-null.
    */
   public final boolean readStream(String url, CronetUrlRequest request, SynthesisCallback2 callback)
         throws IOException {
      if (cancelled) {
         return true;
      }
      request.start();
      try {
         try (HttpResult chunk = stream.take()) {
            if (cancelled || chunk.isCancelled()) {
               return true;
            }
            if (!chunk.isSuccessful()) {
               String errMsg = codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + chunk.code
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + chunk.describe()
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
               callback.onSpeakFailed(errMsg);
               return false;
            }
            String mime = chunk.message;
            // A non-empty message is treated as the content type: one containing the decoded
            // marker is reported as a failure with the body read as UTF-8; otherwise it goes to
            // the delegate's setPath, which needs delegate to be set.
            if (!TextUtils.isEmpty(mime)) {
               if (mime.contains(codec.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                  String errMsg = codec.StringDecoder.decode(new byte[]{}, new byte[]{})
                        + mime + codec.StringDecoder.decode(new byte[]{}, new byte[]{})
                        + new String(chunk.getBytes(), StandardCharsets.UTF_8);
                  callback.onSpeakFailed(errMsg);
                  return false;
               }
               DataSink handler = delegate;
               codec.StringDecoder.decode(new byte[]{}, new byte[]{});
               handler.setPath(mime);
            }
            // Cancellation is checked again because it may arrive during the wait; the piped
            // stream is closed once setInputStream returns.
            if (!cancelled) {
               try (PipedInputStream input = chunk.input) {
                  delegate.setInputStream(input);
               }
            }
            return true;
         }
      } finally {
         // Clearing stream means cancel() no longer touches a finished queue; the next request
         // must call newStream() again.
         stream = null;
         request.cancel();
      }
   }

   /**
    * Same flow as readStream() but returns the whole body: null when cancelled, and an IOException
    * on a failed status.
    */
   public final byte[] fetchBytes(String url, CronetUrlRequest request) throws IOException {
      if (cancelled) {
         return null;
      }
      request.start();
      try {
         try (HttpResult chunk = stream.take()) {
            if (cancelled || chunk.isCancelled()) {
               return null;
            }
            if (!chunk.isSuccessful()) {
               throw new IOException(codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + chunk.code
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + chunk.describe()
                     + codec.StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            }
            return chunk.getBytes();
         }
      } finally {
         stream = null;
         request.cancel();
      }
   }

   /**
    * Must be called before the request starts, so the response lands in this queue and cancel()
    * can reach it.
    */
   public final ByteQueue newStream() {
      stream = new ByteQueue();
      return stream;
   }
}
