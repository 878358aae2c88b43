/*
 * Holds typed references to eighteen views of one layout and a view model that its binding
 * expressions read. Static factories either inflate the layout or attach to a root that is already
 * inflated. The abstract setViewModel leaves storing the model and scheduling a rebind to a
 * concrete subclass, while getViewModel only reads the protected field. Each factory without a
 * component argument passes DataBindingUtil's default component to its deprecated twin, and that
 * twin hands the layout ID to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Views of the view_wi_code layout, plus the view model that its expressions read.
 */
public abstract class StatusPanelBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton buttonContainer;

  @NonNull
  public final com.google.android.material.card.MaterialCardView footerState;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView;

  @NonNull
  public final com.google.android.material.card.MaterialCardView materialCardView2;

  @NonNull
  public final android.widget.EditText editText;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.RelativeLayout bodyState;

  @NonNull
  public final android.widget.ProgressBar progressView;

  @NonNull
  public final android.widget.TextView closeButton;

  @NonNull
  public final android.widget.TextView snackbarPosition;

  @NonNull
  public final android.widget.TextView textView;

  @NonNull
  public final android.widget.TextView textView2;
  @NonNull
  public final com.google.android.material.button.MaterialButton btnWiCodeState;

  @NonNull
  public final com.google.android.material.button.MaterialButton applyButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton typeButton;

  @NonNull
  public final android.widget.ImageView helpButton;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cvCode;

  @Bindable
  protected app.viewmodel.PromoViewModel mViewModel;

  /**
   * Each view is stored exactly as passed, in parameter order. Swapping two arguments of the same
   * type would compile but swap the fields.
   */
  protected StatusPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton actionButton, com.google.android.material.button.MaterialButton buttonContainer, com.google.android.material.card.MaterialCardView footerState, com.google.android.material.card.MaterialCardView materialCardView, com.google.android.material.card.MaterialCardView materialCardView2, android.widget.EditText editText, android.widget.ImageView imageView, android.widget.RelativeLayout bodyState, android.widget.ProgressBar progressView, android.widget.TextView closeButton, android.widget.TextView snackbarPosition, android.widget.TextView textView, android.widget.TextView textView2, com.google.android.material.button.MaterialButton btnWiCodeState, com.google.android.material.button.MaterialButton applyButton, com.google.android.material.button.MaterialButton typeButton, android.widget.ImageView helpButton, com.google.android.material.card.MaterialCardView cvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.buttonContainer = buttonContainer;
    this.footerState = footerState;
    this.materialCardView = materialCardView;
    this.materialCardView2 = materialCardView2;
    this.editText = editText;
    this.imageView = imageView;
    this.bodyState = bodyState;
    this.progressView = progressView;
    this.closeButton = closeButton;
    this.snackbarPosition = snackbarPosition;
    this.textView = textView;
    this.textView2 = textView2;
    this.btnWiCodeState = btnWiCodeState;
    this.applyButton = applyButton;
    this.typeButton = typeButton;
    this.helpButton = helpButton;
    this.cvCode = cvCode;
  }

  /**
   * Abstract: a concrete subclass decides how the new model reaches the views, and the annotation
   * allows null.
   */
  public abstract void setViewModel(@Nullable app.viewmodel.PromoViewModel viewModel);

  @Nullable
  public app.viewmodel.PromoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StatusPanelBinding>inflateInternal(inflater, R.layout.view_wi_code, root, attachToRoot, component);
  }

  @NonNull
  public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<StatusPanelBinding>inflateInternal(inflater, R.layout.view_wi_code, null, false, component);
  }

  public static StatusPanelBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the call goes through the three-argument bind with
    // the layout ID.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatusPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the binding built for this layout ID is a StatusPanelBinding.
    return (StatusPanelBinding)bind(component, view, R.layout.view_wi_code);
  }
}
