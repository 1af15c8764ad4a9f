/*
 * A one-shot global-layout callback that expands the first group of a rule list once its
 * RecyclerView has been laid out. Modes 0 and 1 reach an ExpandableRuleAdapter directly. Mode 2,
 * set by the fragment constructor, reaches the adapter through VoiceListFragment.
 */
package app.tts.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import host.AdapterHost;
import app.zalvitra.VoiceListFragment;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int mode;
   public final RecyclerView view;
   public final AdapterHost target;

   public LayoutListener(RecyclerView view, ExpandableRuleAdapter adapter, int mode) {
      this.mode = mode;
      this.view = view;
      this.target = (AdapterHost) adapter;
   }

   @Override
   public final void onGlobalLayout() {
      switch(mode) {
      case 0:
         // Every branch unregisters first, so later layout passes, including the one the expansion
         // itself causes, do not expand again.
         this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         ((ExpandableRuleAdapter) this.target).expandFirstGroup();
         return;
      case 1:
         this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         ((ExpandableRuleAdapter) this.target).expandFirstGroup();
         return;
      default:
         this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         ((VoiceListFragment) this.target).adapter.expandFirstGroup();
         return;
      }
   }

   public LayoutListener(VoiceListFragment fragment, RecyclerView view) {
      this.mode = 2;
      this.target = fragment;
      this.view = view;
   }
}
