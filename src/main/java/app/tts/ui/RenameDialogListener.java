/*
 * Handles the confirm button of a group-rename dialog: mode 0 renames a group of replace rules,
 * and any other mode renames a group of role rules. The new name is read from the edit field and
 * ignored if it is empty or unchanged. Each rule in the group is retagged with the name. Then the
 * group is either merged into an existing group that already carries that name, or its own title
 * is changed in place. The replace branch ends with ReplaceManager.saveRules, the role branch with
 * RoleRules.scheduleRefresh.
 */
package app.tts.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.expandable.ExpandableGroup;
import app.replace.ReplaceManager;
import app.language.RoleRules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.widget.AppCompatEditText;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;

public final class RenameDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final ExpandableRuleAdapter manager;
   public final AppCompatEditText input;
   public final String oldName;
   public final ExpandableGroup group;

   public RenameDialogListener(ExpandableRuleAdapter manager, AppCompatEditText input, String oldName, ExpandableGroup group, int mode) {
      this.mode = mode;
      this.manager = manager;
      this.input = input;
      this.oldName = oldName;
      this.group = group;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      final ExpandableRuleAdapter manager = this.manager;

      switch(mode) {
      case 0: {
         String name = this.input.getText().toString();
         // Both conditions must hold: a null-safe emptiness check and a real change of name,
         // otherwise the click does nothing.
         if(!TextUtils.isEmpty(name) && !this.oldName.equals(name)) {
            ExpandableGroup group = this.group;
            // A group with no items is left untouched, its title included, and nothing is saved or
            // refreshed.
            if(group.getItemCount() > 0) {
               List items = group.items;
               Iterator iterator = items.iterator();

               // Rules get the new group name before the search, so in the merge case they already
               // match the group they move into.
               while(iterator.hasNext()) {
                  ((ReplaceRule) iterator.next()).group = name;
               }

               Iterator groupIterator = ((ArrayList) manager.groupTree.groups).iterator();

               // Merge into an existing group of the same name, otherwise rename
               while(true) {
                  // The search ran out without a match, so no other group has the name: the title
                  // is changed in place and only this group's row is redrawn.
                  if(!groupIterator.hasNext()) {
                     group.title = name;
                     manager.notifyItemChanged(manager.groupTree.getFlatPositionForChild(group));
                     break;
                  }

                  ExpandableGroup other = (ExpandableGroup) groupIterator.next();
                  // The group being renamed cannot match itself here, because its title still
                  // holds the old name, which differs from name.
                  if(!name.equals(other.title)) {
                     continue;
                  }

                  // Merge case: the rules move to the group that already has the name. This group
                  // is then emptied, its checked flags cleared and its active count reset to 0,
                  // before applyChanges rebuilds the list.
                  ExpandableRuleAdapter.addChildren(other, items);
                  items.clear();
                  group.checkedFlags.clear();
                  group.activeCount = 0;
                  manager.applyChanges();
                  break;
               }

               ReplaceManager.saveRules();
               return;
            }
         }
         return;
      }
      default: {
         String name = this.input.getText().toString();
         // Same flow as mode 0, except the items are cast to RoleRule.
         if(!TextUtils.isEmpty(name) && !this.oldName.equals(name)) {
            ExpandableGroup group = this.group;
            if(group.getItemCount() > 0) {
               List items = group.items;
               Iterator iterator = items.iterator();

               while(iterator.hasNext()) {
                  ((RoleRule) iterator.next()).group = name;
               }

               Iterator groupIterator = ((ArrayList) manager.groupTree.groups).iterator();

               // Merge into an existing group of the same name, otherwise rename
               while(true) {
                  if(!groupIterator.hasNext()) {
                     group.title = name;
                     manager.notifyItemChanged(manager.groupTree.getFlatPositionForChild(group));
                     break;
                  }

                  ExpandableGroup other = (ExpandableGroup) groupIterator.next();
                  if(!name.equals(other.title)) {
                     continue;
                  }

                  ExpandableRuleAdapter.addChildren(other, items);
                  items.clear();
                  group.checkedFlags.clear();
                  group.activeCount = 0;
                  manager.applyChanges();
                  break;
               }

               // Instead of ReplaceManager.saveRules, this branch ends by calling
               // RoleRules.scheduleRefresh.
               RoleRules.scheduleRefresh();
               return;
            }
         }
         return;
      }
      }
   }
}
