/*
 * Binds the search field layout with a FrameLayout root, passes its seven child views to
 * SearchFieldBinding and accepts a GroceryCheckoutViewModel under variable id 8. The model is only
 * stored in searchCallback. executeBindings writes nothing to the views and only clears the dirty
 * flag set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.checkout.grocery.GroceryCheckoutViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;
import com.galvevo.food.R;

public class SearchBarBinding2 extends SearchFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot 0, the root FrameLayout, has no entry and is found by tag; these ids fill slots 1
        // to 7 of the eight slots allocated below.
        viewIds.put(R.id.errorIcon, 1);
        viewIds.put(R.id.titleText_15, 2);
        viewIds.put(R.id.toggle, 3);
        viewIds.put(R.id.inputLayout, 4);
        viewIds.put(R.id.inputEdit, 5);
        viewIds.put(R.id.progressBar_2, 6);
        viewIds.put(R.id.topComposeView, 7);
    }

    @NonNull
    private final FrameLayout rootFrame;

    private long dirtyFlags = -1L;

    public SearchBarBinding2(
            @NonNull DataBindingComponent root,
            @NonNull View view
    ) {
        this(
                root,
                view,
                ViewDataBinding.mapBindings(root, view, 8, includedLayouts, viewIds)
        );
    }

    private SearchBarBinding2(
            DataBindingComponent root,
            View view,
            Object[] bindings
    ) {
        // Order follows SearchFieldBinding: slot 4 becomes inputLayout, 7 (topComposeView) becomes
        // composeHelper, 5 becomes inputEdit, 1 (errorIcon) becomes clearIcon, 6 becomes
        // progressBar, 3 becomes toggle and 2 (titleText_15) becomes label.
        super(root, view, 0,
                (MRDTextInputLayout) bindings[4],
                (ComposeView) bindings[7],
                (TextInputEditText) bindings[5],
                (ImageView) bindings[1],
                (ProgressBar) bindings[6],
                (SwitchCompat) bindings[3],
                (TextView) bindings[2]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value here makes hasPendingBindings true until the next pass clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested.
     */
    public void setSearchCallback(@Nullable GroceryCheckoutViewModel searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted; any other id returns false.
        if (8 == variableId) {
            setSearchCallback((GroceryCheckoutViewModel) variable);

        }else{
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
