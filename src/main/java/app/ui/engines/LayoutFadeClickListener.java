package app.ui.engines;

import B.p_2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.fenvobex.selmevex.ui.engine.EngineActivity;
import org.fenvobex.selmevex.ui.other.LoginActivity;

import search.SearchController;

public final class LayoutFadeClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final p_2 transition;
    public final ConstraintLayout layout;
    public final SearchController listener;

    public LayoutFadeClickListener(p_2 transition, ConstraintLayout layout, SearchController listener, int kind) {
        this.kind = kind;
        this.transition = transition;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        SearchController listener = this.listener;
        ConstraintLayout layout = this.layout;
        p_2 transition = this.transition;
        switch (kind) {
            case 0:
                int engineMode = EngineActivity.DEFAULT_MODE;
                transition.d(2131296926, 0.0f);
                transition.d(2131296933, 0.0f);
                transition.d(2131296928, 0.8f);
                transition.a(layout);
                listener.setExpanded(true);
                return;
            default:
                int loginMode = LoginActivity.DEFAULT_MODE;
                transition.d(2131296926, 0.0f);
                transition.d(2131296933, 0.0f);
                transition.d(2131296928, 0.8f);
                transition.a(layout);
                listener.setExpanded(true);
                return;
        }
    }
}
