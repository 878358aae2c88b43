/*
 * Declares the abstract base for a screen binding. It holds final references to each view a
 * subclass hands in, four nested bindings for included layouts, and one bindable view-model
 * property. The constructor only stores what it receives, so the concrete subclass decides how the
 * views are found. Reads of the view model go through getViewModel, and writes go through the
 * abstract setViewModel, which is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import app.landing5.RestaurantLandingViewModel;

/**
 * Base binding of fragment_order_v3, the restaurant landing screen. Besides its views it holds the
 * bindings of the four included layouts: searchBar (view_area_not_serviced), listHeader
 * (view_blockloaders), bottomSheet (view_landing_filter_error) and tabBar
 * (view_landing_filter_no_results).
 */
public abstract class HomeHeaderBinding extends ViewDataBinding {
  /**
   * Compose content is placed in this view from code, since a ComposeView has no layout children
   * of its own.
   */
  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * A custom motion layout type, so the subclass must pass exactly this class and not a plain
   * MotionLayout.
   */
  @NonNull
  public final CollapsingToolbarMotionLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A nested binding rather than a view; the views of the included layout are reached through its
   * own fields.
   */
  @NonNull
  public final EditActionsBinding searchBar;

  @NonNull
  public final LinearLayout bottomLeftContainer;

  @NonNull
  public final LinearLayout bottomRightContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * One of three RecyclerViews of the same type; only their position in the constructor ties each
   * field to its view.
   */
  @NonNull
  public final RecyclerView primaryRecycler;

  @NonNull
  public final RecyclerView secondaryRecycler;

  @NonNull
  public final RecyclerView tertiaryRecycler;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as the abstract base, so callers can drive its loading and collapsed flags through the
   * base setters whatever concrete class was created.
   */
  @NonNull
  public final HangTightContainerBaseBinding listHeader;

  @NonNull
  public final ButtonGuidelineBinding bottomSheet;

  @NonNull
  public final FlexTagsBinding tabBar;

  @Bindable
  protected RestaurantLandingViewModel viewModel;

  /**
   * Fields are assigned in parameter order, and several parameters share a type: three
   * RecyclerViews, three LinearLayouts, two MaterialButtons and two ComposeViews. A subclass that
   * swaps two of them still compiles but binds the wrong view.
   */
  protected HomeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeHeader, AppBarLayout appBar, MaterialButton primaryButton,
      MaterialButton secondaryButton, CollapsingToolbarMotionLayout collapsingLayout,
      CoordinatorLayout coordinator, ComposeView composeTop, TextView titleText,
      LinearLayout contentContainer, RelativeLayout relativeContainer, FrameLayout frameContainer,
      EditActionsBinding searchBar, LinearLayout bottomLeftContainer,
      LinearLayout bottomRightContainer, ConstraintLayout rootLayout, RecyclerView primaryRecycler,
      RecyclerView secondaryRecycler, RecyclerView tertiaryRecycler,
      FragmentContainerView fragmentContainer, HorizontalScrollView chipScroll,
      SwipeRefreshLayout swipeRefresh, HangTightContainerBaseBinding listHeader,
      ButtonGuidelineBinding bottomSheet, FlexTagsBinding tabBar) {
    // The local field count tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.composeHeader = composeHeader;
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.collapsingLayout = collapsingLayout;
    this.coordinator = coordinator;
    this.composeTop = composeTop;
    this.titleText = titleText;
    this.contentContainer = contentContainer;
    this.relativeContainer = relativeContainer;
    this.frameContainer = frameContainer;
    this.searchBar = searchBar;
    this.bottomLeftContainer = bottomLeftContainer;
    this.bottomRightContainer = bottomRightContainer;
    this.rootLayout = rootLayout;
    this.primaryRecycler = primaryRecycler;
    this.secondaryRecycler = secondaryRecycler;
    this.tertiaryRecycler = tertiaryRecycler;
    this.fragmentContainer = fragmentContainer;
    this.chipScroll = chipScroll;
    this.swipeRefresh = swipeRefresh;
    this.listHeader = listHeader;
    this.bottomSheet = bottomSheet;
    this.tabBar = tabBar;
  }

  /**
   * May return null, both before any view model is set and after null is passed to setViewModel.
   */
  @Nullable
  public RestaurantLandingViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Implemented by the concrete binding; null is an allowed argument.
   */
  public abstract void setViewModel(@Nullable RestaurantLandingViewModel viewModel);
}
