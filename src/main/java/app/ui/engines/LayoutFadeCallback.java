/*
 * Search view close handler that restores three layout weights and marks the SearchController
 * collapsed; kind 0 and every other kind apply the same weights. It undoes the weights set by the
 * matching kinds of LayoutFadeClickListener.
 */
package app.ui.engines;

import androidx.constraintlayout.widget.ConstraintSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.widget.SearchView;

import org.fenvobex.selmevex.ui.engine.EngineActivity;
import org.fenvobex.selmevex.ui.other.LoginActivity;

import search.SearchController;

public final class LayoutFadeCallback implements SearchView.OnCloseListener {

    public final int kind;
    public final ConstraintSet transition;
    public final ConstraintLayout layout;
    public final SearchController listener;

    public LayoutFadeCallback(ConstraintSet transition, ConstraintLayout layout, SearchController listener, int kind) {
        this.kind = kind;
        this.transition = transition;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final boolean onClose() {
        SearchController listener = this.listener;
        ConstraintLayout layout = this.layout;
        ConstraintSet transition = this.transition;
        switch (kind) {
            case 0:
                int engineMode = EngineActivity.DEFAULT_MODE;
                transition.setHorizontalWeight(2131296926, 0.1f);
                transition.setHorizontalWeight(2131296933, 0.6f);
                transition.setHorizontalWeight(2131296928, 0.1f);
                // If these three views are the weighted members of one chain, the middle one takes
                // 0.6 of 0.8, that is 75% of the free width, and each side 12.5%.
                transition.applyTo(layout);
                listener.setExpanded(false);
                // Returning false lets SearchView go on with its default close, clearing the query
                // and iconifying.
                return false;
            default:
                int loginMode = LoginActivity.DEFAULT_MODE;
                transition.setHorizontalWeight(2131296926, 0.1f);
                transition.setHorizontalWeight(2131296933, 0.6f);
                transition.setHorizontalWeight(2131296928, 0.1f);
                transition.applyTo(layout);
                listener.setExpanded(false);
                return false;
        }
    }
}
