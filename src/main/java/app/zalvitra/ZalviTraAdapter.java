/*
 * Backs the list of role-to-voice assignments, each a RoleKey, with two lists: items holds all
 * entries and filteredItems the visible ones. Rows are bound from filteredItems only. filter runs
 * SearchFilter to rebuild filteredItems from items when a query is typed or when the two lists
 * differ in size.
 */
package app.zalvitra;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.fenvobex.selmevex.R;

import app.search.SearchFilter;
import app.language.RoleKey;
import host.AdapterHost;
import app.speaker2.ActionClickListener;
import speech.tts.ItemClickListener;
import androidx.recyclerview.widget.RecyclerView;

public final class ZalviTraAdapter extends RecyclerView.Adapter implements AdapterHost {
    public final ArrayList items;
    public final ArrayList filteredItems;
    public final SearchFilter searcher;
    public Context context;

    public ZalviTraAdapter(ArrayList items) {
        searcher = new SearchFilter(5);
        this.items = items;
        this.filteredItems = new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        // context is taken from the parent of each created holder; it stays null until the first
        // row is created.
        context = c;
        View v = LayoutInflater.from(c).inflate(2131492955, parent, false);

        var h = new PoolItemHolder(v);
        h.groupText = v.findViewById(R.id.tv_name);
        h.nameText = v.findViewById(R.id.tv_item);
        h.speakerText = v.findViewById(R.id.tv_speaker);

        h.deleteButton = v.findViewById(R.id.btn_play);
        h.editButton = v.findViewById(R.id.btn_pause);

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        var holder = (PoolItemHolder) viewHolder;
        var item = (RoleKey) filteredItems.get(position);
        holder.groupText.setText(item.group);
        holder.nameText.setText(item.name);
        holder.speakerText.setText(item.param);

        // Both buttons get fresh listeners on every bind, which replace those left from the
        // holder's previous row.
        holder.editButton.setOnClickListener(new ItemClickListener(6, this, holder));

        holder.deleteButton.setOnClickListener(new ActionClickListener(this, 7, holder, item));
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void filter(String tag, String query) {

        // Filtering is skipped only when the query is empty and nothing is hidden. With 10 items,
        // an empty query and 10 shown, nothing runs; with 3 of 10 shown, the empty query refilters
        // to restore all 10.
        if (!TextUtils.isEmpty(query) || (filteredItems.size() != items.size())) {
            searcher.applyFilter(query, items, filteredItems, null);
            notifyDataSetChanged();
        }
    }
}
