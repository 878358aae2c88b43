/*
 * Shows or hides a ViewPager2 from an OrderStatusViewModel's pager-visible LiveData, alongside two
 * ComposeViews found by id. setPagerState, or a change in that LiveData, marks a dirty bit and
 * requests a rebind. executeBindings then reads the value and sets the pager to VISIBLE (0) or
 * GONE (8). Bits: 1 for the LiveData, 2 for the view model, 4 for invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.orderstatus2.OrderStatusViewModel;
import com.galvevo.food.R;

public class ViewPagerBinding extends PagerComposeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both tables are filled in this static block; a null sIncludes means no included layouts
        // are mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.footerCompose_2, 2);
        sViewsWithIds.put(R.id.headerCompose_2, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags;

    public ViewPagerBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 4 slots: the root at 0, the pager at 1 found by its tag, and the footer and header
        // ComposeViews at 2 and 3.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ViewPagerBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // 1 observed field: the pager-visible LiveData, held in slot 0.
        super(dataBindingComponent, view, 1, (ComposeView) bindings[3], (ComposeView) bindings[2], (ViewPager2) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.pager.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Only field id 0 sets bit 1. Other ids return false, so nothing is rebound.
     */
    private boolean onChangePagerVisible(LiveData<Boolean> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setPagerState(@Nullable OrderStatusViewModel orderStatusViewModel) {
        // Written before the bit is set, so the next binding pass sees the new model.
        this.mPagerState = orderStatusViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Boolean bool;
        boolean visible;
        int i;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes made during the pass are
            // kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OrderStatusViewModel orderStatusViewModel = this.mPagerState;
        // 7 is bits 1, 2 and 4, so any change or a full refresh rereads the value.
        if ((7 & dirtyFlags) != 0) {
            LiveData pagerVisible = orderStatusViewModel != null ? orderStatusViewModel.getPagerVisible() : null;
            // Slot 0 is the slot that onFieldChange routes to onChangePagerVisible.
            updateLiveDataRegistration(0, pagerVisible);
            if (pagerVisible != null) {
                bool = (Boolean) pagerVisible.getValue();
            } else {
                bool = null;
            }
            // A null model, LiveData or value unboxes to false. For example, true gives 0
            // (VISIBLE), while false or null gives 8 (GONE).
            visible = ViewDataBinding.safeUnbox(bool);
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags = visible ? dirtyFlags | 16 : dirtyFlags | 8;
            }
            i = visible ? 0 : 8;
        } else {
            visible = false;
            i = 0;
        }
        if ((7 & dirtyFlags) != 0) {
            this.pager.setVisibility(i);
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
            // Bit 4 lies inside mask 7, so the next pass rereads the LiveData.
            this.mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePagerVisible((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Only variable id 8 is taken, as the pager state.
        if (8 != variableId) {
            return false;
        }
        setPagerState((OrderStatusViewModel) obj);
        return true;
    }
}
