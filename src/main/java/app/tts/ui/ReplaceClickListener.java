package app.tts.ui;

import android.view.View;

import app.selmevex.callback.DispatchCallback;
import dialogs.AppUtils;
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
         AppUtils.showReplaceRuleDialog(activity, rule, new DispatchCallback(6, manager, rule));
         return;
      }
      default: {
         Comparator comparator;
         if(activity.selecting) {
            comparator = Collections.reverseOrder();
         } else {
            comparator = new FileComparator(12);
         }
         final CopyOnWriteArrayList previouslist = (CopyOnWriteArrayList) manager.items;
         Collections.sort(previouslist, comparator);
         ArrayList groups = manager.groups;
         Collections.sort(groups, comparator);
         ArrayList filteredGroups = manager.filteredGroups;
         filteredGroups.clear();
         filteredGroups.addAll(ExpandableRuleAdapter.groupByGroup(groups));
         manager.applyChanges();
         ReplaceManager.rules = previouslist;
         ReplaceManager.saveAsync();
         activity.selecting ^= true;
         return;
      }
      }
   }
}
