/*
 * Drives the visibility of the root ConstraintLayout from six LiveData sources of
 * RestaurantLandingViewModel. setModel, or setVariable with id 8, stores the model and sets a
 * dirty bit. LiveData changes reach onFieldChange, which sets one bit per source. Each
 * executeBindings pass re-reads all six sources, re-registers their observers, asks the model for
 * two verdicts and passes both to VisibilityUtils. The bits live in dirtyFlags and are guarded by
 * the binding's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.flexbox.FlexboxLayout;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO;
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO;
import app.landing5.RestaurantLandingViewModel;
import app.ui.helpers.VisibilityUtils;

import java.util.List;
import com.galvevo.food.R;

public class LandingFilterBinding extends FlexTagsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot 0, the root ConstraintLayout, has no entry and is found by tag; these four ids fill
        // slots 1 to 4 of the five slots that mapBindings allocates.
        viewIds.put(R.id.guideline, 1);
        viewIds.put(R.id.titleText_15, 2);
        viewIds.put(R.id.textTitle_5, 3);
        viewIds.put(R.id.tagLayout, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bit layout: 0x1 primary filter, 0x2 landing list, 0x4 resources ready, 0x8 secondary
     * filters, 0x10 error, 0x20 loading visible, 0x40 model, 0x80 full invalidation. Starting at
     * -1 marks a pass as pending before the first one runs.
     */
    private long dirtyFlags = -1L;

    public LandingFilterBinding(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 5, includedLayouts, viewIds)
        );
    }

    private LandingFilterBinding(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        // The 6 reserves one observer slot per LiveData source, numbered 0 to 5, which
        // updateLiveDataRegistration and onFieldChange both use. The views go to FlexTagsBinding
        // as slot 4 (FlexboxLayout), 1 (Guideline), then the TextViews at 3 and 2.
        super(root, view, 6,
                (FlexboxLayout) bindings[4],
                (Guideline) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces rather than ORs, so other pending bits are dropped; any
            // value under the 0xff mask still makes executeBindings re-read every source.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void setModel(@Nullable RestaurantLandingViewModel model) {
        // The model is stored before its bit is set, so the pass that requestRebind schedules
        // reads the new model. notifyPropertyChanged uses the same id 8 that setVariable accepts.
        this.mModel=model;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // localFieldId is the slot under which executeBindings registered the LiveData. For
        // example, a change to the loading LiveData registered at slot 5 arrives here as 5 and
        // sets bit 0x20. Returning true lets the base class schedule a rebind; an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0: {
                return markDirtyBit1((MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO>) object, fieldId);
            }case 1: {
                return markDirtyBit2((MutableLiveData<LandingListDTO>) object, fieldId);
            }case 2: {
                return markDirtyBit4((MutableLiveData<Boolean>) object, fieldId);
            }case 3: {
                return markDirtyBit8((MutableLiveData<List<String>>) object, fieldId);
            }case 4: {
                return markDirtyBit16((MutableLiveData<ErrorResponseDTO>) object, fieldId);
            }case 5: {
                return markDirtyBit20((MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only a notification with fieldId 0 marks the bit; any other id returns false and schedules
     * no pass. The five methods below follow the same pattern for their own bits.
     */
    private boolean markDirtyBit1(MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean markDirtyBit2(MutableLiveData<LandingListDTO> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean markDirtyBit4(MutableLiveData<Boolean> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean markDirtyBit8(MutableLiveData<List<String>> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean markDirtyBit16(MutableLiveData<ErrorResponseDTO> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 sets 0x20, the highest LiveData bit; the model and full invalidation use 0x40 and
     * 0x80 above it.
     */
    private boolean markDirtyBit20(MutableLiveData<Boolean> liveData, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 is taken and routed to setModel; any other id returns false to report it as
        // unknown.
        if (8 == variableId) {
            setModel((RestaurantLandingViewModel) variable);

        }else{
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views update therefore sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RestaurantLandingViewModel model = this.mModel;
        boolean showNoResults = false;
        boolean allLoaded = false;
        LiveData<FilterSelectorsDTO.PrimaryFilterDTO> modelPrimaryFilterLiveData = null;
        LiveData<LandingListDTO> modelLandingListLiveData = null;
        FilterSelectorsDTO.PrimaryFilterDTO primaryFilter = null;
        LandingListDTO landingList = null;
        LiveData<Boolean> modelResourcesReadyLiveData = null;
        Boolean resourcesReady = null;
        LiveData<List<String>> modelSecondaryFilterLiveData = null;
        List<String> secondaryFilters = null;
        LiveData<ErrorResponseDTO> modelLandingListErrorLiveData = null;
        LiveData<Boolean> modelLoadingVisibleLiveData = null;
        Boolean loadingVisible = null;
        ErrorResponseDTO landingListError = null;

        boolean resourcesReadyUnboxed = false;
        boolean loadingVisibleUnboxed = false;

        // Every bit falls under 0xff, so a change to even one LiveData re-reads all six sources,
        // not only the one that changed.
        if((dirtyFlags & 0xffL) != 0) {


            if(model != null) {
                // read model.primaryFilterLiveData
                modelPrimaryFilterLiveData = model.getPrimaryFilterLiveData();
            }
            // Registering under slot 0 observes this LiveData, or drops the earlier observer when
            // the model or its LiveData is null. This runs on every pass so that a new model's
            // LiveData replaces the previous one.
            updateLiveDataRegistration(0, modelPrimaryFilterLiveData);


            if(modelPrimaryFilterLiveData != null) {
                // read model.primaryFilterLiveData.getValue()
                primaryFilter = modelPrimaryFilterLiveData.getValue();
            }

            if(model != null) {
                // read model.landingListLiveData
                modelLandingListLiveData = model.getLandingListLiveData();
            }
            updateLiveDataRegistration(1, modelLandingListLiveData);


            if(modelLandingListLiveData != null) {
                // read model.landingListLiveData.getValue()
                landingList = modelLandingListLiveData.getValue();
            }

            if(model != null) {
                // read model.resourcesReadyLiveData
                modelResourcesReadyLiveData = model.getResourcesReadyLiveData();
            }
            updateLiveDataRegistration(2, modelResourcesReadyLiveData);


            if(modelResourcesReadyLiveData != null) {
                // read model.resourcesReadyLiveData.getValue()
                resourcesReady = modelResourcesReadyLiveData.getValue();
            }

            if(model != null) {
                // read model.secondaryFilterLiveData
                modelSecondaryFilterLiveData = model.getSecondaryFilterLiveData();
            }
            updateLiveDataRegistration(3, modelSecondaryFilterLiveData);


            if(modelSecondaryFilterLiveData != null) {
                // read model.secondaryFilterLiveData.getValue()
                secondaryFilters = modelSecondaryFilterLiveData.getValue();
            }

            if(model != null) {
                // read model.landingListErrorLiveData
                modelLandingListErrorLiveData = model.getLandingListErrorLiveData();
            }
            updateLiveDataRegistration(4, modelLandingListErrorLiveData);


            if(modelLandingListErrorLiveData != null) {
                // read model.landingListErrorLiveData.getValue()
                landingListError = modelLandingListErrorLiveData.getValue();
            }

            if(model != null) {
                // read model.loadingVisibleLiveData
                modelLoadingVisibleLiveData = model.getLoadingVisibleLiveData();
            }
            updateLiveDataRegistration(5, modelLoadingVisibleLiveData);


            if(modelLoadingVisibleLiveData != null) {
                // read model.loadingVisibleLiveData.getValue()
                loadingVisible = modelLoadingVisibleLiveData.getValue();
            }


            // safeUnbox turns a null Boolean into false, so a LiveData that holds no value yet
            // counts as false.
            resourcesReadyUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(resourcesReady);
            loadingVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(loadingVisible);

            // With a null model both results stay false, and those false values still reach
            // VisibilityUtils, so clearing the model re-applies visibility instead of skipping the
            // call.
            if (model != null) {
                // The verdict combines the unboxed ready flag with the list, both filter
                // selections and the error. Any of these may be null when its LiveData or its
                // value is missing.
                showNoResults = model.shouldShowFilterNoResults(resourcesReadyUnboxed, landingList, primaryFilter, secondaryFilters, landingListError);
                allLoaded = model.areAllLoaded(loadingVisibleUnboxed);
            }
        }
        if ((dirtyFlags & 0xffL) != 0) {

            VisibilityUtils.setViewVisibilityFlag(this.rootLayout, allLoaded, showNoResults);
        }
    }

}
