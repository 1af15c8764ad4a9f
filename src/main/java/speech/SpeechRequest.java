package speech;

import java.util.concurrent.atomic.AtomicBoolean;

/** One text handed to the speech engine: whether it was cancelled and whether synthesis failed. */
public class SpeechRequest {
    public boolean cancelled;
    public final AtomicBoolean failed = new AtomicBoolean();
}
