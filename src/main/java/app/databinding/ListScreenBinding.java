/*
 * Declares the data binding of the activity_gifts_accept layout as eight public final views: two
 * texts, a material card, three material buttons, a RecyclerView and a progress bar. No variables
 * are declared. Every inflate overload passes that layout id to ViewDataBinding.inflateInternal
 * and every bind overload passes it to ViewDataBinding.bind, so the library creates the concrete
 * subclass. The overloads without a component first fetch the default one from DataBindingUtil.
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
 * Views of the activity_gifts_accept layout.
 */
public abstract class ListScreenBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView actionText;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cardView;

  @NonNull
  public final com.google.android.material.button.MaterialButton closeButton;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  @NonNull
  public final android.widget.ProgressBar loadingIndicator;

  @NonNull
  public final com.google.android.material.button.MaterialButton primaryButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton secondaryButton;

  /**
   * Called by the concrete subclass with the views it located, in field order; the local field
   * count goes to the base class for observable tracking.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView actionText, com.google.android.material.card.MaterialCardView cardView, com.google.android.material.button.MaterialButton closeButton, android.widget.TextView footerText, androidx.recyclerview.widget.RecyclerView itemList, android.widget.ProgressBar loadingIndicator, com.google.android.material.button.MaterialButton primaryButton, com.google.android.material.button.MaterialButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.footerText = footerText;
    this.itemList = itemList;
    this.loadingIndicator = loadingIndicator;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent gives the root its layout params; with attachToRoot true the library also adds
    // the root to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListScreenBinding>inflateInternal(inflater, R.layout.activity_gifts_accept, root, attachToRoot, component);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the root carries no parent layout params.
    return ViewDataBinding.<ListScreenBinding>inflateInternal(inflater, R.layout.activity_gifts_accept, null, false, component);
  }

  public static ListScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_gifts_accept.
    return (ListScreenBinding)bind(component, view, R.layout.activity_gifts_accept);
  }
}
