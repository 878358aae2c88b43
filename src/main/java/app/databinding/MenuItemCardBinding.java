/*
 * Fills the eight view fields of DetailRowBinding2 from an inflated layout whose root is a
 * MaterialCardView. mapBindings places the root and eight id-tagged views into a nine-slot array,
 * and the private constructor casts them in the parent's order. No variables are held, so each
 * rebind pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class MenuItemCardBinding extends DetailRowBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.titleText_15, 2);
        sViewsWithIds.put(R.id.titleText_10, 3);
        sViewsWithIds.put(R.id.textTitle_4, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.textValueLabel, 6);
        // These two ids come from app.R, not the imported R class; mapBindings matches them by
        // value like the others, so they must be the ids the inflated views actually carry.
        sViewsWithIds.put(app.R.id.subtitleText, 7);
        sViewsWithIds.put(app.R.id.captionText, 8);
    }

    @NonNull
    private final MaterialCardView rootCard;

    private long dirtyFlags = -1L;

    public MenuItemCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private MenuItemCardBinding(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        // Slot 5 goes first, and slots 3 and 4 come before 2, so the views with ids titleText_10
        // and textTitle_4 precede titleText_15 in the parent's fields.
        super(bindingComponent, view, 0, (LinearLayout) objects[5], (ImageView) objects[1], (TextView) objects[3], (TextView) objects[4], (TextView) objects[2], (TextView) objects[6], (TextView) objects[7], (TextView) objects[8]);
        this.rootCard = (MaterialCardView) objects[0];
        this.rootCard.setTag(null);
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
