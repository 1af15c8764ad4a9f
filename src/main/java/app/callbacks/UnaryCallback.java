package app.callbacks;

import core.Callback;

public interface UnaryCallback extends Callback {
	Object invoke(Object t);
}
