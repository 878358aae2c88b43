/*
 * Holds the four id-mapped views of the activity_account_validation layout, plus an onboarding
 * view model as a bindable variable that concrete subclasses set through setViewModel. Subclasses
 * fill the view fields once, through the protected constructor. The static inflate and bind
 * overloads pass R.layout.activity_account_validation to ViewDataBinding, so the data binding
 * mapper picks the concrete class that comes back. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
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
 * Views of the activity_account_validation layout, plus the onboarding view model that its expressions read.
 */
public abstract class AccountValidationBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton continueButton;

  @NonNull
  public final android.widget.EditText emailField;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView loadingView;

  @NonNull
  public final com.google.android.material.button.MaterialButton submitButton;

  /**
   * Subclasses write it in setViewModel; getViewModel returns it as stored, so it is null until a
   * view model is set.
   */
  @Bindable
  protected app.onboarding2.OnboardingViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * follow the field order above, and continueButton and submitButton share a type, so swapping
   * them still compiles but binds the wrong button.
   */
  protected AccountValidationBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton continueButton, android.widget.EditText emailField, com.airbnb.lottie.LottieAnimationView loadingView, com.google.android.material.button.MaterialButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.emailField = emailField;
    this.loadingView = loadingView;
    this.submitButton = submitButton;
  }

  public abstract void setViewModel(@Nullable app.onboarding2.OnboardingViewModel viewModel);

  @Nullable
  public app.onboarding2.OnboardingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout params for the new root view.
   */
  @NonNull
  public static AccountValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static AccountValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AccountValidationBinding>inflateInternal(inflater, R.layout.activity_account_validation, root, attachToRoot, component);
  }

  @NonNull
  public static AccountValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountValidationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so layout_ attributes on the layout's root view are not resolved against
    // a container and nothing is attached.
    return ViewDataBinding.<AccountValidationBinding>inflateInternal(inflater, R.layout.activity_account_validation, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_account_validation; the layout id passed
   * on decides which binding the mapper builds.
   */
  public static AccountValidationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountValidationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the mapper to return an AccountValidationBinding for this layout id; a view
    // from another layout breaks that.
    return (AccountValidationBinding)bind(component, view, R.layout.activity_account_validation);
  }
}
