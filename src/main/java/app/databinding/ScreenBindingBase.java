/*
 * Abstract binding for the grocery cart screen that keeps a final reference to each of its views
 * and a @Bindable view model slot. A subclass finds the views and passes them all in through the
 * protected constructor. This class stores them and exposes getViewModel. Setting the model is
 * left to the abstract setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of fragment_grocery_cart. Each view field is named after the id the view is found
 * by (bestDelivery is the one view found by its binding tag); the parameters follow the order of
 * the ScreenContentBinding constructor.
 */
public abstract class ScreenBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout cartFab;

  @NonNull
  public final android.view.View addressBar;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView privacyCaption;

  @NonNull
  public final android.widget.ImageButton constraintLayout3;

  @NonNull
  public final com.google.android.material.button.MaterialButton rewardBannerPart;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView pickupTextView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView pickupLinear;

  @NonNull
  public final com.google.android.material.card.MaterialCardView privacyIcon;

  @NonNull
  public final com.google.android.material.card.MaterialCardView frameLayout;

  @NonNull
  public final android.view.View dateTextView;

  @NonNull
  public final android.widget.FrameLayout addressTitleTextView;

  /**
   * Only the container is stored; any fragment it hosts is placed there by a FragmentManager, not
   * by this binding.
   */
  @NonNull
  public final androidx.fragment.app.FragmentContainerView pointTransactionLayout;

  @NonNull
  public final android.widget.ImageView settingsButton;

  @NonNull
  public final android.widget.ImageView addressSubtitleTextView;

  @NonNull
  public final android.widget.LinearLayout loginLinear;

  @NonNull
  public final android.widget.LinearLayout rewardPointFrameLayout;

  @NonNull
  public final android.widget.LinearLayout loginButton;

  @NonNull
  public final android.widget.LinearLayout bestDelivery;

  @NonNull
  public final android.widget.LinearLayout pickupCompose;

  @NonNull
  public final android.widget.LinearLayout deliveryButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView otherOffersRecycler;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView dayToggleButton;

  @NonNull
  public final android.widget.TextView bottomNavContainer;

  @NonNull
  public final android.widget.TextView logoHomepage;

  @NonNull
  public final android.widget.LinearLayout bottomNavigationPart;

  @NonNull
  public final android.widget.TextView bottomNavLinear;

  @NonNull
  public final android.widget.TextView searchBar;

  @NonNull
  public final android.widget.TextView profileImageView;

  @NonNull
  public final android.widget.TextView infoText;

  @NonNull
  public final android.widget.TextView bottomBackgroundCompose;

  @Bindable
  protected app.viewmodel.LorroNoViewModel mViewModel;

  /**
   * The parameters are positional, and long runs share a type: six LinearLayouts run from
   * loginLinear to deliveryButton, and five TextViews from bottomNavLinear to
   * bottomBackgroundCompose. A caller that swaps two of them still compiles but stores views in
   * the wrong fields. _localFieldCount sizes the base class's table of observed fields.
   */
  protected ScreenBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.LinearLayout cartFab
      , android.view.View addressBar
      , androidx.compose.ui.platform.ComposeView privacyCaption
      , android.widget.ImageButton constraintLayout3
      , com.google.android.material.button.MaterialButton rewardBannerPart
      , androidx.constraintlayout.widget.ConstraintLayout bottomBar
      , androidx.compose.ui.platform.ComposeView pickupTextView
      , androidx.compose.ui.platform.ComposeView pickupLinear
      , com.google.android.material.card.MaterialCardView privacyIcon
      , com.google.android.material.card.MaterialCardView frameLayout
      , android.view.View dateTextView
      , android.widget.FrameLayout addressTitleTextView
      , androidx.fragment.app.FragmentContainerView pointTransactionLayout
      , android.widget.ImageView settingsButton
      , android.widget.ImageView addressSubtitleTextView
      , android.widget.LinearLayout loginLinear
      , android.widget.LinearLayout rewardPointFrameLayout
      , android.widget.LinearLayout loginButton
      , android.widget.LinearLayout bestDelivery
      , android.widget.LinearLayout pickupCompose
      , android.widget.LinearLayout deliveryButton
      , androidx.recyclerview.widget.RecyclerView otherOffersRecycler
      , androidx.compose.ui.platform.ComposeView dayToggleButton
      , android.widget.TextView bottomNavContainer
      , android.widget.TextView logoHomepage
      , android.widget.LinearLayout bottomNavigationPart
      , android.widget.TextView bottomNavLinear
      , android.widget.TextView searchBar
      , android.widget.TextView profileImageView
      , android.widget.TextView infoText
      , android.widget.TextView bottomBackgroundCompose
  ) {
    // The superclass must be initialized before the final fields below are assigned, each exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartFab = cartFab;
    this.addressBar = addressBar;
    this.privacyCaption = privacyCaption;
    this.constraintLayout3 = constraintLayout3;
    this.rewardBannerPart = rewardBannerPart;
    this.bottomBar = bottomBar;
    this.pickupTextView = pickupTextView;
    this.pickupLinear = pickupLinear;
    this.privacyIcon = privacyIcon;
    this.frameLayout = frameLayout;
    this.dateTextView = dateTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.pointTransactionLayout = pointTransactionLayout;
    this.settingsButton = settingsButton;
    this.addressSubtitleTextView = addressSubtitleTextView;
    this.loginLinear = loginLinear;
    this.rewardPointFrameLayout = rewardPointFrameLayout;
    this.loginButton = loginButton;
    this.bestDelivery = bestDelivery;
    this.pickupCompose = pickupCompose;
    this.deliveryButton = deliveryButton;
    this.otherOffersRecycler = otherOffersRecycler;
    this.dayToggleButton = dayToggleButton;
    this.bottomNavContainer = bottomNavContainer;
    this.logoHomepage = logoHomepage;
    this.bottomNavigationPart = bottomNavigationPart;
    this.bottomNavLinear = bottomNavLinear;
    this.searchBar = searchBar;
    this.profileImageView = profileImageView;
    this.infoText = infoText;
    this.bottomBackgroundCompose = bottomBackgroundCompose;
  }

  @Nullable
  public app.viewmodel.LorroNoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by the concrete binding; getViewModel returns what it last stored in mViewModel.
   */
  public abstract void setViewModel(@Nullable app.viewmodel.LorroNoViewModel viewModel);
}
