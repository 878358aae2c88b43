/*
 * Binds a search panel to a MenuItemViewModel by observing two of its LiveData values and turning
 * them into the visibility of two views. Bits in mDirtyFlags record what changed: 1 is the
 * stepper-visibility LiveData, 2 the quantity LiveData, 4 a new view model, and 8 a full
 * invalidation. executeBindings uses mask 0xd to recompute the first view's source and 0xe for the
 * second, so a change in one LiveData refreshes only its own view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import app.R;
import app.viewmodel.MenuItemViewModel;

public class SearchPanelBindingImpl extends RecyclerFragmentBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES = null;

        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, 1 and 2 are the views set by expressions, and 3 to 7 are the id
        // views listed here, which is why 8 slots are mapped.
        sViewsWithIds.put(R.id.resultsHeader, 3);
        sViewsWithIds.put(R.id.clearButton, 4);
        sViewsWithIds.put(R.id.quantityLayout, 5);
        sViewsWithIds.put(R.id.quantitySeekBar, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts as -1 and is replaced by 8 through the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Search panel binding impl.
     *
     * @param bindingComponent the binding component
     * @param viewRoot         the view root
     */
    public SearchPanelBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View viewRoot) {
        this(
                bindingComponent,
                viewRoot,
                ViewDataBinding.mapBindings(bindingComponent, viewRoot, 8,
                        INCLUDES,
                        sViewsWithIds
                )
        );
    }

    private boolean onChangeStatusLiveData(
            @NonNull MutableLiveData<Integer> _statusLiveData,
            int fieldId
    ) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeLoadingLiveData(@NonNull MutableLiveData<Boolean> loadingLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Updates the state of the `viewModel` variable when it changes.
     *
     * @param viewModel the new `MenuItemViewModel` object
     */
    @Override
    public void setViewModel(@Nullable MenuItemViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 4 falls in both masks 0xd and 0xe, so a new view model re-reads both LiveData
            // values.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags in one lock keeps changes made during the pass for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MenuItemViewModel viewModel = this.mViewModel;
        int viewModelGetLoadingLiveDataGetValueBoolean0ViewGONE = 0;
        int viewModelGetStepperVisibilityLiveDataViewVISIBLEViewGONE = 0;
        if (((0xfL & dirtyFlags) != 0)) {
            // 0xd covers bits 1, 4 and 8, so a change in the quantity LiveData alone (bit 2) skips
            // this block. Example: flags 0x1 give 0x1 & 0xd = 1 but 0x1 & 0xe = 0.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<Integer> statusLiveData = null;
                if (viewModel != null) {
                    statusLiveData = viewModel.getStepperVisibilityLiveData();
                }
                updateLiveDataRegistration(0, statusLiveData);
                // The integer is used directly as a visibility value; safeUnbox turns a null
                // LiveData or null value into 0, which is View.VISIBLE.
                viewModelGetStepperVisibilityLiveDataViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(statusLiveData != null ? statusLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<Boolean> loadingLiveData = null;
                if (viewModel != null) {
                    loadingLiveData = viewModel.getQuantityLiveData();
                }
                // Slot 1 observes the quantity LiveData, which reports back through onFieldChange
                // case 1 as bit 2.
                updateLiveDataRegistration(1, loadingLiveData);
                boolean viewModelGetLoadingLiveDataGetValue =
                        ViewDataBinding.safeUnbox(loadingLiveData != null ? loadingLiveData.getValue() : null);
                if ((dirtyFlags & 0xeL) != 0) {
                    // Record which branch of the visibility ternary was taken
                    dirtyFlags |= viewModelGetLoadingLiveDataGetValue ? 0x20L : 0x10L;
                }
                // A null value unboxes to false, so btnMyAddressesBack stays GONE until the
                // LiveData holds true.
                viewModelGetLoadingLiveDataGetValueBoolean0ViewGONE =
                        viewModelGetLoadingLiveDataGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Each view is set only when its own mask matches, so the default 0 in the locals is never
        // applied to a view whose source was not read.
        if ((0xeL & dirtyFlags) != 0) {
            this.btnMyAddressesBack.setVisibility(viewModelGetLoadingLiveDataGetValueBoolean0ViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            llMyAddressesCollectionActions.setVisibility(viewModelGetStepperVisibilityLiveDataViewVISIBLEViewGONE);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 8 instead of OR-ing still passes both masks, so every view refreshes on
            // the next pass.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatusLiveData((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeLoadingLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((MenuItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private SearchPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 2 reserves slots 0 and 1 for the two observed LiveData values routed
        // by onFieldChange.
        super(bindingComponent, root, 2
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[1]
                , (EditText) bindings[5]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (RecyclerView) bindings[6]
        );
        // The two expression-bound views come from the parent fields set by super, so their tags
        // can be cleared before rootLayout is assigned.
        this.btnMyAddressesBack.setTag(null);
        this.llMyAddressesCollectionActions.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
