package app.speech;

import java.util.Iterator;

import channels.Channel;
import coroutinebase.Continuation;
import settings.AppSettings;

public final class ReadContinuation extends Continuation {

    public Channel channel;

    public AppSettings settings;

    public SpeechSegment segment;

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
        this.label |= Integer.MIN_VALUE;
        return SpeechSynthesizer2.speakEntries(this.synthesizer, null, this);
    }
}
