/*
 * Binds the landing screen layout to a RestaurantLandingViewModel and four included child
 * bindings. Setting the view model or changing any observed LiveData sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then snapshots and clears the bits and reads only the values
 * whose bits are dirty. It re-registers each LiveData as a local field so later changes come back
 * through onFieldChange, then pushes derived text, visibility and state into views and children.
 * Bits 32768 (invalidateAll) and 16384 (setViewModel) are in every composite mask, so either one
 * forces a full re-evaluation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.galvevo.domain.model.address.AddressDTO;
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO;
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import app.landing5.RestaurantLandingViewModel;
import app.ui.helpers.VisibilityUtils;

import java.util.List;
import com.galvevo.food.R;

public class LandingScreenBinding extends HomeHeaderBinding {

    /**
     * Describes four layouts included inside the view at binding index 1; mapBindings places their
     * child bindings at indices 11 to 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indices 15 to 25, for views located by id rather than by a binding
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * RelativeLayout at binding index 1, the view that holds the included layouts; it has no field
     * in the base class.
     */
    @NonNull
    private final RelativeLayout mboundView01;
    /**
     * TextView at binding index 4; executeBindings writes the error title into it.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Bits 1 through 8192 mirror local field ids 0 through 13 (bit = 1 << id); 16384 marks a new
     * view model and 32768 a full invalidation. It is read and written under synchronized(this).
     */
    private long mDirtyFlags;

    public LandingScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the size of the bindings array. Indices 0 to 25 cover the tagged views, the four
        // included bindings and the id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private LandingScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fourteen local fields match ids 0 to 13 handled in onFieldChange. Slots 11 to 14 hold
        // included bindings rather than views, so they are cast to binding types.
        super(bindingComponent, root, 14, (ComposeView)bindings[21], (AppBarLayout)bindings[19], (MaterialButton)bindings[8],
                (MaterialButton)bindings[18], (CollapsingToolbarMotionLayout)bindings[20], (CoordinatorLayout)bindings[15],
                (ComposeView)bindings[25], (TextView)bindings[5], (LinearLayout)bindings[3], (RelativeLayout)bindings[10],
                (FrameLayout)bindings[17], (EditActionsBinding)bindings[12], (LinearLayout)bindings[6], (LinearLayout)bindings[7],
                (ConstraintLayout)bindings[0], (RecyclerView)bindings[2], (RecyclerView)bindings[23], (RecyclerView)bindings[24],
                (FragmentContainerView)bindings[22], (HorizontalScrollView)bindings[9], (SwipeRefreshLayout)bindings[16],
                (HangTightContainerBaseBinding)bindings[11], (ButtonGuidelineBinding)bindings[13], (FlexTagsBinding)bindings[14]);
        // Marks everything dirty until invalidateAll below overwrites it with the
        // full-invalidation bit.
        this.mDirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to locate each view by index.
        this.primaryButton.setTag((Object)null);
        this.titleText.setTag((Object)null);
        this.contentContainer.setTag((Object)null);
        this.relativeContainer.setTag((Object)null);
        // Links the included binding to this one as a child; the same is done for the other three
        // below.
        this.setContainedBinding(this.searchBar);
        this.bottomLeftContainer.setTag((Object)null);
        this.mboundView01 = (RelativeLayout)bindings[1];
        this.mboundView01.setTag((Object)null);
        this.mboundView1 = (TextView)bindings[4];
        this.mboundView1.setTag((Object)null);
        this.bottomRightContainer.setTag((Object)null);
        this.rootLayout.setTag((Object)null);
        this.primaryRecycler.setTag((Object)null);
        this.chipScroll.setTag((Object)null);
        this.setContainedBinding(this.listHeader);
        this.setContainedBinding(this.bottomSheet);
        this.setContainedBinding(this.tabBar);
        // invalidateAll runs only after every field and child link is in place, because it calls
        // into each child binding.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the bits rather than ORing them: 32768 alone is enough, because each
            // composite mask in executeBindings includes it.
            this.mDirtyFlags = 32768L;
        }

        // Children are invalidated before requestRebind, so their pending work is picked up when
        // executeBindingsOn runs them at the end of the pass.
        this.listHeader.invalidateAll();
        this.searchBar.invalidateAll();
        this.bottomSheet.invalidateAll();
        this.tabBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock and the children only after it is released. A
        // pending child makes the whole binding pending.
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.listHeader.hasPendingBindings() || this.searchBar.hasPendingBindings() || this.bottomSheet.hasPendingBindings() || this.tabBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 8 is the view model; setViewModel passes the same id to
        // notifyPropertyChanged. Any other id is rejected with false.
        if (8 == variableId) {
            this.setViewModel((RestaurantLandingViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RestaurantLandingViewModel ViewModel) {
        // The reference is written before the lock is taken; bit 16384 then forces every value
        // derived from the view model to be re-read on the next pass.
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 16384L;
        }

        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Children get the same owner, so the LiveData they observe is tied to the same lifecycle
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.listHeader.setLifecycleOwner(lifecycleOwner);
        this.searchBar.setLifecycleOwner(lifecycleOwner);
        this.bottomSheet.setLifecycleOwner(lifecycleOwner);
        this.tabBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change in local field N to the handler that sets bit 1 << N. Ids 0, 2, 4 and 5
        // are included bindings; the rest are LiveData slots registered in executeBindings under
        // the same id. Unknown ids return false, so no rebind is requested.
        switch(localFieldId) {
            case 0:
                return this.onSearchBarChanged((EditActionsBinding)object, fieldId);
            case 1:
                return this.onRefreshingChanged((MutableLiveData)object, fieldId);
            case 2:
                return this.onFlexTagsChanged((FlexTagsBinding)object, fieldId);
            case 3:
                return this.onSecondaryFilterChanged((MutableLiveData)object, fieldId);
            case 4:
                return this.onAreaNotServicedChanged((HangTightContainerBaseBinding)object, fieldId);
            case 5:
                return this.onButtonGuidelineChanged((ButtonGuidelineBinding)object, fieldId);
            case 6:
                return this.onSelectedAddressChanged((LiveData)object, fieldId);
            case 7:
                return this.onLoadingFlagChanged((MutableLiveData)object, fieldId);
            case 8:
                return this.onPrimaryFilterChanged((MutableLiveData)object, fieldId);
            case 9:
                return this.onResourcesReadyChanged((MutableLiveData)object, fieldId);
            case 10:
                return this.onLoadingStateChanged((LiveData)object, fieldId);
            case 11:
                return this.onFilterSelectorsChanged((MutableLiveData)object, fieldId);
            case 12:
                return this.onLandingListErrorChanged((MutableLiveData)object, fieldId);
            case 13:
                return this.onLoadingVisibleChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, the whole-object change id, marks the bit. Returning true tells the base
     * class to schedule a rebind. Every handler below follows this pattern with its own bit.
     */
    private boolean onSearchBarChanged(EditActionsBinding SearchBar, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * Bit 2 feeds only the refreshing value, which drives listHeader.setCollapsed.
     */
    private boolean onRefreshingChanged(MutableLiveData<Boolean> Refreshing, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    /**
     * Bit 4, like bits 1, 16 and 32, is outside mask 65482. On its own it skips every value read
     * and only lets the children's executeBindingsOn run.
     */
    private boolean onFlexTagsChanged(FlexTagsBinding FlexTags, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    /**
     * Bit 8 reaches the filter button group, the no-results decision and the error block (masks
     * 58184, 53512 and 62216).
     */
    private boolean onSecondaryFilterChanged(MutableLiveData<List<FilterSelectorsDTO.SecondaryFilterDTO>> SecondaryFilter, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        }
    }

    private boolean onAreaNotServicedChanged(HangTightContainerBaseBinding AreaNotServiced, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
    }

    private boolean onButtonGuidelineChanged(ButtonGuidelineBinding ButtonGuideline, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        }
    }

    /**
     * Bit 64 is in masks 62280 and 58184, so an address change recomputes hasActiveFilters,
     * allLoaded and the selected address together.
     */
    private boolean onSelectedAddressChanged(LiveData<AddressDTO> SelectedAddress, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        }
    }

    /**
     * Bit 128 only feeds the search bar's editable flag through mask 49280.
     */
    private boolean onLoadingFlagChanged(MutableLiveData<Boolean> LoadingFlag, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        }
    }

    private boolean onPrimaryFilterChanged(MutableLiveData<FilterSelectorsDTO.PrimaryFilterDTO> PrimaryFilter, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        }
    }

    /**
     * Bit 512 reaches the recycler visibility, listHeader loading and the filter button group
     * (masks 61952, 57856 and 58184).
     */
    private boolean onResourcesReadyChanged(MutableLiveData<Boolean> ResourcesReady, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
                return true;
            }
        }
    }

    /**
     * Bit 1024 only sits in mask 52224, which decides the search bar's loading state.
     */
    private boolean onLoadingStateChanged(LiveData<Boolean> LoadingState, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
                return true;
            }
        }
    }

    /**
     * Bit 2048 is in masks 52224 and 51200, covering both the search bar's loading state and its
     * root visibility.
     */
    private boolean onFilterSelectorsChanged(MutableLiveData<Integer> FilterSelectors, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2048L;
                return true;
            }
        }
    }

    /**
     * Bit 4096 is in masks 62280, 62216, 53248, 61952 and 53512: error text, no-results containers
     * and recycler visibility.
     */
    private boolean onLandingListErrorChanged(MutableLiveData<ErrorResponseDTO> LandingListError, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4096L;
                return true;
            }
        }
    }

    /**
     * Bit 8192 is in masks 62280, 58184, 62216, 61952 and 57856.
     */
    private boolean onLoadingVisibleChanged(MutableLiveData<Boolean> LoadingVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8192L;
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Read once, so the whole pass works against a single view model even if the field is
        // reassigned meanwhile.
        RestaurantLandingViewModel viewModel = this.viewModel;
        String errorTitle = null;
        MutableLiveData filterSelectorsData = null;
        boolean notLoading;
        boolean allLoaded;
        Integer filterSelectorsValue;
        boolean loadingFlag;
        boolean refreshing;
        boolean loadingVisible;
        AddressDTO selectedAddress;
        int contentVisibility;
        int relativeVisibility;
        FilterSelectorsDTO.PrimaryFilterDTO primaryFilter;
        int searchBarVisibility;
        String friendlyMessage;
        boolean serviceAvailable;
        boolean readyForLanding;
        boolean hasActiveFilters;
        // 65482 is every bit except 1, 4, 16 and 32, the included-binding bits. When only those
        // are dirty, the else branch defaults every value and no view below is updated.
        if ((65482L & dirtyFlags) != 0L) {
            if ((49154L & dirtyFlags) != 0L) {
                LiveData refreshingData;
                if (viewModel != null) {
                    refreshingData = viewModel.getRefreshingLiveData();
                } else {
                    refreshingData = null;
                }

                // Re-pointing slot 1 at the current LiveData is what routes later refreshing
                // changes to onRefreshingChanged; a null view model registers null.
                this.updateLiveDataRegistration(1, refreshingData);
                // safeUnbox turns a null value into false.
                refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? (Boolean)refreshingData.getValue() : null);
            } else {
                refreshing = false;
            }

            List secondaryFilters;
            boolean resourcesReady;
            // Mask 62280 also includes bits 64 and 4096, because later blocks guarded by those
            // bits reuse the filters and resourcesReady read here.
            if ((62280L & dirtyFlags) != 0L) {
                LiveData secondaryFilterData;
                LiveData primaryFilterData;
                LiveData resourcesReadyData;
                LiveData loadingVisibleData;
                if (viewModel != null) {
                    secondaryFilterData = viewModel.getSecondaryFilterLiveData();
                    primaryFilterData = viewModel.getPrimaryFilterLiveData();
                    resourcesReadyData = viewModel.getResourcesReadyLiveData();
                    loadingVisibleData = viewModel.getLoadingVisibleLiveData();
                } else {
                    secondaryFilterData = null;
                    primaryFilterData = null;
                    resourcesReadyData = null;
                    loadingVisibleData = null;
                }

                this.updateLiveDataRegistration(3, secondaryFilterData);
                this.updateLiveDataRegistration(8, primaryFilterData);
                this.updateLiveDataRegistration(9, resourcesReadyData);
                this.updateLiveDataRegistration(13, loadingVisibleData);
                secondaryFilters = secondaryFilterData != null ? (List)secondaryFilterData.getValue() : null;
                primaryFilter = primaryFilterData != null ? (FilterSelectorsDTO.PrimaryFilterDTO)primaryFilterData.getValue() : null;
                Boolean resourcesReadyValue = resourcesReadyData != null ? (Boolean)resourcesReadyData.getValue() : null;
                Boolean loadingVisibleValue = loadingVisibleData != null ? (Boolean)loadingVisibleData.getValue() : null;
                long addressFlags = dirtyFlags & 58184L;
                // hasActiveFilters is computed only when a 58184 bit is set. Example: with only
                // bit 4096 dirty this block runs but addressFlags is 0, so hasActiveFilters and
                // allLoaded stay false. The 58184 and 57856 blocks that would apply them are
                // skipped as well.
                hasActiveFilters = addressFlags != 0L && viewModel != null ? viewModel.hasActiveFilters(primaryFilter, secondaryFilters) : false;
                resourcesReady = ViewDataBinding.safeUnbox(resourcesReadyValue);
                loadingVisible = ViewDataBinding.safeUnbox(loadingVisibleValue);
                if (addressFlags != 0L) {
                    // areAllLoaded receives the negation of resourcesReady, so a ready value of
                    // true arrives as false.
                    boolean notResourcesReady = !resourcesReady;
                    if (viewModel != null) {
                        allLoaded = viewModel.areAllLoaded(notResourcesReady, loadingVisible);
                    } else {
                        allLoaded = false;
                    }
                } else {
                    allLoaded = false;
                }
            } else {
                secondaryFilters = null;
                primaryFilter = null;
                allLoaded = false;
                resourcesReady = false;
                loadingVisible = false;
                hasActiveFilters = false;
            }

            if ((58184L & dirtyFlags) != 0L) {
                LiveData selectedAddressData;
                if (viewModel != null) {
                    selectedAddressData = viewModel.getSelectedAddressLiveData();
                    // isServiceAvailable is a plain call, not an observed LiveData, so it is
                    // refreshed only when a 58184 bit is dirty.
                    serviceAvailable = viewModel.isServiceAvailable();
                } else {
                    selectedAddressData = null;
                    serviceAvailable = false;
                }

                this.updateLiveDataRegistration(6, selectedAddressData);
                selectedAddress = selectedAddressData != null ? (AddressDTO)selectedAddressData.getValue() : null;
            } else {
                selectedAddress = null;
                serviceAvailable = false;
            }

            if ((49280L & dirtyFlags) != 0L) {
                LiveData loadingFlagData;
                if (viewModel != null) {
                    loadingFlagData = viewModel.getLoadingFlagLiveData();
                } else {
                    loadingFlagData = null;
                }

                this.updateLiveDataRegistration(7, loadingFlagData);
                loadingFlag = ViewDataBinding.safeUnbox(loadingFlagData != null ? (Boolean)loadingFlagData.getValue() : null);
            } else {
                loadingFlag = false;
            }

            // 52224 combines loading state (1024), filter selectors (2048) and the two view-model
            // bits.
            long loadingStateFlags = dirtyFlags & 52224L;
            if (loadingStateFlags != 0L) {
                LiveData loadingStateData;
                if (viewModel != null) {
                    loadingStateData = viewModel.getLoadingStateLiveData();
                } else {
                    loadingStateData = null;
                }

                this.updateLiveDataRegistration(10, loadingStateData);
                boolean loadingState = ViewDataBinding.safeUnbox(loadingStateData != null ? (Boolean)loadingStateData.getValue() : null);
                notLoading = !loadingState;
                if (loadingStateFlags != 0L) {
                    if (!loadingState) {
                        // 131072 and 65536 sit above every bit mDirtyFlags can hold and exist only
                        // in this local copy. 131072 later tells the filter-selector block that
                        // the loading state is false.
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }
            } else {
                notLoading = false;
            }

            if ((51200L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    filterSelectorsData = viewModel.getFilterSelectorsLiveData();
                } else {
                    filterSelectorsData = null;
                }

                this.updateLiveDataRegistration(11, filterSelectorsData);
                filterSelectorsValue = filterSelectorsData != null ? (Integer)filterSelectorsData.getValue() : null;
                // The Integer is used directly as a View visibility, so 0 shows the search bar and
                // 8 hides it; a null value unboxes to 0.
                searchBarVisibility = ViewDataBinding.safeUnbox(filterSelectorsValue);
            } else {
                filterSelectorsData = null;
                filterSelectorsValue = null;
                searchBarVisibility = 0;
            }

            if ((62216L & dirtyFlags) != 0L) {
                LiveData landingListErrorData;
                if (viewModel != null) {
                    landingListErrorData = viewModel.getLandingListErrorLiveData();
                } else {
                    landingListErrorData = null;
                }

                this.updateLiveDataRegistration(12, landingListErrorData);
                ErrorResponseDTO landingListError = landingListErrorData != null ? (ErrorResponseDTO)landingListErrorData.getValue() : null;
                // Title and message are extracted only when the error, view-model or
                // full-invalidation bit is set. With no error, both stay null and null is written
                // to both text views.
                if ((53248L & dirtyFlags) != 0L) {
                    ErrorResponseDTO.ErrorDTO error = landingListError != null ? landingListError.error : null;
                    if (error != null) {
                        errorTitle = error.getTitle();
                        friendlyMessage = error.getFriendlyMessage();
                    } else {
                        friendlyMessage = null;
                    }
                } else {
                    friendlyMessage = null;
                }

                // readyForLanding needs one of the resources-ready, error or loading-visible bits
                // (mask 61952) plus a view model.
                readyForLanding = (dirtyFlags & 61952L) != 0L && viewModel != null ? viewModel.isReadyForLanding(resourcesReady, landingListError) : false;
                long noResultsFlags = dirtyFlags & 53512L;
                if (noResultsFlags != 0L) {
                    boolean showNoResults;
                    if (viewModel != null) {
                        // The decision combines both filters and the error, then flips two
                        // containers in opposite directions.
                        showNoResults = viewModel.shouldShowNoResultsMessage(primaryFilter, secondaryFilters, landingListError);
                    } else {
                        showNoResults = false;
                    }

                    if (noResultsFlags != 0L) {
                        // Records the chosen branch in local-only bits, as with 131072 and 65536
                        // above.
                        dirtyFlags |= showNoResults ? 2621440L : 1310720L;
                    }

                    // Example: showNoResults true gives contentContainer 0 (VISIBLE) and
                    // relativeContainer 8 (GONE); false swaps them.
                    contentVisibility = showNoResults ? 0 : 8;
                    relativeVisibility = showNoResults ? 8 : 0;
                } else {
                    contentVisibility = 0;
                    relativeVisibility = 0;
                }
            } else {
                errorTitle = null;
                friendlyMessage = null;
                contentVisibility = 0;
                relativeVisibility = 0;
                readyForLanding = false;
            }
        } else {
            filterSelectorsValue = null;
            errorTitle = null;
            friendlyMessage = null;
            primaryFilter = null;
            selectedAddress = null;
            contentVisibility = 0;
            serviceAvailable = false;
            allLoaded = false;
            relativeVisibility = 0;
            refreshing = false;
            readyForLanding = false;
            loadingVisible = false;
            loadingFlag = false;
            notLoading = false;
            hasActiveFilters = false;
            searchBarVisibility = 0;
        }

        // Filter selectors are only checked for zero when the loading state is off
        boolean filterSelectorsEmpty;
        if ((131072L & dirtyFlags) != 0L) {
            // Uses the view model's selectors when one is set, otherwise the LiveData from the
            // earlier block, and re-registers slot 11. A null value unboxes to 0, which counts as
            // empty.
            LiveData filterSelectorsState = viewModel != null ? viewModel.getFilterSelectorsLiveData() : filterSelectorsData;
            this.updateLiveDataRegistration(11, filterSelectorsState);
            searchBarVisibility = ViewDataBinding.safeUnbox(filterSelectorsState != null ? (Integer)filterSelectorsState.getValue() : filterSelectorsValue);
            if (searchBarVisibility == 0) {
                filterSelectorsEmpty = true;
            } else {
                filterSelectorsEmpty = false;
            }
        } else {
            filterSelectorsEmpty = false;
        }

        long loadingStateFlags = dirtyFlags & 52224L;
        // Example: loading state false and selector value 0 give true. A true loading state gives
        // false because notLoading is false. With mask 52224 clear, the value is not applied at
        // all.
        boolean searchBarLoading = loadingStateFlags != 0L ? (notLoading ? filterSelectorsEmpty : false) : false;
        if ((58184L & dirtyFlags) != 0L) {
            // The filter button and the three containers share the same four inputs, so they
            // change together.
            VisibilityUtils.updateFilterButton(this.primaryButton, primaryFilter, allLoaded, serviceAvailable, hasActiveFilters, selectedAddress);
            VisibilityUtils.updateViewVisibility(this.bottomLeftContainer, allLoaded, serviceAvailable, hasActiveFilters, selectedAddress);
            VisibilityUtils.updateViewVisibility(this.bottomRightContainer, allLoaded, serviceAvailable, hasActiveFilters, selectedAddress);
            VisibilityUtils.updateViewVisibility(this.chipScroll, allLoaded, serviceAvailable, hasActiveFilters, selectedAddress);
        }

        if ((53248L & dirtyFlags) != 0L) {
            // friendlyMessage goes to titleText and errorTitle goes to the index-4 text view.
            TextViewBindingAdapter.setText(this.titleText, friendlyMessage);
            TextViewBindingAdapter.setText(this.mboundView1, errorTitle);
        }

        if ((53512L & dirtyFlags) != 0L) {
            this.contentContainer.setVisibility(contentVisibility);
            this.relativeContainer.setVisibility(relativeVisibility);
        }

        if ((51200L & dirtyFlags) != 0L) {
            this.searchBar.getRoot().setVisibility(searchBarVisibility);
        }

        if (loadingStateFlags != 0L) {
            this.searchBar.setLoading(searchBarLoading);
        }

        if ((49280L & dirtyFlags) != 0L) {
            this.searchBar.setEditable(loadingFlag);
        }

        if ((61952L & dirtyFlags) != 0L) {
            VisibilityUtils.setRecyclerVisibility(this.primaryRecycler, loadingVisible, readyForLanding);
        }

        if ((57856L & dirtyFlags) != 0L) {
            // listHeader gets allLoaded, re-applied when the resources-ready, loading-visible or
            // view-model bits change.
            this.listHeader.setLoading(allLoaded);
        }

        if ((49154L & dirtyFlags) != 0L) {
            this.listHeader.setCollapsed(refreshing);
        }

        if ((49152L & dirtyFlags) != 0L) {
            // The view model is pushed into the bottom sheet and tab bar only on a new view model
            // or a full invalidation.
            this.bottomSheet.setViewModel(viewModel);
            this.tabBar.setModel(viewModel);
        }

        // Children run their pending bindings last, after the values above were pushed into them,
        // so both levels settle in one pass.
        ViewDataBinding.executeBindingsOn(this.listHeader);
        ViewDataBinding.executeBindingsOn(this.searchBar);
        ViewDataBinding.executeBindingsOn(this.bottomSheet);
        ViewDataBinding.executeBindingsOn(this.tabBar);
    }

    static {
        // 26 matches the bindings array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(1, new String[]{"view_blockloaders", "view_area_not_serviced", "view_landing_filter_error", "view_landing_filter_no_results"}, new int[]{11, 12, 13, 14}, new int[]{R.layout.view_blockloaders, R.layout.view_area_not_serviced, R.layout.view_landing_filter_error, R.layout.view_landing_filter_no_results});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 15);
        sViewsWithIds.put(R.id.swipeRefresh, 16);
        sViewsWithIds.put(R.id.frameContainer, 17);
        sViewsWithIds.put(R.id.secondaryButton_3, 18);
        sViewsWithIds.put(R.id.appBar_2, 19);
        sViewsWithIds.put(R.id.collapsingLayout, 20);
        sViewsWithIds.put(R.id.composeHeader_2, 21);
        sViewsWithIds.put(R.id.fragmentContainer, 22);
        sViewsWithIds.put(R.id.view_06e9, 23);
        sViewsWithIds.put(R.id.view_06f2, 24);
        sViewsWithIds.put(R.id.composeTop_3, 25);
    }
}
