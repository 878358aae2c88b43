/*
 * Declares the views of the fragment_order_error layout as public final fields and holds an
 * OrderTrackingViewModel for the concrete binding to use. Callers get an instance through inflate,
 * which inflates that layout and returns its binding. The view model goes in through setViewModel
 * and is read back with getViewModel.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.OrderTrackingViewModel;

public abstract class HeaderCardBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final MaterialButton buttonSecondary;

  @NonNull
  public final LinearLayoutCompat toolbarLayout;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final MaterialCardView cardFooter;

  @NonNull
  public final MaterialCardView cardHeader;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final ComposeView composeBottom;

  @NonNull
  public final ComposeView composeMiddle;

  @NonNull
  public final ComposeView composeTop;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;
  @NonNull
  public final android.widget.TextView bodyText;

  @Bindable
  protected OrderTrackingViewModel mViewModel;

  protected HeaderCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonPrimary, MaterialButton buttonSecondary,
      LinearLayoutCompat toolbarLayout, MaterialCardView cardFooter,
      ConstraintLayout constraintContainer, ComposeView composeBottom, MaterialCardView cardHeader,
      ComposeView composeMiddle, ComposeView composeTop, ImageView imageLeft, ImageView imageRight,
      LinearLayout layoutContent, View dividerView, TextView captionText, TextView footerText,
      TextView subtitleText, TextView titleText, TextView valueText
      , android.widget.TextView bodyText) {
    // Stores each view passed in by the concrete binding. Parameter order differs from field
    // order, but each assignment is by name, so a new view must be added both to the parameter
    // list and to the body.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.toolbarLayout = toolbarLayout;
    this.cardFooter = cardFooter;
    this.cardHeader = cardHeader;
    this.constraintContainer = constraintContainer;
    this.composeBottom = composeBottom;
    this.composeMiddle = composeMiddle;
    this.composeTop = composeTop;
    this.footerText = footerText;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.layoutContent = layoutContent;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.dividerView = dividerView;
    this.bodyText = bodyText;
  }

  /**
   * Abstract here, so storing the value and any rebind it triggers happen in the concrete binding
   * class.
   */
  public abstract void setViewModel(OrderTrackingViewModel viewModel);

  /**
   * Returns the stored field as is, null included.
   */
  public OrderTrackingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // layout resource id
    return ViewDataBinding.<HeaderCardBinding>inflateInternal(inflater, com.galvevo.food.R.layout.fragment_order_error, root, attachToRoot, component);
  }
}
