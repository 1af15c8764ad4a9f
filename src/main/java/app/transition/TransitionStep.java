package app.transition;

/**
 * Listener with two behaviours chosen by kind. Kind 0, built with a transition, runs that
 * transition's animators when the observed transition ends. Kind 1, built with no argument, tracks
 * the children of a TransitionSet: it starts the set on the first child start and ends the set
 * when startCount falls to zero. On end, both kinds remove themselves from the transition that
 * reported it.
 */
public final class TransitionStep extends TransitionListener {

    public final int kind;
    public Transition transition;

    /**
     * Kind 1 needs transition assigned to a TransitionSet before any callback arrives, since both
     * callbacks cast it.
     */
    public TransitionStep() {
        this.kind = 1;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.kind) {
            case 0:
                this.transition.runAnimators();
                transition.removeListener(this);
                break;
            default:
                TransitionSet transitionSet = (TransitionSet) this.transition;
                // Counts down the set's running children. For example, with startCount 3 the third
                // end brings it to 0, clears started and ends the set.
                int remaining = transitionSet.startCount - 1;
                transitionSet.startCount = remaining;
                if (remaining == 0) {
                    transitionSet.started = false;
                    transitionSet.end();
                }
                transition.removeListener(this);
                break;
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (this.kind) {
            case 1:
                TransitionSet transitionSet = (TransitionSet) this.transition;
                // started keeps the set from starting again when further children report their
                // start.
                if (!transitionSet.started) {
                    transitionSet.start();
                    transitionSet.started = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public TransitionStep(Transition transition) {
        this.kind = 0;
        this.transition = transition;
    }
}
