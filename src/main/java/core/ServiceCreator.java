package core;

import android.os.Bundle;
import android.os.Looper;

/**
 * Module factory that creates the module's service object for ModuleManager.getService().
 */
public interface ServiceCreator extends Factory {

    Object create(Bundle args, Looper looper);
}
