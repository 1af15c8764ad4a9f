/*
 * Lists the role voices stored in VoiceManager's cache, one RoleKey per entry that still maps to a
 * known speaker, with pull-to-refresh and the shared search bar. loadItems copies the cache and
 * resolves each speaker id through the speaker DAO. It evicts from the cache any entry whose
 * speaker no longer exists. onCreateView builds the adapter from the result, and a refresh reloads
 * both adapter lists in place. onResume and onPause register and release the search listener.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.language.RoleKey;
import app.language.VoiceManager;
import host.AdapterHost;
import search.SearchController;


public class ZalviTraFragment extends Fragment implements AdapterHost {
    public static final String TAG;

    static {
        TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public SearchController host;
    public ZalviTraAdapter adapter;

    public static ArrayList loadItems() {
        var dao = AppContext.getSpeakerDao();

        ConcurrentMap cached = VoiceManager.voiceCache.asMap();
        // Iterating a snapshot lets invalidateVoice remove cache entries during the loop without
        // changing the map being walked.
        HashMap userVoices = new HashMap<>(cached);
        var list = new ArrayList(userVoices.size());
        for (Map.Entry entry : (Set<Map.Entry>) userVoices.entrySet()) {
            String shaId = (String) entry.getValue();
            // Entries with an empty speaker id are skipped but left in the cache.
            if (!TextUtils.isEmpty(shaId)) {
                Speaker speaker = dao.findById(shaId);
                if (speaker != null) {
                    var name = speaker.getShortName();
                    var key = (String) entry.getKey();
                    var role = new RoleKey();
                    // keys are stored as "group+name"
                    int splitter = key.indexOf('+');
                    // Splits at the first '+', so a key "a+b+c" gives group "a" and name "b+c".
                    role.group = key.substring(0, splitter);
                    role.name = key.substring(splitter + 1);
                    role.param = name;
                    role.tag = shaId;
                    list.add(role);
                } else {
                    // An id with no speaker is evicted from the cache, so later loads no longer
                    // list it.
                    VoiceManager.invalidateVoice((String) entry.getKey());
                }
            }
        }

        return list;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (host != null) {
            host.setQuery(TAG, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (host != null && host.listener == this) {
            host.listener = null;
        }

        if (adapter != null) {
            adapter.filter(TAG, "");
        }
    }

    @Override
    public void filter(String tag, String query) {
        if (TAG.equals(tag)) {
            adapter.filter(tag, query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        var swipeView = (SwipeRefreshLayout) li
                .inflate(2131492935, container, false);
        RecyclerView list = swipeView.findViewById(R.id.fl_list);

        var items = loadItems();
        adapter = new ZalviTraAdapter(items);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));

        SwipeRefreshLayout.OnRefreshListener onRefresh = () -> {
            // Both lists are refilled in place because the adapter holds final references to them;
            // this also drops any active filter.
            adapter.items.clear();
            adapter.items.addAll(loadItems());
            adapter.filteredItems.clear();
            adapter.filteredItems.addAll(adapter.items);
            adapter.notifyDataSetChanged();
            swipeView.setRefreshing(false);
        };
        swipeView.setOnRefreshListener(onRefresh);
        return swipeView;
    }
}
