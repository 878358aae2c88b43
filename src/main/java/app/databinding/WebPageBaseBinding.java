/*
 * Base binding of activity_order_payment. It holds the screen's button, scroll view, header, web
 * view, progress layout and text views, along with the nested binding of the included subtitle
 * toolbar. The static inflate and bind overloads without a component pass DataBindingUtil's
 * default one on. Every path ends in ViewDataBinding, which picks the concrete class for the
 * layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the activity_order_payment layout.
 */
public abstract class WebPageBaseBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton materialButton;

  @NonNull
  public final android.widget.ScrollView scrollView;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout orderHeader;

  /**
   * A nested binding rather than a view; the toolbar's views are reached through its fields.
   */
  @NonNull
  public final app.databinding.ToolbarSubtitleBinding toolbarSubtitle;

  @NonNull
  public final android.widget.TextView tvPaymentConfirmationDetails;

  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.webkit.WebView webview;
  @NonNull
  public final android.widget.FrameLayout progressLayout;

  /**
   * Subclasses pass the views in this order, and each is stored as given in the matching field.
   */
  protected WebPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton materialButton, android.widget.ScrollView scrollView, androidx.coordinatorlayout.widget.CoordinatorLayout orderHeader, app.databinding.ToolbarSubtitleBinding toolbarSubtitle, android.widget.TextView tvPaymentConfirmationDetails, android.widget.TextView textView, android.webkit.WebView webview, android.widget.FrameLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialButton = materialButton;
    this.scrollView = scrollView;
    this.orderHeader = orderHeader;
    this.toolbarSubtitle = toolbarSubtitle;
    this.tvPaymentConfirmationDetails = tvPaymentConfirmationDetails;
    this.textView = textView;
    this.webview = webview;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static WebPageBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static WebPageBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated view, and the
    // caller must add the view itself.
    return ViewDataBinding.<WebPageBaseBinding>inflateInternal(inflater, R.layout.activity_order_payment, root, attachToRoot, component);
  }

  @NonNull
  public static WebPageBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebPageBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the layout root's layout_ attributes have nothing to build LayoutParams
    // from, so the caller must supply them when adding the view.
    return ViewDataBinding.<WebPageBaseBinding>inflateInternal(inflater, R.layout.activity_order_payment, null, false, component);
  }

  public static WebPageBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebPageBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of activity_order_payment; the cast relies on the class the mapper
    // returns for that layout id.
    return (WebPageBaseBinding)bind(component, view, R.layout.activity_order_payment);
  }
}
