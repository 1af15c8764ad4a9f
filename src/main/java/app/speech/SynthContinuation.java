/*
 * Holds pumpAudio's suspended locals (a channel iterator, a label and values) between resumptions;
 * on resume it records the result, sets the top bit of resumeState and calls pumpAudio again with
 * a null channel and itself.
 */
package app.speech;

import kotlinx.coroutines.channels.ChannelIterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SynthContinuation extends ContinuationImpl {
  public Object resumeValue;
  public ChannelIterator savedState;
  public int label;
  public Object result;
  public int resumeState;
  public final SpeechSynthesizer2 synthesizer;

  public SynthContinuation(SpeechSynthesizer2 synthesizer, ContinuationImpl completion) {
    super(completion);
    this.synthesizer = synthesizer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resumeState |= 0x80000000;
    return this.synthesizer.pumpAudio(null, this);
  }
}
