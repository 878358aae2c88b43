/*
 * Binds a card layout holding a close button, a title, an action text and previous/next buttons,
 * and sets no view values, so a bind pass only clears its dirty flag. The public constructor has
 * mapBindings collect views into slots by the static id table. The private one casts each slot
 * into the parent constructor's order. invalidateAll then marks one bit so a first pass is
 * scheduled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class CardActionsBinding extends DialogActionsBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Slot indexes for views found by id; slot 0 is kept for the MaterialCardView root, so the ids
     * take 1 to 5.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.closeButton, 1);
        viewIdMap.put(R.id.titleText, 2);
        viewIdMap.put(R.id.actionText, 3);
        viewIdMap.put(R.id.prevButton, 4);
        viewIdMap.put(R.id.nextButton, 5);
    }

    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        // Accepts any id and drops the value, telling the caller it was handled.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // The flag is set under the same lock that executeBindings uses to clear it, and only then
        // is a pass requested.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is changed here.
            dirtyFlags = 0;
        }
    }

public CardActionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one more than the highest slot in viewIdMap, so the root and every id get a place
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }
private CardActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes views in its own order (slots 5, 4, 1, 3, 2), not slot order; the two
        // buttons share a type and the two TextViews share a type, so swapping either pair would
        // compile and bind the wrong view.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the tag the root layout carried from inflation.
        this.rootLayout.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Leaves dirtyFlags at 0x1 and requests the first pass.
        invalidateAll();
    }

}
