package app.ui.engines;

import B.p_2;

import androidx.constraintlayout.widget.ConstraintLayout;

import o.S0_2;

import org.fenvobex.selmevex.ui.engine.EngineActivity;
import org.fenvobex.selmevex.ui.other.LoginActivity;

import search.SearchController;

public final class LayoutFadeCallback implements S0_2 {

    public final int kind;
    public final p_2 transition;
    public final ConstraintLayout layout;
    public final SearchController listener;

    public LayoutFadeCallback(p_2 transition, ConstraintLayout layout, SearchController listener, int kind) {
        this.kind = kind;
        this.transition = transition;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void c() {
        SearchController listener = this.listener;
        ConstraintLayout layout = this.layout;
        p_2 transition = this.transition;
        switch (kind) {
            case 0:
                int engineMode = EngineActivity.DEFAULT_MODE;
                transition.d(2131296926, 0.1f);
                transition.d(2131296933, 0.6f);
                transition.d(2131296928, 0.1f);
                transition.a(layout);
                listener.setExpanded(false);
                return;
            default:
                int loginMode = LoginActivity.DEFAULT_MODE;
                transition.d(2131296926, 0.1f);
                transition.d(2131296933, 0.6f);
                transition.d(2131296928, 0.1f);
                transition.a(layout);
                listener.setExpanded(false);
                return;
        }
    }
}
