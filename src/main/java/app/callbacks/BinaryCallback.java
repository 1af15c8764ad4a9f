package app.callbacks;

import core.Callback;

public interface BinaryCallback extends Callback {
	Object invoke(Object t, Object u);
}
