/*
 * Packages an event id, flag and Bundle as a Runnable that later delivers them to the Dispatcher
 * found in the owner's payload.
 */
package app.dispatch;

import android.os.Bundle;

import app.bridge.Dispatcher;
import app.speech.misc.MultiRoleHolder;

public final class BundleTask implements Runnable {

    public final MultiRoleHolder owner;
    public final int id;
    public final Bundle bundle;
    public final int flag;

    public BundleTask(MultiRoleHolder owner, int id, Bundle bundle, int flag) {
        this.owner = owner;
        this.id = id;
        this.bundle = bundle;
        this.flag = flag;
    }

    /**
     * onEvent takes id, then flag, then bundle, which is not the order the constructor receives
     * them in.
     */
    @Override
    public void run() {
        ((Dispatcher) this.owner.payload).onEvent(this.id, this.flag, this.bundle);
    }

}
