/*
 * Connects the details layout to a profile.ProfileViewModel and shows the model's display name and
 * email in two text views that have no id. The constructor gets all 29 views from mapBindings. It
 * passes 26 of them to DetailsBindingBase and keeps the root and the two id-less text views
 * itself. setVm and the LiveData callbacks that reach onFieldChange only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits, re-reads and
 * re-registers the LiveData the bits point at, and writes the values into the text views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.BR;
import com.galvevo.food.R;

public class DetailsBindingImpl extends DetailsBindingBase {

  @Nullable
  private static final IncludedLayouts sIncludes;
  /**
   * Null, so mapBindings is given no included layouts to bind on their own.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills. Slots 1 to 26 follow this
    // order and must line up with the casts in the private constructor, or the cast for a
    // misplaced view throws ClassCastException. Slot 0 is the root, and slots 27 and 28 are the
    // id-less text views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contactUsButton, 1);
    sViewsWithIds.put(R.id.contentCardCountText, 2);
    sViewsWithIds.put(R.id.cvContentCardCount, 3);
    sViewsWithIds.put(R.id.cvWalletAmount, 4);
    sViewsWithIds.put(R.id.deleteButton, 5);
    sViewsWithIds.put(R.id.editProfileButton, 6);
    sViewsWithIds.put(R.id.faqButton, 7);
    sViewsWithIds.put(R.id.groupComposeView, 8);
    sViewsWithIds.put(R.id.headerText, 9);
    sViewsWithIds.put(R.id.helpButton, 10);
    sViewsWithIds.put(R.id.installationTokenText, 11);
    sViewsWithIds.put(R.id.legalButton, 12);
    sViewsWithIds.put(R.id.paymentsButton, 13);
    sViewsWithIds.put(R.id.privacyButton, 14);
    sViewsWithIds.put(R.id.signOutButton, 15);
    sViewsWithIds.put(R.id.signedInGroup, 16);
    sViewsWithIds.put(R.id.supportButton, 17);
    sViewsWithIds.put(R.id.versionText, 18);
    sViewsWithIds.put(R.id.walletAmountText, 19);
    sViewsWithIds.put(R.id.websiteButton, 20);
    sViewsWithIds.put(R.id.signedOutGroup, 21);
    sViewsWithIds.put(R.id.signedOutContent, 22);
    sViewsWithIds.put(R.id.titleText, 23);
    sViewsWithIds.put(R.id.titleIcon, 24);
    sViewsWithIds.put(R.id.subtitleText, 25);
    sViewsWithIds.put(R.id.chevronIcon, 26);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  /**
   * Slot 27, without an id; executeBindings writes the view model's display name here.
   */
  @NonNull
  private final android.widget.TextView mboundView27;
  /**
   * Slot 28, without an id; executeBindings writes the view model's email here.
   */
  @NonNull
  private final android.widget.TextView mboundView28;
  // variables
  // values
  // listeners
  // Inverse Binding Event Handlers

  public DetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 29 is the slot count: the root, the 26 ids above and the two id-less text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private DetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable local fields: slot 0 watches vm.displayName and slot 1
    // watches vm.email, the same numbers that onFieldChange switches on and
    // updateLiveDataRegistration receives.
    super(bindingComponent, root, 2
        , (com.google.android.material.button.MaterialButton) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.card.MaterialCardView) bindings[3]
        , (com.google.android.material.card.MaterialCardView) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        , (androidx.compose.ui.platform.ComposeView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (com.google.android.material.button.MaterialButton) bindings[12]
        , (com.google.android.material.button.MaterialButton) bindings[13]
        , (com.google.android.material.button.MaterialButton) bindings[14]
        , (com.google.android.material.button.MaterialButton) bindings[15]
        , (androidx.constraintlayout.widget.Group) bindings[16]
        , (com.google.android.material.button.MaterialButton) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (com.google.android.material.button.MaterialButton) bindings[20]
        , (androidx.constraintlayout.widget.Group) bindings[21]
        , (android.view.View) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (android.widget.ImageView) bindings[26]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the marker the layout put on the view so that mapBindings could find it; the view has
    // already been captured.
    this.mboundView0.setTag(null);
    this.mboundView27 = (android.widget.TextView) bindings[27];
    this.mboundView27.setTag(null);
    this.mboundView28 = (android.widget.TextView) bindings[28];
    this.mboundView28.setTag(null);
    // Stores this binding as the root's tag, so the binding can be looked up from the root view
    // later.
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces every pending bit with 0x8 (flag 3). That bit lies inside both 0xd and 0xe, so
      // the next pass re-reads both LiveData and rewrites both text views.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // mDirtyFlags starts with every bit set, so this returns true from construction until
    // executeBindings zeroes it, and again after any setter or change callback.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.vm is accepted. For any other id nothing is stored and false is returned, which
    // tells the caller that this layout has no such variable.
    if (BR.vm == variableId) {
      setVm((profile.ProfileViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setVm(@Nullable profile.ProfileViewModel vm) {
    this.mVm = vm;
    synchronized(this) {
      // Bit 0x4 lies inside both 0xd and 0xe, so a new view model, or null, makes the next pass
      // fetch and re-register both of its LiveData.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    // The rebind is scheduled rather than run at once, so several setter calls in a row lead to a
    // single executeBindings pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 for the display name and 1
    // for the email. Any other slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeVmDisplayName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeVmEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmDisplayName(androidx.lifecycle.MutableLiveData<java.lang.String> VmDisplayName, int fieldId) {
    // A LiveData update arrives with fieldId BR._all. Any other fieldId is ignored, and returning
    // false keeps it from causing a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        // 0x1 lies only inside 0xd, so a display name update rewrites mboundView27 and leaves the
        // email view alone.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmEmail(androidx.lifecycle.MutableLiveData<java.lang.String> VmEmail, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        // For example, when the email posts a value, mDirtyFlags becomes 0x2. 0x2 & 0xd is 0 and
        // 0x2 & 0xe is 2, so only mboundView28 is rewritten.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are taken and zeroed in one locked step. A change that arrives during this pass
    // therefore sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // mVm is read once, so both branches work from the same model even if setVm runs in between.
    profile.ProfileViewModel vm = mVm;
    androidx.lifecycle.MutableLiveData<java.lang.String> vmDisplayName = null;
    java.lang.String vmDisplayNameGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> vmEmail = null;
    java.lang.String vmEmailGetValue = null;

    // 0xf covers all four flags; if none is set, no LiveData is touched.
    if ((dirtyFlags & 0xfL) != 0) {
      // 0xd holds flags 0, 2 and 3: a display name update, a new vm, or invalidateAll.
      if ((dirtyFlags & 0xdL) != 0) {
        if (vm != null) {
          // read vm.displayName
          vmDisplayName = vm.getDisplayName();
        }
        // This is called even when vmDisplayName is null, for example after setVm(null). Slot 0
        // then moves to the new LiveData or stops observing, so the old model's updates no longer
        // reach this binding.
        updateLiveDataRegistration(0, vmDisplayName);
        // With a null vm, a null LiveData or a LiveData holding no value, the text stays null and
        // the view is given null.
        if (vmDisplayName != null) {
          // read vm.displayName.getValue()
          vmDisplayNameGetValue = vmDisplayName.getValue();
        }
      }
      // 0xe holds flags 1, 2 and 3: an email update, a new vm, or invalidateAll.
      if ((dirtyFlags & 0xeL) != 0) {
        if (vm != null) {
          // read vm.email
          vmEmail = vm.getEmail();
        }
        // Slot 1 is re-pointed in the same way as slot 0, including to null.
        updateLiveDataRegistration(1, vmEmail);
        if (vmEmail != null) {
          // read vm.email.getValue()
          vmEmailGetValue = vmEmail.getValue();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {
      // api target 1
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView27, vmDisplayNameGetValue);
    }
    // Each view is written under the same mask that guarded its read, so a view is only set from a
    // value fetched in this pass.
    if ((dirtyFlags & 0xeL) != 0) {
      // api target 1
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView28, vmEmailGetValue);
    }
  }

  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): vm.displayName
      flag 1 (0x2): vm.email
      flag 2 (0x4): vm
      flag 3 (0x8): null
  flag mapping end*/
  //end
}
