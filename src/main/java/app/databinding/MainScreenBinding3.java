package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import app.viewmodel.GroceryHomeViewModel;

/**
 * Binding for a layout bound to GroceryHomeViewModel. toolbarInclude, footerInclude and
 * bottomInclude hold bindings of included layouts, not views, so reach their views through them.
 */
public abstract class MainScreenBinding3 extends ViewDataBinding {
  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final GroceriesBlockLoaderBinding toolbarInclude;

  @NonNull
  public final CollapsingToolbarMotionLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * These ComposeViews host Compose content inside this view tree. This class never sets their
   * content.
   */
  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final ComposeView composeBottom;

  /**
   * The fragment containers are only exposed here. Fragments are placed into them elsewhere.
   */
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
  public final ItemBinding footerInclude;

  @NonNull
  public final DialogActionsBinding2 bottomInclude;

  @Bindable
  protected GroceryHomeViewModel viewModel;

  /**
   * The argument order must match what the subclass passes. composeTop/composeBottom and
   * fragmentTop/fragmentBottom share types, so a swap compiles but binds the wrong view.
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
    this.toolbarInclude = toolbarInclude;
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
    this.footerInclude = footerInclude;
    this.bottomInclude = bottomInclude;
  }

  public abstract void setViewModel(@Nullable GroceryHomeViewModel viewModel);

  @NonNull
  public static MainScreenBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default data binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainScreenBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The integer is the layout resource to inflate. A different layout yields another binding
    // class and the cast fails.
    return ViewDataBinding.<MainScreenBinding3>inflateInternal(inflater, 2131624167, root, attachToRoot, component);
  }
}
