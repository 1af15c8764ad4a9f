package app.task;

import app.tts4.TtsSession2;

/** Sends one event with its data to a TTS session off the caller's thread. */
public final class DelayedCommand implements Runnable {
    public final TtsSession2 session;
    public final int event;
    public final Object data;
    public final boolean flag;

    public DelayedCommand(TtsSession2 session, int event, Object data, boolean flag) {
        this.session = session;
        this.event = event;
        this.data = data;
        this.flag = flag;
    }

    @Override
    public void run() {
        session.sendEvent(event, flag ? 1 : 0, data);
    }
}
