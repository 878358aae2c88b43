/*
 * Binds the home screen layout to a LandingViewModel. It sets the visibility of the app bar, the
 * recycler and a relative container from four Boolean LiveData values: resources ready, loading,
 * uiState and a deep-link result. setViewModel and the LiveData callbacks reached through
 * onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * those bits, reads the LiveData it needs, re-registers each one in its slot and applies the
 * results. Every flag access is synchronized on the binding, so bits set while a pass runs are
 * kept for the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.presentation.view.CollapsingToolbarMotionLayout;

import app.address.LandingViewModel;
import app.ui.helpers.VisibilityUtils;
import com.galvevo.food.R;

public class HomeFragmentBinding extends MainScreenBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The low six bits are inputs: 0x1 resourcesReady, 0x2 uiState, 0x4 deep-link result, 0x8
     * loading, 0x10 view model and 0x20 full invalidation. The field starts at -1 (all bits set),
     * and the constructor's invalidateAll replaces that with 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 3 have no id entry; they hold the root ConstraintLayout, the recycler, the
        // app bar and the relative container, which are the four views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.coordinator, 4);
        sViewsWithIds.put(R.id.composeBottom_2, 5);
        sViewsWithIds.put(R.id.swipeRefresh, 6);
        sViewsWithIds.put(R.id.motionLayout, 7);
        sViewsWithIds.put(R.id.composeHeader_2, 8);
        sViewsWithIds.put(R.id.loadingView, 9);
        sViewsWithIds.put(R.id.errorView, 10);
        sViewsWithIds.put(R.id.linearContent, 11);
        sViewsWithIds.put(R.id.fragmentContainer, 12);
        sViewsWithIds.put(R.id.divider_6, 13);
        sViewsWithIds.put(R.id.divider_5, 14);
        sViewsWithIds.put(R.id.headerCompose_2, 15);
    }



    public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots that executeBindings registers, numbered 0 to 3 as
        // in onFieldChange.
        super(bindingComponent, root, 4, (ComposeView) bindings[8], (AppBarLayout) bindings[2],
                (CollapsingToolbarMotionLayout) bindings[7], (CoordinatorLayout) bindings[4],
                (ComposeView) bindings[5], (RelativeLayout) bindings[3], (LinearLayout) bindings[11]
                , (ConstraintLayout) bindings[0], (RecyclerView) bindings[1],
                (ComposeView) bindings[15],
                (FragmentContainerView) bindings[12], (View) bindings[14], (View) bindings[9],
                (View) bindings[10], (View) bindings[13], (SwipeRefreshLayout) bindings[6]);
        this.appBar.setTag(null);
        this.relativeContainer.setTag(null);
        this.constraintRoot.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies inside both the 0x3f and 0x3b masks, so the next pass recomputes the app
            // bar, the recycler and the container.
            this.mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the id this binding routes to the view model; any other id returns false, telling
        // the caller the value was not used.
        if (8 == variableId) {
            setViewModel((LandingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LandingViewModel viewModel) {
        this.mViewModel = viewModel;

        synchronized (this) {
            // Bit 0x10 marks the view model as changed. notifyPropertyChanged(8) informs this
            // binding's property listeners, and requestRebind schedules executeBindings.
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 resourcesReady, 1
        // uiState, 2 deep-link result, 3 loading. Each handler sets that slot's bit and returns
        // true, which makes the library request a rebind.
        switch (localFieldId) {
            case 0:
                return onStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onFirstLiveDataChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onSecondLiveDataChanged((LiveData<Boolean>) object, fieldId);
            case 3:
                return onThirdLiveDataChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onFirstLiveDataChanged(LiveData<Boolean> liveData, int fieldId) {
        // Only fieldId 0, a change of the whole LiveData value, sets the bit; this handler serves
        // slot 1, the uiState LiveData.
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;

    }

    private boolean onSecondLiveDataChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            // Bit 0x4, the deep-link slot, is the only input bit outside the 0x3b mask, so a
            // change to the deep-link value alone leaves the relative container untouched.
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onThirdLiveDataChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            // Bit 0x8 marks the loading LiveData registered in slot 3.
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onStateChanged(MutableLiveData<Boolean> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }

        synchronized (this) {
            // Bit 0x1 marks the resourcesReady LiveData registered in slot 0.
            this.mDirtyFlags |= 0x1L;
        }
        return true;

    }

    // Derives the visibility of the app bar, recycler and container from the view model's live data.
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under one lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being cleared.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LandingViewModel viewModel = this.mViewModel;
        long viewModelFlags = dirtyFlags & 0x3fL;
        Boolean deepLinkResultValue = null;
        LiveData<Boolean> deepLinkResultLiveData = null;
        int appBarVisibility = 0;
        boolean resourcesReady;
        boolean loading;
        boolean notLoading;
        if (viewModelFlags != 0L) {
            LiveData<Boolean> resourcesReadyLiveData;
            LiveData<Boolean> loadingLiveData;
            // A null view model leaves every LiveData null, so all values unbox to false; the pass
            // then hides the app bar and the container (8, GONE) and passes (false, false) to the
            // recycler helper.
            if (viewModel != null) {
                resourcesReadyLiveData = viewModel.getResourcesReady();
                loadingLiveData = viewModel.getLoadingLiveData();
            } else {
                loadingLiveData = null;
                resourcesReadyLiveData = null;
            }
            // Re-registering points slots 0 and 3 at the current LiveData objects, so a new view
            // model's data reports back through onFieldChange.
            updateLiveDataRegistration(0, resourcesReadyLiveData);
            updateLiveDataRegistration(3, loadingLiveData);
            Boolean resourcesReadyValue = resourcesReadyLiveData != null ? resourcesReadyLiveData.getValue() : null;
            Boolean loadingValue = loadingLiveData != null ? loadingLiveData.getValue() : null;
            resourcesReady = ViewDataBinding.safeUnbox(resourcesReadyValue);
            loading = ViewDataBinding.safeUnbox(loadingValue);
            if (viewModelFlags != 0L) {
                // Bits from 0x40 upward exist only in the local copy and never reach mDirtyFlags;
                // 0x800 here means resources are ready and gates the uiState read below.
                if (resourcesReady) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3fL) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            notLoading = !loading;
            if ((dirtyFlags & 0x3fL) != 0L) {
                if (notLoading) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        } else {
            loading = false;
            resourcesReady = false;
            notLoading = false;
        }
        LiveData<Boolean> uiStateLiveData;
        Boolean uiStateValue;
        boolean uiStateUnset;
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                uiStateLiveData = viewModel.getUiStateLiveData();
            } else {
                uiStateLiveData = null;
            }
            updateLiveDataRegistration(1, uiStateLiveData);
            if (uiStateLiveData != null) {
                uiStateValue = uiStateLiveData.getValue();
            } else {
                uiStateValue = null;
            }
            uiStateUnset = !ViewDataBinding.safeUnbox(uiStateValue);
        } else {
            uiStateLiveData = null;
            uiStateValue = null;
            uiStateUnset = false;
        }
        boolean readyAndNotLoading;
        if ((dirtyFlags & 0x3fL) != 0L) {
            // readyAndNotLoading = resourcesReady && !loading; for example, ready with loading
            // true gives false.
            if (notLoading) {
                readyAndNotLoading = resourcesReady;
            } else {
                readyAndNotLoading = false;
            }
            if ((dirtyFlags & 0x3bL) != 0L) {
                if (readyAndNotLoading) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3fL) != 0L) {
                if (readyAndNotLoading) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            readyAndNotLoading = false;
        }
        boolean loadingOrDeepLinkResult;
        // The deep-link value is read only when not loading, because the next block forces
        // loadingOrDeepLinkResult to true while loading; the net value is loading ||
        // deepLinkResult.
        if ((dirtyFlags & 0x40000L) != 0L) {
            if (viewModel != null) {
                deepLinkResultLiveData = viewModel.getHasDeepLinkResultLiveData();
            } else {
                deepLinkResultLiveData = null;
            }
            updateLiveDataRegistration(2, deepLinkResultLiveData);
            if (deepLinkResultLiveData != null) {
                deepLinkResultValue = deepLinkResultLiveData.getValue();
            }
            loadingOrDeepLinkResult = ViewDataBinding.safeUnbox(deepLinkResultValue);
        } else {
            deepLinkResultValue = null;
            loadingOrDeepLinkResult = false;
        }
        long readyFlags = dirtyFlags & 0x3fL;
        boolean readyWithoutUiState;
        if (readyFlags != 0L) {
            if (resourcesReady) {
                // readyWithoutUiState = resourcesReady && uiStateUnset, meaning resources are
                // ready and uiState is false or null.
                readyWithoutUiState = uiStateUnset;
            } else {
                readyWithoutUiState = false;
            }
            if (loading) {
                loadingOrDeepLinkResult = true;
            }
            if (readyFlags != 0L) {
                if (readyWithoutUiState) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            loadingOrDeepLinkResult = false;
            readyWithoutUiState = false;
        }
        if ((dirtyFlags & 0x200L) != 0L) {
            if (viewModel != null) {
                uiStateLiveData = viewModel.getUiStateLiveData();
            }
            updateLiveDataRegistration(1, uiStateLiveData);
            if (uiStateLiveData != null) {
                uiStateValue = uiStateLiveData.getValue();
            }
            uiStateUnset = !ViewDataBinding.safeUnbox(uiStateValue);
        }
        boolean noDeepLinkResult;
        // The deep-link value is needed when readyAndNotLoading (0x200000) or readyWithoutUiState
        // (0x20000) holds. If the LiveData is null, the value read earlier is used instead, and
        // the result is negated.
        if ((dirtyFlags & 0x220000L) != 0L) {
            if (viewModel != null) {
                deepLinkResultLiveData = viewModel.getHasDeepLinkResultLiveData();
            }
            updateLiveDataRegistration(2, deepLinkResultLiveData);
            noDeepLinkResult = !ViewDataBinding.safeUnbox(deepLinkResultLiveData != null ? deepLinkResultLiveData.getValue() : deepLinkResultValue);
        } else {
            noDeepLinkResult = false;
        }
        long containerFlags = dirtyFlags & 0x3bL;
        int relativeContainerVisibility;
        // The container shows (0, VISIBLE) only when resources are ready, nothing is loading and
        // uiState is false; for example, ready and not loading with uiState true gives 8, GONE.
        if (containerFlags != 0L) {
            boolean showContainer;
            if (readyAndNotLoading) {
                showContainer = uiStateUnset;
            } else {
                showContainer = false;
            }
            if (containerFlags != 0L) {
                if (showContainer) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if (!showContainer) {
                relativeContainerVisibility = 8;
            } else {
                relativeContainerVisibility = 0;
            }
        } else {
            // This 0 is never applied, because the container is set only when a 0x3b bit is dirty,
            // which is the branch above.
            relativeContainerVisibility = 0;
        }
        long recyclerFlags = dirtyFlags & 0x3fL;
        boolean readyWithoutUiStateOrResult;
        if (recyclerFlags != 0L) {
            // readyWithoutUiStateOrResult = resourcesReady && !uiState && !deepLinkResult. After
            // that, noDeepLinkResult is narrowed to also require readyAndNotLoading, for use by
            // the app bar.
            readyWithoutUiStateOrResult = readyWithoutUiState ? noDeepLinkResult : false;
            if (!readyAndNotLoading) {
                noDeepLinkResult = false;
            }
            if (recyclerFlags != 0L) {
                if (noDeepLinkResult) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            readyWithoutUiStateOrResult = false;
            noDeepLinkResult = false;
        }
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (viewModel != null) {
                uiStateLiveData = viewModel.getUiStateLiveData();
            }
            updateLiveDataRegistration(1, uiStateLiveData);
            uiStateUnset = !ViewDataBinding.safeUnbox(uiStateLiveData != null ? uiStateLiveData.getValue() : uiStateValue);
        }
        long appBarFlags = dirtyFlags & 0x3fL;
        if (appBarFlags != 0L) {
            // The app bar is visible only when readyAndNotLoading holds, there is no deep-link
            // result and uiState is false; for example, a true deep-link result hides it (8) even
            // when everything else is ready.
            if (!noDeepLinkResult) {
                uiStateUnset = false;
            }
            if (appBarFlags != 0L) {
                if (uiStateUnset) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (!uiStateUnset) {
                appBarVisibility = 8;
            }
        }
        if ((0x3fL & dirtyFlags) != 0) {
            this.appBar.setVisibility(appBarVisibility);
            // For example, ready, loading, uiState false and no deep-link result passes (true,
            // true), because the first argument is loading || deepLinkResult.
            VisibilityUtils.setRecyclerVisibility(this.recycler, loadingOrDeepLinkResult, readyWithoutUiStateOrResult);
        }
        // 0x3b omits the deep-link bit 0x4, so only the container skips a rebind caused by that
        // value alone.
        if ((dirtyFlags & 0x3bL) != 0) {
            this.relativeContainer.setVisibility(relativeContainerVisibility);
        }
    }
}
