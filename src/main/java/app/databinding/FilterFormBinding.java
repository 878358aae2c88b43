/*
 * Abstract binding for the R.layout.sheet_order_delivery_address layout, giving public access to
 * its chips, chip groups, text inputs, loading views and labels, with a GroceryCheckoutViewModel
 * as the bindable variable. A subclass builds it by passing every view to the protected
 * constructor and implements setViewModel. Callers create it through the inflate overloads. The
 * three-argument form adds the default binding component, and the four-argument form inflates the
 * layout through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

import app.checkout.grocery.GroceryCheckoutViewModel;
import com.galvevo.food.R;

public abstract class FilterFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final Chip chipOne;

  @NonNull
  public final Chip chipTwo;

  @NonNull
  public final Chip chipThree;

  @NonNull
  public final Chip chipFour;

  @NonNull
  public final ChipGroup chipGroupPrimary;

  @NonNull
  public final ChipGroup chipGroupSecondary;

  @NonNull
  public final Chip chipFive;

  @NonNull
  public final Chip chipSix;

  @NonNull
  public final Chip chipSeven;

  @NonNull
  public final Chip chipEight;

  @NonNull
  public final Chip chipNine;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final MaterialCardView formCard;

  /**
   * getText on a TextInputEditText returns an Editable that keeps changing as the user types, so
   * copy it with toString before storing a value.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final TextInputEditText etComplexDetails;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final MRDTextInputLayout emailLayout;

  @NonNull
  public final MRDTextInputLayout passwordLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @Bindable
  protected GroceryCheckoutViewModel viewModel;

  /**
   * Parameters follow the field order except etComplexDetails. It comes last, although its field
   * sits between buttonRow and loadingContainer. A subclass must pass it in that final position,
   * because swapping it with another TextInputEditText would still compile.
   */
  protected FilterFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, Chip chipOne, Chip chipTwo, Chip chipThree, Chip chipFour,
      ChipGroup chipGroupPrimary, ChipGroup chipGroupSecondary, Chip chipFive, Chip chipSix,
      Chip chipSeven, Chip chipEight, Chip chipNine, ConstraintLayout formLayout,
      MaterialCardView formCard, TextInputEditText emailInput, TextInputEditText passwordInput,
      LinearLayout buttonRow, FrameLayout loadingContainer, ProgressBar loadingSpinner,
      MRDTextInputLayout emailLayout, MRDTextInputLayout passwordLayout, TextView errorText,
      TextView helperText, TextView labelText, TextView hintText, TextInputEditText etComplexDetails) {
    // Must run first, as Java requires, so the base class records the component, root and local
    // field count before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.chipOne = chipOne;
    this.chipTwo = chipTwo;
    this.chipThree = chipThree;
    this.chipFour = chipFour;
    this.chipGroupPrimary = chipGroupPrimary;
    this.chipGroupSecondary = chipGroupSecondary;
    this.chipFive = chipFive;
    this.chipSix = chipSix;
    this.chipSeven = chipSeven;
    this.chipEight = chipEight;
    this.chipNine = chipNine;
    this.formLayout = formLayout;
    this.formCard = formCard;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.buttonRow = buttonRow;
    this.loadingContainer = loadingContainer;
    this.loadingSpinner = loadingSpinner;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.errorText = errorText;
    this.helperText = helperText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.etComplexDetails = etComplexDetails;
  }

  /**
   * Implemented by a subclass; the annotation allows a null argument.
   */
  public abstract void setViewModel(@Nullable GroceryCheckoutViewModel viewModel);

  @NonNull
  public static FilterFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FilterFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding created for sheet_order_delivery_address. With attachToRoot false, the
    // inflated view is not added to root, which then only supplies layout parameters.
    return ViewDataBinding.<FilterFormBinding>inflateInternal(inflater, R.layout.sheet_order_delivery_address, root, attachToRoot, component);
  }
}
