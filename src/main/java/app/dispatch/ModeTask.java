/*
 * Defers one lifecycle notification to the Dispatcher in the owner's payload. The mode chooses
 * which callback runs, and arg is passed through untouched.
 */
package app.dispatch;

import app.bridge.Dispatcher;
import app.speech.misc.MultiRoleHolder;

public final class ModeTask implements Runnable {

    public final int mode;
    public final MultiRoleHolder owner;
    public final int arg;

    /**
     * The parameters are owner, arg, then mode last, so swapping the two ints selects a different
     * callback with no error.
     */
    public ModeTask(MultiRoleHolder owner, int arg, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        // Modes 0 to 3 map to start, pause, resume and play end. Every other value, negatives
        // included, falls to onUtteranceDone, so an unknown mode is reported as completion.
        switch (mode) {
            case 0:
                ((Dispatcher) this.owner.payload).onSynthesisStart(this.arg);
                break;
            case 1:
                ((Dispatcher) this.owner.payload).onSpeechPause(this.arg);
                break;
            case 2:
                ((Dispatcher) this.owner.payload).onSpeechResume(this.arg);
                break;
            case 3:
                ((Dispatcher) this.owner.payload).onPlayEnd(this.arg);
                break;
            default:
                ((Dispatcher) this.owner.payload).onUtteranceDone(this.arg);
                break;
        }
    }

}
