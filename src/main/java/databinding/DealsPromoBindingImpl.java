/*
 * Concrete deals_promo binding. The constructor maps the inflated tree once into an array indexed
 * by the table below, builds nested bindings for the two includes, clears the root's layout tag
 * and stores the binding on the root. setViewModel only stores the model, because the layout has
 * no expressions that read it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of deals_promo.xml, the class the data-binding compiler would make for it. It finds the
 * views (the included toolbar and empty state through their view bindings) and holds the view
 * model; the layout has no expressions to bind.
 */
public class DealsPromoBindingImpl extends DealsPromoBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for the
     * root, so the mapped views take slots 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.composeView, 1);
        sViewsWithIds.put(R.id.emptyStateLayout, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.toolbarLayout, 4);
        sViewsWithIds.put(R.id.vpRestaurantSpecials, 5);
    }

    public DealsPromoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root in slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DealsPromoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two includes are wrapped through their own bind methods. Their slot numbers here
        // must match the table above: slot 2 is the empty state and slot 4 is the toolbar.
        super(bindingComponent, root, 0, (androidx.compose.ui.platform.ComposeView) bindings[1],
                LayoutEmptyStateBinding.bind((View) bindings[2]), (com.google.android.material.tabs.TabLayout) bindings[3],
                LayoutToolbarBinding.bind((View) bindings[4]), (androidx.viewpager2.widget.ViewPager2) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests one rebind right after construction; with empty executeBindings, that pass
        // changes nothing.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.DealsPromoViewModel viewModel) {
        // No notification or rebind follows the assignment, because nothing in executeBindings
        // reads the model.
        mViewModel = viewModel;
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
        // Returns false for every id, including the view model's, so the model can be set only
        // through setViewModel.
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
