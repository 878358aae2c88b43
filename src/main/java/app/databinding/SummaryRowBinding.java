/*
 * Data binding for a layout with no variables that exposes four views found by ID, plus its root
 * FrameLayout. The static ID map tells mapBindings which array slot each view lands in, and the
 * private constructor reads those slots back by index. Dirty flags work as in a binding with no
 * variables: invalidateAll marks one bit and requests a rebind, and executeBindings only clears
 * the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_collection_address.xml, the class DataBinderMapperImpl creates for that layout. The layout
 * declares no variables, so the binding only finds its views.
 */
public class SummaryRowBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 4 are assigned here and must match the indexes read in the constructor; slot
        // 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.tvCollectionRestaurantName, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.tvRestaurantAddress, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.ivLogo, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.mapView, 4);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    @NonNull
    public final android.widget.TextView tvCollectionRestaurantName;

    @NonNull
    public final android.widget.TextView tvRestaurantAddress;

    @NonNull
    public final android.widget.ImageView ivLogo;

    @NonNull
    public final com.google.android.gms.maps.MapView mapView;

    private long mDirtyFlags = -1L;

    public SummaryRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four mapped views, for example mapView at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SummaryRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Only the root's tag is cleared; the four views found by ID are cast and stored without
        // their tags being touched.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCollectionRestaurantName = (android.widget.TextView) bindings[1];
        this.tvRestaurantAddress = (android.widget.TextView) bindings[2];
        this.ivLogo = (android.widget.ImageView) bindings[3];
        this.mapView = (com.google.android.gms.maps.MapView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
