/*
 * Declares the rating screen's view fields and the static entry points that create its binding.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with the activity_rating layout,
 * and each bind overload ends in the base bind call for the same layout. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The protected constructor receives views
 * that a concrete subclass has already found and cast, and only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the activity_rating layout.
 */
public abstract class ActivityRatingBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RatingBar driverRatingBar;

  @NonNull
  public final android.widget.TextView driverRatingText;

  @NonNull
  public final android.widget.TextView driverRatingTitle;

  @NonNull
  public final android.widget.ImageView infoIconRating;

  @NonNull
  public final android.widget.RatingBar itemRatingBar;

  @NonNull
  public final android.widget.LinearLayout mainLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton rateButton;

  @NonNull
  public final android.widget.LinearLayout reportIssueLayout;

  @NonNull
  public final android.widget.ImageView restaurantImage;

  @NonNull
  public final android.widget.TextView restaurantName;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * fields. The view arguments are kept unchanged as public final fields.
   */
  protected ActivityRatingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RatingBar driverRatingBar, android.widget.TextView driverRatingText, android.widget.TextView driverRatingTitle, android.widget.ImageView infoIconRating, android.widget.RatingBar itemRatingBar, android.widget.LinearLayout mainLayout, com.google.android.material.button.MaterialButton rateButton, android.widget.LinearLayout reportIssueLayout, android.widget.ImageView restaurantImage, android.widget.TextView restaurantName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.driverRatingBar = driverRatingBar;
    this.driverRatingText = driverRatingText;
    this.driverRatingTitle = driverRatingTitle;
    this.infoIconRating = infoIconRating;
    this.itemRatingBar = itemRatingBar;
    this.mainLayout = mainLayout;
    this.rateButton = rateButton;
    this.reportIssueLayout = reportIssueLayout;
    this.restaurantImage = restaurantImage;
    this.restaurantName = restaurantName;
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component DataBindingUtil holds as default, so the deprecated
    // overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRatingBinding>inflateInternal(inflater, R.layout.activity_rating, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root is returned detached and its layout
    // params are not resolved against any container.
    return ViewDataBinding.<ActivityRatingBinding>inflateInternal(inflater, R.layout.activity_rating, null, false, component);
  }

  public static ActivityRatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRatingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of an activity_rating inflation. The binding
    // found for any other layout would not be an ActivityRatingBinding.
    return (ActivityRatingBinding)bind(component, view, R.layout.activity_rating);
  }
}
