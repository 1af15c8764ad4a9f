package app.speech;

import codec.StringDecoder;
import base.Unit;
import channels.BufferedChannel;
import compat.util.CompatUtils;
import continuation.CoroutineContinuation;
import coroutinebase.SuspendLambda;
import coroutines.CoroutineDispatchers;
import coroutines.CoroutineScope;
import coroutines.Job;
import coroutines.JobImpl;
import coroutines.ResultsKt;
import functions.Function2;
import intrinsics.CoroutineSingletons;

public final class SpeakCoroutine extends SuspendLambda implements Function2 {

    public int label;

    public Object state;

    public final SpeechSynthesizer2 synthesizer;

    public SpeakCoroutine(SpeechSynthesizer2 synthesizer, CoroutineContinuation completion) {
        super(completion);
        this.synthesizer = synthesizer;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation completion) {
        SpeakCoroutine speakCoroutine = new SpeakCoroutine(this.synthesizer, completion);
        speakCoroutine.state = obj;
        return speakCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SpeakCoroutine) create((CoroutineScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Job firstJob;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        if (currentLabel != 0) {
            if (currentLabel == 1) {
                firstJob = (Job) this.state;
                CompatUtils.throwOnFailure(obj);
            } else {
                if (currentLabel != 2) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                CompatUtils.throwOnFailure(obj);
                return Unit.INSTANCE;
            }
        } else {
            CompatUtils.throwOnFailure(obj);
            CoroutineScope scope = (CoroutineScope) this.state;
            BufferedChannel channel = new BufferedChannel(256, null);
            SpeechSynthesizer2 synthesizer = this.synthesizer;
            firstJob = ResultsKt.launch(scope, CoroutineDispatchers.IO, new SpeakLambdaA(synthesizer, channel, null), 2);
            this.state = firstJob;
            this.label = 1;
            if (ResultsKt.launch(scope, CoroutineDispatchers.DEFAULT, new SpeakLambdaB(synthesizer, channel, null), 2).join(this) == suspended) {
                return suspended;
            }
        }
        this.state = null;
        this.label = 2;
        if (((JobImpl) firstJob).join(this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
