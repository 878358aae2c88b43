/*
 * Shows or hides a filter row and fills its label with an error message, both computed from four
 * LiveData values of RestaurantLandingViewModel. setViewModel stores the view model and sets a
 * dirty bit. executeBindings then reads the four LiveData objects, registers each as observed
 * field 0 to 3, and pushes the results into the views. When an observed value changes,
 * onFieldChange routes its slot to the matching onChange method, which sets that field's bit so
 * the next pass recomputes only what depends on it. Dirty bits are read and cleared together under
 * the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO;

import app.landing5.RestaurantLandingViewModel;
import app.ui.helpers.VisibilityUtils;

import java.util.List;
import com.galvevo.food.R;

public class FilterButtonBinding extends ButtonGuidelineBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Holds only slots 2 to 4; slot 0 is the root, and slot 1 is filled by mapBindings from a view
     * it finds by tag rather than by id.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.guideline, 2);
        viewIdMap.put(R.id.captionView, 3);
        viewIdMap.put(R.id.actionButton_5, 4);
    }

    private final ConstraintLayout rootLayout;
    // bits 0x1-0x8: observed LiveData fields, 0x10: view model, 0x20: invalidate all
    private long dirtyFlags = -1;

    public FilterButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private FilterButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A local field count of 4 gives one observer slot to each LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 4
                , (MaterialButton) bindings[4]
                , (Guideline) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeStateFlag(MutableLiveData stateFlag, int fieldId) {
        // Only a change with field id 0 sets the bit. Returning true tells the base class to
        // schedule a rebind; false leaves the binding untouched. The other three onChange methods
        // follow the same rule for their own bits.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeErrorResponse(MutableLiveData errorResponse, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePrimaryFilter(MutableLiveData primaryFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeListItems(MutableLiveData listItems, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(RestaurantLandingViewModel viewModel) {
        // The field is written before the bit is set, so the pass that the bit triggers reads the
        // new view model.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // Notifies listeners with id 8, the same id that setVariable routes here, before asking
        // for a rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies the flags and zeroes them under the lock, so a change arriving during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RestaurantLandingViewModel viewModel = this.viewModel;
        // Masks the value to the six known bits. For example, a list change gives 0x1, so
        // changedMask is 1 and visibility is recomputed, while 0x1 & 0x34 is 0 and the label keeps
        // its text.
        long changedMask = 0x3fL & dirtyFlags;
        boolean visible = false;
        String errorMessage = null;
        boolean emptyStateVisible;
        if (changedMask != 0L) {
            LiveData listItemsData;
            LiveData primaryFilterData;
            LiveData errorResponseData;
            LiveData stateFlagData;
            if (viewModel != null) {
                listItemsData = viewModel.getListItems();
                primaryFilterData = viewModel.getPrimaryFilter();
                errorResponseData = viewModel.getErrorResponse();
                stateFlagData = viewModel.getStateFlag();
            } else {
                listItemsData = null;
                primaryFilterData = null;
                errorResponseData = null;
                stateFlagData = null;
            }
            // Slots 0 to 3 match the cases in onFieldChange. With a null view model each slot
            // receives null, which drops any observer left over from an earlier view model.
            updateLiveDataRegistration(0, listItemsData);
            updateLiveDataRegistration(1, primaryFilterData);
            updateLiveDataRegistration(2, errorResponseData);
            updateLiveDataRegistration(3, stateFlagData);
            List listItems = listItemsData != null ? (List) listItemsData.getValue() : null;
            FilterSelectorsDTO.PrimaryFilterDTO primaryFilter = primaryFilterData != null
                    ? (FilterSelectorsDTO.PrimaryFilterDTO) primaryFilterData.getValue() : null;
            ErrorResponseDTO errorResponse;
            if (errorResponseData != null) {
                errorResponse = (ErrorResponseDTO) errorResponseData.getValue();
            } else {
                errorResponse = null;
            }
            Boolean stateFlag = stateFlagData != null ? (Boolean) stateFlagData.getValue() : null;
            // 0x34 combines the bits for an error response change, a new view model and
            // invalidateAll, the only events that can alter the message.
            if ((dirtyFlags & 0x34L) != 0L) {
                ErrorResponseDTO.ErrorDTO error;
                if (errorResponse != null) {
                    error = errorResponse.error;
                } else {
                    error = null;
                }
                // If there is no response or no error, errorMessage stays null and the label is
                // given null text.
                if (error != null) {
                    errorMessage = error.getFriendlyMessage();
                }
            }
            emptyStateVisible = viewModel != null
                    ? viewModel.isEmptyStateVisible(primaryFilter, listItems, errorResponse) : false;
            // safeUnbox turns a null flag into false, so an unset LiveData value is treated as
            // false instead of throwing on unboxing.
            boolean stateFlagValue = ViewDataBinding.safeUnbox(stateFlag);
            if (viewModel != null) {
                visible = viewModel.isVisible(stateFlagValue);
            }
        } else {
            emptyStateVisible = false;
        }
        if (changedMask != 0L) {
            // Runs on every pass with any bit set; when the view model is null, both visibility
            // inputs are false.
            VisibilityUtils.setVisibility(rootLayout, visible, emptyStateVisible);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            TextViewBindingAdapter.setText(firstLabel, errorMessage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone satisfies both masks in executeBindings, so a full pass updates both
            // visibility and the label.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot used in executeBindings; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeListItems((MutableLiveData) object, fieldId);
            case 1:
                return onChangePrimaryFilter((MutableLiveData) object, fieldId);
            case 2:
                return onChangeErrorResponse((MutableLiveData) object, fieldId);
            case 3:
                return onChangeStateFlag((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (8 == variableId) {
            setViewModel((RestaurantLandingViewModel) variable);
            return true;
        }
        return false;
    }
}
