/*
 * Plain holder for one log record: level, timestamp, category and message, all public and unset
 * until assigned.
 */
package app.yaml;

public final class LogEntry {

    public int level;
    public long timestamp;
    public String category;
    public String message;


    public LogEntry() {
    }
}
