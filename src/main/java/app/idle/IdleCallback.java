package app.idle;

import android.os.MessageQueue;

/** The main looper's idle handler that ConfigExportTask adds or removes as the native flag says. */
public final class IdleCallback implements MessageQueue.IdleHandler {
    public static IdleCallback instance;
    public static boolean registered;

    @Override
    public boolean queueIdle() {
        // stays registered until ConfigExportTask removes it
        return true;
    }
}
