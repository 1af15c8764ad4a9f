package app.callbacks;

import core.Callback;

public interface Receiver extends Callback {
}
