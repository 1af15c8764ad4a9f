package org.fenvobex.selmevex.ui.replace;

import codec.StringDecoder;
import B.ConstraintAnimator;

import B0.DispatchCallback;
import B0.IntCallback;

import D0.StoreCallback;

import N6.ReplaceManager;

import V6.MoveCallback;

import W6.SearchController;

import Z6.ActionClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tts.ui.ReplaceToolbarListener;
import app.tts.ui.ExpandableRuleAdapter;

import base.Activity2;

import java.io.File;


import z1.EdgeScroller;

public class ReplaceActivity extends Activity2 {
    public static final int DEFAULT_MODE = 0;

    public SearchController searchController;
    public boolean selecting = false;

    public SearchView searchView;
    public AccessibilityManager accessibilityManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        A6.CoordinatorRecyclerBinding binding = A6.CoordinatorRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().enableBackNavigation();
        accessibilityManager = (AccessibilityManager) getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(ReplaceManager.rules);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new app.tts.ui.LayoutListener(recyclerView, adapter, 0));

        EdgeScroller edgeScroller = new EdgeScroller(new MoveCallback(adapter, new DispatchCallback(5, this, recyclerView)));
        edgeScroller.attachTo(recyclerView);

        View.OnClickListener clickListener = new app.tts.ui.ReplaceClickListener(this, adapter, 0);

        View firstButton = binding.firstButton;
        firstButton.setOnClickListener(clickListener);
        searchView = binding.searchView;
        // 搜索控制器
        searchController = new SearchController(this, searchView, new IntCallback(29));

        ConstraintAnimator constraintAnimator = new ConstraintAnimator();
        ConstraintLayout constraintLayout = binding.contentLayout;
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new ActionClickListener(this, 1, constraintAnimator,
                                                                    constraintLayout));
        searchView.setOnCloseListener(new StoreCallback(this, 2, constraintAnimator, constraintLayout));
        searchController.bind(StringDecoder.decode(new byte[] {}, new byte[] {}), adapter);

        View.OnClickListener listener;
        listener = new ReplaceToolbarListener(this, 0);
        View secondButton = binding.secondButton;
        secondButton.setOnClickListener(listener);

        listener = new ReplaceToolbarListener(this, 1);
        View fifthButton = binding.fifthButton;
        fifthButton.setOnClickListener(listener);

        listener = new ReplaceToolbarListener(this, 2);
        View thirdButton = binding.thirdButton;
        thirdButton.setOnClickListener(listener);

        listener = new app.tts.ui.ReplaceClickListener(this, adapter, 1);
        View fourthButton = binding.fourthButton;
        fourthButton.setOnClickListener(listener);
    }

    @Override
    public final void onBackPressed() {
        if (searchView.mIconified) {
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
