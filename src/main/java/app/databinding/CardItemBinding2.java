/*
 * Connects an inflated card layout to the typed view fields of SummaryCardBinding4. The public
 * constructor has mapBindings walk the view tree into a nine-slot array, placing each view by the
 * id table, and the private constructor casts those slots into the parent's fields. No variables
 * or observed data exist here, so each rebind pass only raises and clears one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardItemBinding2 extends SummaryCardBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.leftIcon, 1);
        sViewsWithIds.put(R.id.textContent, 2);
        sViewsWithIds.put(R.id.priceText_2, 3);
        sViewsWithIds.put(R.id.ratingText, 4);
        sViewsWithIds.put(R.id.countText, 5);
        sViewsWithIds.put(R.id.subtitleText_10, 6);
        sViewsWithIds.put(R.id.cardView_3, 7);
        sViewsWithIds.put(R.id.contentFrame, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public CardItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private CardItemBinding2(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        // Slots are passed in the parent's parameter order, not by index: slot 7, the card view,
        // goes first and slot 1, the image, second. A wrong index either fails at the cast or
        // silently swaps two views of the same type.
        super(bindingComponent, view, 0, (MaterialCardView) objects[7], (ImageView) objects[1], (FrameLayout) objects[8], (TextView) objects[2], (TextView) objects[6], (TextView) objects[3], (TextView) objects[4], (TextView) objects[5]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
