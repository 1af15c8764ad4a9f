package app.accessibility;

import android.view.View;

/**
 * Performs the dismiss accessibility action on a view; returns whether it was handled.
 */
public interface ActionHandler {
    boolean dismissView(View view);
}
