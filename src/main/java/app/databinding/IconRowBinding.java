/*
 * Fills the view fields of IconTextBinding3 from an inflated row: mapBindings collects the root
 * and four id-tagged views into a five-slot array, and the private constructor casts each slot to
 * the expected widget. With no variables or observed data, a rebind pass only clears the dirty
 * flag set by invalidateAll.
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
import com.galvevo.food.R;

public class IconRowBinding extends IconTextBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_3, 1);
        sViewsWithIds.put(R.id.textTitle_2, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.iconImage, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.labelText, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public IconRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private IconRowBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots 1 to 4 go to the parent in order as two image-and-text pairs; changing the table
        // means changing these casts too.
        super(bindingComponent, view, 0, (ImageView) objects[1], (TextView) objects[2], (ImageView) objects[3], (TextView) objects[4]);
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
