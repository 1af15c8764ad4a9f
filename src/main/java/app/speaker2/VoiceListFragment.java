package app.speaker2;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmevex.callback.MultiplexedCallback;
import app.speech.util.SpeakerHelper;

import codec.StringDecoder;

import host.AdapterHost;

import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import search.SearchController;

import ui.SpeakerFragment;

/**
 * The page of one engine in the main screen's tabs (EngineAdapter): lists the engine's speakers, previews
 * a tapped speaker through this app's own engine, and follows the search box while it is shown.
 */
public class VoiceListFragment extends SpeakerFragment implements AdapterHost {
    public SearchController controller;
    public String groupKey;
    public SpeakerListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the engine code, under the key EngineAdapter.createFragment stores it with
        groupKey = requireArguments().getString(StringDecoder.decode(new byte[0], new byte[0]));
        setTts(new TextToSpeech(requireContext(), status -> {
        }, requireContext().getPackageName()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_list, container, false);
        RecyclerView list = view.findViewById(R.id.fl_list);
        List<Speaker> speakers = SpeakerHelper.loadSpeakersForGroup(groupKey);
        adapter = new SpeakerListAdapter(groupKey, speakers == null ? new ArrayList<>() : speakers,
                new MultiplexedCallback(this, 0));
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.setQuery(groupKey, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null && controller.listener == this) {
            controller.listener = null;
        }
        filter(groupKey, "");
    }

    @Override
    public void onDestroy() {
        getTts().shutdown();
        super.onDestroy();
    }

    @Override
    public void filter(String tag, String query) {
        if (adapter == null || !TextUtils.equals(groupKey, tag)) {
            return;
        }
        if (!TextUtils.isEmpty(query) || adapter.displayedSpeakers.size() != adapter.speakers.size()) {
            adapter.filter.applyFilter(query == null ? "" : query, adapter.speakers, adapter.displayedSpeakers, null);
            adapter.notifyDataSetChanged();
        }
    }
}
