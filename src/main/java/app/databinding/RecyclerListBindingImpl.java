/*
 * Drives the visibility of a list screen from three LiveData values of a GiftFeedViewModel:
 * loading, error and items. setViewModel and the LiveData change callbacks set bits in mDirtyFlags
 * and request a rebind; executeBindings snapshots and clears those bits, reads only the values the
 * dirty bits call for, and chooses which of progress bar, error layout, list and empty footer is
 * visible. Higher bits are added to the local copy during the pass to record which branch was
 * taken, so later steps know whether the error and item values were read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;

import java.util.List;

import app.viewmodel.GiftFeedViewModel;
import com.galvevo.food.R;

public class RecyclerListBindingImpl extends RecyclerListBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views with no binding expression are looked up by id, into slots 6 to 8; slots 0 to
        // 5 are found through their binding tags.
        sViewsWithIds.put(R.id.emptyText, 6);
        sViewsWithIds.put(R.id.primaryButton_4, 7);
        sViewsWithIds.put(R.id.secondaryButton_3, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress bar in slot 2, visible only while loading is true.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    /**
     * Error layout in slot 4, visible only when nothing is loading and an error value is present.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    // 0x1: loading, 0x2: items, 0x4: error, 0x8: viewModel, 0x10: full rebind
    private long mDirtyFlags = -1L;

    public RecyclerListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus eight children, matching the highest slot index 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved, one each for the loading, items and error LiveData that
        // executeBindings registers under ids 0, 1 and 2.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags on each view that carries an expression; the views found by id
        // are not touched.
        this.footer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        this.errorText.setTag(null);
        setRootTag(root);
        // Starts from the full-rebind bit 0x10, which every low-bit mask in executeBindings
        // includes, so the first pass reads and applies everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the only variable id handled here; any other id returns false so the caller can
        // tell it was not applied.
        if (8 == variableId) {
            setViewModel((GiftFeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable GiftFeedViewModel ViewModel) {
        // The field is assigned before bit 0x8 is set so the scheduled pass sees the new model;
        // notifyPropertyChanged informs callbacks on this binding, and requestRebind schedules
        // executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration (0 loading, 1 items, 2
        // error), and each handler turns it into its own dirty bit.
        switch (localFieldId) {
            case 0 :
                return onLoadingChange((MutableLiveData) object, fieldId);
            case 1 :
                return onItemsChange((MutableLiveData) object, fieldId);
            case 2 :
                return onErrorChange((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChange(MutableLiveData LoadingData, int fieldId) {
        // fieldId 0 means the observed value itself changed; returning true makes the library
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemsChange(MutableLiveData ItemsData, int fieldId) {
        // Sets the items bit 0x2, which only the 0x1f mask contains, so an items change refreshes
        // the list and footer but leaves the progress bar and error layout alone.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorChange(MutableLiveData ErrorData, int fieldId) {
        // Sets the error bit 0x4, which is in both 0x1c and 0x1d, so the error text and the error
        // layout are both refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so a change that arrives during
            // this pass sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftFeedViewModel viewModel = mViewModel;
        LiveData viewModelError = null;
        ErrorResponseDTO viewModelErrorGetValue = null;
        String viewModelErrorGetTitle = null;
        // These defaults only stand for views whose mask is clean, and such views are not written.
        int progressVisibility = View.VISIBLE;
        boolean notLoading = false;

        // 0x1f covers all five source bits, so any change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {
            LiveData viewModelLoading = null;
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading = viewModel.getLoading();
            }
            // Registering even a null LiveData replaces the earlier loading source, so swapping or
            // clearing the model stops observing the old one.
            updateLiveDataRegistration(0, viewModelLoading);
            // safeUnbox turns a missing model, missing LiveData or null value into false, meaning
            // not loading.
            boolean loading = ViewDataBinding.safeUnbox(viewModelLoading != null ? (Boolean) viewModelLoading.getValue() : null);
            if ((dirtyFlags & 0x19L) != 0) {
                dirtyFlags |= loading ? 0x40000L : 0x20000L;
            }
            // With the model dirty and loading true the bar is VISIBLE, and with loading false it
            // is GONE; when only items or error changed the value is ignored, because the bar is
            // written only under 0x19.
            progressVisibility = (dirtyFlags & 0x19L) != 0 && !loading ? View.GONE : View.VISIBLE;
            notLoading = !loading;
            // 0x100 / 0x100000: the error has to be read because nothing is loading
            if ((dirtyFlags & 0x1fL) != 0) {
                dirtyFlags |= notLoading ? 0x100L : 0x80L;
            }
            // 0x100000 is recorded only when the error layout itself is dirty (mask 0x1d), and it
            // later selects the errorShown test.
            if ((dirtyFlags & 0x1dL) != 0) {
                dirtyFlags |= notLoading ? 0x100000L : 0x80000L;
            }
            // This read only feeds errorText; the title stays null if the model, LiveData, value
            // or nested error is null, and the text view is then given no text.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                }
                updateLiveDataRegistration(2, viewModelError);
                if (viewModelError != null) {
                    viewModelErrorGetValue = (ErrorResponseDTO) viewModelError.getValue();
                }
                ErrorResponseDTO.ErrorDTO viewModelErrorGetValueError = null;
                if (viewModelErrorGetValue != null) {
                    viewModelErrorGetValueError = viewModelErrorGetValue.error;
                }
                if (viewModelErrorGetValueError != null) {
                    viewModelErrorGetTitle = viewModelErrorGetValueError.getTitle();
                }
            }
        }

        boolean errorShown = false;
        boolean errorAbsent = false;
        // Reads the error value again for the visibility tests whenever either not-loading bit is
        // set; registering slot 2 with the same LiveData again keeps a single observer.
        if ((dirtyFlags & 0x100100L) != 0) {
            if (viewModel != null) {
                // read viewModel.error
                viewModelError = viewModel.getError();
            }
            updateLiveDataRegistration(2, viewModelError);
            if (viewModelError != null) {
                viewModelErrorGetValue = (ErrorResponseDTO) viewModelError.getValue();
            }
            // errorShown needs the layout-dirty bit 0x100000 and errorAbsent needs the general bit
            // 0x100, so each test can only be true on a path that uses it.
            errorShown = (dirtyFlags & 0x100000L) != 0 && viewModelErrorGetValue != null;
            errorAbsent = (dirtyFlags & 0x100L) != 0 && viewModelErrorGetValue == null;
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Loading takes precedence: while loading, errorAbsent stays false and the items are
            // never read.
            errorAbsent = notLoading && errorAbsent;
            // 0x14000: the items have to be read because neither loading nor error is shown
            dirtyFlags |= errorAbsent ? 0x14000L : 0xa000L;
        }

        int errorLayoutVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x1dL) != 0) {
            // Example: not loading with an error value present gives errorShown true and a VISIBLE
            // error layout; while loading the layout is GONE even if an error is stored.
            errorShown = notLoading && errorShown;
            dirtyFlags |= errorShown ? 0x40L : 0x20L;
            errorLayoutVisibility = errorShown ? View.VISIBLE : View.GONE;
        }

        boolean itemsEmpty = false;
        boolean itemsShown = false;
        // Items are read only when 0x14000 was set above; otherwise itemsShown and itemsEmpty stay
        // false, and both list and footer end up hidden.
        if ((dirtyFlags & 0x14000L) != 0) {
            LiveData viewModelItems = null;
            if (viewModel != null) {
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            // Slot 1 is refreshed only on this path, so while loading or while an error is shown
            // the items registration is left as it was.
            updateLiveDataRegistration(1, viewModelItems);
            List viewModelItemsGetValue = null;
            if (viewModelItems != null) {
                viewModelItemsGetValue = (List) viewModelItems.getValue();
            }
            // A null model, LiveData or list counts as zero items, so a binding with no model
            // shows the empty footer.
            int itemCount = viewModelItemsGetValue != null ? viewModelItemsGetValue.size() : 0;
            itemsEmpty = (dirtyFlags & 0x10000L) != 0 && itemCount == 0;
            itemsShown = (dirtyFlags & 0x4000L) != 0 && itemCount > 0;
        }

        int footerVisibility = View.VISIBLE;
        int recyclerVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: not loading, no error and three items gives itemsShown true, so the
            // RecyclerView is VISIBLE and the footer GONE; with zero items the two are swapped.
            itemsShown = errorAbsent && itemsShown;
            itemsEmpty = errorAbsent && itemsEmpty;
            dirtyFlags |= itemsShown ? 0x400L : 0x200L;
            dirtyFlags |= itemsEmpty ? 0x1000L : 0x800L;
            recyclerVisibility = itemsShown ? View.VISIBLE : View.GONE;
            footerVisibility = itemsEmpty ? View.VISIBLE : View.GONE;
        }

        // Each view is written only under the mask that can change it: list and footer for any
        // change, progress bar for loading or model, error layout for loading, error or model.
        if ((dirtyFlags & 0x1fL) != 0) {
            this.footer.setVisibility(footerVisibility);
            this.recyclerView.setVisibility(recyclerVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView2.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.mboundView4.setVisibility(errorLayoutVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Updated only when the error or the model changed; a null title leaves the text view
            // empty.
            TextViewBindingAdapter.setText(this.errorText, viewModelErrorGetTitle);
        }
    }
}
