package org.fenvobex.selmevex.ui.main.dialog;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.HashSet;

import app.bridge.Dispatcher;

import filelist.FileAdapter;

import settings.AppSettings;

/** The clear button of the saved-files sheet: deletes every listed file and empties the list. */
public final class ListActionListener implements View.OnClickListener {
    public final Dispatcher dispatcher;
    public final FileAdapter adapter;
    public final AppSettings settings;
    public final View toggleView;
    public final Context context;

    public ListActionListener(Dispatcher dispatcher, FileAdapter adapter, AppSettings settings, View toggleView, Context context) {
        this.dispatcher = dispatcher;
        this.adapter = adapter;
        this.settings = settings;
        this.toggleView = toggleView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        for (File file : adapter.files) {
            file.delete();
        }
        adapter.files.clear();
        adapter.notifyDataSetChanged();
        settings.saveFiles(new HashSet());
        toggleView.setVisibility(View.INVISIBLE);
    }
}
