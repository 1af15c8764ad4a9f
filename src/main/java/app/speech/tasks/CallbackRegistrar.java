/*
 * Registers one native event callback on a MeetingTranscriber. run first adds the recognizer field
 * to the shared static collection MeetingTranscriber.g. It then passes that object's impl handle
 * value, as a long, to the matching setter on the transcriber field, and throwIfFail turns a
 * failing result into an exception. Kinds 0 to 5 pick speech start, speech end, recognizing,
 * recognized, canceled and session started, and any other kind registers session stopped.
 */
package app.speech.tasks;

import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber;
import com.microsoft.cognitiveservices.speech.util.Contracts;

/**
 * Keeps the recognizer registered and wires one native event callback; the kind selects the event.
 */
public final class CallbackRegistrar implements Runnable {
    public final int kind;
    public final MeetingTranscriber transcriber;
    public final MeetingTranscriber recognizer;

    /**
     * The first argument is stored in transcriber and the second in recognizer, so callers must
     * pass the object whose setter is called first.
     */
    public CallbackRegistrar(final MeetingTranscriber recognizer, final MeetingTranscriber transcriber, final int kind) {
        this.kind = kind;
        this.transcriber = recognizer;
        this.recognizer = transcriber;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Adding to g comes before the native registration, so the object is already in
                // the collection even when the setter fails and throwIfFail throws.
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.speechStartDetectedSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            case 1: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.speechEndDetectedSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            case 2: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.recognizingSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            case 3: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.recognizedSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            case 4: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.canceledSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            case 5: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.sessionStartedSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
            default: {
                MeetingTranscriber.g.add((MeetingTranscriber) this.recognizer);
                Contracts.throwIfFail(this.transcriber.sessionStoppedSetCallback((long)((MeetingTranscriber) this.recognizer).getImpl().getValue()));
                return;
            }
        }
    }
}
