/*
 * Turns OkHttp WebSocket events into a byte pipe and two latches shared with the owning
 * synthesizer. onOpen sets connected and releases openLatch. Binary frames go into pipeOut unless
 * the owner is cancelled. A close, a failure or a matching text message closes the pipe and
 * releases doneLatch. mode picks the owner cast and the log tag. In mode 0 whole frames are
 * written; in any other mode each frame is cut to the bytes after a marker.
 */
package app.tts;

import codec.StringDecoder;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import app.speech.Synthesizer;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppUtils;
import okio.ByteString;

/**
 * WebSocket listener shared by two clients: mode 0 serves {@link TtsStreamClient},
 * any other mode serves {@link EdgeTtsEngine}.
 */
public final class StreamListener extends WebSocketListener {
   /**
    * The owner must be a TtsStreamClient when this is 0 and an EdgeTtsEngine otherwise, or the
    * cast in the binary handler throws.
    */
   public final int mode;
   public final Synthesizer owner;
   /**
    * True after open and false after close or failure. The end-of-stream text messages leave it
    * unchanged.
    */
   public final AtomicBoolean connected;
   /**
    * Released on open and on failure, so a waiter always resumes and must check connected to tell
    * which happened.
    */
   public final CountDownLatch openLatch;
   /**
    * Closing this write end ends the reader's stream. Writes after that throw and are only logged.
    */
   public final PipedOutputStream pipeOut;
   /**
    * Can be counted down more than once, by a text end message and then by close. Extra countDown
    * calls on a zero latch have no effect.
    */
   public final CountDownLatch doneLatch;

   public StreamListener(Synthesizer owner, AtomicBoolean connected, CountDownLatch openLatch, PipedOutputStream pipeOut, CountDownLatch doneLatch, int mode) {
      super();
      this.mode = mode;
      this.owner = owner;
      this.connected = connected;
      this.openLatch = openLatch;
      this.pipeOut = pipeOut;
      this.doneLatch = doneLatch;
   }

   @Override
   public final void onClosed(WebSocket webSocket, int code, String reason) {
      CountDownLatch doneLatch = this.doneLatch;
      AtomicBoolean connected = this.connected;
      PipedOutputStream pipeOut = this.pipeOut;
      switch(this.mode) {
      case 0: {
         String tag = TtsStreamClient.TAG;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         StringDecoder.decode(new byte[]{}, new byte[]{});

         try {
            // Mode 0 flushes first so the reader is woken to drain buffered audio before end of
            // stream.
            pipeOut.flush();
            pipeOut.close();
         } catch (IOException e) {
            AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         // connected is cleared before the latch is released, so a waiter sees false.
         connected.set(false);
         doneLatch.countDown();
         return;
      }
      default:
         try {
            pipeOut.close();
         } catch (IOException e) {
            AppUtils.logException(EdgeTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         connected.set(false);
         doneLatch.countDown();
         return;
      }
   }

   @Override
   public final void onFailure(WebSocket webSocket, Throwable error, Response response) {
      CountDownLatch doneLatch = this.doneLatch;
      CountDownLatch openLatch = this.openLatch;
      AtomicBoolean connected = this.connected;
      PipedOutputStream pipeOut = this.pipeOut;
      switch(this.mode) {
      case 0: {
         String tag = TtsStreamClient.TAG;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         StringDecoder.decode(new byte[]{}, new byte[]{});

         try {
            pipeOut.flush();
            pipeOut.close();
         } catch (IOException e) {
            AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         connected.set(false);
         openLatch.countDown();
         doneLatch.countDown();
         return;
      }
      default:
         AppUtils.logError(EdgeTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + error);

         try {
            pipeOut.close();
         } catch (IOException e) {
            AppUtils.logException(EdgeTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         connected.set(false);
         openLatch.countDown();
         doneLatch.countDown();
         return;
      }
   }

   @Override
   public final void onMessage(WebSocket webSocket, String text) {
      switch(this.mode) {
      case 0: {
         String tag = TtsStreamClient.TAG;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         boolean contains = text.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
         CountDownLatch doneLatch = this.doneLatch;
         PipedOutputStream pipeOut = this.pipeOut;
         if (contains) {
            try {
               pipeOut.close();
            } catch (IOException e) {
               AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }

            doneLatch.countDown();
         } else if (text.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
               pipeOut.close();
            } catch (IOException e) {
               AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }

            doneLatch.countDown();
            AppUtils.logError(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}).concat(text));
         }
         return;
      }
      default: {
         String userAgent = EdgeTtsEngine.userAgent;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         if (text.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
               this.pipeOut.close();
            } catch (IOException e) {
               AppUtils.logException(EdgeTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }

            this.doneLatch.countDown();
         }
         return;
      }
      }
   }

   @Override
   public final void onOpen(WebSocket webSocket, Response response) {
      CountDownLatch openLatch = this.openLatch;
      AtomicBoolean connected = this.connected;
      switch(this.mode) {
      case 0: {
         String tag = TtsStreamClient.TAG;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         connected.set(true);
         openLatch.countDown();
         return;
      }
      default:
         connected.set(true);
         openLatch.countDown();
         return;
      }
   }

   @Override
   public final void onMessage(WebSocket webSocket, ByteString bytes) {
      switch(this.mode) {
      case 0:
         if (!((TtsStreamClient)this.owner).cancelled) {
            try {
               this.pipeOut.write(bytes.toByteArray());
            } catch (IOException e) {
               AppUtils.logException(TtsStreamClient.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
         }
         return;
      default: {
         String userAgent = EdgeTtsEngine.userAgent;
         StringDecoder.decode(new byte[]{}, new byte[]{});
         if (!((EdgeTtsEngine)this.owner).canceled) {
            // the audio data begins 12 bytes after the start of the marker
            ByteString audio = bytes.substring(bytes.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(StandardCharsets.UTF_8)) + 12);

            try {
               this.pipeOut.write(audio.toByteArray());
            } catch (IOException e) {
               AppUtils.logException(EdgeTtsEngine.tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
         }
         return;
      }
      }
   }
}
