/*
 * Lists the replacement rules from ReplaceManager in an expandable RecyclerView and connects the
 * buttons, the search view and accessibility announcements to helper listeners. onCreate sets
 * these up in order: binding and toolbar, the accessibility service, the adapter with its layout
 * and touch helpers, then the search controller and the open and close callbacks, which share one
 * ConstraintSet. onBackPressed collapses an open search before leaving, and shareFile hands a file
 * to another app through a FileProvider content URI.
 */
package org.fenvobex.selmevex.ui.replace;

import codec.StringDecoder;

import app.replace.ReplaceManager;
import app.store.StoreCallback;
import app.ui.binding.CoordinatorRecyclerBinding;
import app.ui.engines.LayoutFadeClickListener;

import search.SearchController;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tts.ui.ReplaceToolbarListener;
import app.tts.ui.ExpandableRuleAdapter;

import base.Activity2;

import java.io.File;
import java.util.ArrayList;

import listeners.AdapterBinder;

import org.fenvobex.selmevex.R;

public class ReplaceActivity extends Activity2 {
    public static final int DEFAULT_MODE = 0;

    public SearchController searchController;
    public boolean selecting = false;

    public SearchView searchView;
    public AccessibilityManager accessibilityManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoordinatorRecyclerBinding binding = CoordinatorRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The lookup result is cast to AccessibilityManager, and the page callback below reads it,
        // so it must be assigned before the list can scroll.
        accessibilityManager = (AccessibilityManager) getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(ReplaceManager.rules);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new app.tts.ui.LayoutListener(recyclerView, adapter, 0));

        // The callback gets a zero-based page; when accessibility is on, page 0 announces the top
        // of the list and any other page is spoken one-based, so page 2 is read as page 3.
        ItemTouchHelper edgeScroller = new ItemTouchHelper(new AdapterBinder(adapter, (page, items) -> {
            if (accessibilityManager.isEnabled()) {
                recyclerView.announceForAccessibility(page == 0 ? getString(R.string.voice_list_accessibility_at_top)
                        : getString(R.string.voice_list_accessibility_page, page + 1));
            }
        }));
        edgeScroller.attachToRecyclerView(recyclerView);

        View.OnClickListener clickListener = new app.tts.ui.ReplaceClickListener(this, adapter, 0);

        View firstButton = binding.firstButton;
        firstButton.setOnClickListener(clickListener);
        // Kept in a field because onBackPressed reads it; the controller's group supplier below
        // ignores its tag and returns a fresh copy of ReplaceManager.groups on every call.
        searchView = binding.searchView;
        // 搜索控制器
        searchController = new SearchController(this, searchView, tag -> new ArrayList(ReplaceManager.groups));

        ConstraintSet constraintAnimator = new ConstraintSet();
        ConstraintLayout constraintLayout = binding.contentLayout;
        // The clone records the layout's current constraints as the starting state for the search
        // open and close callbacks, so it has to happen before they are attached.
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new LayoutFadeClickListener(constraintAnimator, constraintLayout,
                                                                    searchController, 2));
        searchView.setOnCloseListener(new StoreCallback(this, 2, constraintAnimator, constraintLayout));
        searchController.setQuery(StringDecoder.decode(new byte[] {}, new byte[] {}), adapter);

        // ReplaceToolbarListener modes 0, 1 and 2 go to the second, fifth and third buttons in
        // that order, while the first and fourth buttons use ReplaceClickListener with modes 0 and
        // 1.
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
        // While the search view is expanded, Back only collapses it; a second Back then leaves the
        // screen.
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
        // The authority is the package name, so the FileProvider must be declared with that
        // authority for the URI to be built.
        Uri data = FileProvider.getUriForFile(this, getPackageName(), file);
        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                                                                                 data);
        intent.setType(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // setFlags replaces every flag, so it must run before addFlags; the read grant lets the
        // receiving app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(2131886446)));
    }
}
