/*
 * Click handler for buttons on the replace-rule screen. Mode 0 opens the rule editor for a new
 * ReplaceRule and adds it to the adapter once the dialog calls back. Any other mode sorts the
 * rules, rebuilds the grouped view and saves the new order, with the direction flipping on each
 * click.
 */
package app.tts.ui;

import android.view.View;

import app.common.util.AppUtils;
import app.store.FileComparator;
import app.replace.ReplaceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.ui.replace.ReplaceActivity;

public final class ReplaceClickListener implements View.OnClickListener {
   public final int mode;
   public final ReplaceActivity activity;
   public final ExpandableRuleAdapter manager;

   public ReplaceClickListener(ReplaceActivity activity, ExpandableRuleAdapter manager, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.manager = manager;
   }

   @Override
   public final void onClick(View view) {
      final ExpandableRuleAdapter manager = this.manager;
      final ReplaceActivity activity = this.activity;

      switch(mode) {
      case 0: {
         int defaultMode = ReplaceActivity.DEFAULT_MODE;
         final ReplaceRule rule = new ReplaceRule();
         // The lists change only inside the callback, so until the dialog calls back the new rule
         // is in neither the adapter nor its groups.
         AppUtils.Companion.showReplaceRuleDialog(activity, rule, () -> {
            manager.items.add(rule);
            manager.groups.add(rule);
            manager.addReplaceRule(rule);
            manager.applyChanges();
         });
         return;
      }
      default: {
         Comparator comparator;
         // activity.selecting picks the direction: when it is true, the FileComparator(12) order
         // is reversed. It is toggled at the end, so consecutive clicks alternate between the two
         // orders.
         if(activity.selecting) {
            comparator = Collections.reverseOrder(new FileComparator(12));
         } else {
            comparator = new FileComparator(12);
         }
         // items and groups are sorted with the same comparator, and filteredGroups is rebuilt
         // from the sorted groups, so all three views agree.
         final CopyOnWriteArrayList previouslist = (CopyOnWriteArrayList) manager.items;
         Collections.sort(previouslist, comparator);
         ArrayList groups = manager.groups;
         Collections.sort(groups, comparator);
         ArrayList filteredGroups = manager.filteredGroups;
         filteredGroups.clear();
         filteredGroups.addAll(ExpandableRuleAdapter.groupByGroup(groups));
         manager.applyChanges();
         // The sorted list instance itself becomes ReplaceManager.rules before saving, so the
         // stored order matches the screen.
         ReplaceManager.rules = previouslist;
         ReplaceManager.saveRules();
         activity.selecting ^= true;
         return;
      }
      }
   }
}
