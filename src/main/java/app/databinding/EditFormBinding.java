/*
 * Binds a five-slot form layout whose LinearLayout root sits in slot 0 and whose two title texts,
 * input field and submit button sit in slots 1 to 4. All five go to the superclass in its
 * parameter order, not in slot order. The binding has no variables or observed fields, so a
 * binding pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class EditFormBinding extends EditTextFormBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers fix the indexes the private constructor casts from; titleText_15 in
        // slot 1 is passed last to the superclass.
        sViewsWithIds.put(R.id.titleText_15, 1);
        sViewsWithIds.put(R.id.inputField_2, 2);
        sViewsWithIds.put(R.id.titleText_14, 3);
        sViewsWithIds.put(R.id.submitButton_2, 4);
    }

    public EditFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private EditFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (MaterialButton) bindings[4], (EditText) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.formContainer.setTag(null);
        setRootTag(root);
        // Replaces the -1 from the field initializer with 1 and requests a rebind, so
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
