/*
 * Click handler that widens the search area by setting constraint weights and then marks the
 * SearchController expanded; kind picks which views are zeroed. Kind 0 and the default reverse
 * LayoutFadeCallback's weights on the same three views, while kinds 2 to 4 zero other views and
 * give 0.8 to a different one.
 */
package app.ui.engines;

import androidx.constraintlayout.widget.ConstraintSet;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.fenvobex.selmevex.ui.engine.EngineActivity;
import org.fenvobex.selmevex.ui.other.LoginActivity;
import org.fenvobex.selmevex.R;

import search.SearchController;

public final class LayoutFadeClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final ConstraintSet transition;
    public final ConstraintLayout layout;
    public final SearchController listener;

    public LayoutFadeClickListener(ConstraintSet transition, ConstraintLayout layout, SearchController listener, int kind) {
        this.kind = kind;
        this.transition = transition;
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        SearchController listener = this.listener;
        ConstraintLayout layout = this.layout;
        ConstraintSet transition = this.transition;
        switch (kind) {
            case 0:
                int engineMode = EngineActivity.DEFAULT_MODE;
                transition.setHorizontalWeight(2131296926, 0.0f);
                transition.setHorizontalWeight(2131296933, 0.0f);
                transition.setHorizontalWeight(2131296928, 0.8f);
                // Weights 0, 0 and 0.8 leave all weighted free width to the third view; applyTo
                // must follow the weight changes, since the ConstraintSet alone does not change
                // the layout.
                transition.applyTo(layout);
                // setExpanded(true) runs after applyTo, mirroring the false set by
                // LayoutFadeCallback on close.
                listener.setExpanded(true);
                return;
            case 2:
                // replace rules screen: the search box takes the toolbar row
                transition.setHorizontalWeight(R.id.replace_list_placeholder, 0.0f);
                transition.setHorizontalWeight(R.id.view_rule_input_menu, 0.0f);
                transition.setHorizontalWeight(R.id.view_rule_list, 0.0f);
                transition.setHorizontalWeight(R.id.view_search_top, 0.0f);
                // Four views go to weight 0 here, one more than in kinds 3 and 4.
                transition.setHorizontalWeight(R.id.view_no_data, 0.8f);
                transition.applyTo(layout);
                listener.setExpanded(true);
                return;
            case 3:
                // role rules screen
                transition.setHorizontalWeight(R.id.view_rule_input_menu, 0.0f);
                transition.setHorizontalWeight(R.id.view_rule_list, 0.0f);
                transition.setHorizontalWeight(R.id.view_no_data, 0.8f);
                transition.applyTo(layout);
                listener.setExpanded(true);
                return;
            case 4:
                // voice pool screen (its close side is StoreCallback.onClose's default)
                transition.setHorizontalWeight(R.id.view_rule_input_menu, 0.0f);
                // One view here is addressed by a raw id, not through R.id.
                transition.setHorizontalWeight(2131296931, 0.0f);
                transition.setHorizontalWeight(R.id.view_no_data, 0.8f);
                transition.applyTo(layout);
                listener.setExpanded(true);
                return;
            // Any kind other than 0, 2, 3 and 4, including 1, takes the same weights as kind 0.
            default:
                int loginMode = LoginActivity.DEFAULT_MODE;
                transition.setHorizontalWeight(2131296926, 0.0f);
                transition.setHorizontalWeight(2131296933, 0.0f);
                transition.setHorizontalWeight(2131296928, 0.8f);
                transition.applyTo(layout);
                listener.setExpanded(true);
                return;
        }
    }
}
