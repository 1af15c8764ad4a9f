/*
 * Handles two buttons of EngineActivity: mode 0 opens the edit dialog for a new engine, and any
 * other mode acts as a back step that first closes an open search.
 */
package app.ui.engines;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.selmevex.callback.DispatchCallback;
import app.tts.TtsSettingsRepository;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.ui.engine.EngineActivity;

public final class EngineActivityClickListener implements View.OnClickListener {

    public final int mode;
    public final EngineActivity activity;

    public EngineActivityClickListener(EngineActivity engineActivity, int mode) {
        this.mode = mode;
        this.activity = engineActivity;
    }

    @Override
    public final void onClick(View v) {
        EngineActivity activity = this.activity;
        switch (mode) {
            case 0:
                int engineMode = EngineActivity.DEFAULT_MODE;
                activity.getClass();
                Engine engine = new Engine();
                // The repository is kept on the activity before the dialog opens; the
                // DispatchCallback gets the same new Engine.
                TtsSettingsRepository repository = new TtsSettingsRepository(activity, engine, new DispatchCallback(2, activity, engine));
                activity.settingsRepository = repository;
                repository.showEditDialog();
                return;
            default:
                SearchView searchView = activity.searchView;
                // An iconified search view means search is already closed, so the activity
                // finishes; otherwise only the search view collapses and the activity stays.
                if (searchView.isIconified()) {
                    activity.finish();
                    return;
                } else {
                    searchView.setIconified(true);
                    return;
                }
        }
    }
}
