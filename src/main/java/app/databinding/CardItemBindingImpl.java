/*
 * Binds a card layout whose four views are only looked up by id. There are no variables, observed
 * fields or expressions, so the dirty flags only record that a full invalidation happened, and
 * executeBindings merely clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.R;

public class CardItemBindingImpl extends IconPairBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES = null;

        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the card root and slots 1 to 4 hold the id views, hence the 5 slots requested
        // by the public constructor.
        sViewsWithIds.put(R.id.cardImageView, 1);
        sViewsWithIds.put(R.id.primaryText, 2);
        sViewsWithIds.put(R.id.secondaryText, 3);
        sViewsWithIds.put(R.id.overlayColor, 4);
    }
    // views
    @NonNull
    private final MaterialCardView rootCard;

    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Card item binding impl.
     *
     * @param bindingComponent the binding component
     * @param viewRoot         the view root
     */
    public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View viewRoot) {
        this(
                bindingComponent,
                viewRoot,
                ViewDataBinding.mapBindings(bindingComponent, viewRoot, 5,
                        INCLUDES,
                        sViewsWithIds
                )
        );
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so running bindings reduces to clearing the flags that
        // hasPendingBindings reads.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set and none is stored, because this binding keeps no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    private CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 0 means no observable is ever registered, so onFieldChange has nothing
        // to route and always returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootCard = (MaterialCardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        // Ends with invalidateAll, which replaces the starting -1 flags with bit 1 and schedules
        // one rebind.
        invalidateAll();
    }
}
