/*
 * Provides the two pages of the voice screen: position 0 is VoiceListFragment and every other
 * position is ZalviTraFragment. Each page gets the same SearchController, so whichever page
 * resumes can claim the search bar.
 */
package app.zalvitra;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

import search.SearchController;

public final class ZalviTraPagerAdapter extends FragmentStateAdapter {
    public final SearchController host;

    public ZalviTraPagerAdapter(ZalviTraActivity activity, SearchController host) {
        super(activity);
        this.host = host;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            var fragment = new VoiceListFragment();
            fragment.host = host;
            return fragment;
        } else {
            var fragment = new ZalviTraFragment();
            fragment.host = host;
            return fragment;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
