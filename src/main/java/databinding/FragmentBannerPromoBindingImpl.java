/*
 * Wires the banner promo fragment's views into a data binding. A static table gives each of seven
 * view ids a slot, and the public constructor has mapBindings fill an eight-entry array from the
 * inflated tree. The private constructor then hands slots 1 to 7 to the superclass fields. The
 * view model is only stored, because executeBindings writes nothing to the views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of fragment_banner_promo.xml, the class the data-binding compiler would make for it. It
 * finds the views and holds the view model; the layout has no expressions to bind.
 */
public class FragmentBannerPromoBindingImpl extends FragmentBannerPromoBinding {

    /**
     * Slot 0 is not in this table; the private constructor reads it as a plain View and clears its
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.backButton, 2);
        sViewsWithIds.put(R.id.bannerImage, 3);
        sViewsWithIds.put(R.id.collapsedToolbar, 4);
        sViewsWithIds.put(R.id.contentComposeView, 5);
        sViewsWithIds.put(R.id.flRestaurants, 6);
        sViewsWithIds.put(R.id.titleComposeView, 7);
    }

    public FragmentBannerPromoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 passed here must be larger than the highest slot in sViewsWithIds, which is 7, so
        // that every slot in the table fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FragmentBannerPromoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the slot numbers put into sViewsWithIds, so slot 4 must hold the
        // collapsedToolbar Toolbar. Moving a slot in the table without changing the matching cast
        // here gives a ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[1],
                (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3],
                (androidx.appcompat.widget.Toolbar) bindings[4], (androidx.compose.ui.platform.ComposeView) bindings[5],
                (android.widget.FrameLayout) bindings[6], (androidx.compose.ui.platform.ComposeView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so the library can later find it from the view.
        setRootTag(root);
        // Nothing is bound, so this only schedules a rebind whose executeBindings does nothing.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.galvevo.food.ui.listing.restaurant_and_shop.viewmodel.BannerPromoViewModel viewModel) {
        // Only the field changes; no rebind is requested, since no expression reads the model.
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
        // Returning false means a variable passed by id is not taken, the view model included, so
        // callers have to use setViewModel.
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
