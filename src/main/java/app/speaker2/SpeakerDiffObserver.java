package app.speaker2;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import app.audio.PlaybackController;
import app.selmevex.callback.DispatchCallback;

import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.ui.main.MainActivity;

public final class SpeakerDiffObserver implements Observer {
    public final MainActivity activity;
    public final EngineAdapter adapter;

    public SpeakerDiffObserver(MainActivity activity, EngineAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object list) {
        List engines = (List) list;
        MainActivity activity = this.activity;
        PlaybackController controller = activity.playbackController;
        if (controller != null) {
            controller.stop();
        }
        activity.playbackController = new PlaybackController(
            activity.container.providers.appContext,
            activity.executor,
            new DispatchCallback(4, activity, engines)
        );
        activity.playbackController.start();
        EngineAdapter adapter = this.adapter;
        List oldEngines = adapter.engines;
        // engines are told apart by hash code, as EngineAdapter.getItemId does
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldEngines.size();
            }

            @Override
            public int getNewListSize() {
                return engines.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldEngines.get(oldPosition).hashCode() == engines.get(newPosition).hashCode();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldEngines.get(oldPosition).equals(engines.get(newPosition));
            }
        }, true);
        adapter.engines = new ArrayList<>(engines);
        result.dispatchUpdatesTo(adapter);
    }
}
