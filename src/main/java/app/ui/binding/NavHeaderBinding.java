package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/** The header view of the navigation drawer (DrawerNavigationBinding's header). */
public final class NavHeaderBinding {
  @NonNull
  public final View root;

  public NavHeaderBinding(@NonNull View rootView) {
    this.root = rootView;
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    return new NavHeaderBinding(rootView);
  }
}
