/*
 * Base binding for a screen layout that exposes its 20 views as public final references and takes
 * a BuyAgainViewModel through an abstract setViewModel. The static inflate overloads build it from
 * the layout_00cd resource. The shorter overload supplies DataBindingUtil's default component, and
 * the longer one lets the caller choose it. Subclasses supply the views through the constructor in
 * parameter order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.galvevo.food.presentation.customViews.NoTouchCoordinatorLayout;

import app.viewmodel.grocery.BuyAgainViewModel;
import com.galvevo.food.R;

public abstract class MainScreenBinding4 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NoTouchCoordinatorLayout coordinator;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FragmentContainerView secondaryFragment;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final MaterialTextView tvSortOption;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final MaterialCardView card;

  /**
   * Slot where a subclass keeps the view model given to setViewModel; nothing in this class reads
   * it.
   */
  protected BuyAgainViewModel mViewModel;

  /**
   * Each argument is stored in the field of the same name, so a subclass must pass views in this
   * exact parameter order or fields of matching type end up holding the wrong views.
   */
  protected MainScreenBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton retryButton, ChipGroup filterChips,
      ConstraintLayout rootLayout, NoTouchCoordinatorLayout coordinator, ComposeView composeView,
      LinearLayout headerContainer, FragmentContainerView fragmentContainer, ImageView startIcon,
      ImageView endIcon, LinearLayout bottomBar, LinearLayout emptyView, RecyclerView recyclerView,
      FragmentContainerView secondaryFragment, TextView title, TextView subtitle,
      TextView emptyText, MaterialTextView tvSortOption, TextView footerText, MaterialCardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.retryButton = retryButton;
    this.filterChips = filterChips;
    this.rootLayout = rootLayout;
    this.coordinator = coordinator;
    this.composeView = composeView;
    this.headerContainer = headerContainer;
    this.fragmentContainer = fragmentContainer;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.bottomBar = bottomBar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.secondaryFragment = secondaryFragment;
    this.title = title;
    this.subtitle = subtitle;
    this.emptyText = emptyText;
    this.tvSortOption = tvSortOption;
    this.footerText = footerText;
    this.card = card;
  }

  /**
   * Each subclass decides how the view model is stored and when the bound views are refreshed from
   * it.
   */
  public abstract void setViewModel(@Nullable BuyAgainViewModel viewModel);

  /**
   * Delegates with DataBindingUtil's default component.
   */
  @NonNull
  public static MainScreenBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot follow LayoutInflater: with attachToRoot false, root only supplies
   * layout parameters; with true, the inflated view is added to root.
   */
  @NonNull
  public static MainScreenBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_00cd, root, attachToRoot, component);
  }
}
