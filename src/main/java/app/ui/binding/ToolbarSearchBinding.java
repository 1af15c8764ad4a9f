/*
 * Inflates the toolbar_search layout with a LinearLayout root and binds its content area, toolbar,
 * search field, title text and two image buttons. The three-argument inflate leaves the tree
 * unattached unless asked. It then checks ten child ids in order, including a divider, a
 * collapsing toolbar layout and a web view that must exist but are not exposed. The first absent
 * id raises a NullPointerException naming it.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarSearchBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageButton firstButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AppCompatImageButton secondButton;

  @NonNull
  public final LinearLayout root;

  /**
   * Unlike the coordinator bindings, this binding exposes the title text view.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order differs from the lookup order; inflate passes its arguments in this
   * constructor's order.
   */
  public ToolbarSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageButton firstButton, @NonNull SearchView searchView,
      @NonNull AppCompatImageButton secondButton, @NonNull TextView titleView) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.firstButton = firstButton;
    this.searchView = searchView;
    this.secondButton = secondButton;
    this.titleView = titleView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; a non-null parent only supplies layout params.
    View rootView = inflater.inflate(R.layout.toolbar_search, parent, false);
    // True with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still naming it, so the code after the block reports
    // exactly that child.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView_ = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.secondButton;
      // The firstButton field is filled from the secondButton id, not from a firstButton id.
      AppCompatImageButton firstButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.actionButton;
      // The secondButton field is filled from the actionButton id; renaming ids in the layout
      // requires updating both of these mappings.
      AppCompatImageButton secondButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The web view must be present for inflation to succeed, though no field holds it.
      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ToolbarSearchBinding((LinearLayout) rootView, contentLayout, toolbar, firstButton,
          searchView, secondButton, titleView);
    }
    // Example: if actionButton is absent, id is R.id.actionButton here, even though the field it
    // would fill is secondButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
