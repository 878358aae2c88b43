/*
 * Binds a row with a title, a primary text and their container inside a ConstraintLayout root, and
 * holds no variables. Views are collected into four slots by id and passed to SummaryRowBinding2
 * in its parameter order. The dirty flag goes from all bits set, to 0x1 on creation, to 0 after a
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class TextPairBinding extends SummaryRowBinding2 {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Slots 1 to 3; slot 0 is taken by the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.titleText, 1);
        viewIdMap.put(R.id.primaryText, 2);
        viewIdMap.put(R.id.textContainer, 3);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        // Any id is reported as set and its value dropped.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

public TextPairBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root and the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
private TextPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes slots 3, 2, 1; both TextViews share a type, so swapping 2 and 1 would
        // compile and exchange the two texts.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
