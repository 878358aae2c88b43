/*
 * Binds the groceries landing screen layout to a GroceryHomeViewModel. setViewModel and LiveData
 * change callbacks set bits in mDirtyFlags, and executeBindings re-reads only the flagged
 * LiveData. From those values it sets the coordinator's top padding (active orders), the heroImage
 * visibility (progress value), and the buttonRow visibility and toolbar padding (selected store).
 * The included shimmer, outOfArea and errorState bindings share this binding's lifecycle owner,
 * invalidation and pending state, and are rebound at the end of every pass. Bit 64 marks a new
 * view model and bit 128 a full invalidation; mask 0xC0 holds both.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.core.datamodel.dto.groceries.stores.LandingNotificationsDTO;
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import java.util.Map;

import app.viewmodel.GroceryHomeViewModel;
import com.galvevo.food.R;

/**
 * The superclass constructor receives the mapped views; this class adds the views in slots 0 and
 * 2.
 */
public class GroceriesLandingBinding extends MainScreenBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_ID_INDEX_MAP;

    /**
     * Bits 1 to 32 match local field ids 0 to 5, bit 64 marks a new view model and bit 128 marks
     * invalidateAll. Starting at -1 keeps every bit set until the constructor narrows it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 2 view; it holds the included layouts and its top padding follows the store's warning
     * title.
     */
    private final RelativeLayout toolbarLayout;
    private final FrameLayout rootLayout;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(19);
        // The three included layouts under the view in slot 2 are bound into slots 5, 6 and 7, in
        // the order of the names.
        INCLUDES.setIncludes(2, new String[]{"view_groceries_block_loader", "view_groceries_unavailable", "view_error_layout"},
                new int[]{5, 6, 7}, new int[]{R.layout.view_groceries_block_loader, R.layout.view_groceries_unavailable, R.layout.view_error_layout});
        // Views located by id fill slots 8 to 18.
        VIEW_ID_INDEX_MAP = new SparseIntArray();
        VIEW_ID_INDEX_MAP.put(R.id.composeBottom_2, 8);
        VIEW_ID_INDEX_MAP.put(R.id.fragmentTop, 9);
        VIEW_ID_INDEX_MAP.put(R.id.swipeRefresh, 10);
        VIEW_ID_INDEX_MAP.put(R.id.recyclerView, 11);
        VIEW_ID_INDEX_MAP.put(R.id.frameContainer, 12);
        VIEW_ID_INDEX_MAP.put(R.id.appBar_2, 13);
        VIEW_ID_INDEX_MAP.put(R.id.collapsingLayout, 14);
        VIEW_ID_INDEX_MAP.put(R.id.composeHeader, 15);
        VIEW_ID_INDEX_MAP.put(R.id.fragmentContainer, 16);
        VIEW_ID_INDEX_MAP.put(R.id.divider_5, 17);
        VIEW_ID_INDEX_MAP.put(R.id.composeTop_3, 18);
    }

    public GroceriesLandingBinding(
        @NonNull DataBindingComponent bindingComponent,
        @NonNull View root
    ) {
        this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                19,
                INCLUDES,
                VIEW_ID_INDEX_MAP
            )
        );
    }

    private GroceriesLandingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable fields, ids 0 to 5. Slots 5 to 7 are cast to the
        // included binding types.
        super(bindingComponent, root, 6, (ComposeView) bindings[15], (AppBarLayout) bindings[13],
                (GroceriesBlockLoaderBinding) bindings[5], (CollapsingToolbarMotionLayout) bindings[14],
                (CoordinatorLayout) bindings[1], (ComposeView) bindings[18], (ComposeView) bindings[8],
                (FragmentContainerView) bindings[9], (FrameLayout) bindings[12], (ImageView) bindings[3],
                (LinearLayout) bindings[4], (RecyclerView) bindings[11], (FragmentContainerView) bindings[16],
                (View) bindings[17], (SwipeRefreshLayout) bindings[10], (ItemBinding) bindings[6],
                (DialogActionsBinding2) bindings[7]);
        // Each included binding is linked to this one as a contained child.
        setContainedBinding(this.shimmer);
        this.coordinator.setTag(null);
        this.heroImage.setTag(null);
        this.buttonRow.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarLayout = (RelativeLayout) bindings[2];
        this.toolbarLayout.setTag(null);
        setContainedBinding(this.outOfArea);
        setContainedBinding(this.errorState);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending state of any of the three included bindings also counts as pending here.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.shimmer.hasPendingBindings()) {
            return true;
        } else if (this.outOfArea.hasPendingBindings()) {
            return true;
        } else if (this.errorState.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because bit 128 lies in masks 0xC2, 0xD0 and 0xE0 and
            // already forces a full re-read.
            this.mDirtyFlags = 128L;
        }
        this.shimmer.invalidateAll();
        this.outOfArea.invalidateAll();
        this.errorState.invalidateAll();
        requestRebind();
    }

    /**
     * The included-binding bits 1, 4 and 8 lie outside mask 0xF2, so these changes read no values
     * here. Each helper ignores any fieldId other than 0.
     */
    private boolean onChangeUnavailable(final ItemBinding unavailable, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Bit 2 re-reads the active-orders map through mask 0xC2.
     */
    private boolean onChangeActiveOrders(final MutableLiveData<?> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeBlockLoader(final GroceriesBlockLoaderBinding blockLoader, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeErrorLayout(final DialogActionsBinding2 errorLayout, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Bit 16 re-reads the progress value through mask 0xD0.
     */
    private boolean onChangeProgressVisibility(final MutableLiveData<Integer> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Bit 32 re-reads the selected store through mask 0xE0.
     */
    private boolean onChangeSelectedStore(final MutableLiveData<StoreDTO> data, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 1, 4 and 5 match the slots passed to updateLiveDataRegistration; ids 0, 2 and 3 go
        // to the included-binding helpers. Any other id reports no change.
        if (localFieldId == 0) {
            return onChangeUnavailable((ItemBinding) object, fieldId);
        } else if (localFieldId == 1) {
            return onChangeActiveOrders((MutableLiveData<?>) object, fieldId);
        } else if (localFieldId == 2) {
            return onChangeBlockLoader((GroceriesBlockLoaderBinding) object, fieldId);
        } else if (localFieldId == 3) {
            return onChangeErrorLayout((DialogActionsBinding2) object, fieldId);
        } else if (localFieldId == 4) {
            return onChangeProgressVisibility((MutableLiveData<Integer>) object, fieldId);
        } else if (localFieldId == 5) {
            return onChangeSelectedStore((MutableLiveData<StoreDTO>) object, fieldId);
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        // Forwarded so each included layout observes its LiveData with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.shimmer.setLifecycleOwner(lifecycleOwner);
        this.outOfArea.setLifecycleOwner(lifecycleOwner);
        this.errorState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable GroceryHomeViewModel viewModel) {
        // Bit 64 lies in every value mask, so the next pass re-reads every LiveData and moves the
        // observers to the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so changes during the pass set new bits for
        // another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final GroceryHomeViewModel viewModel = this.viewModel;
        float coordinatorPaddingTop = 0.0f;
        int heroImageVisibility = 0;
        int buttonRowVisibility;
        float toolbarPaddingTop;
        // 0xF2 excludes the included-layout bits 1, 4 and 8.
        if ((dirtyFlags & 0xF2L) != 0L) {
            if ((dirtyFlags & 0xC2L) != 0L) {
                LiveData<? extends Map<?, ?>> activeOrdersData = viewModel != null ? viewModel.getActiveOrders() : null;
                updateLiveDataRegistration(1, activeOrdersData);
                Map<?, ?> activeOrders = activeOrdersData != null ? activeOrdersData.getValue() : null;
                // Example: a map with 2 entries gives 2 > 0, so the padding is the zero_dp
                // dimension. A null or empty map gives the twenty_eight_dp dimension.
                boolean hasActiveOrders = (activeOrders != null ? activeOrders.size() : 0) > 0;
                dirtyFlags |= hasActiveOrders ? 0x2000L : 0x1000L;
                coordinatorPaddingTop = hasActiveOrders
                        ? this.coordinator.getResources().getDimension(R.dimen.zero_dp)
                        : this.coordinator.getResources().getDimension(R.dimen.twenty_eight_dp);
            }
            if ((dirtyFlags & 0xD0L) != 0L) {
                LiveData<Integer> progressVisibilityData = viewModel != null ? viewModel.getProgressVisibility() : null;
                updateLiveDataRegistration(4, progressVisibilityData);
                // The Integer is used directly as a visibility value; a null value unboxes to 0,
                // which is VISIBLE.
                heroImageVisibility = ViewDataBinding.safeUnbox(progressVisibilityData != null ? progressVisibilityData.getValue() : null);
            }
            if ((dirtyFlags & 0xE0L) != 0L) {
                LiveData<StoreDTO> selectedStoreData = viewModel != null ? viewModel.getSelectedStore() : null;
                updateLiveDataRegistration(5, selectedStoreData);
                StoreDTO selectedStore = selectedStoreData != null ? selectedStoreData.getValue() : null;
                LandingNotificationsDTO landingNotifications = selectedStore != null ? selectedStore.getLandingNotifications() : null;
                // Example: a null store hides the button row (8, GONE), and its null notifications
                // leave the warning title null, so the toolbar padding is zero_dp. A store whose
                // notifications carry a warning title shows the row and uses eight_dp.
                boolean storeMissing = selectedStore == null;
                dirtyFlags |= storeMissing ? 0x800L : 0x400L;
                String warningTitle = landingNotifications != null ? landingNotifications.getWarningTitle() : null;
                buttonRowVisibility = storeMissing ? 8 : 0;
                boolean hasWarning = warningTitle != null;
                dirtyFlags |= hasWarning ? 0x200L : 0x100L;
                Resources resources = this.toolbarLayout.getResources();
                toolbarPaddingTop = hasWarning ? resources.getDimension(R.dimen.eight_dp) : resources.getDimension(R.dimen.zero_dp);
            } else {
                buttonRowVisibility = 0;
                toolbarPaddingTop = 0.0f;
            }
        } else {
            toolbarPaddingTop = 0.0f;
            buttonRowVisibility = 0;
        }
        // Each setter runs only under the mask whose value was computed above, so the 0 defaults
        // never overwrite the views.
        if ((dirtyFlags & 0xC2L) != 0L) {
            ViewBindingAdapter.setPaddingTop(this.coordinator, coordinatorPaddingTop);
        }
        if ((dirtyFlags & 0xD0L) != 0L) {
            this.heroImage.setVisibility(heroImageVisibility);
        }
        if ((dirtyFlags & 0xE0L) != 0L) {
            this.buttonRow.setVisibility(buttonRowVisibility);
            ViewBindingAdapter.setPaddingTop(this.toolbarLayout, toolbarPaddingTop);
        }
        // The included layouts are rebound at the end of every pass.
        ViewDataBinding.executeBindingsOn(this.shimmer);
        ViewDataBinding.executeBindingsOn(this.outOfArea);
        ViewDataBinding.executeBindingsOn(this.errorState);
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variableVariable) {
        boolean variableSet = true;
        // Only id 8 is accepted and routed to setViewModel; any other id returns false.
        if (8 == variableId) {
            setViewModel((GroceryHomeViewModel) variableVariable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
