/*
 * Binds a form layout with a FrameLayout root and six mapped views: a TextInputEditText with its
 * MRDTextInputLayout, an ImageView, a ProgressBar, a SwitchCompat and a TextView. These are passed
 * on to TextFieldFormBinding. There are no variables or observed fields, so the only state is a
 * dirty flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;
import com.galvevo.food.R;

public class TextInputFormBinding extends TextFieldFormBinding  {

    @SuppressWarnings("unused")
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.errorIcon, 1);
        viewIdMap.put(R.id.titleText_15, 2);
        viewIdMap.put(R.id.toggle, 3);
        viewIdMap.put(R.id.view_0404, 4);
        viewIdMap.put(R.id.view_036b, 5);
        viewIdMap.put(R.id.progressBar_2, 6);
    }

    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;

    public TextInputFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six viewIdMap ids at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private TextInputFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order: the edit text is
        // slot 5 and its layout is slot 4. A cast throws ClassCastException if a mapped id sits on
        // a view of another type.
        super(bindingComponent, root, 0
                , (TextInputEditText) bindings[5]
                , (MRDTextInputLayout) bindings[4]
                , (ImageView) bindings[1]
                , (ProgressBar) bindings[6]
                , (SwitchCompat) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass sees a fully built binding with its root tag set.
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
        return true;
    }
}
