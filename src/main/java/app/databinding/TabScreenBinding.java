/*
 * Abstract base that exposes as public final fields three MaterialButtons, a toggle group, a
 * LinearLayout, a LinearLayoutCompat, two TextViews, a ViewPager2, a WebView and a
 * ToolbarBackBinding header. A concrete subclass maps its layout and passes all eleven values once
 * through the protected constructor, in its parameter order. The class holds no variables and has
 * no inflate or bind helpers.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public abstract class TabScreenBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton tertiaryButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final LinearLayoutCompat tabsLayout;

  /**
   * The only field whose type is ToolbarBackBinding instead of a widget class; the header's own
   * views are reached through it.
   */
  @NonNull
  public final ToolbarBackBinding header;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final WebView webView;

  protected TabScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton primaryButton, MaterialButton secondaryButton, MaterialButton tertiaryButton,
      LinearLayout container, MaterialButtonToggleGroup toggleGroup,
      LinearLayoutCompat tabsLayout, ToolbarBackBinding header, TextView titleView,
      TextView subtitleView, ViewPager2 pager, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.container = container;
    this.toggleGroup = toggleGroup;
    this.tabsLayout = tabsLayout;
    this.header = header;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.pager = pager;
    this.webView = webView;
  }
}
