/*
 * Inflates the coordinator_recycler layout and holds typed references to its content area, list,
 * toolbar, search field and five image buttons. Both inflate overloads end in the three-argument
 * one. It inflates the tree without attaching it, adds it to the parent only when asked, and then
 * looks up twelve required child ids in a fixed order. A binding is built only when every lookup
 * succeeds. The first absent child aborts with a NullPointerException whose message ends with that
 * child's resource name. The fields are final and set once, so a binding always refers to the tree
 * it was built from.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CoordinatorRecyclerBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageButton firstButton;

  @NonNull
  public final AppCompatImageButton fourthButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The inflated top-level view, cast from the inflater's result; the one-argument inflate leaves
   * it unattached for the caller to place.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AppCompatImageButton secondButton;

  @NonNull
  public final AppCompatImageButton thirdButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageButton fifthButton;

  /**
   * Stores the given views as they are, with no lookup or null check; inflate is the path that
   * passes children found under the same root.
   */
  public CoordinatorRecyclerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageButton firstButton,
      @NonNull AppCompatImageButton secondButton, @NonNull AppCompatImageButton thirdButton,
      @NonNull SearchView searchView, @NonNull AppCompatImageButton fourthButton,
      @NonNull AppCompatImageButton fifthButton) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.searchView = searchView;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
  }

  @NonNull
  public static CoordinatorRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params and the
    // explicit addView below is the single attach.
    View rootView = inflater.inflate(R.layout.coordinator_recycler, parent, false);
    // Passing true with a null parent fails with NullPointerException at addView, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id being sought; the
    // return inside is reached only when all twelve lookups succeed.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Presence check for the child with the rootView id, which is separate from the inflated
      // root variable; a layout without it fails here.
      id = R.id.rootView;
      LinearLayout rootView_ = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // The recyclerView field is resolved from the itemsRecycler id, so the field name and the
      // layout id differ.
      id = R.id.itemsRecycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.firstButton;
      AppCompatImageButton firstButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      AppCompatImageButton secondButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      AppCompatImageButton thirdButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // toolbarLayout, and titleView further down, must exist for inflation to succeed, but the
      // binding exposes no field for them.
      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      AppCompatImageButton fourthButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      AppCompatImageButton fifthButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a CoordinatorLayout.
      return new CoordinatorRecyclerBinding((CoordinatorLayout) rootView, contentLayout,
          recyclerView, toolbar, firstButton, secondButton, thirdButton, searchView, fourthButton,
          fifthButton);
    }
    // Example: if the first three lookups succeed and the toolbar is absent, id equals
    // R.id.toolbar here, and the resource name has the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
