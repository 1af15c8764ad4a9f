/*
 * Button handler for a delete-confirmation dialog on the replace-rule list. Mode 0 only rebinds
 * the row at position. Any other mode removes that row through removeAt, which returns a pair:
 * first is the removed group when a whole group went, otherwise second is the single removed rule.
 * The removed rules are then taken out of the adapter's groups and items lists and out of
 * ReplaceManager.rules.
 */
package app.tts.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;

import app.expandable.ExpandableGroup;
import app.replace.ReplaceManager;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;

public final class ReplaceDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final ExpandableRuleAdapter manager;
   public final int position;

   public ReplaceDialogListener(ExpandableRuleAdapter manager, int position, int mode) {
      this.mode = mode;
      this.manager = manager;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ExpandableRuleAdapter manager = this.manager;
      int position = this.position;

      switch(mode) {
      case 0:
         // Cancel path: the row is rebound and nothing is removed.
         manager.notifyItemChanged(position);
         return;
      default: {
         Pair pair = manager.removeAt(position);
         Object first = pair.first;
         ArrayList groups = manager.groups;
         CopyOnWriteArrayList items = (CopyOnWriteArrayList) manager.items;
         if(first != null) {
            String title = ((ExpandableGroup) first).title;
            Iterator iterator = groups.iterator();

            // Iterator.remove lets matching rules be dropped from groups while walking it.
            while(iterator.hasNext()) {
               if(title.equals(((ReplaceRule) iterator.next()).group)) {
                  iterator.remove();
               }
            }

            items.removeAll(((ExpandableGroup) pair.first).items);
            AppSettings settings = ReplaceManager.settings;
            // Stored rules are removed by group name only when the title is non-empty. With an
            // empty title, the rules leave the adapter lists but ReplaceManager.rules is neither
            // changed nor saved.
            if(!TextUtils.isEmpty(title)) {
               // Matches are collected first and removed in one call, because a
               // CopyOnWriteArrayList iterator does not support remove.
               ArrayList removed = new ArrayList<>();
               for(ReplaceRule rule : (CopyOnWriteArrayList<ReplaceRule>) ReplaceManager.rules) {
                  if(title.equals(rule.group)) {
                     removed.add(rule);
                  }
               }

               ReplaceManager.rules.removeAll(removed);
               ReplaceManager.saveRules();
            }
         } else {
            groups.remove(pair.second);
            items.remove(pair.second);
            ReplaceRule second = (ReplaceRule) pair.second;
            ReplaceManager.rules.remove(second);
            ReplaceManager.saveRules();
         }
         return;
      }
      }
   }
}
