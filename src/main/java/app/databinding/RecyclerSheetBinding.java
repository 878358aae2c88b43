/*
 * Gives typed access to a sheet's two buttons, container, empty and loading rows, RecyclerView and
 * two text views, plus an ErrorOrderViewModel item variable. The inflate helpers build it from
 * R.layout.fragment_gift_select.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ErrorOrderViewModel;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class RecyclerSheetBinding extends ViewDataBinding {
  /**
   * Only subclasses can read or assign it; nothing in this class sets it, and no getter is
   * declared.
   */
  protected ErrorOrderViewModel mItem;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final ConstraintLayout container;

  public final LinearLayout emptyView;

  public final LinearLayout loadingView;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  public final TextView countView;

  /**
   * A subclass must pass views in this order; swapping two same-typed parameters, such as the
   * buttons or the text views, still compiles but binds the wrong view.
   */
  protected RecyclerSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton primaryButton, MaterialButton secondaryButton, ConstraintLayout container,
      LinearLayout emptyView, LinearLayout loadingView, RecyclerView recyclerView,
      TextView titleView, TextView countView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.container = container;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.countView = countView;
  }

  /**
   * Implemented by the concrete binding; how null is handled is up to that implementation.
   */
  public abstract void setItem(ErrorOrderViewModel item);

  public static RecyclerSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static RecyclerSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object component) {
    // The cast holds only if the binding registered for fragment_gift_select extends this class.
    return (RecyclerSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gift_select, parent, attachToParent, component);
  }
}
