/*
 * Binds a form layout to a LoginViewModel: two LiveData<Boolean> values decide which buttons and
 * circular progress indicators are shown, and the view model's email is written into titleText.
 * Every change funnels into one bitmask, mDirtyFlags, guarded by a lock on this. LiveData
 * callbacks arrive through onFieldChange, while setViewModel and invalidateAll set their own bits
 * and request a rebind. executeBindings then takes the mask, clears it, re-registers the LiveData
 * observers for the current view model and updates only the views whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.login.LoginViewModel;
import com.galvevo.food.R;

public class FormProgressBinding extends SearchFormBinding {

    /**
     * No included layouts. The id map places eight views in slots 6 to 13 of the 14-slot array
     * that mapBindings fills, and slots 0 to 5 hold the views found by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.backButton_2, 7);
        sViewsWithIds.put(R.id.titleText_15, 8);
        sViewsWithIds.put(R.id.titleText_10, 9);
        sViewsWithIds.put(R.id.fourthInputLayout, 10);
        sViewsWithIds.put(R.id.searchInput_2, 11);
        sViewsWithIds.put(R.id.contentLayout_3, 12);
        sViewsWithIds.put(R.id.footerText_3, 13);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final CircularProgressIndicator mboundView3;
    @NonNull
    private final CircularProgressIndicator mboundView5;

    /**
     * Bits: 1 means the loading LiveData changed, 2 the progress LiveData changed, 4 the view
     * model was replaced, and 8 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FormProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FormProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two LiveData values observed as ids 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2, (androidx.appcompat.widget.AppCompatImageButton) bindings[7],
                (com.google.android.material.button.MaterialButton) bindings[2],
                (com.google.android.material.button.MaterialButton) bindings[4],
                (com.google.android.material.textfield.TextInputEditText) bindings[11],
                (com.google.android.material.textfield.TextInputLayout) bindings[10],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[12],
                (android.widget.ScrollView) bindings[6],
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[8]);

        // Clears the tags that mapBindings used to locate these views; setRootTag then links root
        // to this binding.
        saveButton.setTag(null);
        cancelButton.setTag(null);

        // mboundView0
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);

        // mboundView3
        mboundView3 = (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3];
        mboundView3.setTag(null);

        // mboundView5
        mboundView5 = (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5];
        mboundView5.setTag(null);

        titleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 8 alone passes every mask in executeBindings (8 & 13, 8
            // & 14 and 8 & 12 are all nonzero), so every bound view refreshes.
            mDirtyFlags = 8;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // These ids match the updateLiveDataRegistration calls in executeBindings: 0 is
                // the loading value and 1 the progress value. Any other id returns false, which
                // means no rebind.
                return onLoadingChange((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onSubmitChange((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChange(androidx.lifecycle.MutableLiveData<Boolean> liveData, int fieldId) {
        // Only field id 0, the whole-value change a LiveData reports, sets a bit; returning true
        // tells the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubmitChange(androidx.lifecycle.MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable id 8 is the only one accepted; any other id returns false, so the caller knows
        // the value was not consumed.
        if (8 == variableId) {
            setViewModel((app.login.LoginViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.login.LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        // Notifies callbacks that observe this binding's own properties; requestRebind then queues
        // a pass that will see bit 4.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and clear happen under the lock, so a change that arrives mid-pass sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        LoginViewModel viewModel = this.viewModel;
        java.lang.String viewModelEmail = null;
        int saveButtonVisibility = 0;
        int cancelButtonVisibility;
        int mboundView3Visibility;
        int mboundView5Visibility;

        if ((dirtyFlags & 15) != 0) {
            // Process loading field
            if ((dirtyFlags & 13) != 0) {
                // Mask 13 covers bits 1, 4 and 8. Example: flags = 1 gives 1 & 13 = 1, so this
                // block runs, while 1 & 14 = 0 skips the progress block and 1 & 12 = 0 leaves the
                // title untouched.
                LiveData<Boolean> loading = null;
                if (viewModel != null) {
                    loading = viewModel.getLoadingLiveData();
                }
                // Re-registering on every pass moves the observer to the current view model's
                // LiveData, or drops it when that is null, so slot 0 callbacks follow the right
                // source.
                updateLiveDataRegistration(0, loading);
                // A null view model, a null LiveData or a null value all unbox to false, which
                // gives the not-loading state.
                boolean viewModelLoadingValue = safeUnbox(loading != null ? loading.getValue() : null);
                if ((dirtyFlags & 13) != 0) {
                    if (viewModelLoadingValue) {
                        dirtyFlags |= 640L;
                    } else {
                        dirtyFlags |= 320L;
                    }
                }
                // While loading, the cancel button becomes INVISIBLE and keeps its layout space,
                // and the slot 5 indicator shows; otherwise that indicator is GONE.
                cancelButtonVisibility = viewModelLoadingValue ? View.INVISIBLE : View.VISIBLE;
                mboundView5Visibility = viewModelLoadingValue ? View.VISIBLE : View.GONE;
            } else {
                mboundView5Visibility = 0;
                cancelButtonVisibility = 0;
            }

            // Process submit field
            if ((dirtyFlags & 14) != 0) {
                // Mask 14 covers bits 2, 4 and 8: the progress value changed, the view model
                // changed, or everything was invalidated.
                LiveData<Boolean> submit = null;
                if (viewModel != null) {
                    submit = viewModel.getProgressLiveData();
                }
                updateLiveDataRegistration(1, submit);
                boolean viewModelSubmitValue = safeUnbox(submit != null ? submit.getValue() : null);
                if ((dirtyFlags & 14) != 0) {
                    if (viewModelSubmitValue) {
                        dirtyFlags |= 2080L;
                    } else {
                        dirtyFlags |= 1040L;
                    }
                }
                // A true progress value removes the save button from layout and shows the slot 3
                // indicator.
                saveButtonVisibility = viewModelSubmitValue ? View.GONE : View.VISIBLE;
                mboundView3Visibility = viewModelSubmitValue ? View.VISIBLE : View.GONE;
            } else {
                mboundView3Visibility = 0;
            }

            // Process email field
            if ((dirtyFlags & 12) != 0 && viewModel != null) {
                viewModelEmail = viewModel.getEmail();
            }
        } else {
            mboundView5Visibility = 0;
            cancelButtonVisibility = 0;
            mboundView3Visibility = 0;
        }

        // Set view properties
        if ((dirtyFlags & 14) != 0) {
            saveButton.setVisibility(saveButtonVisibility);
            mboundView3.setVisibility(mboundView3Visibility);
        }
        if ((dirtyFlags & 13) != 0) {
            cancelButton.setVisibility(cancelButtonVisibility);
            mboundView5.setVisibility(mboundView5Visibility);
        }
        if ((dirtyFlags & 12) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged; a null
            // email shows empty text.
            TextViewBindingAdapter.setText(titleText, viewModelEmail);
        }
    }
}
