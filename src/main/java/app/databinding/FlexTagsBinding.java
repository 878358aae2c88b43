/*
 * Abstract binding base for a layout with a title, a subtitle and a FlexboxLayout of tags next to
 * a Guideline, with a RestaurantLandingViewModel as its one variable, set through setModel.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import app.landing5.RestaurantLandingViewModel;

public abstract class FlexTagsBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  /**
   * Null until a subclass assigns it; setModel is the declared way to supply it.
   */
  protected RestaurantLandingViewModel mModel;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FlexboxLayout tagLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters start with tagLayout, unlike the field order, so subclasses must pass the views in
   * this order.
   */
  protected FlexTagsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout tagLayout, Guideline guideline, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.tagLayout = tagLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setModel(@Nullable RestaurantLandingViewModel model);
}
