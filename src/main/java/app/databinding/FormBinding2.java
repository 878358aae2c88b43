/*
 * Binds the user edit layout by collecting its address rows and tags, the name, email and phone
 * inputs with their layouts, the save, cancel and change password buttons and the title, and
 * handing them to ActivityEditUserBinding. The constructor fills 21 slots through sViewsWithIds,
 * keeps the root FrameLayout, clears its marker tag, sets the root tag and calls invalidateAll.
 * Because the layout carries no expressions, setVariable refuses every id, onFieldChange reports
 * no change and executeBindings only clears mDirtyFlags. hasPendingBindings is true between
 * construction or invalidateAll and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class FormBinding2 extends ActivityEditUserBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Null, so no included layout gets its own binding.
    sIncludes = null;
    // Slots 1 to 20 follow this order and line up with the casts in the private constructor.
    // Adding an id in the middle means shifting every later cast, or a view lands in a parameter
    // of the wrong type and the cast throws ClassCastException.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addressesContainer, 1);
    sViewsWithIds.put(R.id.cancelButton, 2);
    sViewsWithIds.put(R.id.changePasswordButton, 3);
    sViewsWithIds.put(R.id.contentContainer, 4);
    sViewsWithIds.put(R.id.emailInput, 5);
    sViewsWithIds.put(R.id.firstNameInput, 6);
    sViewsWithIds.put(R.id.firstNameLayout, 7);
    sViewsWithIds.put(R.id.homeAddressTag, 8);
    sViewsWithIds.put(R.id.homeAddressText, 9);
    sViewsWithIds.put(R.id.lastNameInput, 10);
    sViewsWithIds.put(R.id.lastNameLayout, 11);
    sViewsWithIds.put(R.id.noAddressesView, 12);
    sViewsWithIds.put(R.id.otherAddressTag, 13);
    sViewsWithIds.put(R.id.otherAddressText, 14);
    sViewsWithIds.put(R.id.phoneInput, 15);
    sViewsWithIds.put(R.id.phoneLayout, 16);
    sViewsWithIds.put(R.id.saveButton, 17);
    sViewsWithIds.put(R.id.titleView, 18);
    sViewsWithIds.put(R.id.workAddressTag, 19);
    sViewsWithIds.put(R.id.workAddressText, 20);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  // variables
  // values
  // listeners
  // Inverse Binding Event Handlers

  public FormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 21 slots: the root at 0 plus the 20 ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private FormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields, since nothing is observed. Slots 7, 11 and 16 must be MRDTextInputLayout
    // views, while slots 8, 12, 13 and 19 are taken as plain View.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[6]
        , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[7]
        , (android.view.View) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.EditText) bindings[10]
        , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[11]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.EditText) bindings[15]
        , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[16]
        , (com.google.android.material.button.MaterialButton) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.view.View) bindings[19]
        , (android.widget.TextView) bindings[20]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the marker that let mapBindings find the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is flag 0, the only flag in the mapping below. Setting it makes hasPendingBindings
      // true until executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variable ids, so every call returns false.
    boolean variableSet = false;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because no local field slot exists. Every callback returns false and
    // causes no rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and zeroes the mask under the lock; the value read is not used, because nothing is
      // bound.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): null
  flag mapping end*/
  //end
}
