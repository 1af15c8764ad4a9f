/*
 * Adapts a Speaker to the Synthesizer contract in one of two modes. In mode 1 it drives the shared
 * AcattsandroidService, reference-counted through its static counter from construction until
 * release(). In the other modes speak() only reports a failure that names the speaker's group and
 * id.
 */
package app.speech;

import codec.StringDecoder;
import android.text.TextUtils;

import com.lorrirex.android.tts.AcattsandroidService;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.callback.CallbackWrapper;
import app.util.StringHelper;
import app.speech.util.SpeakerHelper;
import app.tts.Session;

public final class SynthesizerAdapter implements Synthesizer {
   public final int mode;
   /**
    * Holds the service in mode 1 and the speaker's group otherwise; payload holds the parsed
    * Session or the speaker id.
    */
   public final Object target;
   public final Object payload;

   public SynthesizerAdapter(Speaker option, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1: {
            String token = option.param;
            AcattsandroidService.counter.incrementAndGet();
            this.target = AcattsandroidService.instance;
            this.payload = Session.parse(token);
            // The param is rewritten and the speaker saved only when it is non-empty and contains
            // the decoded marker; the Session above is parsed from the original token in either
            // case.
            if (TextUtils.isEmpty(token)
                  || !token.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
               return;
            }
            option.param = Session.encrypt(token);
            SpeakerHelper.updateSpeaker(option);
            break;
         }
         default:
            this.target = option.group;
            this.payload = option.id;
            break;
      }
   }

   private void clearState() {
   }

   @Override
   public void start() {
      switch (mode) {
         case 0:
            StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
         default:
            break;
      }
   }

   @Override
   public void cancel() {
      switch (mode) {
         case 0:
            StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
         default: {
            AcattsandroidService service = (AcattsandroidService) target;
            service.stop();
            break;
         }
      }
   }

   @Override
   public void speak(float pitch, float rate, String text, SynthesisCallback2 callback) {
      switch (mode) {
         case 0: {
            String id = (String) this.payload;
            String group = (String) this.target;
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String separator = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder sb = new StringBuilder();
            sb.append(prefix).append(group).append(separator).append(id);
            String r = StringHelper.appendDecoded(new byte[]{}, new byte[]{}, sb);
            callback.onSpeakFailed(r);
            break;
         }
         default: {
            // Pitch maps linearly from a base of 50: pitch 20 gives 50 + 50 = 100. Rate is divided
            // by 51 and truncated: 255 gives 5, 100 gives 1.
            int pitchValue = (int) (50.0 + 2.5 * (double) pitch);
            int rateValue = (int) (rate / 51.0F);
            Session session = (Session) payload;
            AcattsandroidService service = (AcattsandroidService) target;
            // The voice is set again before every utterance, so the shared service speaks with
            // this adapter's Session.
            service.setVoice(session);
            service.speak(pitchValue, rateValue, text, new CallbackWrapper(callback));
            break;
         }
      }
   }

   @Override
   public void release() {
      switch (mode) {
         case 0:
            StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
         default: {
            AcattsandroidService service = (AcattsandroidService) target;
            // Only the last adapter to be released shuts the shared service down, matching the
            // increment made in the constructor.
            if (AcattsandroidService.counter.decrementAndGet() == 0) {
               service.shutdown();
            }
            break;
         }
      }
   }
}
