/*
 * Binds a layout whose root is a Toolbar holding two ImageViews and two TextViews. The child views
 * go to IconTextBinding, while the Toolbar stays a private field. No variables or observed fields
 * exist, so each binding pass only clears the dirty flag that the constructor's invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class ToolbarBinding2 extends IconTextBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.firstIcon, 1);
        viewIdMap.put(R.id.labelFour, 2);
        viewIdMap.put(R.id.labelFive, 3);
        viewIdMap.put(R.id.rightIcon, 4);
    }

    private final Toolbar toolbar;
    private long dirtyFlags = -1;

    public ToolbarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the Toolbar root at 0 and the four mapped ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ToolbarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        // The two ImageViews (slots 1 and 4) come first and the TextViews (slots 2 and 3) after,
        // in the order the superclass constructor expects.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.toolbar = (Toolbar) bindings[0];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted and ignored, so setting a variable never fails here and never
        // triggers a rebind.
        return true;
    }
}
