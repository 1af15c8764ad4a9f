/*
 * Follows a single utterance on the system TTS engine and turns its callbacks into
 * SynthesisCallback2 calls, ignoring events for other utterance ids. Every ending event (done,
 * either error form, or stop) counts the latch down, so a waiting caller resumes. Only onDone sets
 * the finished flag, which lets the waiter tell success apart from error or stop. Error messages
 * carry the owner's voice name and style; the two-argument form also adds the engine's error code.
 */
package app.tts;

import codec.StringDecoder;
import android.speech.tts.UtteranceProgressListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.speech.SynthesisCallback2;
import app.util.StringHelper;

public final class SynthesisProgressListener extends UtteranceProgressListener {
  public final SynthesisEngine owner;
  public final String utteranceId;
  public final AtomicBoolean finished;
  public final SynthesisCallback2 callback;
  public final CountDownLatch doneLatch;

  public SynthesisProgressListener(SynthesisEngine owner, String utteranceId, AtomicBoolean finished, CountDownLatch doneLatch, SynthesisCallback2 callback) {
    this.owner = owner;
    this.utteranceId = utteranceId;
    this.finished = finished;
    this.doneLatch = doneLatch;
    this.callback = callback;
  }

  @Override
  public void onError(String id) {
    if (id.equals(utteranceId)) {
      StringBuilder csb = new StringBuilder().append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(owner.voiceName).append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(owner.voiceStyle);
      final String error = StringHelper.appendDecoded(new byte[] {}, new byte[] {}, csb);
      ((SynthesisCallback2) callback).onSpeakFailed(error);
      doneLatch.countDown();
    }
  }

  @Override
  public void onDone(String id) {
    if (id.equals(utteranceId)) {
      // Set before the count-down so that a waiter released by the latch already sees true.
      finished.set(true);
      doneLatch.countDown();
    }
  }

  @Override
  public void onStart(String id) {
  }

  @Override
  public void onStop(String id, boolean interrupted) {
    // Stop is treated as an ending: the callback state is reset and no failure is reported.
    super.onStop(id, interrupted);
    if (id.equals(utteranceId)) {
      ((SynthesisCallback2) callback).resetState();
      doneLatch.countDown();
    }
  }

  @Override
  public void onError(String id, int code) {
    // Same report as the single-argument form, with the numeric error code appended.
    if (id.equals(utteranceId)) {
      StringBuilder csb = new StringBuilder().append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(owner.voiceName).append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(owner.voiceStyle).append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(code);
      final String error = StringHelper.appendDecoded(new byte[] {}, new byte[] {}, csb);
      ((SynthesisCallback2) callback).onSpeakFailed(error);
      doneLatch.countDown();
    }
  }
}
