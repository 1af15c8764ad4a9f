/*
 * RecyclerView adapter for one group's speakers that keeps a full list and a displayed list, plus
 * local copies of the settings' favorite (whitelist) and pinned (blacklist) id sets.
 * onCreateViewHolder captures the context that every other method uses, so dialogs, toasts and
 * string lookups need a holder to exist first. onBindViewHolder draws each row and attaches
 * SpeakerClickListener and SpeakerLongClickListener instances whose mode numbers pick the action,
 * wired differently while multi-select is on. Reordering and the favorite and pin toggles change
 * these lists and sets. The toggles write the sets back to AppSettings and refresh the
 * synthesizers each time.
 */
package app.speaker2;

import codec.StringDecoder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import androidx.recyclerview.widget.RecyclerView;
import app.selmevex.callback.MultiplexedCallback;
import touch.ItemActionListener;
import app.search.SearchFilter;
import app.speech.TtsSynthesizer;
import app.speech.util.SpeakerHelper;
import app.ui.engines.ConfirmDeleteListener;
import app.ui.engines.IndexedDialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.util.StringHelper;
import settings.AppSettings;

public final class SpeakerListAdapter extends RecyclerView.Adapter implements ItemActionListener{
    /**
     * Set from the parent in onCreateViewHolder and read by the listener classes through this
     * field. It is null until the first holder is created.
     */
    public Context context;


	public final MultiplexedCallback scope;
	public final String group;
	/**
	 * Shared AppSettings instance, also read statically by SpeakerDialogClickListener and
	 * SpeakerLongClickListener.
	 */
	public static final AppSettings settings = AppSettings.instance;
	/**
	 * The list passed in, not a copy: moveItem and deletion change it in place, and applyChanges
	 * saves its order.
	 */
	public final List<Speaker> speakers;
	/**
	 * Copy of the items taken at construction. Positions given to bind, move and the toggles index
	 * this list, not speakers.
	 */
	public final ArrayList<Speaker> displayedSpeakers;
	public final HashSet<String> favoriteIds;
	public final HashSet<String> pinnedIds;
	public final SearchFilter filter = new SearchFilter(3);
	// 多选模式支持
	public boolean multiSelectMode = false;
	public final java.util.HashSet<String> selectedIds = new java.util.HashSet<>();

	public SpeakerListAdapter(String groupName, List<Speaker> items, MultiplexedCallback callback){
		this.group = groupName;
		this.speakers = items;
		this.displayedSpeakers = new ArrayList<>(items);
		scope = callback;
		// Copies, so edits here reach AppSettings only through setWhitelist and setBlacklist.
		this.favoriteIds = new HashSet<>(settings.whitelist);
		this.pinnedIds = new HashSet<>(settings.blacklist);
	}

	@Override
	public final void applyChanges() {
		SpeakerHelper.replaceSpeakers(group, speakers);
	}

	@Override
	public final void showDeleteDialog(final int position) {
		Speaker speaker = displayedSpeakers.get(position);
		MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context, R.style.MyAlert);
		dialog.setTitle(context.getString(R.string.warning));
		dialog.setMessage(context.getString(R.string.txt_info_delete_speaker, speaker.name));
		dialog.setNegativeButton(context.getString(R.string.txt_cancel), new IndexedDialogClickListener(this, position, 2));
		dialog.setPositiveButton(context.getString(R.string.txt_ok), new ConfirmDeleteListener( this, speaker, position));
		dialog.show();
	}

	/**
	 * Replaces target's contents with source and returns the ids that were dropped. For target {a,
	 * b} and source {b, c} it returns {a} and leaves target as {b, c}, while ids added from source
	 * are not reported.
	 */
	public static HashSet<String> replaceAndCollectRemoved(HashSet<String> target, Set<String> source) {
		HashSet<String> removed = new HashSet<>();

		for(String id : target) {
			if(!source.contains(id)) {
				removed.add(id);
			}
		}

		target.clear();
		target.addAll(source);

		return removed;
	}

	@Override
	public final void moveItem(int fromPosition, int toPosition) {
		ArrayList<Speaker> displayed = displayedSpeakers;
		// The displayed list is swapped and the move announced first, then speakers is given the
		// same swap.
		java.util.Collections.swap(displayed, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		// Equal sizes are taken to mean both lists share positions, so the same indices are
		// swapped.
		if(displayed.size() == speakers.size()){
			java.util.Collections.swap(speakers, fromPosition, toPosition);
		}else {
			// Otherwise the two items, read after the swap, are located by indexOf and swapped in
			// speakers. Both must be present there, since a missing one gives -1 and swap then
			// throws IndexOutOfBoundsException.
			Speaker from = displayed.get(fromPosition);
			Speaker to = displayed.get(toPosition);
			int fromIndex = speakers.indexOf(from);
			int toIndex = speakers.indexOf(to);
			java.util.Collections.swap(speakers, fromIndex, toIndex);
		}
	}

	@Override
	public final ArrayList<Speaker> getDataSet() {
		return displayedSpeakers;
	}

	@Override
	public final int getItemCount() {
		// Explicitly handle null list
		if(displayedSpeakers == null){
			return 0;
		}
		return displayedSpeakers.size();
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SpeakerViewHolder2 viewholder = (SpeakerViewHolder2) holder;
		Speaker item = displayedSpeakers.get(position);
		viewholder.name.setText(item.name);
		// The description falls back to the speaker code when desc is null or empty.
		viewholder.description.setText(TextUtils.isEmpty(item.desc) ? item.code : item.desc);
		if(TextUtils.isEmpty(item.avatar)) {
			// gender 1 picks the female drawable and any other value picks male.
			viewholder.avatar.setImageResource((item.gender == 1) ? R.drawable.female : R.drawable.male);
		}else {
			StringBuilder builder = new StringBuilder();
			// The avatar path is the base written by StringHelper.appendPath, then a decoded
			// string, the group, another decoded string and the avatar file name.
			StringHelper.appendPath(new byte[]{}, new byte[]{}, AppContext.getContext(), builder);
			Bitmap bitmap = BitmapFactory.decodeFile(builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(item.group)
				.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(item.avatar).toString());
			// decodeFile returns null for a missing or unreadable file, and that case falls back
			// to the gender drawable.
			if(bitmap != null){
				Bitmap output = null;
				// Tries a full-colour ARGB_8888 copy first and, on OutOfMemoryError, a 16-bit
				// RGB_565 one. If both fail, output stays null and setImageBitmap(null) leaves the
				// avatar empty.
				try {
					output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				}catch(OutOfMemoryError e) {
					try{
						output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
					}catch(OutOfMemoryError ignored){
					}
				}
				if(output != null) {
					android.graphics.Canvas canvas = new android.graphics.Canvas(output);
					android.graphics.Paint paint = new android.graphics.Paint();
					paint.setAntiAlias(true);
					android.graphics.Rect rect = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					android.graphics.RectF rF = new android.graphics.RectF(rect);
					// Corner radii are half the width and height, so the mask is an ellipse, or a
					// circle for square images: a 120x120 avatar gets radius 60. SRC_IN then draws
					// the bitmap only where the mask was painted.
					canvas.drawRoundRect(rF, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F, paint);
					paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, rect, rect, paint);
				}
				viewholder.avatar.setImageBitmap(output);
			}else {
				viewholder.avatar.setImageResource((item.gender == 1) ? R.drawable.female : R.drawable.male);
			}
		}
		// Type 0 shows the local engine icon, and every other type shows the cloud icon.
		if(item.type == 0) {
			viewholder.typeIcon.setImageResource(R.drawable.motor);
			viewholder.typeIcon.setContentDescription(context.getString(R.string.txt_local_server));
		}else {
			viewholder.typeIcon.setImageResource(R.drawable.cloud);
			viewholder.typeIcon.setContentDescription(context.getString(R.string.txt_deepl_cloud));
		}
		if(pinnedIds.contains(item.id)) {
			viewholder.selectedBadge.setVisibility(View.VISIBLE);
		}else {
			viewholder.selectedBadge.setVisibility(View.GONE);
		}

		// Favorite badges appear only when autoStart is on, matching toggleFavorite, which refuses
		// to change favorites otherwise.
		if(settings.autoStart) {
			if(favoriteIds.contains(item.id)) {
				viewholder.favoriteBadge.setVisibility(View.VISIBLE);
			}else {
				viewholder.favoriteBadge.setVisibility(View.GONE);
			}
		}else {
			viewholder.favoriteBadge.setVisibility(View.GONE);
		}

		// The mode number picks the action in SpeakerClickListener. The mode 0 click and long
		// click on itemContainer are set in both branches below.
		View.OnClickListener clickListener = new SpeakerClickListener(this, viewholder, 0);
		viewholder.itemContainer.setOnClickListener(clickListener);
		// Long tap edits the voice name
		viewholder.itemContainer.setOnLongClickListener(new SpeakerLongClickListener(this, viewholder, 0));
		// Stroke and overlay are reset in the else branch too, because a recycled holder keeps the
		// previous row's look.
		if (multiSelectMode&&selectedIds.contains(item.id)) {
			viewholder.card.setStrokeColor(context.getResources().getColor(R.color.color_selected));
			viewholder.selectionOverlay.setVisibility(View.VISIBLE);
		} else {
			viewholder.card.setStrokeColor(context.getResources().getColor(android.R.color.transparent));
			viewholder.selectionOverlay.setVisibility(View.GONE);
		}
		// In multi-select, long clicks on the name, avatar, type icon and root are removed, and
		// all four share one mode 1 click listener.
		if(multiSelectMode) {
			viewholder.name.setOnLongClickListener(null);
			viewholder.avatar.setOnLongClickListener(null);
			viewholder.typeIcon.setOnLongClickListener(null);
			viewholder.itemView.setOnLongClickListener(null);
			clickListener = new SpeakerClickListener(this, viewholder, 1);
			viewholder.name.setOnClickListener(clickListener);
			viewholder.avatar.setOnClickListener(clickListener);
			viewholder.typeIcon.setOnClickListener(clickListener);
			viewholder.itemView.setOnClickListener(clickListener);
		}else{
			// Outside multi-select, long clicks open the edit dialog on the avatar and the delete
			// dialog on the type icon, and toggle the favorite on the root. The name gets a
			// listener that returns false, so its long press is not consumed.
			viewholder.avatar.setOnLongClickListener(new SpeakerLongClickListener(this, viewholder, 1));
			viewholder.typeIcon.setOnLongClickListener(new SpeakerLongClickListener(this, viewholder, 2));
			viewholder.name.setOnLongClickListener(new EmptyLongClickListener());
			viewholder.name.setOnClickListener(new SpeakerClickListener(this, viewholder, 2));
			viewholder.itemView.setOnClickListener(new SpeakerClickListener(this, viewholder, 3));
			viewholder.itemView.setOnLongClickListener(new SpeakerLongClickListener(this, viewholder, 3));
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Captured here because the constructor receives no Context.
		context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.speaker_card_list2, parent, false);

		SpeakerViewHolder2 holder = new SpeakerViewHolder2(view);
		holder.typeIcon = (ImageView) view.findViewById(R.id.type_icon);
		holder.name = (TextView) view.findViewById(R.id.speaker_name);
		holder.description =  (TextView) view.findViewById(R.id.speaker_description);
		holder. avatar = (ImageView) view.findViewById(R.id.speaker_logo);
		holder. itemContainer = view.findViewById(R.id.item_container);
		holder. selectedBadge = view.findViewById(R.id.selected_badge);
		holder. favoriteBadge = view.findViewById(R.id.favorite_badge);
		holder. card = (MaterialCardView) view.findViewById(2131296574);
		holder. selectionOverlay = view.findViewById(R.id.selection_overlay);
		return holder;
	}

	public final void refreshItemsById(HashSet<String> set) {
		// Does nothing for an empty set. Otherwise the set is cleared after the scan.
		if(set.isEmpty()){
			return;
		}
		ArrayList<Integer> indices = new ArrayList<>();
		ArrayList<Speaker> list = displayedSpeakers;
		for(int i =0;i < list.size();i++){
			String id = list.get(i).id;
			// The scan stops once as many rows as the set has ids are found, since each id appears
			// once in the set.
			if(set.contains(id)) {
				indices.add(i);
				if(indices.size() == set.size()){
					break;
				}
			}
		}
		// The set is emptied before notifying. When useProxy is off, toggleFavorite and
		// togglePinned pass their own set here before adding the new id, so only that id remains:
		// favorites {a} plus b becomes {b}, and row a is redrawn.
		set.clear();
		for(Integer voiceIndex : indices) {
			notifyItemChanged(voiceIndex);
		}
	}

	/**
	 * Returns the selected speakers in display order. Selected ids with no speaker in
	 * displayedSpeakers are left out.
	 */
	public final ArrayList<Speaker> getSelectedSpeakers() {
		ArrayList<Speaker> items = this.displayedSpeakers;
		ArrayList<Speaker> selectedItems = new ArrayList<>();
		HashSet<String> selectedItemIds = selectedIds;

		for(Speaker speaker : items) {
			if(selectedItemIds.contains(speaker.id)) {
				selectedItems.add(speaker);
			}
		}

		return selectedItems;
	}
	/**
	 * Turns the favorite on or off for the row's speaker, saves the whitelist and shows a toast.
	 */
	public final void toggleFavorite(SpeakerViewHolder2 item){
		int position = item.getAdapterPosition();
		Speaker speaker = displayedSpeakers.get(position);
		String code = speaker.id;
		HashSet<String> whitelist = this.favoriteIds;
		// With autoStart off, only a toast appears and nothing changes.
		if(!settings.autoStart) {
			Toast.makeText(context, R.string.txt_auto_disable, Toast.LENGTH_SHORT).show();
			return;
		}
		// A pinned speaker that is not a favorite is routed to togglePinned, so the tap unpins it
		// instead of adding a favorite.
		if(pinnedIds.contains(code)) {
			togglePinned(item);
			return;
		}

		String message;
		if(whitelist.contains(code)){
			whitelist.remove(code);
			message = context.getString(R.string.txt_deny);
		}else{
			if(!settings.useProxy){
				refreshItemsById(whitelist);
			}
			whitelist.add(code);
			message = context.getString(R.string.txt_favorite);
		}
		// Saved and synthesizers refreshed after every toggle. Only this row is redrawn here, and
		// other rows are redrawn only through refreshItemsById.
		settings.setWhitelist(whitelist);
		TtsSynthesizer.refreshAll();

		notifyItemChanged(position);

		Toast.makeText(context, context.getString(R.string.txt_favorite_format, message, speaker.name), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Mirror of toggleFavorite for the pinned set, which it saves as the blacklist. Unlike
	 * toggleFavorite, it does not check autoStart.
	 */
	public final void togglePinned(SpeakerViewHolder2 item){
		int position = item.getAdapterPosition();
		Speaker speaker = displayedSpeakers.get(position);
		String code = speaker.id;
		HashSet<String> whitelist = this.favoriteIds;
		// A favorite is routed to toggleFavorite, which removes the favorite when autoStart is on
		// and only shows a toast when it is off.
		if(whitelist.contains(code)) {
			toggleFavorite(item);
			return;
		}
		HashSet<String> blacklist = this.pinnedIds;
		String message;
		if(blacklist.contains(code)){
			blacklist.remove(code);
			message = context.getString(R.string.txt_deny);
		}else{
			if(!settings.useProxy){
				refreshItemsById(blacklist);
			}
			blacklist.add(code);
			message = context.getString(R.string.txt_favorite);
		}
		settings.setBlacklist(blacklist);
		TtsSynthesizer.refreshAll();

		notifyItemChanged(position);

		// Uses the same txt_deny and txt_favorite words as toggleFavorite, but formats them with
		// txt_pinned_format.
		Toast.makeText(context, context.getString(R.string.txt_pinned_format, message, speaker.name), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Включить или выключить режим множественного выбора.
	 *
	 * <p>При выключении режима множественного выбора список выбранных автоматически очищается.
	 * Любое изменение состояния режима множественного выбора обновляет отображение.
	 *
	 * @param enabled true, чтобы включить, false, чтобы выключить
	 */
	public void setMultiSelectMode(boolean enabled) {
		// changed is read before the field is overwritten. Turning the mode off with a non-empty
		// selection redraws even when the mode was already off.
		boolean changed = multiSelectMode != enabled;
		multiSelectMode = enabled;
		// Auto-clear selection if mode turned off
		if(!enabled&&!selectedIds.isEmpty()){
			selectedIds.clear();
			notifyDataSetChanged();
		}else if(changed){
			notifyDataSetChanged();
		}
	}
}
