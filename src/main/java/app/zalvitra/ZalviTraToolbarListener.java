/*
 * Handles three toolbar actions of ZalviTraActivity, chosen by the action code. Code 0 acts on the
 * page now shown, 1 handles back navigation around the search view, and any other value writes a
 * file to the external cache and shares it. On the voice list page, action 0 opens the voice
 * dialog for a new item. On the assignment page it wipes every stored assignment from the adapter,
 * the cache, the saved pairs, the resolver's tries and a cache file.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.role.VoicePair;
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

import dictionary.DictionaryCache;
import dictionary.Trie;
import dictionary.TrieNode;
import app.language.RoleResolver;
import app.language.VoiceManager;
import app.log.AppUtils;
import app.log.FileUtils;
import pinyin.ColumnLookup;
import app.tts.ui.ExpandableRuleAdapter;



public final class ZalviTraToolbarListener implements View.OnClickListener {
     public final int action;
     public final ZalviTraActivity activity;

     public ZalviTraToolbarListener(ZalviTraActivity activity, int id) {
          action = id;
          this.activity = activity;
     }

    @Override
    public void onClick(View v) {
        var activity = this.activity;

        switch (action) {
            case 0:
                ViewPager2 pager = activity.binding.viewPager;
                RecyclerView.Adapter adapter = pager.getAdapter();
                if (adapter != null) {
                    // The current page's fragment is found by a tag built from a decoded prefix
                    // and the pager adapter's item id for the current position.
                    String name = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + adapter.getItemId(pager.getCurrentItem());
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(name);

                    if (fragment instanceof VoiceListFragment) {
                        VoiceItem item = new VoiceItem("", "");
                        ExpandableRuleAdapter voices = ((VoiceListFragment) fragment).adapter;
                        // The dialog receives the same blank item that this lambda later adds, so
                        // the lists get the object as the dialog left it.
                        app.speech.CompletionListener onEdit = () -> {
                            voices.items.add(item);
                            voices.filteredGroups.add(item);
                            voices.addVoiceItem(item);
                            voices.applyChanges();
                        };
                        ColumnLookup.showVoiceDialog(activity, item, onEdit);
                    } else if (fragment instanceof ZalviTraFragment) {

                        ZalviTraAdapter listAdapter = ((ZalviTraFragment) fragment).adapter;

                        if (listAdapter != null) {
                            ArrayList filteredItems = listAdapter.filteredItems;
                            // The count is taken before clearing so notifyItemRangeRemoved can
                            // report every row that was showing; for example, 4 visible rows gives
                            // a range starting at 0 with count 4.
                            int len = filteredItems.size();

                            filteredItems.clear();
                            listAdapter.items.clear();

                            VoiceManager.voiceCache.invalidateAll();

                            VoicePair.save(Collections.emptyList());

                            // Both tries are emptied by resetting their root nodes: children
                            // cleared, not terminal and value zero. This is skipped when no model
                            // is loaded.
                            DictionaryCache analyzer = RoleResolver.model;
                            if (analyzer != null) {
                                Trie trie = (Trie) analyzer.savedTrie;
                                TrieNode primary = trie.forward;
                                primary.children.clear();
                                primary.terminal = false;
                                primary.value = 0;
                                TrieNode secondary = trie.reverse;
                                secondary.children.clear();
                                secondary.terminal = false;
                                secondary.value = 0;
                            }

                            String path = new StringBuilder(AppContext.getContext().getCacheDir().getAbsolutePath())
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                            new File(path).delete();
                            // Every dirty flag is set after the wipe.
                            Arrays.fill(VoiceManager.dirtyFlags, true);

                            listAdapter.notifyItemRangeRemoved(0, len);
                        }
                    }
                }
                break;

            case 1:
                SearchView view = activity.searchView;
                // A collapsed search view means the action leaves the activity; an expanded one is
                // only collapsed.
                if (view.isIconified()) {

                    activity.finish();
                } else {
                    view.setIconified(true);
                }
                break;

            default:
                try {
                    // The external cache directory is emptied first, then one file is written
                    // there and passed to shareFile.
                    FileUtils.clearDirectory(activity.getExternalCacheDir());
                    File externalCacheDir = activity.getExternalCacheDir();
                    String fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                    File file = new File(externalCacheDir, fileName);
                    FileUtils.writeText(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activity.shareFile(file);
                } catch (Exception e) {
                    // A failure while clearing, writing or sharing is logged rather than thrown.
                    AppUtils.logException("ZalviTraActivity",
                            StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
                break;
        }
    }
}
