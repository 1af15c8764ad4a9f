/*
 * Holds direct references to one speaker row's views. The constructor stores only the root view,
 * and SpeakerListAdapter.onCreateViewHolder fills every field right after construction, before any
 * binding.
 */
package app.speaker2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

public final class SpeakerViewHolder2 extends RecyclerView.ViewHolder {
    public ImageView typeIcon;
    public TextView name;
    public TextView description;
    public ImageView avatar;
	public View itemContainer;
	public View selectedBadge;
	public View favoriteBadge;
	public MaterialCardView card;
	public View selectionOverlay;
    public SpeakerViewHolder2(View view) {
		super(view);
    }
}
