package org.fenvobex.selmevex.ui.common;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import app.adapter.PairAdapter;
import app.listener.PairSelectListener;

/** Marks the picked name/value pair as the adapter's selection and tells the listener its value. */
public final class PairItemClickListener implements AdapterView.OnItemClickListener {
    public final PairSelectListener listener;
    public final PairAdapter adapter;

    public PairItemClickListener(PairSelectListener listener, PairAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PairItem item = adapter.getItem(position);
        adapter.selected = new WeakReference<>(item);
        listener.onSelect(item.value);
    }
}
