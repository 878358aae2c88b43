/*
 * Keeps the buy-again grid in step with a BuyAgainViewModel. setViewModel, invalidateAll and
 * onFieldChange raise the dirty flag and, except for onFieldChange, request a rebind.
 * executeBindings then registers the view model's four live data in slots 0 to 3 and copies their
 * current values into the title, item count, sort option and empty view. The item count view is
 * looked up in this class, alongside the twenty views passed to the superclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.galvevo.food.R;

import app.viewmodel.grocery.BuyAgainViewModel;

/**
 * Binding of layout_00cd.xml (the buy-again and saved-items grid), the class the data-binding
 * compiler would make for it: the title reads the filter details' title; the item count, the sort
 * option (its title and visibility) and the empty view follow the view model's live data.
 */
public class MainScreenBinding4Impl extends MainScreenBinding4 {

    private final TextView itemCount;

    /** Set when the view model or one of its live data changes, until the next executeBindings. */
    private boolean dirty = true;

    public MainScreenBinding4Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four local fields, one for each live data registered in executeBindings.
        super(bindingComponent, root, 4, root.findViewById(R.id.appBar), root.findViewById(R.id.retryButton),
                root.findViewById(R.id.filterChips), root.findViewById(R.id.rootLayout), root.findViewById(R.id.coordinator),
                root.findViewById(R.id.composeView), root.findViewById(R.id.headerContainer), root.findViewById(R.id.fragmentContainer),
                root.findViewById(R.id.startIcon), root.findViewById(R.id.endIcon), root.findViewById(R.id.bottomBar),
                root.findViewById(R.id.emptyView), root.findViewById(R.id.recyclerView), root.findViewById(R.id.secondaryFragment),
                root.findViewById(R.id.title), root.findViewById(R.id.subtitle), root.findViewById(R.id.emptyText),
                root.findViewById(R.id.tvSortOption), root.findViewById(R.id.footerText), root.findViewById(R.id.card));
        itemCount = root.findViewById(R.id.itemCount);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BuyAgainViewModel viewModel) {
        mViewModel = viewModel;
        dirty = true;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change in any slot marks the whole binding dirty, and returning true lets the library
        // schedule a rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a null view model still ends the pending state; the views then keep
        // what they last showed.
        dirty = false;
        BuyAgainViewModel vm = mViewModel;
        if (vm == null) {
            return;
        }
        // Registering on each pass re-points a slot when the view model now returns a different
        // live data, so later changes reach onFieldChange.
        updateLiveDataRegistration(0, vm.getItemCountText());
        updateLiveDataRegistration(1, vm.getSelectedSortTitle());
        updateLiveDataRegistration(2, vm.getFilterChipVisibility());
        updateLiveDataRegistration(3, vm.getLoaderVisibility());
        // With no filter details yet the title is set to null, which a TextView shows as empty.
        title.setText(vm.getFiltersDetailFlow().getValue() != null ? vm.getFiltersDetailFlow().getValue().getTitle() : null);
        itemCount.setText(vm.getItemCountText().getValue());
        tvSortOption.setText(vm.getSelectedSortTitle().getValue());
        tvSortOption.setVisibility(orGone(vm.getFilterChipVisibility()));
        emptyView.setVisibility(orGone(vm.getLoaderVisibility()));
    }

    /**
     * A null value hides the view: an unset loader visibility gives View.GONE, while a value of
     * View.VISIBLE passes through unchanged.
     */
    private static int orGone(LiveData<Integer> visibility) {
        return visibility.getValue() != null ? visibility.getValue() : View.GONE;
    }
}
