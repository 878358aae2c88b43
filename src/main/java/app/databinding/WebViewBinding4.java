/*
 * Abstract binding for the R.layout.fragment_webview layout, holding its root ConstraintLayout, a
 * linear progress indicator, the included back-toolbar binding and the WebView. A subclass passes
 * these four to the constructor, and callers create an instance through either inflate overload.
 * No view model is declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.galvevo.food.R;

public abstract class WebViewBinding4 extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ToolbarBackBinding toolbarBack;

  /**
   * Web content settings such as JavaScript stay at WebView defaults unless a caller changes them
   * through getSettings.
   */
  @NonNull
  public final WebView webView;

  protected WebViewBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearProgressIndicator progressBar,
      ToolbarBackBinding toolbarBack, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.toolbarBack = toolbarBack;
    this.webView = webView;
  }

  @NonNull
  public static WebViewBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component before inflating fragment_webview through the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WebViewBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WebViewBinding4>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
  }
}
