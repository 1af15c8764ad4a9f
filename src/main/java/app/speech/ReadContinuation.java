/*
 * Holds the saved state of SpeechSynthesizer2.speakEntries while it is suspended; the channel,
 * settings, segment, iterator, text and index fields keep its values between resumptions. When
 * resumed, invokeSuspend records the incoming result and calls speakEntries again with this
 * object.
 */
package app.speech;

import java.util.Iterator;

import emoji.TextSegment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.Channel;
import settings.AppSettings;

public final class ReadContinuation extends ContinuationImpl {

    public Channel channel;

    public AppSettings settings;

    public TextSegment segment;

    public Iterator iterator;

    public String text;

    public int index;

    public Object result;

    public int label;

    public final SpeechSynthesizer2 synthesizer;

    public ReadContinuation(SpeechSynthesizer2 synthesizer, Continuation completion) {
        super(completion);
        this.synthesizer = synthesizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets the sign bit and leaves the lower 31 bits of label
        // untouched.
        this.label |= Integer.MIN_VALUE;
        return this.synthesizer.speakEntries(null, this);
    }
}
