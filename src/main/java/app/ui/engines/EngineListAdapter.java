/*
 * Backs a RecyclerView that lists either engines or files, with the mode fixed by the constructor
 * used. In engine mode it keeps the caller's full list in fullList and a separate shown list in
 * items, so search filtering, drag moves and deletes must update both; applyChanges then saves
 * fullList. In file mode fullList holds the AppSettings instance and selectedPaths the
 * ignored-path set that controls each row's marker. Row listeners, dialogs and view holders are
 * built here and read the context saved when a view holder is created.
 */
package app.ui.engines;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenvobex.selmevex.tts.engine.Engine;

import app.background.EngineRepository;
import app.search.SearchFilter;
import settings.AppSettings;
import app.store.StoreCallback;
import app.speaker2.EngineViewModel;
import app.speaker2.SpeakerViewHolder;
import host.AdapterHost;
import touch.ItemActionListener;

import speech.tts.ItemClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.recyclerview.widget.RecyclerView;

// Mode 0 lists engines, mode 1 lists files.
public final class EngineListAdapter extends RecyclerView.Adapter implements ItemActionListener, AdapterHost {

    public final int mode;
    /**
     * SearchFilter in engine mode, StoreCallback in file mode.
     */
    public final Object callback;
    public final Object fullList;
    public final ArrayList items;
    /**
     * Set in onCreateViewHolder; binding and showDeleteDialog use it, so they assume a view holder
     * has already been created.
     */
    public Context context;
    /**
     * Holds a Set of paths in file mode; in engine mode EngineRowClickListener stores its
     * TtsSettingsRepository here.
     */
    public Object selectedPaths;

    public EngineListAdapter(ArrayList list, StoreCallback callback) {
        this.mode = 1;
        this.fullList = AppSettings.instance;
        this.callback = callback;
        this.items = list;
        if (((AppSettings) this.fullList).hasIgnoreList) {
            // Uses the stored ignore list when settings report one, otherwise starts from an empty
            // set.
            this.selectedPaths = ((AppSettings) this.fullList).ignoreList;
        } else {
            this.selectedPaths = new HashSet();
        }
    }

    public EngineListAdapter(List list) {
        this.mode = 0;
        this.callback = new SearchFilter(0);
        this.fullList = list;
        // The shown list is a copy, so filtering it leaves the caller's list, still referenced by
        // fullList, unchanged.
        this.items = new ArrayList(list);
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                ArrayList items = this.items;
                // File mode tolerates a null list and reports zero rows.
                return items == null ? 0 : items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList list = this.items;
        switch (this.mode) {
            case 0:
                EngineViewHolder holder2 = (EngineViewHolder) holder;
                Engine entity = (Engine) list.get(position);
                holder2.nameView.setText(entity.name);
                holder2.codeView.setText(entity.code);
                String str = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The type icon and its description depend on a case-insensitive match of the
                // engine type against a decoded constant.
                boolean equal = str.equalsIgnoreCase(entity.type);
                ImageView imageView = holder2.typeIcon;
                if (equal) {
                    imageView.setImageResource(2131230957);
                    imageView.setContentDescription(this.context.getString(2131886377));
                } else {
                    imageView.setImageResource(2131230916);
                    imageView.setContentDescription(this.context.getString(2131886376));
                }
                // Listeners read the holder's adapter position at click time, so they stay correct
                // after moves or removals without rebinding.
                EngineRowClickListener editListener = new EngineRowClickListener(this, holder2, 0);
                holder2.editButton.setOnClickListener(editListener);
                holder2.speakButton.setOnClickListener(new EngineRowClickListener(this, holder2, 1));
                holder2.speakButton.setOnLongClickListener(new ItemLongClickListener(0, this, holder2));
                holder2.shareButton.setOnClickListener(new EngineRowClickListener(this, holder2, 2));
                return;
            default:
                SpeakerViewHolder holder3 = (SpeakerViewHolder) holder;
                File file = (File) list.get(position);
                String name = file.getName();
                int index = name.lastIndexOf(46);
                // The label is the file name cut before the last character with code 46; a match
                // at index 0, or no match, keeps the whole name.
                String title = index > 0 ? name.substring(0, index) : name;
                holder3.label.setText(title);
                Set set = (Set) selectedPaths;
                String path = file.getAbsolutePath();
                boolean contains = set.contains(path);
                View container = holder3.container;
                if (contains) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the marker's layout space, unlike GONE.
                    container.setVisibility(View.INVISIBLE);
                }
                holder3.itemView.setOnClickListener(new ItemClickListener(1, this, holder3));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                this.context = parent.getContext();
                View inflate = LayoutInflater.from(this.context).inflate(2131492942, parent, false);
                EngineViewHolder holder = new EngineViewHolder(inflate);
                holder.nameView = inflate.findViewById(2131296498);
                holder.codeView = inflate.findViewById(2131296484);
                holder.typeIcon = inflate.findViewById(2131296501);
                holder.editButton = inflate.findViewById(2131296485);
                holder.speakButton = inflate.findViewById(2131296483);
                holder.shareButton = inflate.findViewById(2131296494);
                return holder;
            default:
                this.context = parent.getContext();
                View inflate2 = LayoutInflater.from(this.context).inflate(2131492946, parent, false);
                SpeakerViewHolder holder2 = new SpeakerViewHolder(inflate2);
                holder2.label = inflate2.findViewById(2131296662);
                holder2.container = inflate2.findViewById(2131296658);
                return holder2;
        }
    }

    /**
     * Engine mode only, since the item is cast to Engine. Cancel rebinds the row through
     * IndexedDialogClickListener kind 0; confirm hands the same index and engine to
     * ConfirmDeleteListener kind 0.
     */
    @Override
    public void showDeleteDialog(int index) {
        Engine entity = (Engine) this.items.get(index);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context, 2131952281);
        String deleteText = this.context.getString(2131886474);
        builder.setTitle(deleteText);
        builder.setMessage(this.context.getString(2131886370, entity.name));
        String cancel = this.context.getString(2131886359);
        IndexedDialogClickListener negativeListener = new IndexedDialogClickListener(this, index, 0);
        builder.setNegativeButton(cancel, negativeListener);
        String confirm = this.context.getString(2131886365);
        ConfirmDeleteListener positiveListener = new ConfirmDeleteListener(this, index, entity, 0);
        builder.setPositiveButton(confirm, positiveListener);
        builder.show();
    }

    @Override
    public void filter(String query, String text) {
        boolean empty = TextUtils.isEmpty(text);
        ArrayList list = this.items;
        List fullList = (List) this.fullList;
        // Skips work only when the query is empty and nothing is filtered out; for example an
        // empty query with 2 of 5 engines shown still runs, restoring all 5.
        if (!empty || list.size() != fullList.size()) {
            SearchFilter listener = (SearchFilter) callback;
            listener.applyFilter(text, fullList, list, null);
            notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList getDataSet() {
        return this.items;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        List fullList = (List) this.fullList;
        Collections.swap(this.items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Unfiltered, positions match in both lists and the same swap applies. Filtered, the two
        // engines are located in fullList: with fullList [A,B,C,D] and items [B,D], moving 0 to 1
        // makes items [D,B], then D at 3 and B at 1 are swapped, giving [A,D,C,B].
        if (this.items.size() == fullList.size()) {
            Collections.swap(fullList, fromPosition, toPosition);
            return;
        }
        Engine fromEngine = (Engine) this.items.get(fromPosition);
        Engine toEngine = (Engine) this.items.get(toPosition);
        int fromIndex = fullList.indexOf(fromEngine);
        Collections.swap(fullList, fromIndex, fullList.indexOf(toEngine));
    }

    @Override
    public void applyChanges() {
        // Persists the full list, including any order changed by moveItem, then refreshes the
        // engine view models.
        EngineRepository.replaceEngines((List) this.fullList);
        EngineViewModel.refreshAll();
    }
}
