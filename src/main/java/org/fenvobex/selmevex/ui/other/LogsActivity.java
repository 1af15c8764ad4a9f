/*
 * Shows the newest external log file in a RecyclerView through LogAdapter, under a toolbar titled
 * with that file's name, or with a crash-logs label when no file is found. Reading the file runs
 * as LogTask mode 1 on the thread pool, copying runs as LogTask mode 0, and clearing deletes the
 * file and empties the adapter. UiLogSink.instance.host holds the adapter from onCreate until
 * onDestroy sets it back to null.
 */
package org.fenvobex.selmevex.ui.other;

import app.ui.binding.RecyclerToolbarBinding;

import androidx.appcompat.app.ActionBar;

import app.ui.login.LogAdapter;
import app.ui.login.LogTask;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.Activity2;

import app.log.AppUtils;
import app.log.FileUtils;
import app.log.UiLogSink;

import java.io.File;

import org.fenvobex.selmevex.R;

public class LogsActivity extends Activity2 {
    public static final int DEFAULT_FLAGS = 0;
    public final LogAdapter adapter = new LogAdapter();
    public RecyclerToolbarBinding binding;
    public File logFile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerToolbarBinding binding = RecyclerToolbarBinding.inflate(this.getLayoutInflater());
        this.binding = binding;
        this.setContentView(binding.root);
        this.setSupportActionBar(this.binding.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar appBar = this.getSupportActionBar();
            // The lookup happens only when a support action bar exists; without one logFile stays
            // null and no loading task starts below.
            this.logFile = FileUtils.getLatestExternalFile(this);
            File file = this.logFile;
            String title;
            if (file != null) {
                title = file.getName();
            } else {
                title = this.getString(R.string.crash_logs);
            }

            appBar.setTitle(title);
        }

        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no file the list stays empty and no background read is queued.
        if (this.logFile != null) {
            AppUtils.getThreadPool().execute(new LogTask(this, 1));
        }

        // The sink is a shared singleton, so it keeps this adapter until onDestroy clears the
        // reference.
        UiLogSink.instance.host = this.adapter;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_crash_logs, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view hierarchy once the activity is destroyed.
        this.binding = null;
        UiLogSink.instance.host = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else if (itemId == R.id.clear_log) {
            File file = this.logFile;
            // The delete result is ignored, and the shown lines are cleared even if the file could
            // not be removed.
            if (file != null && file.exists()) {
                this.logFile.delete();
            }

            LogAdapter adapter = this.adapter;
            adapter.logLines.clear();
            // Every row was removed, so the whole list is redrawn instead of notifying single
            // items.
            adapter.notifyDataSetChanged();
            return true;
        } else if (itemId == R.id.copy_log) {
            AppUtils.getThreadPool().execute(new LogTask(this, 0));
            return true;
        } else {
            // Items other than home, clear and copy go to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
