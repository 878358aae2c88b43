/*
 * Binds a layout with a search ComposeView and a RecyclerView, and shows or hides the list based
 * on a Boolean LiveData from a SelectedAddressViewModel. setViewModel stores the model, sets dirty
 * bit 0x2 and requests a rebind. executeBindings then reads isEnabledLiveData, registers it as
 * observed field 0, and sets the list to GONE when the value is true and to VISIBLE otherwise.
 * Later LiveData changes arrive through onFieldChange, set bit 0x1 and lead to the same
 * recomputation.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public class VisibilityRecyclerBinding extends ComposeRecyclerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the ComposeView is found by id, in slot 2. Slot 0 is the ConstraintLayout root and
        // slot 1 the RecyclerView, so three slots are mapped.
        sViewsWithIds.put(R.id.search_compose, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public VisibilityRecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VisibilityRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, which holds the LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidation, next to 0x1 for a LiveData change and 0x2 for
                // a new view model. The 0x7 mask in executeBindings covers all three bits.
                mDirtyFlags = 0x4L;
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
        // 8 is the binding variable id of the view model
        if (8 == variableId) {
            setViewModel((app.viewmodel.grocery.SelectedAddressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable app.viewmodel.grocery.SelectedAddressViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports the change under variable id 8 to any registered property listener, then
        // requests a rebind so the list visibility is recomputed.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the isEnabledLiveData registration made in executeBindings.
                return onLiveDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelGetIsEnabledLiveDataValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsEnabledLiveData = null;
        boolean viewModelGetIsEnabledLiveDataValue = false;
        java.lang.Boolean viewModelIsEnabledLiveDataGetValue = null;

        synchronized(this) {
            // Copying and clearing the flags under the lock means that changes arriving during the
            // update set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.viewmodel.grocery.SelectedAddressViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.isEnabledLiveData
                viewModelIsEnabledLiveData = viewModel.isEnabledLiveData();
            }
            // Registration replaces any earlier LiveData in slot 0, and passing null drops it, so
            // a new or cleared model stops the old LiveData from triggering rebinds.
            updateLiveDataRegistration(0, viewModelIsEnabledLiveData);
            // If the model or its LiveData is null, the value stays null, and safeUnbox below
            // turns it into false.
            if (viewModelIsEnabledLiveData != null) {
                // read viewModel.isEnabledLiveData.getValue()
                viewModelIsEnabledLiveDataGetValue = viewModelIsEnabledLiveData.getValue();
            }

            // read ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue())
            viewModelGetIsEnabledLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEnabledLiveDataGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelGetIsEnabledLiveDataValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read ViewDataBinding.safeUnbox(viewModel.isEnabledLiveData.getValue()) ? View.GONE : View.VISIBLE
            androidxDatabindingViewDataBindingSafeUnboxViewModelGetIsEnabledLiveDataValueViewGONEViewVISIBLE = ((viewModelGetIsEnabledLiveDataValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a LiveData value of true hides the list with GONE, while false or null
            // leaves it VISIBLE.
            this.list.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelGetIsEnabledLiveDataValueViewGONEViewVISIBLE);
        }
    }
}
