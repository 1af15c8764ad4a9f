/*
 * Click handler for the three buttons of an engine row, each resolving the engine from the
 * holder's current adapter position: mode 0 edits it, mode 1 opens a speaker dialog for it and any
 * other mode shares it in the background.
 */
package app.ui.engines;

import android.content.Context;
import android.view.View;

import app.log.AppUtils;
import app.selmevex.callback.IntCallback;
import app.store.StoreCallback;
import app.tts.TtsSettingsRepository;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class EngineRowClickListener implements View.OnClickListener {

    public final int mode;
    public final EngineListAdapter owner;
    public final EngineViewHolder holder;

    public EngineRowClickListener(EngineListAdapter owner, EngineViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                EngineListAdapter owner = this.owner;
                Engine engine = (Engine) owner.items.get(holder.getAdapterPosition());
                Context context = owner.context;
                StoreCallback callback = new StoreCallback(owner, 1, holder, engine);
                TtsSettingsRepository repository = new TtsSettingsRepository(context, engine, callback);
                // The repository is parked in the adapter's selectedPaths field, which engine mode
                // does not use for paths.
                owner.selectedPaths = repository;
                repository.showEditDialog();
                return;
            case 1:
                EngineListAdapter owner2 = this.owner;
                Engine engine2 = (Engine) owner2.items.get(holder.getAdapterPosition());
                // A Speaker built from just the engine code is what the dialog receives.
                Speaker speaker = new Speaker(engine2.code);
                app.common.util.AppUtils.Companion.showSpeakerDialog(owner2.context, speaker, new IntCallback(25));
                return;
            default:
                EngineListAdapter owner3 = this.owner;
                Engine engine3 = (Engine) owner3.items.get(holder.getAdapterPosition());
                // EngineTask mode 1 zips and shares off the UI thread.
                AppUtils.getThreadPool().execute(new EngineTask(owner3, engine3, 1));
                return;
        }
    }
}
