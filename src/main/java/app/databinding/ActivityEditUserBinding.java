/*
 * Holds the id-mapped views of the activity_edit_user layout as public final fields. These include
 * EditText inputs for first name, last name, email and phone, three MRDTextInputLayout fields,
 * three address tag and text pairs (home, other and work), a no-addresses view, and save, cancel
 * and change-password buttons. Subclasses pass every view to the protected constructor, which
 * stores each one unchanged. The static inflate and bind overloads pass
 * R.layout.activity_edit_user to ViewDataBinding, and those without a component use
 * DataBindingUtil.getDefaultComponent(). No bindable variable is declared here.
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
 * Views of the activity_edit_user layout.
 */
public abstract class ActivityEditUserBinding extends ViewDataBinding {
  /**
   * addressesContainer and contentContainer are both LinearLayouts, so the constructor's parameter
   * order alone keeps them apart.
   */
  @NonNull
  public final android.widget.LinearLayout addressesContainer;

  @NonNull
  public final com.google.android.material.button.MaterialButton cancelButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton changePasswordButton;

  @NonNull
  public final android.widget.LinearLayout contentContainer;

  /**
   * emailInput has no MRDTextInputLayout field beside it, unlike firstNameInput, lastNameInput and
   * phoneInput.
   */
  @NonNull
  public final android.widget.EditText emailInput;

  @NonNull
  public final android.widget.EditText firstNameInput;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout firstNameLayout;

  /**
   * Typed as a plain View, like otherAddressTag and workAddressTag, so code needing a specific
   * widget type must cast it.
   */
  @NonNull
  public final android.view.View homeAddressTag;

  @NonNull
  public final android.widget.TextView homeAddressText;

  @NonNull
  public final android.widget.EditText lastNameInput;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout lastNameLayout;

  /**
   * Also a plain View; callers can change its visibility or listeners without a cast, but nothing
   * widget-specific.
   */
  @NonNull
  public final android.view.View noAddressesView;

  @NonNull
  public final android.view.View otherAddressTag;

  @NonNull
  public final android.widget.TextView otherAddressText;

  @NonNull
  public final android.widget.EditText phoneInput;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout phoneLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton saveButton;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.view.View workAddressTag;

  @NonNull
  public final android.widget.TextView workAddressText;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view parameters
   * follow the field order above exactly. Many neighbours share a type, such as the EditText
   * inputs or the three tag Views, so swapped arguments compile but bind the wrong view.
   */
  protected ActivityEditUserBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout addressesContainer, com.google.android.material.button.MaterialButton cancelButton, com.google.android.material.button.MaterialButton changePasswordButton, android.widget.LinearLayout contentContainer, android.widget.EditText emailInput, android.widget.EditText firstNameInput, com.galvevo.food.presentation.customViews.MRDTextInputLayout firstNameLayout, android.view.View homeAddressTag, android.widget.TextView homeAddressText, android.widget.EditText lastNameInput, com.galvevo.food.presentation.customViews.MRDTextInputLayout lastNameLayout, android.view.View noAddressesView, android.view.View otherAddressTag, android.widget.TextView otherAddressText, android.widget.EditText phoneInput, com.galvevo.food.presentation.customViews.MRDTextInputLayout phoneLayout, com.google.android.material.button.MaterialButton saveButton, android.widget.TextView titleView, android.view.View workAddressTag, android.widget.TextView workAddressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressesContainer = addressesContainer;
    this.cancelButton = cancelButton;
    this.changePasswordButton = changePasswordButton;
    this.contentContainer = contentContainer;
    this.emailInput = emailInput;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.homeAddressTag = homeAddressTag;
    this.homeAddressText = homeAddressText;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
    this.noAddressesView = noAddressesView;
    this.otherAddressTag = otherAddressTag;
    this.otherAddressText = otherAddressText;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.saveButton = saveButton;
    this.titleView = titleView;
    this.workAddressTag = workAddressTag;
    this.workAddressText = workAddressText;
  }

  /**
   * With attachToRoot false, root still supplies layout params for the inflated root view; with
   * true, the layout is also added to root.
   */
  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate with a DataBindingComponent instead.
   */
  @NonNull
  @Deprecated
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed on as the binding's DataBindingComponent.
    return ViewDataBinding.<ActivityEditUserBinding>inflateInternal(inflater, R.layout.activity_edit_user, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so layout_ attributes on the layout's root view are not applied and
    // nothing is attached.
    return ViewDataBinding.<ActivityEditUserBinding>inflateInternal(inflater, R.layout.activity_edit_user, null, false, component);
  }

  /**
   * For a view that was already inflated from activity_edit_user; the default component is used.
   */
  public static ActivityEditUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding the mapper builds, and the cast expects an
    // ActivityEditUserBinding for it.
    return (ActivityEditUserBinding)bind(component, view, R.layout.activity_edit_user);
  }
}
