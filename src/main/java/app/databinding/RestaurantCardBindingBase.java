/*
 * Declares typed, final references to the views of the restaurant and shop detail layout and a
 * @Bindable view model slot. It also provides static factories that create or attach a binding for
 * that layout. The inflate and bind overloads without a component pass DataBindingUtil's default
 * component to their deprecated versions. Those call ViewDataBinding's inflateInternal or bind
 * with R.layout.fragment_restaurant_and_shop_detail, which build the concrete subclass registered
 * for the layout. That subclass passes the views in through the protected constructor and
 * implements setViewModel.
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
 * Views of the fragment_restaurant_and_shop_detail layout, plus the view model that its expressions read.
 */
public abstract class RestaurantCardBindingBase extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * Held as a plain View, so callers get only View methods unless they cast it.
   */
  @NonNull
  public final android.view.View addressBottomSheet;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton infoButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  @NonNull
  public final android.widget.ImageButton toolbarBackButton;

  @NonNull
  public final androidx.appcompat.widget.AppCompatButton searchButton;

  @NonNull
  public final android.widget.ImageButton imageButton;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * This binding only stores the two ComposeViews; their composable content has to be set by
   * whoever owns the binding.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView menuComposeView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView searchComposeView;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView2;

  @NonNull
  public final android.widget.ImageView headerImage;

  @NonNull
  public final android.widget.ImageView logoImage;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.LinearLayout infoContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout2;

  /**
   * Only the reference is kept; nothing in this class gives the list an adapter or a layout
   * manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView dealsRecyclerView;

  @NonNull
  public final androidx.core.widget.NestedScrollView nestedScrollView;

  @NonNull
  public final android.widget.FrameLayout frameLayout;

  /**
   * The binding assigns no text to these TextViews; any text comes from the layout or from code
   * that uses the binding.
   */
  @NonNull
  public final android.widget.TextView distanceText;

  @NonNull
  public final android.widget.TextView ratingText;

  @NonNull
  public final android.widget.TextView ratingsCountText;

  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.widget.TextView textView2;

  @NonNull
  public final android.widget.TextView textView22;

  @NonNull
  public final android.widget.TextView textView222;

  @NonNull
  public final android.widget.TextView textView2222;

  /**
   * A plain View stored under the name view, typed only as View.
   */
  @NonNull
  public final android.view.View view;

  @Bindable
  protected landing.RestaurantLandingViewModel mViewModel;

  /**
   * The argument order is positional and must match what the concrete subclass passes. Many
   * neighbours share a type, such as the five TextViews from textView to textView2222 and the two
   * ConstraintLayouts. So a swap still compiles but puts views in the wrong fields.
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected RestaurantCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, android.view.View addressBottomSheet, com.google.android.material.button.MaterialButton backButton, com.google.android.material.button.MaterialButton infoButton, com.google.android.material.card.MaterialCardView materialCardView, android.widget.ImageButton toolbarBackButton, androidx.appcompat.widget.AppCompatButton searchButton, android.widget.ImageButton imageButton, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout, androidx.compose.ui.platform.ComposeView menuComposeView, androidx.compose.ui.platform.ComposeView searchComposeView, com.google.android.material.card.MaterialCardView materialCardView2, android.widget.ImageView headerImage, android.widget.ImageView logoImage, android.widget.ImageView imageView, android.widget.LinearLayout infoContainer, androidx.constraintlayout.widget.ConstraintLayout constraintLayout, androidx.constraintlayout.widget.ConstraintLayout constraintLayout2, androidx.recyclerview.widget.RecyclerView dealsRecyclerView, androidx.core.widget.NestedScrollView nestedScrollView, android.widget.FrameLayout frameLayout, android.widget.TextView distanceText, android.widget.TextView ratingText, android.widget.TextView ratingsCountText, android.widget.TextView textView, android.widget.TextView textView2, android.widget.TextView textView22, android.widget.TextView textView222, android.widget.TextView textView2222, android.view.View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.addressBottomSheet = addressBottomSheet;
    this.backButton = backButton;
    this.infoButton = infoButton;
    this.materialCardView = materialCardView;
    this.toolbarBackButton = toolbarBackButton;
    this.searchButton = searchButton;
    this.imageButton = imageButton;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.menuComposeView = menuComposeView;
    this.searchComposeView = searchComposeView;
    this.materialCardView2 = materialCardView2;
    this.headerImage = headerImage;
    this.logoImage = logoImage;
    this.imageView = imageView;
    this.infoContainer = infoContainer;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.dealsRecyclerView = dealsRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.frameLayout = frameLayout;
    this.distanceText = distanceText;
    this.ratingText = ratingText;
    this.ratingsCountText = ratingsCountText;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView22 = textView22;
    this.textView222 = textView222;
    this.textView2222 = textView2222;
    this.view = view;
  }

  /**
   * Implemented by the concrete binding for this layout; getViewModel returns the value that was
   * last stored.
   */
  public abstract void setViewModel(@Nullable landing.RestaurantLandingViewModel viewModel);

  @Nullable
  public landing.RestaurantLandingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RestaurantCardBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves DataBindingUtil's default component and delegates, so both inflate paths use the
    // same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static RestaurantCardBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout params for the inflated hierarchy,
    // which is returned detached.
    return ViewDataBinding.<RestaurantCardBindingBase>inflateInternal(inflater, R.layout.fragment_restaurant_and_shop_detail, root, attachToRoot, component);
  }

  @NonNull
  public static RestaurantCardBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RestaurantCardBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent leaves the root without parent-derived LayoutParams; the caller
    // attaches it later.
    return ViewDataBinding.<RestaurantCardBindingBase>inflateInternal(inflater, R.layout.fragment_restaurant_and_shop_detail, null, false, component);
  }

  public static RestaurantCardBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RestaurantCardBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_restaurant_and_shop_detail layout; the
    // cast narrows the ViewDataBinding that the base bind returns.
    return (RestaurantCardBindingBase)bind(component, view, R.layout.fragment_restaurant_and_shop_detail);
  }
}
