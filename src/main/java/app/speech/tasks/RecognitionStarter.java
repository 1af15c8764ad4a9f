/*
 * Hands one recognition step to the recognizer's doAsyncRecognitionAction. Kind 0 queues
 * ActionRunnable kind 3, kind 1 queues kind 4, which starts continuous recognition, and any other
 * kind queues kind 5, which stops it. Each queued action reads this object's recognizer and
 * transcriber when it runs, and call itself returns null.
 */
package app.speech.tasks;

import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber;

import java.util.concurrent.Callable;

/**
 * Queues a recognition action on the recognizer; the kind selects which action.
 */
public final class RecognitionStarter implements Callable {
    public final int kind;
    public final MeetingTranscriber transcriber;
    public final MeetingTranscriber recognizer;

    /**
     * The transcriber field is read only by the queued ActionRunnable, which passes its impl
     * handle to the recognizer.
     */
    public RecognitionStarter(final MeetingTranscriber transcriber, final MeetingTranscriber recognizer, final int kind) {
        this.kind = kind;
        this.transcriber = transcriber;
        this.recognizer = recognizer;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                this.recognizer.doAsyncRecognitionAction(new ActionRunnable(this, 3));
                return null;
            }
            case 1: {
                this.recognizer.doAsyncRecognitionAction(new ActionRunnable(this, 4));
                return null;
            }
            default: {
                this.recognizer.doAsyncRecognitionAction(new ActionRunnable(this, 5));
                return null;
            }
        }
    }
}
