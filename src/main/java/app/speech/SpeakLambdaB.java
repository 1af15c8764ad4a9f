/*
 * Suspend lambda that runs SpeechSynthesizer2.speakEntries over the given entries channel and
 * finishes with Unit, using invokeSuspend as a two-state machine.
 */
package app.speech;

import codec.StringDecoder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.channels.Channel;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SpeakLambdaB extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Channel entries;
  public int state;
  public final SpeechSynthesizer2 synthesizer;

  public SpeakLambdaB(SpeechSynthesizer2 synthesizer, Channel entries, Continuation completion) {
    super(2, completion);
    this.synthesizer = synthesizer;
    this.entries = entries;
  }

  @Override
  public final Continuation create(Object param, Continuation completion) {
    return new SpeakLambdaB(this.synthesizer, this.entries, completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // A new copy is made for every invocation and bound to the continuation passed in, so separate
    // runs never share state; the scope argument is dropped.
    SpeakLambdaB local = (SpeakLambdaB)create((CoroutineScope)p1, (Continuation)p2);
    return local.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    switch (this.state) {
        case 0:
            ResultKt.throwOnFailure(result);
            // state moves to 1 before speakEntries is called, because a suspended call resumes
            // this same object, and case 1 then only rethrows a carried failure or returns Unit.
            this.state = 1;
            if (this.synthesizer.speakEntries(this.entries, this) == suspended)
                return suspended;
            break;
        case 1:
            ResultKt.throwOnFailure(result);
            break;
        default:
            // No other state is reachable by a normal run; reaching it means a resume after
            // completion.
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    return Unit.INSTANCE;
  }
}
