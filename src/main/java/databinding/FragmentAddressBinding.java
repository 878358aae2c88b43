/*
 * View binding for fragment_address. bind checks, in a fixed order, that each of the eleven
 * required children exists under the root, and it either builds the holder or throws naming the
 * first missing id. inflate creates the layout, optionally attaches it to a parent, and then calls
 * bind, so both ways in share the same checks. The FrameLayout root stays private behind getRoot,
 * and the child views are public final fields fixed at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvevo.food.R;

/**
 * Views of the fragment_address layout.
 */
public final class FragmentAddressBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout apartmentInputView;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText buildingType;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout buildingTypeInputView;

  @NonNull
  public final android.widget.TextView charLeft;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText complex;

  @NonNull
  public final android.widget.TextView complexAddress;

  @NonNull
  public final android.widget.LinearLayout domainAddress;

  @NonNull
  public final android.widget.TextView domainStreetName;

  @NonNull
  public final android.widget.TextView domainStreetNumber;

  @NonNull
  public final com.google.android.material.textfield.TextInputEditText streetNumber;

  @NonNull
  public final com.galvevo.food.presentation.customViews.MRDTextInputLayout streetNumberInputView;

  /**
   * Private: only bind creates instances, and only after each view has been found non-null.
   */
  private FragmentAddressBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.galvevo.food.presentation.customViews.MRDTextInputLayout apartmentInputView, @NonNull com.google.android.material.textfield.TextInputEditText buildingType, @NonNull com.galvevo.food.presentation.customViews.MRDTextInputLayout buildingTypeInputView, @NonNull android.widget.TextView charLeft, @NonNull com.google.android.material.textfield.TextInputEditText complex, @NonNull android.widget.TextView complexAddress, @NonNull android.widget.LinearLayout domainAddress, @NonNull android.widget.TextView domainStreetName, @NonNull android.widget.TextView domainStreetNumber, @NonNull com.google.android.material.textfield.TextInputEditText streetNumber, @NonNull com.galvevo.food.presentation.customViews.MRDTextInputLayout streetNumberInputView) {
    this.rootView = rootView;
    this.apartmentInputView = apartmentInputView;
    this.buildingType = buildingType;
    this.buildingTypeInputView = buildingTypeInputView;
    this.charLeft = charLeft;
    this.complex = complex;
    this.complexAddress = complexAddress;
    this.domainAddress = domainAddress;
    this.domainStreetName = domainStreetName;
    this.domainStreetNumber = domainStreetNumber;
    this.streetNumber = streetNumber;
    this.streetNumberInputView = streetNumberInputView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent-built layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case. The parent, if given, still supplies layout
    // parameters, and the view returned is always the layout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_address, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view. For example, if
    // complex is absent, apartmentInputView, buildingType, buildingTypeInputView and charLeft are
    // found, id becomes R.id.complex, and the break skips the six lookups after it.
    missingId: {
      id = R.id.apartmentInputView;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has this id.
      com.galvevo.food.presentation.customViews.MRDTextInputLayout apartmentInputView = ViewBindings.findChildViewById(rootView, id);
      if (apartmentInputView == null) {
        break missingId;
      }

      id = R.id.buildingType;
      com.google.android.material.textfield.TextInputEditText buildingType = ViewBindings.findChildViewById(rootView, id);
      if (buildingType == null) {
        break missingId;
      }

      id = R.id.buildingTypeInputView;
      com.galvevo.food.presentation.customViews.MRDTextInputLayout buildingTypeInputView = ViewBindings.findChildViewById(rootView, id);
      if (buildingTypeInputView == null) {
        break missingId;
      }

      id = R.id.charLeft;
      android.widget.TextView charLeft = ViewBindings.findChildViewById(rootView, id);
      if (charLeft == null) {
        break missingId;
      }

      id = R.id.complex;
      com.google.android.material.textfield.TextInputEditText complex = ViewBindings.findChildViewById(rootView, id);
      if (complex == null) {
        break missingId;
      }

      id = R.id.complexAddress;
      android.widget.TextView complexAddress = ViewBindings.findChildViewById(rootView, id);
      if (complexAddress == null) {
        break missingId;
      }

      id = R.id.domainAddress;
      android.widget.LinearLayout domainAddress = ViewBindings.findChildViewById(rootView, id);
      if (domainAddress == null) {
        break missingId;
      }

      id = R.id.domainStreetName;
      android.widget.TextView domainStreetName = ViewBindings.findChildViewById(rootView, id);
      if (domainStreetName == null) {
        break missingId;
      }

      id = R.id.domainStreetNumber;
      android.widget.TextView domainStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (domainStreetNumber == null) {
        break missingId;
      }

      id = R.id.streetNumber;
      com.google.android.material.textfield.TextInputEditText streetNumber = ViewBindings.findChildViewById(rootView, id);
      if (streetNumber == null) {
        break missingId;
      }

      id = R.id.streetNumberInputView;
      com.galvevo.food.presentation.customViews.MRDTextInputLayout streetNumberInputView = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberInputView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. rootView must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new FragmentAddressBinding((android.widget.FrameLayout) rootView, apartmentInputView, buildingType, buildingTypeInputView, charLeft, complex, complexAddress, domainAddress, domainStreetName, domainStreetNumber, streetNumber, streetNumberInputView);
    }
    // The String can share the label's name because labels have their own namespace.
    // getResourceName turns the int id into a readable name such as <package>:id/complex.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view's resource name, so the failure shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
