/*
 * Inflates the web_toolbar layout and binds its LinearLayout root, toolbar and web view. The
 * three-argument inflate attaches to the parent only when asked. It looks up the toolbar and then
 * the web view, and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import codec.StringDecoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

public final class WebToolbarBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Resolved from the webViewPage id, not from a webView id.
   */
  @NonNull
  public final WebView webView;

  public WebToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull WebView webView) {
    this.root = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent only lends layout params, and the attach happens
    // below.
    View rootView = inflater.inflate(R.layout.web_toolbar, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webViewPage;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Both children exist by this point; the cast fails if the layout's top element is not a
      // LinearLayout.
      return new WebToolbarBinding((LinearLayout) rootView, toolbar, webView);
    }
    // Example: with the toolbar present and the web view missing, id is R.id.webViewPage and the
    // message ends with id/webViewPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}).concat(missingId));
  }
}
