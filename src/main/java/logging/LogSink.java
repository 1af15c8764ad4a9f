package logging;

// Receives log lines: level as in android.util.Log, tag and message.
public interface LogSink {
    void log(int level, String tag, String msg);
}
