/*
 * Declares the binding type for the fragment_item_merch_grid layout and exposes its ComposeView.
 * Static factories either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin, and those twins give the layout id to ViewDataBinding, which returns the
 * concrete binding.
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
 * Views of the fragment_item_merch_grid layout.
 */
public abstract class FragmentItemMerchGridBinding extends ViewDataBinding {
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  protected FragmentItemMerchGridBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once in the constructor from the view a subclass mapped, and final afterwards.
    this.composeView = composeView;
  }

  @NonNull
  public static FragmentItemMerchGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static FragmentItemMerchGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. In both cases the binding for it
    // is returned.
    return ViewDataBinding.<FragmentItemMerchGridBinding>inflateInternal(inflater, R.layout.fragment_item_merch_grid, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentItemMerchGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentItemMerchGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false for attach inflate the tree detached and without layout params from
    // a parent; the caller adds it to a parent itself.
    return ViewDataBinding.<FragmentItemMerchGridBinding>inflateInternal(inflater, R.layout.fragment_item_merch_grid, null, false, component);
  }

  public static FragmentItemMerchGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentItemMerchGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind matches the view's layout tag against this layout id and casts the result; a
    // view inflated from another layout is rejected there.
    return (FragmentItemMerchGridBinding)bind(component, view, R.layout.fragment_item_merch_grid);
  }
}
