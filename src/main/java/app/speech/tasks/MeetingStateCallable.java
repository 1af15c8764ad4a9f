/*
 * Wraps itself in a MeetingNotifier and hands it to Meeting.G together with the target meeting.
 * Kind 0 uses notifier kind 27 and returns the user; every other kind uses 28 and returns null.
 * The meeting and user fields travel with this instance, which the notifier receives.
 */
package app.speech.tasks;

import com.microsoft.cognitiveservices.speech.transcription.Meeting;
import com.microsoft.cognitiveservices.speech.transcription.User;

import java.util.concurrent.Callable;

/**
 * Posts a meeting notification to the target meeting; the kind selects which one.
 */
public final class MeetingStateCallable implements Callable {
    public final int kind;
    public final Meeting meeting;
    public final User user;
    public final Meeting targetMeeting;

    public MeetingStateCallable(final Meeting meeting, final User user, final Meeting targetMeeting, final int kind) {
        this.kind = kind;
        this.meeting = meeting;
        this.user = user;
        this.targetMeeting = targetMeeting;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Meeting.G runs before the return, so the user comes back only when that call
                // completes without throwing.
                final MeetingNotifier notifier = new MeetingNotifier(this, 27);
                Meeting.G(this.targetMeeting, notifier);
                return this.user;
            }
            default: {
                final MeetingNotifier notifier = new MeetingNotifier(this, 28);
                Meeting.G(this.targetMeeting, notifier);
                return null;
            }
        }
    }
}
