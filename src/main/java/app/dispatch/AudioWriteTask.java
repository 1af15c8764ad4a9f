/*
 * Wraps one chunk of audio bytes with its id, offset, count and flag as a Runnable, and hands them
 * unchanged to the Dispatcher held in the owner's payload when run.
 */
package app.dispatch;

import app.bridge.Dispatcher;
import app.speech.misc.MultiRoleHolder;

public final class AudioWriteTask implements Runnable {

    public final MultiRoleHolder owner;
    public final int id;
    public final int offset;
    public final int count;
    /**
     * The array is kept by reference, so any writes to it before run are what the Dispatcher
     * receives.
     */
    public final byte[] data;
    public final int flag;

    public AudioWriteTask(MultiRoleHolder owner, int id, int offset, int count, byte[] data, int flag) {
        this.owner = owner;
        this.id = id;
        this.offset = offset;
        this.count = count;
        this.data = data;
        this.flag = flag;
    }

    /**
     * The payload is cast to Dispatcher only when run executes, and the call passes data first,
     * then id, offset, count and flag, which differs from the constructor's order.
     */
    @Override
    public void run() {
        ((Dispatcher) this.owner.payload).onAudioData(this.data, this.id, this.offset, this.count, this.flag);
    }
}
