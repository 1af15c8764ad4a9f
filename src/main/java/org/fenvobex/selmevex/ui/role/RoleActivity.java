package org.fenvobex.selmevex.ui.role;

import codec.StringDecoder;
import A6.CoordinatorSearchListBinding;

import B.ConstraintAnimator;

import B0.DispatchCallback;

import D0.StoreCallback;

import M3.SpeechListener;

import O6.RoleRules;

import V6.MoveCallback;

import W6.SearchController;

import Y6.LongClickHandler;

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

import app.tts.ui.ExpandableRuleAdapter;

import d7.RoleButtonListener;

import base.Activity2;

import java.io.File;


import z1.EdgeScroller;

public class RoleActivity extends Activity2 {
    public static final int DEFAULT_MODE = 0;

    public SearchController searchController;

    public SearchView searchView;
    public AccessibilityManager accessibilityManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoordinatorSearchListBinding binding = CoordinatorSearchListBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().enableBackNavigation();
        accessibilityManager = (AccessibilityManager) getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(RoleRules.roles);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new app.tts.ui.LayoutListener(recyclerView, adapter, 1));

        EdgeScroller edgeScroller = new EdgeScroller(new MoveCallback(adapter, new DispatchCallback(8, this, recyclerView)));
        edgeScroller.attachTo(recyclerView);

        View.OnClickListener clickListener = new SpeechListener(4, this, adapter);
        View.OnLongClickListener longClickListener = new LongClickHandler(2, this, adapter);

        View firstButton = binding.firstButton;
        firstButton.setOnClickListener(clickListener);
        firstButton.setOnLongClickListener(longClickListener);

        searchView = binding.searchView;
        searchController = new SearchController(this, searchView, new com.bytedance.frameworks.baselib.network.http.cronet.impl.b_2(2));

        ConstraintAnimator constraintAnimator = new ConstraintAnimator();
        ConstraintLayout constraintLayout = binding.contentLayout;
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new ActionClickListener(this, 4,
                                                                        constraintAnimator, constraintLayout));
        searchView.setOnCloseListener(new StoreCallback(this, 3, constraintAnimator, constraintLayout));
        searchController.bind(StringDecoder.decode(new byte[] {}, new byte[] {}), adapter);

        View.OnClickListener listener;

        listener = new RoleButtonListener(this, 0);
        View secondButton = binding.secondButton;
        secondButton.setOnClickListener(listener);

        listener = new RoleButtonListener(this, 1);
        View thirdButton = binding.thirdButton;
        thirdButton.setOnClickListener(listener);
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
        Intent intent = new Intent(StringDecoder.decode(new byte[] {},
                                                                            new byte[] {}));
        Uri data = FileProvider.getUriForFile(this, getPackageName(), file);
        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                                                                                 data);
        intent.setType(StringDecoder.decode(new byte[] {}, new byte[] {}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(2131886446)));
    }
}
