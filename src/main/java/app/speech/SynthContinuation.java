package app.speech;

import L5.b_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SynthContinuation extends ContinuationImpl {
  public Object resumeValue;
  public b_2 savedState;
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
    return SpeechSynthesizer2.pumpAudio(this.synthesizer, null, this);
  }
}
