package org.fenvobex.selmevex.ui.zalvitra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import app.language.VoiceManager;
import app.selmevex.callback.MultiplexedCallback;
import app.store.StoreCallback;
import app.ui.engines.LayoutFadeClickListener;
import app.zalvitra.ZalviTraPagerAdapter;
import app.zalvitra.ZalviTraToolbarListener;

import base.Activity2;

import codec.StringDecoder;

import java.io.File;
import java.util.ArrayList;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.databinding.ActivityZalviTraBinding;

import search.SearchController;

/** Two pages: the voice pool by group, and the voices given to roles; the search bar filters the page shown. */
public class ZalviTraActivity extends Activity2 {
    public static final int DEFAULT_MODE = 0;

    public ActivityZalviTraBinding binding;
    public SearchController searchController;
    public SearchView searchView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityZalviTraBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);

        searchView = binding.searchView;
        searchController = new SearchController(this, searchView, tag -> new ArrayList(VoiceManager.groupItems.keySet()));

        binding.viewPager.setAdapter(new ZalviTraPagerAdapter(this, searchController));
        String[] titles = {getString(R.string.zalvitra_tab_voices), getString(R.string.zalvitra_tab_assigned)};
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new MultiplexedCallback(titles, 0)).attach();

        ConstraintSet constraintAnimator = new ConstraintSet();
        ConstraintLayout constraintLayout = binding.contentLayout;
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new LayoutFadeClickListener(constraintAnimator, constraintLayout,
                searchController, 4));
        searchView.setOnCloseListener(new StoreCallback(this, 4, constraintAnimator, constraintLayout));

        binding.firstButton.setOnClickListener(new ZalviTraToolbarListener(this, 0));
        binding.secondButton.setOnClickListener(new ZalviTraToolbarListener(this, 1));
        binding.thirdButton.setOnClickListener(new ZalviTraToolbarListener(this, 2));
    }

    @Override
    public final void onBackPressed() {
        if (searchView.isIconified()) {
            super.onBackPressed();
        }
        else {
            searchView.setIconified(true);
        }
    }

    // 分享文件
    public final void shareFile(File file) {
        Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}));
        Uri data = FileProvider.getUriForFile(this, getPackageName(), file);
        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                                                                                 data);
        intent.setType(StringDecoder.decode(new byte[] {}, new byte[] {}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(2131886446)));
    }
}
