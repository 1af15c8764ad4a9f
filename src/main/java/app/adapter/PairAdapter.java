package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.ui.common.PairItem;

/**
 * The choices of a drop-down field: each row shows a pair's name, the picked pair is the selection, and typing
 * never narrows the list (the field is a picker).
 */
public final class PairAdapter extends ArrayAdapter<PairItem> {
    public WeakReference<PairItem> selected = new WeakReference<>(null);

    public PairAdapter(Context context, List<PairItem> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items == null ? new ArrayList<>() : items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        PairItem item = getItem(position);
        if (item != null && view instanceof TextView) {
            ((TextView) view).setText(item.name);
            view.setActivated(item == selected.get());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue instanceof PairItem ? ((PairItem) resultValue).name : super.convertResultToString(resultValue);
            }
        };
    }
}
