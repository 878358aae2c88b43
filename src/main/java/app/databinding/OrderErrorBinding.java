/*
 * Drives an order error sheet from an ErrorOrderViewModel's loading, error and items LiveData. It
 * switches the progress bar, list, error and empty views between VISIBLE (0) and GONE (8), and
 * fills the title and message text from the error body. Bits 1, 2 and 4 mark changes in loading,
 * error and items (LiveData slots 0, 1 and 2); bit 8 marks a new view model and bit 16 marks
 * invalidateAll. executeBindings derives each view's state only from the bits it depends on. It
 * adds extra bits to record the loading branch, so later steps know whether to read the error and
 * items again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;

import app.viewmodel.ErrorOrderViewModel;

import java.util.List;
import com.galvevo.food.R;

public class OrderErrorBinding extends RecyclerSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the two buttons are found by id, at 7 and 8. Slots 0 to 6 are tagged views, whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.primaryButton_2, 7);
        sViewsWithIds.put(R.id.secondaryButton_3, 8);
    }

    @Nullable
    private final ProgressBar progressBar;
    private long mDirtyFlags;

    public OrderErrorBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 9 slots, matching indexes 0 to 8 used below.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private OrderErrorBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 3, (MaterialButton) bindings[7], (MaterialButton) bindings[8], (ConstraintLayout) bindings[0], (LinearLayout) bindings[4], (LinearLayout) bindings[3], (RecyclerView) bindings[2], (TextView) bindings[6], (TextView) bindings[5]);
        this.mDirtyFlags = -1;
        this.container.setTag((Object) null);
        this.emptyView.setTag((Object) null);
        this.loadingView.setTag((Object) null);
        // The progress bar is held here rather than in RecyclerSheetBinding.
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.countView.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Each onChange helper sets its own bit only for fieldId 0 and refuses other ids.
     * onFieldChange picks the helper from the LiveData slot number.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeError(MutableLiveData<ErrorResponseDTO> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeItems(MutableLiveData<List<?>> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable ErrorOrderViewModel errorOrderViewModel) {
        this.mItem = errorOrderViewModel;
        synchronized (this) {
            // Bit 8 sits in every mask used by executeBindings (25, 26, 27, 28, 31), so a new
            // model refreshes every view.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ErrorOrderViewModel errorOrderViewModel = this.mItem;
        // Starts true and ends false unless every empty-state check below passes.
        boolean isEmpty = true;
        LiveData itemsLiveData;
        int size;
        ErrorResponseDTO errorResponseDTO;
        LiveData errorLiveData;
        String title;
        String friendlyMessage;
        List items;
        int recyclerVisibility;
        int progressVisibility;
        boolean notLoading;
        // 31 covers bits 1, 2, 4, 8 and 16, so this block runs on any change.
        if ((31 & dirtyFlags) != 0) {
            LiveData loadingLiveData = errorOrderViewModel != null ? errorOrderViewModel.getLoading() : null;
            updateLiveDataRegistration(0, loadingLiveData);
            // A null model, LiveData or value unboxes to false, which counts as not loading.
            boolean safeUnbox = ViewDataBinding.safeUnbox(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
            // 25 is 16 + 8 + 1: the progress bar depends only on loading, a new model or a full
            // refresh.
            if ((dirtyFlags & 25) != 0) {
                dirtyFlags |= safeUnbox ? 16384 : 8192;
            }
            // Loading gives 0 (VISIBLE); not loading gives 8 (GONE).
            progressVisibility = (dirtyFlags & 25) != 0 ? safeUnbox ? 0 : 8 : 0;
            notLoading = !safeUnbox;
            if ((dirtyFlags & 31) != 0) {
                // Bit 256 records the not-loading branch for the mask-31 views, and bit 262144
                // below does the same for the mask-27 error view. The check at 262400 later tests
                // both bits at once.
                dirtyFlags = notLoading ? dirtyFlags | 256 : dirtyFlags | 128;
            }
            if ((27 & dirtyFlags) != 0) {
                dirtyFlags = notLoading ? dirtyFlags | 262144 : dirtyFlags | 131072;
            }
            // 26 is 16 + 8 + 2: the title and message text depend on the error only.
            if ((26 & dirtyFlags) != 0) {
                errorLiveData = errorOrderViewModel != null ? errorOrderViewModel.getError() : null;
                updateLiveDataRegistration(1, errorLiveData);
                errorResponseDTO = errorLiveData != null ? (ErrorResponseDTO) errorLiveData.getValue() : null;
                // A null response, or a response with no error body, leaves both texts null, which
                // clears them.
                ErrorResponseDTO.ErrorDTO errorDTO = errorResponseDTO != null ? errorResponseDTO.error : null;
                if (errorDTO != null) {
                    title = errorDTO.getTitle();
                    friendlyMessage = errorDTO.getFriendlyMessage();
                } else {
                    friendlyMessage = null;
                    title = null;
                }
            } else {
                errorResponseDTO = null;
                friendlyMessage = null;
                title = null;
                errorLiveData = null;
            }
            // 28 is 16 + 8 + 4: list visibility depends on the items only.
            if ((28 & dirtyFlags) != 0) {
                itemsLiveData = errorOrderViewModel != null ? errorOrderViewModel.getItems() : null;
                updateLiveDataRegistration(2, itemsLiveData);
                items = itemsLiveData != null ? (List) itemsLiveData.getValue() : null;
                // A null list counts as size 0, so the list is GONE unless it holds at least one
                // item.
                size = items != null ? items.size() : 0;
                boolean hasItems = size > 0;
                if ((dirtyFlags & 28) != 0) {
                    dirtyFlags = hasItems ? dirtyFlags | 4096 : dirtyFlags | 2048;
                }
                recyclerVisibility = hasItems ? 0 : 8;
            } else {
                itemsLiveData = null;
                size = 0;
                recyclerVisibility = 0;
                items = null;
            }
        } else {
            errorLiveData = null;
            items = null;
            friendlyMessage = null;
            title = null;
            itemsLiveData = null;
            size = 0;
            progressVisibility = 0;
            notLoading = false;
            recyclerVisibility = 0;
            errorResponseDTO = null;
        }
        boolean hasError;
        boolean noError;
        // 262400 = 262144 + 256, so the error LiveData is read again whenever a not-loading bit
        // was set, even if mask 26 skipped it above.
        if ((dirtyFlags & 262400) != 0) {
            if (errorOrderViewModel != null) {
                errorLiveData = errorOrderViewModel.getError();
            }
            updateLiveDataRegistration(1, errorLiveData);
            if (errorLiveData != null) {
                errorResponseDTO = (ErrorResponseDTO) errorLiveData.getValue();
            }
            // hasError needs the mask-27 not-loading bit and a non-null response. noError needs
            // the mask-31 not-loading bit and a null response.
            hasError = (dirtyFlags & 262144) != 0 && errorResponseDTO != null;
            noError = (dirtyFlags & 256) != 0 && errorResponseDTO == null;
        } else {
            hasError = false;
            noError = false;
        }
        // Empty state only applies when not loading and there is no error
        if ((31 & dirtyFlags) != 0) {
            if (!notLoading) {
                noError = false;
            }
            // Bit 65536 means the items must be checked for the empty state below; bit 32768 means
            // they need not be.
            dirtyFlags = noError ? dirtyFlags | 65536 : dirtyFlags | 32768;
        } else {
            noError = false;
        }
        int errorVisibility;
        if ((27 & dirtyFlags) != 0) {
            // While loading, the error view is hidden even if an error response is present.
            if (!notLoading) {
                hasError = false;
            }
            dirtyFlags = hasError ? dirtyFlags | 64 : dirtyFlags | 32;
            // Example: not loading with an error response gives hasError true and 0; loading with
            // the same response gives 8.
            errorVisibility = hasError ? 0 : 8;
        } else {
            errorVisibility = 0;
        }
        // The items are read again here because the mask-28 block may have skipped them. If the
        // list is null, the size found earlier is used instead.
        if ((dirtyFlags & 65536) != 0) {
            if (errorOrderViewModel != null) {
                itemsLiveData = errorOrderViewModel.getItems();
            }
            updateLiveDataRegistration(2, itemsLiveData);
            if (itemsLiveData != null) {
                items = (List) itemsLiveData.getValue();
            }
            if ((items != null ? items.size() : size) != 0) {
                isEmpty = false;
            }
        } else {
            isEmpty = false;
        }
        int emptyVisibility;
        if ((31 & dirtyFlags) != 0) {
            // isEmpty survives only when noError held, so the empty state needs not loading, no
            // error and zero items. Example: not loading, error null and an empty list set bits
            // 256 and 65536, leave isEmpty true and give 0, while the list gets 8.
            if (!noError) {
                isEmpty = false;
            }
            dirtyFlags = isEmpty ? dirtyFlags | 1024 : dirtyFlags | 512;
            emptyVisibility = isEmpty ? 0 : 8;
        } else {
            emptyVisibility = 0;
        }
        // Each view is written only when a bit in its own mask is dirty. For example, an
        // items-only change (bit 4) skips masks 25, 26 and 27.
        if ((27 & dirtyFlags) != 0) {
            this.emptyView.setVisibility(errorVisibility);
        }
        if ((31 & dirtyFlags) != 0) {
            this.loadingView.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 25) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 28) != 0) {
            this.recyclerView.setVisibility(recyclerVisibility);
        }
        if ((26 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.countView, friendlyMessage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is in every mask, so the next pass rebinds all views.
            this.mDirtyFlags = (long) 16;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoading((MutableLiveData) object, fieldId);
            case 1:
                return onChangeError((MutableLiveData) object, fieldId);
            case 2:
                return onChangeItems((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Only variable id 8 is taken, as the view model.
        if (8 != variableId) {
            return false;
        }
        setItem((ErrorOrderViewModel) obj);
        return true;
    }
}
