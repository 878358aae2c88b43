/*
 * Holds the eleven views of the fragment_gift_preview layout and offers static ways to get an
 * instance, either by inflating that layout or by binding a view already inflated from it. Each
 * inflate overload without a component argument passes DataBindingUtil.getDefaultComponent() to
 * the matching overload that takes one, and those call ViewDataBinding.inflateInternal with the
 * layout id. bind goes through ViewDataBinding.bind with the same id. The constructor is
 * protected, so instances come from a subclass that supplies the views it has already found.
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
 * Views of the fragment_gift_preview layout.
 */
public abstract class CardGridBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton button;

  @NonNull
  public final com.google.android.material.card.MaterialCardView thirdCard;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView2;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView animation;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final android.widget.TextView caption;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView footer;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView textView;

  /**
   * Stores the views the subclass passes in, in the order the parameters list them;
   * _localFieldCount goes to ViewDataBinding, which sizes its observed-field tracking from it.
   */
  protected CardGridBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton button, com.google.android.material.card.MaterialCardView thirdCard, com.google.android.material.card.MaterialCardView materialCardView, com.google.android.material.card.MaterialCardView materialCardView2, com.airbnb.lottie.LottieAnimationView animation, androidx.appcompat.widget.LinearLayoutCompat linearLayoutCompat, android.widget.TextView caption, androidx.appcompat.widget.AppCompatTextView footer, android.widget.TextView label, android.widget.TextView title, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.thirdCard = thirdCard;
    this.materialCardView = materialCardView;
    this.materialCardView2 = materialCardView2;
    this.animation = animation;
    this.linearLayoutCompat = linearLayoutCompat;
    this.caption = caption;
    this.footer = footer;
    this.label = label;
    this.title = title;
    this.textView = textView;
  }

  @NonNull
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters, and a null root supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardGridBinding>inflateInternal(inflater, R.layout.fragment_gift_preview, root, attachToRoot, component);
  }

  @NonNull
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardGridBinding>inflateInternal(inflater, R.layout.fragment_gift_preview, null, false, component);
  }

  public static CardGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardGridBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the same layout id as inflate, so binding an existing view yields this type; the cast
    // narrows the ViewDataBinding that bind returns.
    return (CardGridBinding)bind(component, view, R.layout.fragment_gift_preview);
  }
}
