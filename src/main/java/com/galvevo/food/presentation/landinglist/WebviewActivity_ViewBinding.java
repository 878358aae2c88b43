/*
 * Fills four view fields of a WebViewActivity (the web view, a progress bar, the toolbar title and
 * the back image) from a root view by id and type, and clears them again. Each lookup is required
 * and typed, so a layout missing one of these ids, or holding a view of another class there, fails
 * while binding. unbind nulls the fields and the stored target, and can succeed only once per
 * binding.
 */
package com.galvevo.food.presentation.landinglist;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebviewActivity_ViewBinding(WebViewActivity webviewActivity, View view) {
    this.target = webviewActivity;
    webviewActivity.webView = butterknife.internal.Utils.findRequiredViewAsType(view, 2131361940, "field 'webView'", WebView.class);
    webviewActivity.loadingProgress = butterknife.internal.Utils.findRequiredViewAsType(view, 2131364029, "field 'loadingProgress'", ProgressBar.class);
    webviewActivity.tvToolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(view, 2131363943, "field 'tvToolbarTitle'", TextView.class);
    webviewActivity.imgBack = butterknife.internal.Utils.findRequiredViewAsType(view, 2131362745, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity webviewActivity = this.target;
    if (webviewActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target before the fields is what makes a repeated unbind hit the check above
    // instead of clearing again.
    this.target = null;

    webviewActivity.webView = null;
    webviewActivity.loadingProgress = null;
    webviewActivity.tvToolbarTitle = null;
    webviewActivity.imgBack = null;
  }
}
