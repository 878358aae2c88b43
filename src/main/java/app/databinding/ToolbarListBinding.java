/*
 * Binds a twelve-slot list screen whose app bar in slot 1 contains an included layout, bound as a
 * ButtonRowBinding in slot 2. The screen also has an EditText, an ImageButton, a
 * LinearLayoutCompat and two RecyclerViews. The nested binding is registered as a contained
 * binding. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all forward to
 * it, so it is invalidated, checked and executed together with this binding. Changes reported for
 * local field 0 set bit 0x1 through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galvevo.food.R;

public class ToolbarListBinding extends ListSearchBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintRoot;
    private long mDirtyFlags = -1L;

    static {
        // The include inside slot 1's view is the toolbar_back_subtile layout, bound into slot 2
        // by its layout resource id; 12 matches the slot count given to mapBindings.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"toolbar_back_subtile"}, new int[]{2}, new int[]{R.layout.toolbar_back_subtile});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomLayout, 3);
        sViewsWithIds.put(R.id.primaryList, 4);
        sViewsWithIds.put(R.id.containerLayout, 5);
        sViewsWithIds.put(R.id.topLayout, 6);
        sViewsWithIds.put(R.id.secondaryList, 7);
        sViewsWithIds.put(R.id.middleLayout, 8);
        sViewsWithIds.put(R.id.searchInput, 9);
        sViewsWithIds.put(R.id.backButton_4, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
    }

    public ToolbarListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private ToolbarListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, number 0, which onFieldChange treats as the
        // nested binding.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[5], (ImageButton) bindings[10], (EditText) bindings[9], (AppBarLayout) bindings[1], (LinearLayout) bindings[6], (LinearLayout) bindings[8], (LinearLayout) bindings[3], (LinearLayoutCompat) bindings[11], (RecyclerView) bindings[4], (RecyclerView) bindings[7], (ButtonRowBinding) bindings[2]);
        this.appBar.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        // Makes this binding the nested one's container, so a rebind requested by the nested
        // binding is routed through this binding.
        setContainedBinding(this.includedBinding);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The nested binding is invalidated too, so a full rebind also refreshes the included
        // toolbar.
        this.includedBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts as pending here; it is checked after the
        // lock is released.
        if (this.includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onToolbarChanged((ButtonRowBinding) object, fieldId);
    }

    /**
     * Only fieldId 0 sets bit 0x1, and returning true makes the library request a rebind.
     */
    private boolean onToolbarChanged(ButtonRowBinding ButtonRowBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs the nested binding's pending bindings after this binding's flags are cleared; no
        // view of this layout is set here.
        executeBindingsOn(this.includedBinding);
    }
}
