/*
 * Abstract data binding base for a form bound to a SignUpViewModel. It stores a back button, three
 * material buttons, four text input fields each with its own input layout, a scroll view, a
 * constraint root and four text views. Subclasses resolve these views and implement setViewModel
 * to accept the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.onboarding2.SignUpViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

public abstract class EditFormBinding2 extends ViewDataBinding {
  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputEditText fourthInput;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputEditText thirdInput;

  /**
   * Holds the view model given to setViewModel. It is null until assigned.
   */
  protected SignUpViewModel viewModel;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Each input field has a matching wrapper of the app's own input layout type, which is passed
   * separately from the field itself.
   */
  @NonNull
  public final MRDTextInputLayout fourthInputLayout;

  @NonNull
  public final MRDTextInputLayout firstInputLayout;

  @NonNull
  public final MRDTextInputLayout secondInputLayout;

  @NonNull
  public final MRDTextInputLayout thirdInputLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are passed by position, in an order that differs from the fields. The back, primary
   * and secondary buttons come first, then the input and layout pairs. For the third and fourth
   * pairs, the layout comes before the field.
   */
  protected EditFormBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, MaterialButton primaryButton, MaterialButton secondaryButton,
      TextInputEditText firstInput, MRDTextInputLayout firstInputLayout, TextInputEditText secondInput,
      MRDTextInputLayout secondInputLayout, MRDTextInputLayout thirdInputLayout,
      TextInputEditText thirdInput, MRDTextInputLayout fourthInputLayout, TextInputEditText fourthInput,
      ConstraintLayout rootLayout, MaterialButton submitButton, ScrollView scrollView,
      TextView titleText, TextView subtitleText, TextView footerText, TextView helperText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.thirdInputLayout = thirdInputLayout;
    this.thirdInput = thirdInput;
    this.fourthInputLayout = fourthInputLayout;
    this.fourthInput = fourthInput;
    this.rootLayout = rootLayout;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.helperText = helperText;
  }

  /**
   * Declared abstract so that each concrete layout binding decides how the view model is stored
   * and what it marks dirty.
   */
  public abstract void setViewModel(@Nullable SignUpViewModel viewModel);
}
