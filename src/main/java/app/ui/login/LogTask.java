package app.ui.login;

import android.content.ClipData;
import android.content.ClipboardManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import codec.StringDecoder;

import app.log.AppUtils;

import org.fenvobex.selmevex.ui.other.LogsActivity;

/**
 * Background work of the log screen on its log file: kind 1 loads its lines into the list, kind 0 copies its text to
 * the clipboard.
 */
public final class LogTask implements Runnable {
    public final LogsActivity activity;
    public final int kind;

    public LogTask(LogsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        File file = activity.logFile;
        if (file == null || !file.exists()) {
            return;
        }
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return;
        }
        if (kind == 1) {
            activity.runOnUiThread(() -> {
                activity.adapter.logLines.addAll(lines);
                activity.adapter.notifyDataSetChanged();
            });
        } else {
            ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
            clipboard.setPrimaryClip(ClipData.newPlainText(file.getName(), String.join("\n", lines)));
        }
    }
}
