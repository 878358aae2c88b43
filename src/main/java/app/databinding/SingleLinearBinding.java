/*
 * Binds a one-view layout whose root LinearLayout's visibility follows the progress-visibility
 * LiveData of a GroceryHomeViewModel. setViewModel sets bit 2, invalidateAll sets bit 4, and a
 * LiveData change sets bit 1. executeBindings reads and clears these bits and, on any of them,
 * re-registers the LiveData and applies its value to the container.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.GroceryHomeViewModel;

public class SingleLinearBinding extends ItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // There are no includes or id lookups; the root is the only mapped view, so mapBindings
        // gets one slot.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public SingleLinearBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the LiveData slot registered in executeBindings.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0]);
        this.mDirtyFlags = -1;
        this.container.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(GroceryHomeViewModel ViewModel2) {
        this.viewModel = ViewModel2;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Id 8 matches the one setVariable accepts for the view model.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is accepted; any other returns false without touching state.
        if (8 != variableId) {
            return false;
        }
        setViewModel((GroceryHomeViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    private boolean onLiveDataChanged(MutableLiveData<Integer> liveData, int fieldId) {
        // Ignores single-property ids; a BR._all change from the LiveData sets bit 1 so the next
        // pass rereads the value.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLiveDataChanged((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GroceryHomeViewModel ViewModel2 = this.viewModel;
        int progressVisibileLiveDataGet = 0;
        // Mask 7 covers all three bits, so every pass with any flag set re-registers the LiveData
        // and reapplies its value.
        if ((7 & j) != 0) {
            LiveData<Integer> progressVisibileLiveData = null;
            if (ViewModel2 != null) {
                progressVisibileLiveData = ViewModel2.getProgressVisibility();
            }
            updateLiveDataRegistration(0, progressVisibileLiveData);
            // A missing view model or a null value unboxes to 0, which is View.VISIBLE; a value of
            // 8 (View.GONE) hides the container.
            progressVisibileLiveDataGet = ViewDataBinding.safeUnbox(progressVisibileLiveData != null ? progressVisibileLiveData.getValue() : null);
        }
        if ((j & 7) != 0) {
            this.container.setVisibility(progressVisibileLiveDataGet);
        }
    }
}
