/*
 * Acts once: on the first attach it unregisters itself and asks for the view's window insets to be
 * applied again, and detaching does nothing.
 */
package tasks;

import androidx.core.view.ViewCompat;

import android.view.View;

public final class AttachStateListener implements android.view.View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
