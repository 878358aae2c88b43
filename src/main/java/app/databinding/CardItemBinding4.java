/*
 * Abstract binding for the R.layout.fragment_brand layout, exposing its views as public final
 * fields and an AddressViewModel as a bindable variable. A subclass supplies every view to the
 * constructor in parameter order and implements setViewModel. Callers get an instance through
 * either inflate overload, both of which route through ViewDataBinding.inflateInternal.
 * toolbarBack is the binding of an included layout, so its views are reached through it rather
 * than directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.AddressViewModel;
import com.galvevo.food.R;

public abstract class CardItemBinding4 extends ViewDataBinding {
  @NonNull
  public final View header;

  @NonNull
  public final ToolbarBackBinding toolbarBack;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout tagList;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final MaterialCardView cardThird;

  @NonNull
  public final MaterialCardView cardFourth;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @Bindable
  protected AddressViewModel viewModel;

  /**
   * Arguments are assigned one to one to the fields of the same name, so a subclass must pass them
   * in exactly this order. _localFieldCount tells ViewDataBinding how many observable fields the
   * subclass tracks.
   */
  protected CardItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      View header, ToolbarBackBinding toolbarBack, MaterialButton actionButton,
      ConstraintLayout itemLayout, TextView titleText, TextView subtitleText, ImageView iconImage,
      ImageView badgeImage, FrameLayout imageContainer, LinearLayout tagList,
      MaterialCardView cardFirst, MaterialCardView cardSecond, MaterialCardView cardThird,
      MaterialCardView cardFourth, TextView priceText, TextView detailText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.toolbarBack = toolbarBack;
    this.actionButton = actionButton;
    this.itemLayout = itemLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.imageContainer = imageContainer;
    this.tagList = tagList;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.cardFourth = cardFourth;
    this.priceText = priceText;
    this.detailText = detailText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(@Nullable AddressViewModel viewModel);

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_brand into root, attaching it only when attachToRoot is
    // true, and returns the binding created for that layout.
    return ViewDataBinding.<CardItemBinding4>inflateInternal(inflater, R.layout.fragment_brand, root, attachToRoot, component);
  }
}
