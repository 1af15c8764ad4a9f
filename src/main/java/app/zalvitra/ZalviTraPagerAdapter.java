package app.zalvitra;

import V1.d_2;

import g0.s_2;

import org.fenvobex.selmevex.ui.zalvitra.ZalviTraActivity;

import search.SearchController;

public final class ZalviTraPagerAdapter extends d_2 {
    public final SearchController host;

    public ZalviTraPagerAdapter(ZalviTraActivity activity, SearchController host) {
        super(activity);
        this.host = host;
    }

    @Override
    public s_2 w(int position) {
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
    public int e() {
        return 2;
    }
}
