/*
 * Binds a product detail layout that looks up twelve views by id and binds no data. The public
 * constructor maps the view tree into 13 slots, and the private one hands the typed views to
 * QuantityCardBinding. With no variables or observed fields, the only flag activity is
 * invalidateAll setting bit 1 and executeBindings clearing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.presentation.customViews.MRDMessageIconLabel;
import com.galvevo.food.presentation.customViews.QuantityComponent;

import app.R;

public class ProductDetailBindingImpl extends QuantityCardBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES = null;

        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are positions in the array that mapBindings returns. Slot 0 is the
        // root layout, so the highest slot, 12, gives the count of 13.
        sViewsWithIds.put(R.id.binIcon, 1);
        sViewsWithIds.put(R.id.finalPriceCard, 2);
        sViewsWithIds.put(R.id.flags, 3);
        sViewsWithIds.put(R.id.loyaltyFinalFlag, 4);
        sViewsWithIds.put(R.id.productLoyaltyOffer, 5);
        sViewsWithIds.put(R.id.productPrice, 6);
        sViewsWithIds.put(R.id.originalPriceFlag, 7);
        sViewsWithIds.put(R.id.finalPriceFlag, 8);
        sViewsWithIds.put(R.id.originalPriceLabel, 9);
        sViewsWithIds.put(R.id.productIngredients, 10);
        sViewsWithIds.put(R.id.bannerImageCard, 11);
        sViewsWithIds.put(R.id.quantity, 12);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 and becomes 1 when the constructor calls invalidateAll; executeBindings resets
     * it to 0.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Product detail binding impl.
     *
     * @param bindingComponent the binding component
     * @param viewRoot         the view root
     */
    public ProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                    @NonNull View viewRoot) {
        this(
                bindingComponent,
                viewRoot,
                ViewDataBinding.mapBindings(bindingComponent, viewRoot, 13,
                        INCLUDES,
                        sViewsWithIds
                )
        );
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observed field can call in here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    private ProductDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The views are passed in the parent constructor's own order, not slot order, so each
        // index must match the id assigned to that slot in the static block. Moving a put there
        // means changing the matching cast here, or a ClassCastException is thrown.
        super(bindingComponent, root, 0
                , (Barrier) bindings[11]
                , (MaterialCardView) bindings[1]
                , (ComposeView) bindings[5]
                , (MaterialCardView) bindings[4]
                , (MRDMessageIconLabel) bindings[6]
                , (ComposeView) bindings[2]
                , (ImageView) bindings[3]
                , (ComposeView) bindings[10]
                , (QuantityComponent) bindings[12]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links the root view to this binding after its tag is cleared, and
        // invalidateAll then queues the first pass.
        setRootTag(root);
        invalidateAll();
    }
}
