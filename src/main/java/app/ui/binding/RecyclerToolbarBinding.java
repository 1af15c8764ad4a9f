/*
 * Inflates the recycler_toolbar layout, requires a list and a toolbar inside it, and returns a
 * binding with the LinearLayout root, the list and the toolbar. The three-argument inflate
 * attaches to the parent only when asked. It throws a NullPointerException naming the first child
 * it cannot find.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

public final class RecyclerToolbarBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  public RecyclerToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent only lends layout params, and the addView below is
    // the one attach.
    View rootView = inflater.inflate(R.layout.recycler_toolbar, parent, false);
    // Attaching requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The recyclerView field is taken from the listRecycler id.
      id = R.id.listRecycler;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both children exist; the cast fails if the layout's top element is not a
      // LinearLayout.
      return new RecyclerToolbarBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    // Example: if the list is present but the toolbar is not, id is R.id.toolbar and the message
    // ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
