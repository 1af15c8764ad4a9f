/*
 * Runs a polling timeout on whatever thread executes it. The task sleeps in 50 ms steps, and once
 * 1200 ms have been counted it posts a TaskRunnable with code 5 for the controller to the
 * controller's Handler. Another thread can stop the wait early by making timeElapsed negative, and
 * the volatile running flag shows whether the loop is still going.
 */
package app.audio;

import codec.StringDecoder;
import tasks.TaskRunnable;

import android.os.Handler;
import android.os.SystemClock;


public final class TimeoutTask implements Runnable {
    public final PlaybackController controller;
    public volatile boolean running;
    public int timeElapsed;

    public TimeoutTask(PlaybackController controller) {
        this.controller = controller;
        this.running = false;
        this.timeElapsed = 0;
    }

    @Override
    public final void run() {
        this.running = true;
        // Counts up in 50 ms steps; a negative count cancels the wait.
        while (true) {
            int i = this.timeElapsed;
            // 1200 is reached after 24 steps of 50, which is about 1.2 s of sleeping plus loop
            // overhead.
            if (i >= 1200) {
                Handler handler = (Handler) this.controller.handler;
                // If the controller has no Handler, the timeout passes without posting anything,
                // but running is still cleared.
                if (handler != null) {
                    PlaybackController sink = this.controller;
                    handler.post(new TaskRunnable(sink, 5));
                }
                this.running = false;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }
            if (i < 0) {
                this.running = false;
                return;
            }
            this.timeElapsed = i + 50;
            SystemClock.sleep(50);
        }
    }
}
