/*
 * Binds a search screen with a card holding a text field and a clear button, a titled list, a
 * progress layout, a new-item button and an empty-state view that gets its own binding. The public
 * constructor collects views into slots from the id table. The private one casts each slot into
 * SearchListBinding's parameter order. The dirty flag is set on creation and cleared by the pass,
 * which sets no view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class SearchListBinding2 extends SearchListBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Slots 1 to 10 for views found by id; slot 0 is the ConstraintLayout root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.searchCard, 1);
        viewIdMap.put(R.id.searchText, 2);
        viewIdMap.put(R.id.clearButton, 3);
        viewIdMap.put(R.id.listView, 4);
        viewIdMap.put(R.id.progressLayout, 5);
        viewIdMap.put(R.id.progressBar, 6);
        viewIdMap.put(R.id.listLayout, 7);
        viewIdMap.put(R.id.newButton, 8);
        viewIdMap.put(R.id.listTitle, 9);
        viewIdMap.put(R.id.emptyState, 10);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Every bit set until invalidateAll in the constructor narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        // Accepts every id and ignores the value.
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
        // No observed fields, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

public SearchListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 must exceed the largest slot in viewIdMap by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }
private SearchListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 is optional: when mapBindings found no emptyState view, null is passed,
        // otherwise that view is wrapped by ViewToolbarBinding.bind. The two LinearLayouts (7, 5)
        // share a type, so their order here alone decides which field gets which.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.ImageButton) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (bindings[10] != null) ? databinding.ViewToolbarBinding.bind((View) bindings[10]) : null
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets the flag and requests the first pass after all fields are assigned.
        invalidateAll();
    }

}
