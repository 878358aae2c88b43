/*
 * Shows or hides a recycler view according to a Boolean LiveData from OrderStatusViewModel.
 * setListener, or setVariable with id 8, stores the model and sets dirty bit 2; invalidateAll sets
 * bit 4; and a change of the observed LiveData sets bit 1 through onFieldChange. executeBindings
 * then reads the model's LiveData, registers it on observation slot 0, and sets the visibility
 * from its value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.orderstatus2.OrderStatusViewModel;
import com.galvevo.food.R;

public class ListContainerBinding extends ContainerFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the container view is mapped by id; the recycler view reaches slot 1 through the
        // tag on its binding expression, which the constructor clears afterward.
        sViewsWithIds.put(R.id.containerView, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ListContainerBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ListContainerBinding(DataBindingComponent bindingComponent,
            View view, Object[] objects) {
        // The 1 reserves the single observation slot that updateLiveDataRegistration later fills
        // with index 0.
        super(bindingComponent, view, 1, (FragmentContainerView) objects[2], (RecyclerView) objects[1]);
        this.rootLayout = (RelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable OrderStatusViewModel listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // Notifies property observers of id 8, the same id setVariable routes here, before asking
        // for a rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        if (8 == variableId) {
            setListener((OrderStatusViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onLiveDataChanged(LiveData liveData, int fieldId) {
        boolean changed = true;
        // fieldId 0 means the whole LiveData value changed; bit 1 then forces the next pass to
        // re-read it, and a true result lets the library schedule that pass.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = true;
        if (localFieldId != 0) {
            changed = false;
        } else {
            changed = onLiveDataChanged((LiveData) object, fieldId);
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        long previousDirtyFlags = 0;
        int recyclerViewPerformedVal = 0;
        boolean valueReference = false;
        synchronized (this) {
            previousDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }

        OrderStatusViewModel listenerPerformedVal = listener;
        LiveData groceryLiveData = null;
        // Any of bits 1, 2 or 4 triggers a full re-read; after construction and setListener, for
        // example, the flags are 4|2=6, and 6&7 is non-zero.
        long changedFlags = previousDirtyFlags & 7L;
        if (changedFlags != 0) {
            if (listenerPerformedVal != null) {
                groceryLiveData = listenerPerformedVal.getGroceryLiveData();
            }
            // Swapping the registration drops observation of an earlier LiveData; updates arrive
            // only if a lifecycle owner has been set on the binding.
            updateLiveDataRegistration(0, groceryLiveData);
            // A null model, null LiveData or null value all unbox to false, which hides the list;
            // a non-Boolean value would fail at this cast.
            valueReference = ViewDataBinding.safeUnbox(groceryLiveData != null ? (Boolean) groceryLiveData.getValue() : null);
            if (changedFlags != 0) {
                if (valueReference) {
                    previousDirtyFlags |= 16L;
                } else {
                    previousDirtyFlags |= 8L;
                }
            }
            // The list is only visible while the live flag is true
            recyclerViewPerformedVal = valueReference ? 0 : 8;
        }
        if ((previousDirtyFlags & 7L) != 0) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a false flag removes the list
            // from layout rather than only making it invisible.
            this.recyclerView.setVisibility(recyclerViewPerformedVal);
        }
    }
}
