/*
 * Typed handle to fragment_banner_promo. It holds final fields for the app bar, the toolbar, the
 * two Compose hosts and the other views, plus the BannerPromoViewModel the layout declares as a
 * variable. The static factories either inflate the layout or bind an already inflated view, and
 * the shorter overloads only fill in the default component or a null parent. Every path reaches
 * ViewDataBinding with this layout's id. The concrete subclass implements setViewModel, and
 * getViewModel returns the same protected field.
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
 * Views of the fragment_banner_promo layout, plus the view model that its expressions read.
 */
public abstract class FragmentBannerPromoBinding extends ViewDataBinding {
  /**
   * All the view fields are final and set once in the constructor, and screen code reads them
   * directly.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.ImageView bannerImage;

  @NonNull
  public final androidx.appcompat.widget.Toolbar collapsedToolbar;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView contentComposeView;

  @NonNull
  public final android.widget.FrameLayout flRestaurants;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView titleComposeView;

  @Bindable
  protected com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel mViewModel;

  /**
   * The view parameters come in alphabetical order of their ids, and the subclass's super call
   * must pass them in exactly that order.
   */
  protected FragmentBannerPromoBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, android.widget.ImageView backButton, android.widget.ImageView bannerImage, androidx.appcompat.widget.Toolbar collapsedToolbar, androidx.compose.ui.platform.ComposeView contentComposeView, android.widget.FrameLayout flRestaurants, androidx.compose.ui.platform.ComposeView titleComposeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.backButton = backButton;
    this.bannerImage = bannerImage;
    this.collapsedToolbar = collapsedToolbar;
    this.contentComposeView = contentComposeView;
    this.flRestaurants = flRestaurants;
    this.titleComposeView = titleComposeView;
  }

  /**
   * Abstract, so the concrete binding decides whether storing a model also rebinds the views.
   */
  public abstract void setViewModel(@Nullable com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel viewModel);

  @Nullable
  public com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel getViewModel() {
    // Returns the model last set, or null if setViewModel was never called.
    return mViewModel;
  }

  @NonNull
  public static FragmentBannerPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, so a component installed there applies
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBannerPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, using root for layout parameters and attaching to it
    // when attachToRoot is true, and then builds the binding mapped to this layout id.
    return ViewDataBinding.<FragmentBannerPromoBinding>inflateInternal(inflater, R.layout.fragment_banner_promo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBannerPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBannerPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attaching, the returned root stays detached until the caller adds
    // it.
    return ViewDataBinding.<FragmentBannerPromoBinding>inflateInternal(inflater, R.layout.fragment_banner_promo, null, false, component);
  }

  public static FragmentBannerPromoBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_banner_promo; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBannerPromoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding mapped to this layout id for the view, and the cast
    // narrows it to this type.
    return (FragmentBannerPromoBinding)bind(component, view, R.layout.fragment_banner_promo);
  }
}
