/*
 * Abstract base for the fragment_restaurant_reviews layout. It exposes thirteen views, among them
 * two RatingBarVector bars and a RecyclerView, plus a RestaurantLandingViewModel variable. A
 * concrete subclass supplies the views through the protected constructor and implements
 * setViewModel. getViewModel returns whatever that subclass last stored in mViewModel. Both static
 * inflate overloads end in inflateInternal with the layout id and cast the result to this type.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevo.food.core.utils.RatingBarVector;

import landing.RestaurantLandingViewModel;

public abstract class RatingItemBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout ratingsContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RatingBarVector firstRatingBar;

  @NonNull
  public final RatingBarVector secondRatingBar;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView footerLabel;

  /**
   * Null until a subclass stores a model here; getViewModel reads only this field.
   */
  protected RestaurantLandingViewModel mViewModel;

  protected RatingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, LinearLayout contentLayout, View divider, TextView subtitleView,
      LinearLayout ratingsContainer, ImageView iconView, RatingBarVector firstRatingBar,
      RatingBarVector secondRatingBar, RecyclerView itemList, TextView firstLabel,
      TextView secondLabel, TextView thirdLabel, TextView footerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.subtitleView = subtitleView;
    this.ratingsContainer = ratingsContainer;
    this.iconView = iconView;
    this.firstRatingBar = firstRatingBar;
    this.secondRatingBar = secondRatingBar;
    this.itemList = itemList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.footerLabel = footerLabel;
  }

  /**
   * getViewModel returns mViewModel, so an implementation that does not store the model there
   * leaves getViewModel returning null.
   */
  public abstract void setViewModel(@Nullable RestaurantLandingViewModel viewModel);

  @Nullable
  public RestaurantLandingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, which is null unless the app installs one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RatingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return (RatingItemBinding)inflateInternal(inflater, com.galvevo.food.R.layout.fragment_restaurant_reviews, root, attachToRoot, component);
  }
}
