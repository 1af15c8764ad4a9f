/*
 * Runs two coroutines that share one channel. It creates a channel of capacity 256, launches
 * SpeakLambdaA on the IO dispatcher and SpeakLambdaB on the Default dispatcher in the received
 * scope, and waits for SpeakLambdaB to finish, then for SpeakLambdaA. label and state carry
 * progress across suspensions, so each resume continues after the join that suspended.
 */
package app.speech;

import codec.StringDecoder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;

public final class SpeakCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Resume point: 0 before start, 1 after suspending on the second job's join, 2 after
     * suspending on the first job's join.
     */
    public int label;

    /**
     * Holds the CoroutineScope passed to create until the first step, then the first launched Job
     * so it survives a suspension.
     */
    public Object state;

    public final SpeechSynthesizer2 synthesizer;

    public SpeakCoroutine(SpeechSynthesizer2 synthesizer, Continuation completion) {
        super(2, completion);
        this.synthesizer = synthesizer;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        SpeakCoroutine speakCoroutine = new SpeakCoroutine(this.synthesizer, completion);
        speakCoroutine.state = obj;
        return speakCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SpeakCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Job firstJob;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int currentLabel = this.label;
        if (currentLabel != 0) {
            if (currentLabel == 1) {
                firstJob = (Job) this.state;
                // Resumed after the second job's join: recover the first job saved before
                // suspending, and rethrow if that join failed.
                ResultKt.throwOnFailure(obj);
            } else {
                // Any label other than 0, 1 or 2 fails with IllegalStateException.
                if (currentLabel != 2) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            }
        } else {
            ResultKt.throwOnFailure(obj);
            CoroutineScope scope = (CoroutineScope) this.state;
            // Capacity 256 with SUSPEND: once 256 elements are buffered, a sender waits until one
            // is received.
            Channel channel = ChannelKt.Channel(256, BufferOverflow.SUSPEND, null);
            SpeechSynthesizer2 synthesizer = this.synthesizer;
            firstJob = BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SpeakLambdaA(synthesizer, channel, null));
            // Saved before the join can suspend, because the local firstJob is lost when this
            // method returns COROUTINE_SUSPENDED.
            this.state = firstJob;
            this.label = 1;
            // Waits for the Default-dispatcher job first; returning suspended hands control back,
            // and a later resume re-enters with label 1.
            if (BuildersKt.launch(scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new SpeakLambdaB(synthesizer, channel, null)).join(this) == suspended) {
                return suspended;
            }
        }
        // Clears state before the final join; firstJob is still held locally, and a resume at
        // label 2 needs nothing saved.
        this.state = null;
        this.label = 2;
        if (firstJob.join(this) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }
}
