/*
 * Abstract binding for the R.layout.fragment_groceries layout, exposing its views and three
 * included-layout bindings as public fields, with a GroceryHomeViewModel as the bindable variable.
 * Most fields are passed in by a subclass through the constructor. Eight more are looked up by id
 * on the root view inside the constructor, so they are filled as soon as the object is built.
 * Callers get it through the inflate overloads, read the model with getViewModel and replace it
 * through the abstract setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.R;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import app.viewmodel.GroceryHomeViewModel;

/**
 * Binding for a layout bound to GroceryHomeViewModel. shimmer, outOfArea and
 * errorState hold bindings of included layouts, not views, so reach their views through them.
 */
public abstract class MainScreenBinding3 extends ViewDataBinding {
  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final GroceriesBlockLoaderBinding shimmer;

  @NonNull
  public final CollapsingToolbarMotionLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final FragmentContainerView fragmentTop;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FragmentContainerView fragmentBottom;

  @NonNull
  public final View divider;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ItemBinding outOfArea;

  @NonNull
  public final DialogActionsBinding2 errorState;

  /**
   * Views of the grocery landing that the subclass does not pass in; the constructor finds them
   * by id.
   */
  @NonNull
  public final ComposeView composeStore;

  @NonNull
  public final ComposeView composeErrorDialog;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so any view class with these ids is accepted, and callers must cast to
   * use anything beyond View methods.
   */
  @NonNull
  public final View occasionsLayout;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View errorLayout;

  @NonNull
  public final View farAway;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @Bindable
  protected GroceryHomeViewModel viewModel;

  /**
   * Three parameter names differ from their fields: toolbarInclude fills shimmer, footerInclude
   * fills outOfArea and bottomInclude fills errorState. A subclass passing arguments by position
   * must follow this order, not the field names.
   */
  protected MainScreenBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeHeader, AppBarLayout appBar, GroceriesBlockLoaderBinding toolbarInclude,
      CollapsingToolbarMotionLayout collapsingLayout, CoordinatorLayout coordinator,
      ComposeView composeTop, ComposeView composeBottom, FragmentContainerView fragmentTop,
      FrameLayout frameContainer, ImageView heroImage, LinearLayout buttonRow,
      RecyclerView recyclerView, FragmentContainerView fragmentBottom, View divider,
      SwipeRefreshLayout swipeRefresh, ItemBinding footerInclude,
      DialogActionsBinding2 bottomInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeHeader = composeHeader;
    this.appBar = appBar;
    this.shimmer = toolbarInclude;
    this.collapsingLayout = collapsingLayout;
    this.coordinator = coordinator;
    this.composeTop = composeTop;
    this.composeBottom = composeBottom;
    this.fragmentTop = fragmentTop;
    this.frameContainer = frameContainer;
    this.heroImage = heroImage;
    this.buttonRow = buttonRow;
    this.recyclerView = recyclerView;
    this.fragmentBottom = fragmentBottom;
    this.divider = divider;
    this.swipeRefresh = swipeRefresh;
    this.outOfArea = footerInclude;
    this.errorState = bottomInclude;
    // findViewById searches _root and every view below it, and returns null when no view carries
    // the id. Its generic result is cast to each field's type on assignment, so a view of another
    // class fails here with a ClassCastException.
    this.composeStore = _root.findViewById(R.id.composeStore);
    this.composeErrorDialog = _root.findViewById(R.id.composeErrorDialog);
    this.progressBar = _root.findViewById(R.id.progressBar);
    this.occasionsLayout = _root.findViewById(R.id.occasionsLayout);
    this.contentLayout = _root.findViewById(R.id.contentLayout);
    this.errorLayout = _root.findViewById(R.id.errorLayout);
    this.farAway = _root.findViewById(R.id.farAway);
    this.shimmerView = _root.findViewById(R.id.shimmerView);
  }

  public abstract void setViewModel(@Nullable GroceryHomeViewModel viewModel);

  /**
   * Returns the current viewModel field, which is null until a subclass assigns it.
   */
  @Nullable
  public GroceryHomeViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MainScreenBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so a different component only takes effect through
    // the four-argument overload or a new global default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainScreenBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_groceries and returns its binding, so the id lookups in
    // the constructor run against that newly inflated root.
    return ViewDataBinding.<MainScreenBinding3>inflateInternal(inflater, R.layout.fragment_groceries, root, attachToRoot, component);
  }
}
