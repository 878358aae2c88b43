/*
 * Binds a form layout with a divider, a labelled switch, a header, an input container with a text
 * layout and field, and a save button in a button row. The public constructor collects views into
 * ten slots from the static id table. The private one hands them to FormInputBinding's constructor
 * in that parent's order. The dirty flag is set on creation and cleared by each bind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

public class FormBinding extends FormInputBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot, 1 through 9; slot 0 is the FrameLayout root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.divider, 1);
        viewIdMap.put(R.id.switchLabel, 2);
        viewIdMap.put(R.id.switchField, 3);
        viewIdMap.put(R.id.headerText, 4);
        viewIdMap.put(R.id.inputContainer, 5);
        viewIdMap.put(R.id.inputLayout, 6);
        viewIdMap.put(R.id.inputField, 7);
        viewIdMap.put(R.id.saveButton, 8);
        viewIdMap.put(R.id.buttonLayout, 9);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * All bits set until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, Object variableValue) {
        // Any id is reported as handled and its value discarded; no variable reaches the views.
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
        // Nothing is observed, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

public FormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }
private FormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order (6, 7, 1, 9, 5, 8, 3, 2, 4). The two
        // LinearLayouts (9, 5) and the two TextViews (2, 4) share types, so a swap would compile
        // and still give a field the wrong view.
        super(bindingComponent, root, 0
            , (com.galvevo.food.presentation.customViews.MRDTextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Sets the flag and requests the first pass last, once every field is assigned.
        invalidateAll();
    }

}
