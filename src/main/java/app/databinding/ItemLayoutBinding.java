/*
 * Declares the abstract base binding for a content layout with eighteen views. It offers static
 * entry points that either inflate the layout or bind an existing view. The constructor only
 * stores the views it is given, in parameter order. Each non-deprecated overload passes the
 * default binding component to its deprecated twin, so every path ends in inflateInternal or bind
 * with the same layout id.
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
 * Views of the fragment_content layout.
 */
public abstract class ItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat contentLayout;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat footerContainer;

  @NonNull
  public final android.widget.ImageView arrowImage;

  @NonNull
  public final android.widget.ImageView badgeImage;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView endAnimation;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView startAnimation;

  @NonNull
  public final android.widget.TextView captionText;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.TextView subtitleText;

  /**
   * The only field named after its layout id; it is a LinearLayoutCompat like contentLayout and
   * footerContainer.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat layoutCartOptionalItems;

  @NonNull
  public final android.widget.LinearLayout leftContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rightContainer;
  /**
   * A plain LinearLayout, not the LinearLayoutCompat type of the three other containers.
   */
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView valueText;

  @NonNull
  public final android.widget.ImageView endIcon;

  @NonNull
  public final android.widget.ImageView startIcon;

  /**
   * Assignment follows parameter order, and types repeat: six TextViews, four ImageViews, three
   * LinearLayoutCompats, two Lottie views and two LinearLayouts. A subclass that swaps two
   * arguments of one type still compiles but binds the wrong views.
   */
  protected ItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.LinearLayoutCompat contentLayout, androidx.appcompat.widget.LinearLayoutCompat footerContainer, android.widget.ImageView arrowImage, android.widget.ImageView badgeImage, com.airbnb.lottie.LottieAnimationView endAnimation, com.airbnb.lottie.LottieAnimationView startAnimation, android.widget.TextView captionText, android.widget.TextView footerText, android.widget.TextView hintText, android.widget.TextView subtitleText, androidx.appcompat.widget.LinearLayoutCompat layoutCartOptionalItems, android.widget.LinearLayout leftContainer, androidx.constraintlayout.widget.ConstraintLayout rightContainer, android.widget.LinearLayout rootLayout, android.widget.TextView titleText, android.widget.TextView valueText, android.widget.ImageView endIcon, android.widget.ImageView startIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.footerContainer = footerContainer;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
    this.endAnimation = endAnimation;
    this.startAnimation = startAnimation;
    this.captionText = captionText;
    this.footerText = footerText;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.layoutCartOptionalItems = layoutCartOptionalItems;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.valueText = valueText;
    this.endIcon = endIcon;
    this.startIcon = startIcon;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by id and returns the binding created for it, cast to this type.
    return ViewDataBinding.<ItemLayoutBinding>inflateInternal(inflater, R.layout.fragment_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so the returned root is detached.
    return ViewDataBinding.<ItemLayoutBinding>inflateInternal(inflater, R.layout.fragment_content, null, false, component);
  }

  public static ItemLayoutBinding bind(@NonNull View view) {
    // Uses the default component to find the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, and the result is cast to this type.
    return (ItemLayoutBinding)bind(component, view, R.layout.fragment_content);
  }
}
