/*
 * Plain view binding with no data binding support: bind looks up seven child views by ID under a
 * FrameLayout root and wraps them, and getRoot returns that root. The constructor is private, so
 * bind is the only way to get an instance. It either returns an object with every field filled or
 * throws, so no field is ever null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the summary_card layout: the address summary shown over the review map.
 */
public final class SummaryCardViewBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView valueText;

  @NonNull
  public final android.widget.TextView captionText;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final android.view.View contentFrame;

  private SummaryCardViewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView iconImage, @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView subtitleText, @NonNull android.widget.TextView valueText, @NonNull android.widget.TextView captionText, @NonNull android.widget.TextView footerText, @NonNull android.view.View contentFrame) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching. When a break leaves this block, id still
    // names the first view that was not found, and the views after it are never looked up.
    missingId: {
      id = R.id.iconImage;
      android.widget.ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      android.widget.TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.captionText;
      android.widget.TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.footerText;
      android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      android.view.View contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type throws ClassCastException
      // here.
      return new SummaryCardViewBinding((android.widget.FrameLayout) rootView, iconImage, titleText, subtitleText, valueText, captionText, footerText, contentFrame);
    }
    // getResourceName returns the full package:type/entry name, so a missing titleText is reported
    // by its resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
