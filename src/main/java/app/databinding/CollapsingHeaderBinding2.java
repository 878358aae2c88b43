/*
 * Exposes a layout with a collapsing app bar, a toolbar, a card, a Compose host, a fragment
 * container and several text views as typed final fields, and creates instances by inflating that
 * layout. The static inflate overloads go through ViewDataBinding.inflateInternal, which returns
 * the concrete binding that fills these fields. A caller inflates the layout and then calls
 * setViewModel, whose body lives in a subclass. The abstract class itself binds no values.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.grocery.GroceryViewModel;
import com.galvevo.food.R;

public abstract class CollapsingHeaderBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  /**
   * View model for the layout's expressions; nothing in this class assigns it, so it is null until
   * a subclass sets it.
   */
  protected GroceryViewModel mViewModel;

  protected CollapsingHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton primaryButton, MaterialButton secondaryButton,
      MaterialCardView card, ImageButton closeButton, ImageView imageView,
      CollapsingToolbarLayout collapsingToolbar, ComposeView composeView,
      LinearLayout containerLayout, ImageView logoImage, ConstraintLayout constraintRoot,
      LinearLayout contentLayout, Toolbar toolbar, FragmentContainerView fragmentContainer,
      TextView titleText, TextView subtitleText, TextView bodyText, TextView captionText,
      TextView footerText) {
    // The base class receives the number of observable local fields the concrete subclass tracks;
    // each view reference after that is stored once and, being final, never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.card = card;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.collapsingToolbar = collapsingToolbar;
    this.composeView = composeView;
    this.containerLayout = containerLayout;
    this.logoImage = logoImage;
    this.constraintRoot = constraintRoot;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  /**
   * Abstract, so the logic that pushes view model data into the views lives in the concrete
   * subclass; the annotation allows null.
   */
  public abstract void setViewModel(@Nullable GroceryViewModel viewModel);

  @NonNull
  public static CollapsingHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the process-wide default DataBindingComponent,
    // which is null unless the app installed one through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CollapsingHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_banner_detail and returns the binding created for it; with attachToRoot
    // true and a non-null root the new view is added to root, otherwise the caller attaches it.
    return ViewDataBinding.<CollapsingHeaderBinding2>inflateInternal(inflater, R.layout.fragment_banner_detail, root, attachToRoot, component);
  }
}
