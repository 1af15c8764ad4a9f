/*
 * Holds five request timing and size values; toDate turns a millisecond time into a Date.
 */
package app.net;

import java.util.Date;

public final class RequestTimes {
    public final long timestamp;
    public final long endTime;
    public final long timeLimit;
    public final Long startTime;
    public final Long contentLength;

    public RequestTimes(long timestamp, long endTime, long timeLimit, long startTime, long contentLength) {
        this.timestamp = timestamp;
        this.endTime = endTime;
        this.timeLimit = timeLimit;
        this.startTime = startTime;
        this.contentLength = contentLength;
    }

    public static Date toDate(long time) {
        // -1 marks an absent time and yields null; any other value, even 0, becomes a Date.
        return -1L != time ? new Date(time) : null;
    }
}
