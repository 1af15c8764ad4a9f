package app.callbacks;

import core.Callback;

public interface Observer extends Callback {
}
