/*
 * Finds the nine views of its layout, passes eight of them to CollapsingToolbarBinding, and holds
 * a LandingViewModel that no expression reads. It keeps no dirty state: invalidateAll only
 * requests a rebind, executeBindings does nothing, and hasPendingBindings always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import restaurant.landing.LandingViewModel;

/**
 * Binding of collapsing_toolbar.xml, the class the data-binding compiler would make for it: its
 * views, and the view model the layout names; the layout has no expressions to bind.
 */
public class CollapsingToolbarBindingImpl extends CollapsingToolbarBinding {

    /**
     * View ids keyed to slots of the array mapBindings fills. Slot 0 is the root, so R.id.toolbar,
     * for example, goes to bindings[7] and is cast to Toolbar in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.appBar, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.cardView, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.collapsingToolbar, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.composeTop, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.content_frame, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.imageView, 6);
        sViewsWithIds.put(com.galvevo.food.R.id.toolbar, 7);
        sViewsWithIds.put(com.galvevo.food.R.id.composeBottom, 8);
    }

    public CollapsingToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private CollapsingToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1],
                (com.google.android.material.card.MaterialCardView) bindings[2],
                (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3],
                (androidx.compose.ui.platform.ComposeView) bindings[4], (android.widget.FrameLayout) bindings[5],
                (android.widget.ImageView) bindings[6], (androidx.appcompat.widget.Toolbar) bindings[7],
                (androidx.compose.ui.platform.ComposeView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // The root is not kept in a field; only its tag is cleared, and then setRootTag records
        // this binding on root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable LandingViewModel vm) {
        // Only stores the model in the inherited viewModel field; no rebind is requested, since
        // executeBindings has nothing to update.
        viewModel = vm;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
