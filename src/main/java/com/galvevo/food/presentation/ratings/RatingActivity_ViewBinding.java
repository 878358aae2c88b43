/*
 * Looks up the rating screen's views under the given root and stores each one in the matching
 * field of the activity, so the activity can use them directly after binding.
 */
package com.galvevo.food.presentation.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import com.galvevo.food.R;

import butterknife.internal.Utils;

import butterknife.Unbinder;

public class RatingActivity_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread. Each lookup throws, naming the field in its message, if the id is
   * absent or the view is not of the stated class, so any field after a failing one stays unset.
   */
  @UiThread
  public RatingActivity_ViewBinding(RatingActivity activity, View view) {
    activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    activity.tvRestaurantName = Utils.findRequiredViewAsType(view, 2131363127, "field 'tvRestaurantName'", TextView.class);
    activity.tvRatingDelivery = Utils.findRequiredViewAsType(view, 2131363126, "field 'tvRatingDelivery'", TextView.class);
    activity.ivRatingDelivery = Utils.findRequiredViewAsType(view, 2131362413, "field 'ivRatingDelivery'", ImageView.class);
    activity.ivRatingFood = Utils.findRequiredViewAsType(view, 2131362414, "field 'ivRatingFood'", ImageView.class);
    activity.ratingBarDelivery = Utils.findRequiredViewAsType(view, 2131362748, "field 'ratingBarDelivery'", RatingBar.class);
    activity.ratingBarFood = Utils.findRequiredViewAsType(view, 2131362749, "field 'ratingBarFood'", RatingBar.class);
    activity.submitButton = Utils.findRequiredViewAsType(view, 2131362873, "field 'submitButton'", Button.class);
  }

  /**
   * Leaves the activity's view fields as they are; nothing is cleared here.
   */
  @Override
  public void unbind() {
  }
}
