/*
 * Binds a header title to the name of the restaurant held in RestaurantLandingViewModel's
 * LiveData. setListener, or setVariable with id 8, stores the model and marks bit 2; invalidateAll
 * marks bit 4; and a change to the observed LiveData marks bit 1 through onFieldChange.
 * executeBindings then takes and clears the dirty bits under the lock, re-registers the model's
 * LiveData on observation slot 0 and writes the name into the title view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO;

import landing.RestaurantLandingViewModel;
import com.galvevo.food.R;

public class RestaurantHeaderBinding extends TabsPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title view is absent here; it reaches slot 1 through the tag on its binding
        // expression, which the constructor clears.
        sViewsWithIds.put(R.id.details, 2);
        sViewsWithIds.put(R.id.closeButton_2, 3);
        sViewsWithIds.put(R.id.toggleGroup_2, 4);
        sViewsWithIds.put(R.id.buttonMap, 5);
        sViewsWithIds.put(R.id.buttonDetails, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    /**
     * Bit 1 is a LiveData change, bit 2 a new listener and bit 4 a full invalidate; any of them
     * makes executeBindings redo the title.
     */
    private long mDirtyFlags = -1L;

    public RestaurantHeaderBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private RestaurantHeaderBinding(DataBindingComponent bindingComponent,
            View view, Object[] objects) {
        // The 1 reserves the single observation slot that executeBindings fills with index 0.
        super(bindingComponent, view, 1, (ImageButton) objects[3], (MaterialButton) objects[6], (MaterialButton) objects[5], (RelativeLayout) objects[2], (MaterialButtonToggleGroup) objects[4], (TextView) objects[1], (ViewPager2) objects[7]);
        this.rootLayout = (LinearLayoutCompat) objects[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable RestaurantLandingViewModel listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;
        if (8 == variableId) {
            setListener((RestaurantLandingViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onLiveDataChanged(MutableLiveData liveData, int fieldId) {
        boolean changed = true;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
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
            changed = onLiveDataChanged((MutableLiveData) object, fieldId);
        }
        return changed;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then clearing under the lock means a change that arrives during the pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RestaurantDTO restaurantGetValue = null;
        String restaurantGetValueGetName = null;
        RestaurantLandingViewModel listener = this.listener;
        LiveData restaurantLiveData = null;
        // A freshly built binding with a listener set has flags 4|2=6, for example, and 6&7 is
        // non-zero, so the name is re-read.
        if ((dirtyFlags & 7L) != 0) {
            if (listener != null) {
                restaurantLiveData = listener.getRestaurantLiveData();
            }
            // Registering null when there is no listener stops observing any earlier LiveData;
            // updates reach onFieldChange only if a lifecycle owner was set on the binding.
            updateLiveDataRegistration(0, restaurantLiveData);
            if (restaurantLiveData != null) {
                restaurantGetValue = (RestaurantDTO) restaurantLiveData.getValue();
            }
            // A missing listener, LiveData or value leaves the name null, which clears the title.
            if (restaurantGetValue != null) {
                restaurantGetValueGetName = restaurantGetValue.getName();
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            // The adapter skips the write when the new text matches what the view already shows,
            // so repeated passes do not reset the view.
            TextViewBindingAdapter.setText(this.title, restaurantGetValueGetName);
        }
    }
}
