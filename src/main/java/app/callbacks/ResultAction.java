package app.callbacks;

import kotlin.jvm.functions.Function0;

public interface ResultAction extends Function0<Object> {
	Object invoke();
}
