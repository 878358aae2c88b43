/*
 * Binds the card declared by BaseCardBinding. It resolves thirteen view slots from the inflated
 * hierarchy, hands twelve of them to BaseCardBinding and keeps the inner ConstraintLayout itself.
 * The layout declares no variables and observes nothing, so a binding pass only clears the dirty
 * state. Construction runs mapBindings first, then the private constructor, then invalidateAll,
 * which schedules one rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public class CardDetailBinding extends BaseCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slots 0 and 1 have no entry here, so mapBindings finds the MaterialCardView at slot 0
        // and the ConstraintLayout at slot 1 through their tags; each id below assigns a view to
        // its slot.
        viewIds.put(R.id.anchorView, 2);
        viewIds.put(R.id.firstCard_2, 3);
        viewIds.put(R.id.composeContent_2, 4);
        viewIds.put(R.id.primaryButton_3, 5);
        viewIds.put(R.id.secondaryButton_2, 6);
        viewIds.put(R.id.thirdCard, 7);
        viewIds.put(R.id.iconImage_4, 8);
        viewIds.put(R.id.subtitleText_9, 9);
        viewIds.put(R.id.priceText, 10);
        viewIds.put(R.id.titleText_15, 11);
        viewIds.put(R.id.titleText_9, 12);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass; the
     * constructor then narrows it to 0x1 through invalidateAll.
     */
    private long dirtyFlags = -1L;

    public CardDetailBinding(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 13, includedLayouts, viewIds)
        );
    }

    private CardDetailBinding(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        // Argument order follows the BaseCardBinding parameters, not the slot numbers: slot 0
        // becomes secondCard, slot 12 (titleText_9) becomes titleText and slot 11 (titleText_15)
        // becomes footerText. A view whose type differs from its cast fails here with
        // ClassCastException.
        super(root, view, 0,
                (View) bindings[2],
                (MaterialButton) bindings[5],
                (MaterialButton) bindings[6],
                (MaterialCardView) bindings[3],
                (MaterialCardView) bindings[0],
                (MaterialCardView) bindings[7],
                (ComposeView) bindings[4],
                (ImageView) bindings[8],
                (TextView) bindings[12],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11]
        );
        // The views that were located by tag have their tags cleared once they are held in fields.
        // setRootTag then stores this binding on the root view, so the binding can later be
        // retrieved from that view.
        this.secondCard.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    /**
     * Reports every id as accepted but stores nothing, since no variable feeds these views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    /**
     * Nothing is bound, so the pass only resets the flag set by invalidateAll, and
     * hasPendingBindings returns false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
