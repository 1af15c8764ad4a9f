package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.fenvobex.selmevex.R;

/** The header view of the navigation drawer (DrawerNavigationBinding's header): the engine tabs over the engine pages. */
public final class NavHeaderBinding {
  @NonNull
  public final View root;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public NavHeaderBinding(@NonNull View rootView) {
    this.root = rootView;
    this.tabLayout = rootView.findViewById(R.id.tab_layout);
    this.viewPager = rootView.findViewById(R.id.view_pager);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    return new NavHeaderBinding(rootView);
  }
}
