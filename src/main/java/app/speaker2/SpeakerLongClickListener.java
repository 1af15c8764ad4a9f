/*
 * Long-press handler for a speaker row, whose mode field picks one of four actions as wired by
 * SpeakerListAdapter.onBindViewHolder. Mode 0 opens a rename dialog prefilled with the saved voice
 * name and handled by RenameClickListener. Mode 1 opens the speaker edit dialog with a
 * SpeakerEditCallback, mode 2 opens the delete dialog, and any other mode toggles the favorite.
 * Every mode returns true, so the long press is always consumed.
 */
package app.speaker2;

import android.view.View;
import android.widget.LinearLayout;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.common.util.AppUtils;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class SpeakerLongClickListener implements View.OnLongClickListener {
	public final SpeakerListAdapter adapter;
	public final SpeakerViewHolder2 holder;

	public final int mode;

	public SpeakerLongClickListener(SpeakerListAdapter adapter, SpeakerViewHolder2 holder, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean onLongClick(View v){
		switch(mode){
		case 0:
			// Edit the voice name
			SpeakerListAdapter adapter = this.adapter;

			// The edit field sits in a padded LinearLayout so it is inset inside the dialog, and
			// both use match-parent width.
			AppCompatEditText editText = new AppCompatEditText(adapter.context, null, 0);
			LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout container = new LinearLayout(adapter.context);
			container.setPadding(50, 20, 50, 20);
			container.setLayoutParams(fp);
			container.addView(editText);
			editText.setLayoutParams(fp);
			editText.setText(SpeakerListAdapter.settings.voiceName);
			MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(adapter.context, R.style.MyAlert);
			dialog.setView(container);
			dialog.setTitle(R.string.txt_edit_voice_name);
			// RenameClickListener receives the edit field itself, not its current text, along with
			// the holder.
			dialog.setPositiveButton(adapter.context.getString(R.string.txt_ok), new RenameClickListener(adapter, 1, editText, this.holder));
			dialog.setNegativeButton(adapter.context.getString(R.string.txt_cancel), null);
			dialog.show();
			return true;
		case 1:
			adapter = this.adapter;
			SpeakerViewHolder2 holder = this.holder;

			// Position, id and speaker.code are captured now and passed to SpeakerEditCallback.
			int position = holder.getAdapterPosition();
			Speaker speaker = (Speaker)adapter.displayedSpeakers.get(position);
			String stringId = speaker.id;
			String name = speaker.code;
			AppUtils.Companion.showSpeakerDialog(adapter.context, speaker, new SpeakerEditCallback(adapter, holder, speaker, stringId , name, position));
			return true;
		case 2:
			// The adapter position is read at press time, not at bind time.
			this.adapter.showDeleteDialog(this.holder.getAdapterPosition());
			return true;
		default:
			this.adapter.toggleFavorite(this.holder);
			return true;
		}
	}
}
