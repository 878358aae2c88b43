/*
 * Binds a collapsing header layout to a GroceryProductViewModel and hides composeBottom while the
 * view model's loading LiveData holds true. setViewModel and LiveData changes set bits in
 * dirtyFlags and request a rebind, and executeBindings reads and clears those bits under the lock
 * before it sets the visibility. Bit 0x1 marks a loading change, 0x2 a new view model and 0x4 a
 * full invalidation, and all three fall inside the single mask 0x7.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.grocery.GroceryProductViewModel;
import com.galvevo.food.R;

public class CollapsingHeaderBinding4 extends CollapsingHeaderBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Slot numbers here must stay below the 15 passed to mapBindings; slots 0 and 1, the root and
     * composeBottom, have no entry.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.appBar_2, 2);
        VIEW_IDS.put(R.id.collapsingToolbar_2, 3);
        VIEW_IDS.put(R.id.avatarImage, 4);
        VIEW_IDS.put(R.id.titleText_4, 5);
        VIEW_IDS.put(R.id.guideEnd, 6);
        VIEW_IDS.put(R.id.guideStart, 7);
        VIEW_IDS.put(R.id.toolbar_2, 8);
        VIEW_IDS.put(R.id.backButton_3, 9);
        VIEW_IDS.put(R.id.labelFour, 10);
        VIEW_IDS.put(R.id.logoImage, 11);
        VIEW_IDS.put(R.id.composeTop, 12);
        VIEW_IDS.put(R.id.actionRow, 13);
        VIEW_IDS.put(R.id.subtitleText_7, 14);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public CollapsingHeaderBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private CollapsingHeaderBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: index 0 is the loading LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (androidx.compose.ui.platform.ComposeView) bindings[12]
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            );
        // composeBottom receives a bound visibility, so its locating tag is cleared together with
        // the root's.
        this.composeBottom.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 8 is the only accepted variable; a value of another type throws ClassCastException from
     * the cast, and other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((GroceryProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted: the next pass finds no LiveData, unboxes null to false and
     * shows composeBottom.
     */
    public void setViewModel(@Nullable GroceryProductViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and reports the change; the LiveData argument itself is not
     * read.
     */
    private boolean onLiveDataChanged(androidx.lifecycle.LiveData LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and resetting the bits in one locked step means a change during the pass sets
        // new bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelLoadingGoneComposeBottom = 0;
        androidx.lifecycle.LiveData viewModelLoadingLiveData = null;
        app.viewmodel.grocery.GroceryProductViewModel viewModel = this.viewModel;
        boolean viewModelLoadingGetValue = false;
        java.lang.Boolean viewModelLoadingLiveDataGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getLoadingLiveData()
                    viewModelLoadingLiveData = viewModel.getLoadingLiveData();
                }
                // Registering on each pass detaches from a previous view model's LiveData and
                // observes the current one, or none when the view model is null.
                updateLiveDataRegistration(0, viewModelLoadingLiveData);


                if (viewModelLoadingLiveData != null) {
                    // read viewModel.getLoadingLiveData().getValue()
                    viewModelLoadingLiveDataGetValue = (java.lang.Boolean) viewModelLoadingLiveData.getValue();
                }


                // safeUnbox turns a null Boolean into false. For example, a value of true gives
                // View.GONE, while false or null gives View.VISIBLE.
                viewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingLiveDataGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadingGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // hidden while loading
                viewModelLoadingGoneComposeBottom = ((viewModelLoadingGetValue) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        // The same 0x7 mask as the reads above, so any of the three bits rewrites the visibility.
        if ((dirtyFlags & 0x7L) != 0) {

            this.composeBottom.setVisibility(viewModelLoadingGoneComposeBottom);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
