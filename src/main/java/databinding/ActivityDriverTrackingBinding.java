/*
 * Holds typed references to the views of the activity_driver_tracking layout. inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id, wraps the
 * included driver-not-found view in its own binding, and only then calls the private constructor.
 * Because every field is final and set once there, an instance exists only when all lookups
 * succeeded. A missing view stops binding with a NullPointerException that names its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the activity_driver_tracking layout.
 */
public final class ActivityDriverTrackingBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the view passed to bind, cast to RelativeLayout, so the
   * layout's root must be a RelativeLayout.
   */
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTrackingContent;

  /**
   * This is a ComposeView, so its content is set from Compose code rather than taken from the
   * layout.
   */
  @NonNull
  public final androidx.compose.ui.platform.ComposeView cvDriverCard;

  @NonNull
  public final android.widget.FrameLayout flMap;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lavDriverLocation;

  /**
   * This field holds the nested binding, not a View. Its root is the included view that bind found
   * under this layout.
   */
  @NonNull
  public final databinding.LayoutDriverNotFoundBinding layoutDriverNotFound;

  @NonNull
  public final android.widget.TextView tvBetaLabel;

  @NonNull
  public final android.widget.TextView tvCurrentStatus;

  /**
   * The three progress steps each have a label, a time and a bar view with the same number suffix.
   */
  @NonNull
  public final android.widget.TextView tvProgressLabel1;

  @NonNull
  public final android.widget.TextView tvProgressLabel2;

  @NonNull
  public final android.widget.TextView tvProgressLabel3;

  @NonNull
  public final android.widget.TextView tvProgressTime1;

  @NonNull
  public final android.widget.TextView tvProgressTime2;

  @NonNull
  public final android.widget.TextView tvProgressTime3;

  /**
   * The bars are typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final android.view.View vProgressBar1;

  @NonNull
  public final android.view.View vProgressBar2;

  @NonNull
  public final android.view.View vProgressBar3;

  /**
   * This constructor is private and is called only at the end of bind, after every lookup has
   * returned non-null.
   */
  private ActivityDriverTrackingBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout clTrackingContent, @NonNull androidx.compose.ui.platform.ComposeView cvDriverCard, @NonNull android.widget.FrameLayout flMap, @NonNull com.airbnb.lottie.LottieAnimationView lavDriverLocation, @NonNull databinding.LayoutDriverNotFoundBinding layoutDriverNotFound, @NonNull android.widget.TextView tvBetaLabel, @NonNull android.widget.TextView tvCurrentStatus, @NonNull android.widget.TextView tvProgressLabel1, @NonNull android.widget.TextView tvProgressLabel2, @NonNull android.widget.TextView tvProgressLabel3, @NonNull android.widget.TextView tvProgressTime1, @NonNull android.widget.TextView tvProgressTime2, @NonNull android.widget.TextView tvProgressTime3, @NonNull android.view.View vProgressBar1, @NonNull android.view.View vProgressBar2, @NonNull android.view.View vProgressBar3) {
    this.rootView = rootView;
    this.clTrackingContent = clTrackingContent;
    this.cvDriverCard = cvDriverCard;
    this.flMap = flMap;
    this.lavDriverLocation = lavDriverLocation;
    this.layoutDriverNotFound = layoutDriverNotFound;
    this.tvBetaLabel = tvBetaLabel;
    this.tvCurrentStatus = tvCurrentStatus;
    this.tvProgressLabel1 = tvProgressLabel1;
    this.tvProgressLabel2 = tvProgressLabel2;
    this.tvProgressLabel3 = tvProgressLabel3;
    this.tvProgressTime1 = tvProgressTime1;
    this.tvProgressTime2 = tvProgressTime2;
    this.tvProgressTime3 = tvProgressTime3;
    this.vProgressBar1 = vProgressBar1;
    this.vProgressBar2 = vProgressBar2;
    this.vProgressBar3 = vProgressBar3;
  }

  /**
   * It returns the narrower RelativeLayout type instead of ViewBinding's View, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to resolve against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverTrackingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, even when attachToParent is true. This lets bind
    // receive the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_driver_tracking, parent, false);
    // attachToParent true needs a non-null parent; addView then appends the root as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views under rootView, not rootView itself. The lookups run in field
   * order, and the first one that returns null ends binding.
   */
  @NonNull
  public static ActivityDriverTrackingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the constructor, leaving id
    // set to the id that was not found.
    missingId: {
      // id is assigned before each lookup, so after a break it names the missing view.
      id = R.id.clTrackingContent;
      androidx.constraintlayout.widget.ConstraintLayout clTrackingContent = ViewBindings.findChildViewById(rootView, id);
      if (clTrackingContent == null) {
        break missingId;
      }

      id = R.id.cvDriverCard;
      androidx.compose.ui.platform.ComposeView cvDriverCard = ViewBindings.findChildViewById(rootView, id);
      if (cvDriverCard == null) {
        break missingId;
      }

      id = R.id.flMap;
      android.widget.FrameLayout flMap = ViewBindings.findChildViewById(rootView, id);
      if (flMap == null) {
        break missingId;
      }

      id = R.id.lavDriverLocation;
      com.airbnb.lottie.LottieAnimationView lavDriverLocation = ViewBindings.findChildViewById(rootView, id);
      if (lavDriverLocation == null) {
        break missingId;
      }

      id = R.id.layoutDriverNotFound;
      // The included layout is first found as a plain View and checked for null like the others.
      View layoutDriverNotFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutDriverNotFound == null) {
        break missingId;
      }
      // This call binds the included layout's own children, and it can fail on its own ids before
      // the remaining lookups here run.
      databinding.LayoutDriverNotFoundBinding binding_layoutDriverNotFound = databinding.LayoutDriverNotFoundBinding.bind(layoutDriverNotFound);

      id = R.id.tvBetaLabel;
      android.widget.TextView tvBetaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBetaLabel == null) {
        break missingId;
      }

      id = R.id.tvCurrentStatus;
      android.widget.TextView tvCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStatus == null) {
        break missingId;
      }

      id = R.id.tvProgressLabel1;
      android.widget.TextView tvProgressLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel1 == null) {
        break missingId;
      }

      id = R.id.tvProgressLabel2;
      android.widget.TextView tvProgressLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel2 == null) {
        break missingId;
      }

      id = R.id.tvProgressLabel3;
      android.widget.TextView tvProgressLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel3 == null) {
        break missingId;
      }

      id = R.id.tvProgressTime1;
      android.widget.TextView tvProgressTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime1 == null) {
        break missingId;
      }

      id = R.id.tvProgressTime2;
      android.widget.TextView tvProgressTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime2 == null) {
        break missingId;
      }

      id = R.id.tvProgressTime3;
      android.widget.TextView tvProgressTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime3 == null) {
        break missingId;
      }

      id = R.id.vProgressBar1;
      android.view.View vProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (vProgressBar1 == null) {
        break missingId;
      }

      id = R.id.vProgressBar2;
      android.view.View vProgressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (vProgressBar2 == null) {
        break missingId;
      }

      id = R.id.vProgressBar3;
      android.view.View vProgressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (vProgressBar3 == null) {
        break missingId;
      }

      // This line is reached only after all 16 lookups succeed.
      return new ActivityDriverTrackingBinding((android.widget.RelativeLayout) rootView, clTrackingContent, cvDriverCard, flMap, lavDriverLocation, binding_layoutDriverNotFound, tvBetaLabel, tvCurrentStatus, tvProgressLabel1, tvProgressLabel2, tvProgressLabel3, tvProgressTime1, tvProgressTime2, tvProgressTime3, vProgressBar1, vProgressBar2, vProgressBar3);
    }
    // getResourceName gives the full "package:id/name" form, for example
    // "com.galvevo.food:id/flMap" when the map frame is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
