/*
 * Places two included layouts, view_promo_code in slot 1 as an EditTextCardBinding and
 * view_wi_code in slot 2 as a StatusPanelBinding, inside a card layout and feeds a PromoViewModel
 * into both. The model arrives through setViewModel or setVariable and sets a dirty bit;
 * executeBindings then pushes it into bodyState and footerState before running their own bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner are also forwarded to both children,
 * keeping the pair in step with this binding. Bits: 0x1 and 0x2 for changes in the two included
 * bindings, 0x4 for a new model, 0x8 for a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.PromoViewModel;
import com.galvevo.food.R;

public class PromoCodeBinding extends ComposeCardBinding {
  private static final IncludedLayouts includes;

  private static final SparseIntArray viewsWithIds;

  static {
    // Twelve slots, matching mapBindings; both layouts are included inside slot 0, the root, and
    // their bindings fill slots 1 and 2.
    includes = new IncludedLayouts(12);
    includes.setIncludes(0, 
      new String[] {"view_promo_code", "view_wi_code"},
      new int[] {1, 2},
      new int[] {R.layout.view_promo_code, R.layout.view_wi_code});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.rootLayout_2, 3);
    viewsWithIds.put(R.id.titleView_3, 4);
    viewsWithIds.put(R.id.closeButton_2, 5);
    viewsWithIds.put(R.id.divider_3, 6);
    viewsWithIds.put(R.id.contentFrame_3, 7);
    viewsWithIds.put(R.id.cardView, 8);
    viewsWithIds.put(R.id.actionButton, 9);
    viewsWithIds.put(R.id.composeView_2, 10);
    // Slot 11 takes its id from app.R rather than from the imported resource class.
    viewsWithIds.put(app.R.id.snackbarPosition, 11);
  }

  // Views
  @NonNull
  private final RelativeLayout mboundView5;

  private long mDirtyFlags = -1L;

  public PromoCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }

  private PromoCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields, which onFieldChange maps to the view_wi_code binding (0) and the
    // view_promo_code binding (1).
    super(bindingComponent, root, 2
        , (MaterialButton) bindings[9]
        , (ImageButton) bindings[5]
        , (ConstraintLayout) bindings[3]
        , (MaterialCardView) bindings[8]
        , (ComposeView) bindings[10]
        , (View) bindings[6]
        , (EditTextCardBinding) bindings[1]
        , (StatusPanelBinding) bindings[2]
        , (FrameLayout) bindings[7]
        , (TextView) bindings[4]
        , (android.widget.FrameLayout) bindings[11]
        );
    // Linking each child to this binding routes any rebind a child requests through this binding.
    setContainedBinding(this.bodyState);
    setContainedBinding(this.footerState);
    this.mboundView5 = (RelativeLayout) bindings[0];
    this.mboundView5.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls in the 0xc mask, so the first pass pushes the view model into both children
        // even while it is still null.
        mDirtyFlags = 8L;
    }
    // The children are invalidated too, so their own views are rebound and not just this binding's
    // flags reset.
    bodyState.invalidateAll();
    footerState.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts, so this binding is reported dirty while a child still
    // has to rebind.
    if (bodyState.hasPendingBindings()) {
      return true;
    }
    if (footerState.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 8 is the one setViewModel also notifies; other ids return false.
    if (8 == variableId) {
      setViewModel((PromoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PromoViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x4 falls in the 0xc mask, so the next pass hands the new model to both children.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onWiCodeChanged((StatusPanelBinding) object, fieldId);
      case 1 :
        return onPromoChanged((EditTextCardBinding) object, fieldId);
    }
    return false;
  }
  private boolean onWiCodeChanged(StatusPanelBinding WiCode, int fieldId) {
    // Only fieldId 0 sets 0x1, and other ids return false; neither 0x1 nor 0x2 lies in 0xc, so a
    // change inside a child does not re-push the model.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onPromoChanged(EditTextCardBinding Promo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PromoViewModel viewModel = this.viewModel;
    // Example: after setViewModel the flags are 0x4 and 0x4 & 0xc = 4, so both children get the
    // model; after only a child change (0x1), 0x1 & 0xc = 0 and the push is skipped.
    if ((dirtyFlags & 0xcL) != 0) {
      bodyState.setViewModel(viewModel);
      footerState.setViewModel(viewModel);
    }
    // Both children are executed on every pass, whatever the mask, and each works from its own
    // pending state.
    executeBindingsOn(bodyState);
    executeBindingsOn(footerState);
  }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so both children use the same lifecycle owner as this binding instead of
        // keeping their own.
        super.setLifecycleOwner(lifecycleOwner);
        bodyState.setLifecycleOwner(lifecycleOwner);
        footerState.setLifecycleOwner(lifecycleOwner);
    }
}
