/*
 * Lists the role rules from RoleRules in an expandable RecyclerView and connects the buttons, the
 * search view and accessibility announcements to helper listeners. onCreate sets things up in a
 * fixed order: binding and toolbar, the accessibility service, the adapter with its layout and
 * touch helpers, then the search controller and the open and close callbacks, which share one
 * ConstraintSet. onBackPressed closes an expanded search first, and shareFile sends a file to a
 * chosen app through a FileProvider URI with read permission granted.
 */
package org.fenvobex.selmevex.ui.role;

import codec.StringDecoder;
import app.ui.binding.CoordinatorSearchListBinding;

import app.language.RoleRules;
import app.store.StoreCallback;
import app.ui.engines.ItemLongClickListener;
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

import app.tts.ui.ExpandableRuleAdapter;
import app.tts.ui.RoleButtonListener;

import base.Activity2;

import java.io.File;
import java.util.ArrayList;

import listeners.AdapterBinder;

import org.fenvobex.selmevex.R;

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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Cast to AccessibilityManager and read by the page callback below, so it is assigned
        // before the adapter and the touch helper exist.
        accessibilityManager = (AccessibilityManager) getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(RoleRules.roles);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new app.tts.ui.LayoutListener(recyclerView, adapter, 1));

        // Pages arrive zero-based: page 0 announces the top of the list and other pages are spoken
        // as page + 1, so page 4 is read as page 5; nothing is announced while accessibility is
        // off.
        ItemTouchHelper edgeScroller = new ItemTouchHelper(new AdapterBinder(adapter, (page, items) -> {
            if (accessibilityManager.isEnabled()) {
                recyclerView.announceForAccessibility(page == 0 ? getString(R.string.voice_list_accessibility_at_top)
                        : getString(R.string.voice_list_accessibility_page, page + 1));
            }
        }));
        edgeScroller.attachToRecyclerView(recyclerView);

        // The first button gets both a click listener and a long-click listener, each built with
        // mode 2 over the same adapter.
        View.OnClickListener clickListener = new RoleButtonListener(this, adapter, 2);
        View.OnLongClickListener longClickListener = new ItemLongClickListener(2, this, adapter);

        View firstButton = binding.firstButton;
        firstButton.setOnClickListener(clickListener);
        firstButton.setOnLongClickListener(longClickListener);

        searchView = binding.searchView;
        // The supplier ignores its tag and hands back a new copy of RoleRules.groups each time, so
        // the controller never holds the shared list itself.
        searchController = new SearchController(this, searchView, tag -> new ArrayList(RoleRules.groups));

        ConstraintSet constraintAnimator = new ConstraintSet();
        ConstraintLayout constraintLayout = binding.contentLayout;
        // The cloned constraints are the state the search open and close callbacks animate from,
        // so cloning must come before they are attached.
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new LayoutFadeClickListener(constraintAnimator,
                                                                        constraintLayout, searchController, 3));
        // The open and close callbacks both get code 3 and share the same ConstraintSet and
        // layout.
        searchView.setOnCloseListener(new StoreCallback(this, 3, constraintAnimator, constraintLayout));
        searchController.setQuery(StringDecoder.decode(new byte[] {}, new byte[] {}), adapter);

        View.OnClickListener listener;

        // The second and third buttons use RoleButtonListener modes 0 and 1, built without the
        // adapter.
        listener = new RoleButtonListener(this, 0);
        View secondButton = binding.secondButton;
        secondButton.setOnClickListener(listener);

        listener = new RoleButtonListener(this, 1);
        View thirdButton = binding.thirdButton;
        thirdButton.setOnClickListener(listener);
    }

    @Override
    public final void onBackPressed() {
        // An expanded search view is collapsed instead of leaving, so Back closes the search
        // before the screen.
        if (searchView.isIconified()) {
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
        // getUriForFile uses the package name as the authority, so a FileProvider must be declared
        // under that name.
        Uri data = FileProvider.getUriForFile(this, getPackageName(), file);
        intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                                                                                 data);
        intent.setType(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Order matters: setFlags overwrites all flags, and addFlags then adds the grant that lets
        // the receiver read the URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(2131886446)));
    }
}
