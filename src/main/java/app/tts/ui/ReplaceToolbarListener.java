/*
 * Toolbar click handler for the replace-rule screen. Mode 0 acts as back navigation. Mode 1 opens
 * a dialog with a single text field, whose confirm button is handled by
 * SpeakerDialogClickListener. Any other mode clears the external cache directory, zips files into
 * a new file there and passes it to the activity's share method, logging any failure.
 */
package app.tts.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import codec.StringDecoder;
import app.log.FileUtils;
import app.log.AppUtils;
import app.speaker2.SpeakerDialogClickListener;

import java.io.File;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.fenvobex.selmevex.ui.replace.ReplaceActivity;

public final class ReplaceToolbarListener implements View.OnClickListener {
   public final int mode;
   public final ReplaceActivity activity;

   public ReplaceToolbarListener(ReplaceActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ReplaceActivity activity = this.activity;
      switch(mode) {
      case 0: {
         SearchView searchView = activity.searchView;
         // An expanded search view is collapsed first; only when it is already iconified does the
         // click close the activity.
         if(searchView.isIconified()) {
            activity.finish();
         } else {
            searchView.setIconified(true);
         }
         return;
      }
      case 1: {
         int defaultMode = ReplaceActivity.DEFAULT_MODE;
         View input = new AppCompatEditText(activity, null, 0);
         // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the field spans the dialog
         // width and wraps its height; the layout and the field share this one params object.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
         LinearLayout layout = new LinearLayout(activity);
         layout.setPadding(50, 20, 50, 20);
         layout.setLayoutParams(params);
         layout.addView(input);
         input.setLayoutParams(params);
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131952281);
         builder.setView(layout);
         builder.setTitle(2131890553);
         // The positive listener is given the activity and this input field; the negative button
         // has no listener and only dismisses.
         builder.setPositiveButton(activity.getString(2131886365), new SpeakerDialogClickListener(1, activity, input));
         builder.setNegativeButton(activity.getString(2131886359), null);
         builder.show();
         return;
      }
      default: {
         int defaultMode = ReplaceActivity.DEFAULT_MODE;

         try {
            // The cache directory is cleared first, then the archive file is created in that same
            // directory and handed to shareFile.
            FileUtils.clearDirectory(activity.getExternalCacheDir());
            File file = new File(activity.getExternalCacheDir(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppUtils.zipFiles(file,
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}));
            activity.shareFile(file);
         } catch (Exception e) {
            AppUtils.logException("org.fenvobex.selmevex.ui.replace.ReplaceActivity",
                  StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         return;
      }
      }
   }
}
