/*
 * Runnable with two roles: mode 0 shows a toast naming the engine and must run on the UI thread,
 * while mode 1 runs on a pool thread, packs the engine's group data into a file and starts a share
 * chooser for it. Mode 1 posts mode 0 back to the UI thread before it starts the work.
 */
package app.ui.engines;

import codec.StringDecoder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.log.AppUtils;
import app.log.FileUtils;
import app.speaker2.ErrorReporter;

import java.io.File;

import org.fenvobex.selmevex.tts.engine.Engine;

public final class EngineTask implements Runnable {

    public final int mode;
    public final EngineListAdapter owner;
    public final Engine engine;

    public EngineTask(EngineListAdapter owner, Engine engine, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.engine = engine;
    }

    @Override
    public final void run() {
        EngineListAdapter owner = this.owner;
        Engine engine = this.engine;
        switch (mode) {
            case 0:
                Context context = owner.context;
                Toast.makeText(context, context.getString(2131886421, engine.name), Toast.LENGTH_SHORT).show();
                return;
            default:
                // Writes the engine to a cache file and offers it through a chooser.
                Activity activity = (Activity) owner.context;
                // The adapter's context must be an Activity; the cast above sits outside this try,
                // so a non-Activity context throws to the caller.
                try {
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new EngineTask(owner, engine, 0));
                        // The external cache directory is cleared before the new file is written
                        // into it.
                        FileUtils.clearDirectory(owner.context.getExternalCacheDir());
                        File file = new File(owner.context.getExternalCacheDir().getAbsolutePath(), engine.code + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        AppUtils.zipGroupData(file, engine.code);
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Context shareContext = owner.context;
                        // FileProvider resolves the file using the package name as authority, so a
                        // provider with that authority must be declared.
                        Uri uri = FileProvider.getUriForFile(shareContext, shareContext.getPackageName(), file);
                        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
                        intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(1);
                        Context chooserContext = owner.context;
                        chooserContext.startActivity(Intent.createChooser(intent, chooserContext.getString(2131886446)));
                    }
                }
                catch (Exception e) {
                    // Any failure, from zipping to the chooser, is reported on the UI thread
                    // unless the activity is already finishing.
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new ErrorReporter(owner.context, e, 1));
                    }
                }
                return;
        }
    }
}
