/*
 * Holds the six views of the activity_order_history layout, among them two ComposeViews (tabRow
 * and scrollContentOverlay) and a ViewPager2, together with an OrderStatusViewModel reference. A
 * subclass supplies the views through the constructor and implements setViewModel. getViewModel
 * returns whatever was stored, which is null before then. The static inflate and bind overloads
 * all reach the base class with the activity_order_history id, filling in DataBindingUtil's
 * default component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the activity_order_history layout, plus the view model that its expressions read.
 */
public abstract class OrderHistoryBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final android.view.View header;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView scrollContentOverlay;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView tabRow;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @Bindable
  protected app.orderstatus2.OrderStatusViewModel mViewModel;

  /**
   * Parameter order must match the subclass's casts. tabRow and scrollContentOverlay share the
   * ComposeView type, so swapping them would still compile and wire the wrong view.
   */
  protected OrderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton backButton, android.view.View header, androidx.compose.ui.platform.ComposeView scrollContentOverlay, androidx.compose.ui.platform.ComposeView tabRow, android.widget.TextView title, androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.header = header;
    this.scrollContentOverlay = scrollContentOverlay;
    this.tabRow = tabRow;
    this.title = title;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the subclass; this class only holds the field.
   */
  public abstract void setViewModel(@Nullable app.orderstatus2.OrderStatusViewModel viewModel);

  @Nullable
  public app.orderstatus2.OrderStatusViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to the given root only when attachToRoot is true.
    return ViewDataBinding.<OrderHistoryBinding>inflateInternal(inflater, R.layout.activity_order_history, root, attachToRoot, component);
  }

  @NonNull
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Uses no parent and no attach, so the caller places the returned root.
    return ViewDataBinding.<OrderHistoryBinding>inflateInternal(inflater, R.layout.activity_order_history, null, false, component);
  }

  public static OrderHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_order_history.
    return (OrderHistoryBinding)bind(component, view, R.layout.activity_order_history);
  }
}
