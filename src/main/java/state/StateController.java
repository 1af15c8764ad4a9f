package state;

/** Something whose state the caller sets (0 = hidden, as Dispatcher.hideView uses it). */
public interface StateController {
    void setState(int state);
}
