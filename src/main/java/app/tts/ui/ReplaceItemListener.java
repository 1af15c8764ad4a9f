/*
 * One click listener shared by several rule and voice rows; mode decides what its four untyped
 * fields hold. Modes 0, 1 and 3 open an edit dialog for a replace rule, a role rule or a voice
 * item, passing an EditResultCallback built from the adapter, group, item and row holder. Mode 2
 * sets three check boxes and clears a fourth. Any other mode raises a flag, fills a label in a
 * view, shows three views and a toast.
 */
package app.tts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.Toast;

import app.common.util.AppUtils;
import app.expandable.ExpandableGroup;
import handlers.EditResultCallback;
import roleui.RoleEditor;
import pinyin.ColumnLookup;
import app.zalvitra.VoiceRowHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;

public final class ReplaceItemListener implements View.OnClickListener {
   public final int mode;
   public final Object group;
   public final Object holder;
   public final Object rule;
   public final Object extra;

   /**
    * Parameter names match only some modes. In modes 0, 1 and 3, holder carries the rule or item,
    * rule carries its ExpandableGroup, and extra carries the row holder.
    */
   public ReplaceItemListener(Object adapter, Object holder, Object rule, Object editText, int mode) {
      this.mode = mode;
      this.group = adapter;
      this.holder = holder;
      this.rule = rule;
      this.extra = editText;
   }

   @Override
   public final void onClick(View view) {
      final Object extra = this.extra;
      final Object rule = this.rule;
      final Object holder = this.holder;
      final Object group = this.group;

      switch(mode) {
      case 0: {
         ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) group;
         Context context = adapter.context;
         ReplaceRule replaceRule = (ReplaceRule) holder;
         ReplaceViewHolder viewHolder = (ReplaceViewHolder) extra;
         ExpandableGroup expandableGroup = (ExpandableGroup) rule;
         // The last EditResultCallback argument differs per mode: 2 here, 3 for role rules and 5
         // for voice items. Mode 3 also passes the item before the group rather than after it.
         AppUtils.Companion.showReplaceRuleDialog(context, replaceRule, new EditResultCallback(adapter, expandableGroup, replaceRule, viewHolder, 2));
         return;
      }
      case 1: {
         ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) group;
         Context context = adapter.context;
         RoleRule roleRule = (RoleRule) holder;
         RoleEditor roleEditor = (RoleEditor) extra;
         ExpandableGroup expandableGroup = (ExpandableGroup) rule;
         // Role rules open their dialog through app.text.StringDecoder.showRuleDialog, not the
         // AppUtils dialog used for replace rules.
         app.text.StringDecoder.showRuleDialog(context, roleRule, new EditResultCallback(adapter, expandableGroup, roleRule, roleEditor, 3));
         return;
      }
      // All four fields are check boxes here: the first three end checked and extra ends
      // unchecked, whatever their earlier state.
      case 2:
         ((CheckBox) group).setChecked(true);
         ((CheckBox) holder).setChecked(true);
         ((CheckBox) rule).setChecked(true);
         ((CheckBox) extra).setChecked(false);
         return;
      case 3: {
         ExpandableRuleAdapter adapter = (ExpandableRuleAdapter) group;
         Context context = adapter.context;
         VoiceItem item = (VoiceItem) holder;
         VoiceRowHolder rowHolder = (VoiceRowHolder) extra;
         ExpandableGroup expandableGroup = (ExpandableGroup) rule;
         ColumnLookup.showVoiceDialog(context, item, new EditResultCallback(adapter, item, expandableGroup, rowHolder, 5));
         return;
      }
      default: {
         ((AtomicBoolean) group).set(true);
         String text = ((EditText) holder).getText().toString();
         boolean empty = TextUtils.isEmpty(text);
         Context context = (Context) rule;
         // An empty field falls back to a string resource, and whichever name results is formatted
         // into the label text.
         String name = empty ? context.getString(2131886416) : text;
         View root = (View) extra;
         ((TextView) root.findViewById(2131296847)).setText(context.getString(2131886373, name));
         // These three views are made visible together after the label is set.
         root.findViewById(2131296463).setVisibility(View.VISIBLE);
         root.findViewById(2131296471).setVisibility(View.VISIBLE);
         root.findViewById(2131296469).setVisibility(View.VISIBLE);
         Toast.makeText(context, 2131886366, Toast.LENGTH_SHORT).show();
         return;
      }
      }
   }
}
