package speech.tts;

import java.lang.ref.WeakReference;
import java.util.function.IntConsumer;

/** A queued call whose owner is told, with an event code, when it is dropped. */
public final class PendingCall {
    public final WeakReference<IntConsumer> callback;

    public PendingCall(IntConsumer callback) {
        this.callback = new WeakReference<>(callback);
    }

    /** Tells the owner the call ended with the given event; false if the owner is gone. */
    public boolean cancel(int event) {
        IntConsumer owner = callback.get();
        if (owner == null) {
            return false;
        }
        owner.accept(event);
        return true;
    }
}
