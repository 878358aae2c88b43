/*
 * Holds two ComposeViews around a ViewPager2, plus an OrderStatusViewModel variable, and offers
 * static inflate methods that build the binding from R.layout.fragment_order_history.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.orderstatus2.OrderStatusViewModel;
import com.galvevo.food.R;

public abstract class PagerComposeBinding extends ViewDataBinding {
  public final ComposeView headerCompose;

  public final ComposeView footerCompose;

  public final ViewPager2 pager;

  /**
   * Null until a subclass's setPagerState stores a value; this class declares no getter for it.
   */
  protected OrderStatusViewModel mPagerState;

  protected PagerComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView headerCompose, ComposeView footerCompose, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerCompose = headerCompose;
    this.footerCompose = footerCompose;
    this.pager = pager;
  }

  /**
   * Abstract: the concrete binding decides how the value is stored and which views it updates.
   */
  public abstract void setPagerState(OrderStatusViewModel pagerState);

  public static PagerComposeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component on to the full overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static PagerComposeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // Throws ClassCastException if the binding registered for fragment_order_history does not
    // extend this class.
    return (PagerComposeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_order_history, parent, attachToParent, component);
  }
}
