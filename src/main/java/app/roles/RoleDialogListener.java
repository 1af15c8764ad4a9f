package app.roles;

import android.content.DialogInterface;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.expandable.ExpandableGroup;
import app.language.RoleRules;
import app.tts.ui.ExpandableRuleAdapter;

import org.fenvobex.selmevex.tts.role.RoleRule;

/** The delete-role dialog's buttons: mode 0 cancels, mode 1 deletes the role (or the whole group). */
public final class RoleDialogListener implements DialogInterface.OnClickListener {
    public final ExpandableRuleAdapter adapter;
    public final int position;
    public final int mode;

    public RoleDialogListener(ExpandableRuleAdapter adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            adapter.notifyItemChanged(position);
            return;
        }
        Pair pair = adapter.removeAt(position);
        ArrayList groups = adapter.groups;
        List items = adapter.items;
        if (pair.first != null) {
            String title = ((ExpandableGroup) pair.first).title;
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof RoleRule && title.equals(((RoleRule) item).group)) {
                    iterator.remove();
                }
            }
            items.removeAll(((ExpandableGroup) pair.first).items);
            ArrayList removed = new ArrayList<>();
            for (Object rule : RoleRules.roles) {
                if (title.equals(((RoleRule) rule).group)) {
                    removed.add(rule);
                }
            }
            RoleRules.roles.removeAll(removed);
        } else {
            groups.remove(pair.second);
            items.remove(pair.second);
            RoleRules.roles.remove(pair.second);
        }
        RoleRules.scheduleRefresh();
    }
}
