/*
 * Binds a main screen made of a fragment container, a bottom navigation view and an included
 * view_grocery_popup layout, and accepts a MainTabViewModel under variable id 8. The included
 * binding is an observed field, so a change it reports marks this binding dirty. invalidateAll,
 * hasPendingBindings, executeBindings and setLifecycleOwner each also reach the inherited
 * searchBar binding, keeping that nested binding in step with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

import app.viewmodel.MainTabViewModel;

public class GroceryHomeBinding extends MainNavBinding {
    /**
     * One include, view_grocery_popup, placed inside the root in slot 0 and stored in slot 1; the
     * size 4 matches the slot count given to mapBindings.
     */
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        includes.setIncludes(0, new String[] {"view_grocery_popup"}, new int[] {1}, new int[] {R.layout.view_grocery_popup});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.contentContainer, 2);
        viewIdMap.put(R.id.bottomNav, 3);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    /**
     * Only field id 0 sets bit 0x1; any other id returns false and leaves the flags alone.
     */
    private boolean onGroceryPopupChanged(GuidedCardBinding groceryPopup, int fieldId) {
        switch (fieldId) {
            case 0: {
                // any change of the included popup marks it dirty
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;
        // Only id 8 is taken; the cast throws ClassCastException if the value is not a
        // MainTabViewModel, and any other id returns false.
        if (8 == variableId) {
            setViewModel((MainTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainTabViewModel ViewModel) {
        // Only stores the model: no dirty bit is set and no pass is requested.
        this.mViewModel = ViewModel;

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any earlier bits with 0x4, distinct from the popup's change bit 0x1.
            dirtyFlags = 0x4L;
        }
        // The nested binding is invalidated too, so its own first pass is pending along with this
        // one.
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this binding's
        // flags are zero.
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the single observed field declared by the count of 1 in the
        // constructor.
        switch (localFieldId) {
            case 0 :
                return onGroceryPopupChanged((GuidedCardBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
        // Runs the nested binding's pass after clearing this one's flags.
        executeBindingsOn(searchBar);
    }

public GroceryHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
@Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the nested binding follows the same lifecycle.
        searchBar.setLifecycleOwner(lifecycleOwner);
    }

private GroceryHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field; the popup binding from slot 1 and the views from slots 3 and 2
        // go to the parent in its parameter order.
        super(bindingComponent, root, 1
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (app.databinding.GuidedCardBinding) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            );
        // Registers the nested binding as contained before invalidateAll sets the flags.
        setContainedBinding(this.searchBar);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
