/*
 * Row holder for a replace rule with edit and delete buttons, a radio button and a title; the
 * radio button is the row's Checkable, handed to BaseViewHolder through getCheckable.
 */
package app.tts.ui;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import holder.BaseViewHolder;

public final class ReplaceViewHolder extends BaseViewHolder {
   public ImageButton editButton;
   public ImageButton deleteButton;
   public RadioButton radioButton;
   public TextView titleView;

   @Override
   public final Checkable getCheckable() {
      return this.radioButton;
   }

   public ReplaceViewHolder(View view) {
      super(view);
   }
}
