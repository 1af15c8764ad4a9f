/*
 * NamedThreadFactory attaches this handler to each thread it creates. It runs when a worker dies
 * from an exception its task did not catch, and reads the thread's name and the throwable's
 * message.
 */
package app.executor;

import codec.StringDecoder;
import app.util.Logger2;

public final class LoggingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        thread.getName();
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        throwable.getMessage();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
    }
}
