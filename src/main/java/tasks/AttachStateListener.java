package tasks;

import viewcompat.ViewCompat;
import viewcompat.ViewInsetsHelper;

import android.view.View;

import java.util.WeakHashMap;

public final class AttachStateListener implements android.view.View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        WeakHashMap viewMap = ViewCompat.viewMap;
        ViewInsetsHelper.requestApplyInsets(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
