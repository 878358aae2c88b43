/*
 * Builds a PinCodeBinding from an inflated tree. mapBindings puts the root FrameLayout in slot 0
 * and 17 id-mapped views in slots 1 to 17, which the private constructor casts in slot order and
 * passes to the PinCodeBinding constructor. No expressions are bound, so a single dirty bit only
 * records whether a binding pass is due: invalidateAll sets it and schedules the pass, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class PinEntryBindingImpl extends PinCodeBinding {

  /**
   * This is null because the layout has no included layouts for mapBindings to resolve.
   */
  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers here fix the cast positions in the private constructor. For example, pinView
    // maps to 5, so bindings[5] is cast to PinView and passed as the fifth view argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.submitButton, 1);
    sViewsWithIds.put(R.id.logo, 2);
    sViewsWithIds.put(R.id.formLayout, 3);
    sViewsWithIds.put(R.id.progress, 4);
    sViewsWithIds.put(R.id.pinView, 5);
    sViewsWithIds.put(R.id.rootLayout, 6);
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(R.id.message, 8);
    sViewsWithIds.put(R.id.timer, 9);
    sViewsWithIds.put(R.id.resendText, 10);
    sViewsWithIds.put(R.id.errorText, 11);
    sViewsWithIds.put(R.id.ivOtpLogo, 12);
    sViewsWithIds.put(R.id.btnResendOtp, 13);
    sViewsWithIds.put(R.id.tvOtpResonseMessage, 14);
    sViewsWithIds.put(R.id.tvResponseSuccessMessage, 15);
    sViewsWithIds.put(R.id.rlResend, 16);
    sViewsWithIds.put(R.id.pbSubmitOtp, 17);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  // variables
  // values
  // listeners
  // Inverse Binding Event Handlers

  public PinEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is root slot 0 plus the 17 ids, and it must exceed the largest slot number.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private PinEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two ProgressBars (slots 4 and 17) and several TextViews share types, so a mismatch between
    // this order and the id table would compile yet wire the wrong view.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        , (android.widget.ProgressBar) bindings[4]
        , (com.chaos.view.PinView) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.RelativeLayout) bindings[16]
        , (android.widget.ProgressBar) bindings[17]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the tag the layout placed on the root for binding lookup, which leaves the view's tag
    // free.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag. It keeps hasPendingBindings true until executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads under the same lock the writers use, so a flag set on another thread is seen.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so every id is refused.
    boolean variableSet = false;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears under one lock. An invalidateAll racing with this either is consumed here
      // or stays pending for the next pass.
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
