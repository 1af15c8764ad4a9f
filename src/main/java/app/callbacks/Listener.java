package app.callbacks;

import core.Callback;

public interface Listener extends Callback {
}
