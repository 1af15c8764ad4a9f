package app.tts.ui;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import codec.StringDecoder;
import app.log.AppUtils;
import app.log.FileUtils;
import app.role.RoleSaveTask;

import java.io.File;

import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.ui.role.RoleActivity;

/** Toolbar buttons of the role rules screen: 0 closes the search or the screen, 1 shares the rules, 2 adds a rule. */
public final class RoleButtonListener implements View.OnClickListener {
   public final int mode;
   public final RoleActivity activity;
   public final ExpandableRuleAdapter adapter;

   public RoleButtonListener(RoleActivity activity, int mode) {
      this(activity, null, mode);
   }

   public RoleButtonListener(RoleActivity activity, ExpandableRuleAdapter adapter, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      RoleActivity activity = this.activity;
      switch(mode) {
      case 0: {
         SearchView searchView = activity.searchView;
         if(searchView.isIconified()) {
            activity.finish();
         } else {
            searchView.setIconified(true);
         }
         return;
      }
      case 1: {
         try {
            FileUtils.clearDirectory(activity.getExternalCacheDir());
            File file = new File(activity.getExternalCacheDir(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppUtils.zipFiles(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
            activity.shareFile(file);
         } catch (Exception e) {
            AppUtils.logException(RoleActivity.class.getName(), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }
         return;
      }
      default: {
         RoleRule rule = new RoleRule("", "");
         app.text.StringDecoder.showRuleDialog(activity, rule, new RoleSaveTask(adapter, rule, 1));
      }
      }
   }
}
