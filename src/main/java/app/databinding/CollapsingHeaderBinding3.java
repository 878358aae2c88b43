/*
 * Abstract binding for the R.layout.fragment_products_grid layout, which pairs a collapsing app
 * bar and toolbar with two ComposeView hosts, two guidelines and header texts. The constructor
 * stores each view a subclass passes in. The two inflate overloads create an instance through
 * ViewDataBinding.inflateInternal. A GroceryProductViewModel is kept as a bindable variable.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.viewmodel.grocery.GroceryProductViewModel;
import com.galvevo.food.R;

public abstract class CollapsingHeaderBinding3 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView logoImage;

  /**
   * ComposeView hosts Compose UI inside this view-based layout; its content is given through
   * ComposeView.setContent.
   */
  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final ComposeView composeBottom;

  /**
   * Guideline views only position siblings inside a ConstraintLayout and draw nothing themselves.
   */
  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @Bindable
  protected GroceryProductViewModel viewModel;

  /**
   * Each argument lands in the same-named field in the order listed. Swapping two arguments of the
   * same type, such as guideStart and guideEnd or two of the three TextViews, still compiles but
   * binds the wrong views.
   */
  protected CollapsingHeaderBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageButton backButton, ImageView logoImage, ComposeView composeTop,
      ComposeView composeBottom, Guideline guideStart, Guideline guideEnd, ImageView avatarImage,
      LinearLayout actionRow, Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar,
      TextView titleText, TextView subtitleText, TextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.logoImage = logoImage;
    this.composeTop = composeTop;
    this.composeBottom = composeBottom;
    this.guideStart = guideStart;
    this.guideEnd = guideEnd;
    this.avatarImage = avatarImage;
    this.actionRow = actionRow;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
  }

  @NonNull
  public static CollapsingHeaderBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CollapsingHeaderBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument fixes the return type. attachToRoot decides whether the inflated
    // tree joins root or root serves only for layout parameters.
    return ViewDataBinding.<CollapsingHeaderBinding3>inflateInternal(inflater, R.layout.fragment_products_grid, root, attachToRoot, component);
  }
}
