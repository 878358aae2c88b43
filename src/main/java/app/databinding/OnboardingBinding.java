/*
 * Holds the three views of the activity_onboarding layout, set once by a subclass constructor, and
 * provides static inflate and bind entry points for that layout. Each overload resolves to the
 * base class's inflateInternal or bind with the activity_onboarding id. Overloads without a
 * component argument supply DataBindingUtil's default component. The three-argument inflate passes
 * the caller's parent and attach choice, while the one-argument form inflates with no parent and
 * does not attach.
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
 * Views of the activity_onboarding layout: the horizontal page recycler and the next and continue buttons.
 */
public abstract class OnboardingBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton continueButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton nextButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView onboardingRecycler;

  /**
   * The fields are final and assigned only here, so the view references cannot change for the life
   * of the binding.
   */
  protected OnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton continueButton, com.google.android.material.button.MaterialButton nextButton, androidx.recyclerview.widget.RecyclerView onboardingRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.nextButton = nextButton;
    this.onboardingRecycler = onboardingRecycler;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true. The binding still refers to the inflated
    // layout's own views either way.
    return ViewDataBinding.<OnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument form with the default component rather than through the
    // three-argument inflate.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false leaves the returned root detached until the caller adds it.
    return ViewDataBinding.<OnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, null, false, component);
  }

  public static OnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_onboarding.
    return (OnboardingBinding)bind(component, view, R.layout.activity_onboarding);
  }
}
