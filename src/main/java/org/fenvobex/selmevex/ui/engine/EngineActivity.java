package org.fenvobex.selmevex.ui.engine;

import android.content.Context;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.background.EngineRepository;
import app.tts.TtsSettingsRepository;
import app.ui.binding.CoordinatorSearchBinding;
import app.ui.engines.EngineActivityClickListener;
import app.ui.engines.EngineListAdapter;
import app.ui.engines.LayoutFadeCallback;
import app.ui.engines.LayoutFadeClickListener;

import base.Activity2;

import java.util.ArrayList;

import listeners.AdapterBinder;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.engine.Engine;

import search.SearchController;

/** Lists the engines: add, edit, share, reorder, swipe to delete, and search by name. */
public class EngineActivity extends Activity2 {
    public static final int DEFAULT_MODE = 0;

    public SearchController searchController;
    public SearchView searchView;
    public TtsSettingsRepository settingsRepository;
    public EngineListAdapter adapter;
    public AccessibilityManager accessibilityManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoordinatorSearchBinding binding = CoordinatorSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);

        adapter = new EngineListAdapter(new ArrayList(EngineRepository.getAllEngines()));
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ItemTouchHelper edgeScroller = new ItemTouchHelper(new AdapterBinder(adapter, (page, items) -> {
            if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                recyclerView.announceForAccessibility(page == 0 ? getString(R.string.voice_list_accessibility_at_top)
                        : getString(R.string.voice_list_accessibility_page, page + 1));
            }
        }));
        edgeScroller.attachToRecyclerView(recyclerView);

        binding.firstButton.setOnClickListener(new EngineActivityClickListener(this, 0));
        binding.secondButton.setOnClickListener(new EngineActivityClickListener(this, 1));

        searchView = binding.searchView;
        searchController = new SearchController(this, searchView, tag -> {
            ArrayList names = new ArrayList();
            for (Object engine : (ArrayList) adapter.fullList) {
                names.add(((Engine) engine).name);
            }
            return names;
        });

        ConstraintSet constraintAnimator = new ConstraintSet();
        ConstraintLayout constraintLayout = binding.contentLayout;
        constraintAnimator.clone(constraintLayout);

        searchView.setOnSearchClickListener(new LayoutFadeClickListener(constraintAnimator, constraintLayout,
                searchController, 0));
        searchView.setOnCloseListener(new LayoutFadeCallback(constraintAnimator, constraintLayout,
                searchController, 0));
        searchController.setQuery(EngineActivity.class.getName(), adapter);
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
}
