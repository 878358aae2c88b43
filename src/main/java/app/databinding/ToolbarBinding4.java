/*
 * Fills the three view fields of TitleActionBinding from an inflated layout whose root is a
 * Toolbar. mapBindings builds a four-slot array from the id table, and the private constructor
 * casts the slots in the parent's order. No variables are held, so each rebind pass only clears
 * the pending flag set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class ToolbarBinding4 extends TitleActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textTitle, 1);
        sViewsWithIds.put(R.id.textLabel, 2);
        sViewsWithIds.put(R.id.imageButton, 3);
    }

    @NonNull
    private final Toolbar rootLayout;

    private long dirtyFlags = -1L;

    public ToolbarBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ToolbarBinding4(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 2 is passed before slot 1, so the parent's first text field gets the view with id
        // textLabel and the second the one with textTitle.
        super(bindingComponent, view, 0, (TextView) objects[2], (TextView) objects[1], (ImageButton) objects[3]);
        this.rootLayout = (Toolbar) objects[0];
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
        // Every variable id is reported as handled, although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
