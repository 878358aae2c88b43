/*
 * Binds the view_hang_tight layout, whose tree is one FrameLayout, while accepting three
 * variables: a loading flag, a title and a subtitle. setVariable routes each BR id to its setter.
 * Each setter stores the value, sets its dirty bit, notifies listeners of the property and
 * schedules a rebind. executeBindings writes no view and only clears the flags.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.BR;

/**
 * Binding of view_hang_tight (the class DataBinderMapperImpl creates for that layout). The layout
 * is a single FrameLayout, so the variables are kept for the including binding to read and
 * nothing inside the layout is written.
 */
public class DetailRowBinding extends ViewHangTightBinding {

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Bit 0 loading, bit 1 title, bit 2 subtitle, bit 3 full invalidate.
   */
  private long mDirtyFlags = -1L;

  public DetailRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With null includes and a null id map, only the root in slot 0 is collected.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private DetailRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only the full-invalidate bit 3, replacing any variable bits already set.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.isLoading == variableId) {
      // The cast is unboxed, so a null or non-Boolean value throws instead of being ignored.
      setLoading((Boolean) variable);
    } else if (BR.hangTightBoldText == variableId) {
      setTitle((String) variable);
    } else if (BR.hangTightNormalText == variableId) {
      setSubtitle((String) variable);
    } else {
      // Unknown ids return false, so the caller learns that this binding does not hold that
      // variable.
      return false;
    }
    return true;
  }

  @Override
  public void setLoading(boolean loading) {
    this.mLoading = loading;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Fires a change for BR.isLoading to the callbacks registered on this binding.
    notifyPropertyChanged(BR.isLoading);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.mTitle = title;
    synchronized (this) {
      // Example: setting the title and then the subtitle leaves 0x2 | 0x4 = 0x6, so
      // hasPendingBindings reports true until executeBindings clears it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.hangTightBoldText);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(@Nullable String subtitle) {
    this.mSubtitle = subtitle;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.hangTightNormalText);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
