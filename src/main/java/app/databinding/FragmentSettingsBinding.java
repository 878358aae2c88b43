/*
 * Binds a settings screen to the card, switch and header fields the parent DetailCardsBinding
 * receives, plus one SettingsViewModel variable. The static tables give fifteen view ids slots 1
 * to 15 and place an included toolbar_back_padded layout in slot 16, so mapBindings fills
 * seventeen slots, which the private constructor casts and passes up in slot order. The dirty-flag
 * word uses bit 0 for the view model and bit 1 for a whole-layout refresh. setViewModel sets bit 0
 * and requests a rebind, and executeBindings clears both bits without updating views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.BR;
import com.galvevo.food.R;

public class FragmentSettingsBinding extends DetailCardsBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 17 is the slot count. setIncludes(0, ...) says the include sits directly inside the root
    // (slot 0) and that its binding goes into slot 16, inflated from R.layout.toolbar_back_padded.
    sIncludes = new IncludedLayouts(17);
    sIncludes.setIncludes(0, new String[] {"toolbar_back_padded"}, new int[] {16}, new int[] {R.layout.toolbar_back_padded});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.primaryCard, 1);
    sViewsWithIds.put(R.id.primaryImage, 2);
    sViewsWithIds.put(R.id.primaryTitle, 3);
    sViewsWithIds.put(R.id.primaryButton, 4);
    sViewsWithIds.put(R.id.secondaryCard, 5);
    sViewsWithIds.put(R.id.secondaryImage, 6);
    sViewsWithIds.put(R.id.secondaryTitle, 7);
    sViewsWithIds.put(R.id.detailsLayout, 8);
    sViewsWithIds.put(R.id.tertiaryCard, 9);
    sViewsWithIds.put(R.id.tertiaryImage, 10);
    sViewsWithIds.put(R.id.tertiaryTitle, 11);
    sViewsWithIds.put(R.id.tertiaryLayout, 12);
    sViewsWithIds.put(R.id.actionsLayout, 13);
    sViewsWithIds.put(R.id.primarySwitch, 14);
    sViewsWithIds.put(R.id.secondarySwitch, 15);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  // variables
  // values
  // listeners
  // Inverse Binding Event Handlers

  public FragmentSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses the same count as sIncludes, so slot 16 exists for the included binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The last argument is a binding object, not a view, because mapBindings stores the include's
    // binding in its slot. Views 1 to 15 are cast in id-slot order.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[4]
        , (com.google.android.material.card.MaterialCardView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (com.google.android.material.card.MaterialCardView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
        , (androidx.appcompat.widget.SwitchCompat) bindings[14]
        , (androidx.appcompat.widget.SwitchCompat) bindings[15]
        , (app.databinding.IconTextBinding) bindings[16]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Marks the header binding as contained in this one, so rebind requests from the header go
    // through this binding.
    setContainedBinding(this.headerBinding);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 1, the whole-layout flag, and clears any earlier bit 0; setViewModel sets
      // bit 0. This replaces the all-ones initializer, which has already run.
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      // A value of another type throws ClassCastException from this cast; null passes and clears
      // the view model.
      setViewModel((app.settings2.SettingsViewModel) variable);
    }
    else {
      // Any id other than BR.viewModel leaves the binding unchanged and returns false.
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable app.settings2.SettingsViewModel viewModel) {
    // Stored on the parent's field before the flag is raised, so the rebind that follows sees the
    // new value.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners registered for BR.viewModel; requestRebind then schedules
    // executeBindings.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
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
      // Takes both bits and zeroes them under the lock. For example, setViewModel on a binding not
      // yet executed turns 0x2 into 0x3, and this step turns it back to 0.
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
      flag 0 (0x1): viewModel
      flag 1 (0x2): null
  flag mapping end*/
  //end
}
