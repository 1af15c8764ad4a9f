/*
 * Shows every voice from VoiceManager's group map in one expandable list and joins the shared
 * search bar while visible. onCreateView flattens all groups' lists into one list for
 * ExpandableRuleAdapter. It also adds a global layout listener and a swipe helper built from the
 * adapter and a StoreCallback. onResume registers this fragment with the SearchController under
 * TAG. onPause unregisters it only if it is still the current listener, then clears the filter.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenvobex.selmevex.R;

import androidx.recyclerview.widget.ItemTouchHelper;
import app.language.VoiceManager;
import listeners.AdapterBinder;
import host.AdapterHost;
import app.tts.ui.ExpandableRuleAdapter;
import app.tts.ui.LayoutListener;
import search.SearchController;
import app.store.StoreCallback;




public class VoiceListFragment extends Fragment implements AdapterHost {
     public static final String TAG;

     static {
          TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
     }

     public SearchController host;
     public ExpandableRuleAdapter adapter;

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
          // Checking identity means that if another page has already taken the listener, this
          // page's later pause does not remove it.
          if (host != null && host.listener == this) {
               host.listener = null;
          }
          if (adapter != null) {
               // An empty query resets the adapter to show all items.
               adapter.filter(TAG, "");
          }
     }

     @Override
     public void filter(String tag, String query) {
          if (adapter != null) {
               // Queries tagged for another page are ignored.
               if (TAG.equals(tag)) {
                    adapter.filter(tag, query);
               }
          }
     }

     @Override
     public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
          View view = li.inflate(2131492934, container, false);
          RecyclerView listView = view.findViewById(R.id.fl_list);

          var pool = VoiceManager.groupItems;
          var items = new ArrayList();
          // Every group's list is appended into a single list, in the map's value iteration order.
          for (List subList : (Collection<List>) (Collection) pool.values()) {
               items.addAll(subList);
          }
          adapter = new ExpandableRuleAdapter(items);
          listView.setAdapter(adapter);
          listView.setLayoutManager(new LinearLayoutManager(requireContext()));
          listView.getViewTreeObserver().addOnGlobalLayoutListener(
                  new LayoutListener(VoiceListFragment.this, listView));

          var am = (AccessibilityManager) requireContext().getSystemService(
                  StringDecoder.decode(new byte[]{}, new byte[]{}));
          var desc = new StoreCallback(VoiceListFragment.this, 8, am, listView);
          new ItemTouchHelper(new AdapterBinder(adapter, desc)).attachToRecyclerView(listView);
          return view;
     }
}
