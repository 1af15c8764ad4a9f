/*
 * Inflates the drawer_navigation layout, whose root is itself the DrawerLayout, and binds the
 * navigation view along with a nested header binding. inflate first finds the header child and
 * hands it to NavHeaderBinding.bind, then finds the navigation view. A missing header or
 * navigation view ends in a NullPointerException naming the absent id.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

public final class DrawerNavigationBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Produced from the header child by NavHeaderBinding.bind rather than by a separate inflation.
   */
  @NonNull
  public final NavHeaderBinding headerBinding;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final DrawerLayout root;

  public DrawerNavigationBinding(@NonNull DrawerLayout rootView,
      @NonNull NavHeaderBinding headerBinding, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationView) {
    this.root = rootView;
    this.headerBinding = headerBinding;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
  }

  @NonNull
  public static DrawerNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so any parent only supplies layout params; the addView below does the
    // attaching.
    View rootView = inflater.inflate(R.layout.drawer_navigation, parent, false);
    // Passing true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Binding happens as soon as the header is found, before the navigation view is looked up.
      NavHeaderBinding headerBinding = NavHeaderBinding.bind(header);

      // The drawer is the root itself, so no lookup or missing-id check applies, and root and
      // drawerLayout end up referencing the same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigationView;
      NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new DrawerNavigationBinding((DrawerLayout) rootView, headerBinding, drawerLayout,
          navigationView);
    }
    // Example: if the header is found but the navigation view is not, id equals
    // R.id.navigationView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
