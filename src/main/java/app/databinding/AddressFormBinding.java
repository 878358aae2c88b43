/*
 * Binds an address-entry layout that has no data variables. The static table maps nineteen view
 * IDs to component slots, the public constructor resolves the inflated tree into a 20-slot array,
 * and the private constructor hands typed views to the base class. Nothing is observed or bound,
 * so the lifecycle only toggles a dirty flag: construction calls invalidateAll, which schedules a
 * rebind, and executeBindings then clears the flag so hasPendingBindings reports false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

public class AddressFormBinding extends AddressFormBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Slot numbers run from 1 to 19, and slot 0 is left for the root view, which is why the
        // array size passed to mapBindings is 20.
        viewIdToIndex.put(R.id.view_08ce, 1);
        viewIdToIndex.put(R.id.view_08cf, 2);
        viewIdToIndex.put(R.id.location_status, 3);
        viewIdToIndex.put(R.id.close, 4);
        viewIdToIndex.put(R.id.current_location_btn, 5);
        viewIdToIndex.put(R.id.edit_address, 6);
        viewIdToIndex.put(R.id.edit_address_input, 7);
        viewIdToIndex.put(R.id.manual_address, 8);
        viewIdToIndex.put(R.id.manual_address_input, 9);
        viewIdToIndex.put(R.id.autocomplete_container, 10);
        viewIdToIndex.put(R.id.loginButton, 11);
        viewIdToIndex.put(R.id.loading_indicator, 12);
        viewIdToIndex.put(R.id.progress_indicator, 13);
        viewIdToIndex.put(R.id.location_options_recycler_view, 14);
        viewIdToIndex.put(R.id.address_selected_label, 15);
        viewIdToIndex.put(R.id.error_text, 16);
        viewIdToIndex.put(R.id.address_field_header, 17);
        viewIdToIndex.put(R.id.retry_location, 18);
        viewIdToIndex.put(R.id.open_search_fragment, 19);
    }


    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // miscellaneous
    private long dirtyFlags = -1L;

    /**
     * Constructor.
     */
    public AddressFormBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // mapBindings walks the tree under root once and returns an Object array whose index N
        // holds the view mapped to N, so its size must exceed the largest slot used here.
        this(bindings, root, mapBindings(bindings, root, 20, includedLayouts, viewIdToIndex));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a rebind only clears the pending state.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and keeps no value.
        return true;
    }

    // Private constructor called by the public one
    private AddressFormBinding(@NonNull DataBindingComponent bindings,
                               @NonNull View root,
                               @NonNull Object[] components) {

        // Arguments follow the base constructor's parameter order, not slot order, and each cast
        // must match the view actually inflated at that slot or construction throws
        // ClassCastException. The 0 is the number of observed local fields, since this layout
        // observes none.
        super(bindings, root, 0,
                (com.google.android.material.button.MaterialButton) components[13],
                (com.google.android.material.button.MaterialButton) components[11],
                (com.google.android.material.button.MaterialButton) components[18],
                (android.view.View) components[5],
                (com.google.android.material.textfield.TextInputEditText) components[8],
                (com.google.android.material.textfield.TextInputEditText) components[10],
                (com.galvevo.food.presentation.customViews.MRDTextInputLayout) components[7],
                (com.galvevo.food.presentation.customViews.MRDTextInputLayout) components[9],
                (android.widget.ImageView) components[4],
                (android.widget.LinearLayout) components[14],
                (android.widget.ProgressBar) components[12],
                (android.widget.ProgressBar) components[19],
                (androidx.recyclerview.widget.RecyclerView) components[15],
                (android.widget.TextView) components[3],
                (android.widget.TextView) components[17],
                (android.widget.TextView) components[16],
                (android.widget.TextView) components[1],
                (android.widget.TextView) components[2],
                (android.widget.TextView) components[6]
        );

        // Init root layout
        this.rootLayout = (ConstraintLayout) components[0];
        // Clears the tag the layout used to mark this view for binding; setRootTag below then
        // stores the binding itself on root.
        this.rootLayout.setTag(null);

        // Root tag
        setRootTag(root);

        // Invalidates everything
        invalidateAll();
    }
}
