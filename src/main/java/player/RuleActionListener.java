package player;

import java.util.List;

/** Told when a provider's list changes (app.ui.login.ListProvider kind 1). */
public interface RuleActionListener {
    void onListChanged(List list);
}
