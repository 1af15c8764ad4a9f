package app.tts.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import codec.StringDecoder;
import app.log.FileUtils;
import fileio.IoUtils;
import app.speaker2.SpeakerDialogClickListener;

import java.io.File;

import o.w_2;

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
         if(searchView.S) {
            activity.finish();
         } else {
            searchView.setIconified(true);
         }
         return;
      }
      case 1: {
         int defaultMode = ReplaceActivity.DEFAULT_MODE;
         View input = new w_2(activity, null, 0);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
         LinearLayout layout = new LinearLayout(activity);
         layout.setPadding(50, 20, 50, 20);
         layout.setLayoutParams(params);
         layout.addView(input);
         input.setLayoutParams(params);
         B4.a_2 builder = new B4.a_2(activity, 2131952281);
         ((h.g_2) builder.c).r = layout;
         builder.q(2131890553);
         builder.p(activity.getString(2131886365), new SpeakerDialogClickListener(1, activity, input));
         builder.o(activity.getString(2131886359), null);
         builder.r();
         return;
      }
      default: {
         int defaultMode = ReplaceActivity.DEFAULT_MODE;

         try {
            FileUtils.clearDirectory(activity.getExternalCacheDir());
            File file = new File(activity.getExternalCacheDir(),
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
            IoUtils.zipFiles(file,
                  StringDecoder.decode(new byte[]{},
                  new byte[]{}));
            activity.shareFile(file);
         } catch (Exception e) {
            IoUtils.logException("org.fenvobex.selmevex.ui.replace.ReplaceActivity",
                  StringDecoder.decode(new byte[]{}, new byte[]{}), e);
         }

         return;
      }
      }
   }
}
