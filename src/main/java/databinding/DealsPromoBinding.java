/*
 * Typed handle to deals_promo. It holds final fields for its views, keeps its two included layouts
 * as their own bindings, and carries the view model the layout declares as a variable. The
 * factories inflate the layout or bind an existing view by forwarding to ViewDataBinding with this
 * layout's id, filling in the default component when none is passed. The concrete subclass decides
 * how setViewModel stores the model, and getViewModel reads the same protected field.
 */
package databinding;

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
 * Views of the deals_promo layout, plus the view model that its expressions read.
 */
public abstract class DealsPromoBinding extends ViewDataBinding {
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  /**
   * The included layouts appear as their bindings rather than as Views, so their children are
   * reached through these objects.
   */
  @NonNull
  public final databinding.LayoutEmptyStateBinding emptyStateLayout;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final databinding.LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vpRestaurantSpecials;

  @Bindable
  protected com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel mViewModel;

  protected DealsPromoBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.compose.ui.platform.ComposeView composeView, databinding.LayoutEmptyStateBinding emptyStateLayout, com.google.android.material.tabs.TabLayout tabLayout, databinding.LayoutToolbarBinding toolbarLayout, androidx.viewpager2.widget.ViewPager2 vpRestaurantSpecials) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.emptyStateLayout = emptyStateLayout;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.vpRestaurantSpecials = vpRestaurantSpecials;
  }

  /**
   * Abstract, so the implementation decides whether setting the model also triggers a rebind.
   */
  public abstract void setViewModel(@Nullable com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel viewModel);

  @Nullable
  public com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel getViewModel() {
    // Returns the model last stored through setViewModel, or null if none was ever set.
    return mViewModel;
  }

  @NonNull
  public static DealsPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static DealsPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates deals_promo and builds the binding registered for that layout id.
    return ViewDataBinding.<DealsPromoBinding>inflateInternal(inflater, R.layout.deals_promo, root, attachToRoot, component);
  }

  @NonNull
  public static DealsPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DealsPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attaching: the caller adds the returned root wherever it belongs.
    return ViewDataBinding.<DealsPromoBinding>inflateInternal(inflater, R.layout.deals_promo, null, false, component);
  }

  public static DealsPromoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DealsPromoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from deals_promo, and casts the result to this type.
    return (DealsPromoBinding)bind(component, view, R.layout.deals_promo);
  }
}
