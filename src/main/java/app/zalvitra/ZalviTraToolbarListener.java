package app.zalvitra;

import codec.StringDecoder;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import g0.s_2;
import g0.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.role.VoicePair;
import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

import z1.J_2;
import app.selmevex.callback.DispatchCallback;
import dictionary.DictionaryCache;
import dictionary.Trie;
import dictionary.TrieNode;
import helpers.StringHelper;
import app.language.RoleResolver;
import app.language.VoiceManager;
import app.log.AppUtils;
import app.log.FileUtils;
import pinyin.ColumnLookup;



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
                J_2 adapter = pager.getAdapter();
                if (adapter != null) {
                    String name = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + adapter.f(pager.getCurrentItem());
                    s_2 fragment = ((u_2) activity.s.b).d.D(name);

                    if (fragment instanceof VoiceListFragment) {
                        VoiceItem item = new VoiceItem("", "");
                        var onEdit = new DispatchCallback(
                                11, (VoiceListFragment) fragment, item);
                        ColumnLookup.showVoiceDialog(activity, item, onEdit);
                    } else if (fragment instanceof ZalviTraFragment) {

                        ZalviTraAdapter listAdapter = ((ZalviTraFragment) fragment).adapter;

                        if (listAdapter != null) {
                            ArrayList filteredItems = listAdapter.filteredItems;
                            int len = filteredItems.size();

                            filteredItems.clear();
                            listAdapter.items.clear();

                            VoiceManager.voiceCache.invalidateAll();

                            VoicePair.save(Collections.emptyList());

                            DictionaryCache analyzer = RoleResolver.model;
                            if (analyzer != null) {
                                Trie trie = (Trie) analyzer.savedTrie;
                                TrieNode primary = trie.primary;
                                primary.children.clear();
                                primary.terminal = false;
                                primary.count = 0;
                                TrieNode secondary = trie.secondary;
                                secondary.children.clear();
                                secondary.terminal = false;
                                secondary.count = 0;
                            }

                            String path = StringHelper.decodeWith(new byte[]{}, new byte[]{},
                                    new StringBuilder(AppContext.get().getCacheDir().getAbsolutePath()));
                            new File(path).delete();
                            Arrays.fill(VoiceManager.dirtyFlags, true);

                            listAdapter.a.f(0, len);
                        }
                    }
                }
                break;

            case 1:
                SearchView view = activity.searchView;
                if (view.S) {

                    activity.finish();
                } else {
                    view.setIconified(true);
                }
                break;

            default:
                try {
                    FileUtils.cleanDirectory(activity.getExternalCacheDir());
                    File externalCacheDir = activity.getExternalCacheDir();
                    String fileName = StringDecoder.decode(new byte[]{}, new byte[]{});
                    File file = new File(externalCacheDir, fileName);
                    AppUtils.writeText(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    activity.shareFile(file);
                } catch (Exception e) {
                    AppUtils.logError("ZalviTraActivity",
                            StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                }
                break;
        }
    }
}
