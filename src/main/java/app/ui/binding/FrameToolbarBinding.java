/*
 * Inflates the frame_toolbar layout and checks that it contains a frame container and a toolbar.
 * It returns a binding that exposes the LinearLayout root and the toolbar. A missing child makes
 * inflate throw a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

public final class FrameToolbarBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  public FrameToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FrameToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a non-null parent only supplies layout params.
    View rootView = inflater.inflate(R.layout.frame_toolbar, parent, false);
    // True with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The frame container must be present for inflation to succeed, but only the root and the
      // toolbar are kept.
      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new FrameToolbarBinding((LinearLayout) rootView, toolbar);
    }
    // Example: if the frame container is absent, id is R.id.frameLayout and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
