/*
 * Connects the map screen layout to its typed binding. The public constructor has mapBindings walk
 * the inflated tree once into a 19-slot array, and the private constructor casts slots 1 to 18
 * into the superclass's view fields in the order the id table assigns them; slot 0 is the root.
 * There are no variables or observed fields, so setVariable and onFieldChange refuse everything
 * and executeBindings does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of map_screen.xml, the class the data-binding compiler would make for it. It finds the
 * views; the layout has no expressions to bind.
 */
public class MapScreenBindingImpl extends MapScreenBinding {

    /**
     * Maps each view id to its slot in the bindings array. A slot number must match the cast
     * position in the private constructor, so adding a view means adding an id here, raising the
     * array size and inserting a cast at the same position.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonBack, 1);
        sViewsWithIds.put(R.id.buttonClose, 2);
        sViewsWithIds.put(R.id.buttonDone, 3);
        sViewsWithIds.put(R.id.bubbleView, 4);
        sViewsWithIds.put(R.id.dimView, 5);
        sViewsWithIds.put(R.id.editSearch, 6);
        sViewsWithIds.put(R.id.imagePin, 7);
        sViewsWithIds.put(R.id.layoutHeader, 8);
        sViewsWithIds.put(R.id.locationCard, 9);
        sViewsWithIds.put(R.id.locationCardContent, 10);
        sViewsWithIds.put(R.id.mapContainer, 11);
        sViewsWithIds.put(R.id.recyclerLay, 12);
        sViewsWithIds.put(R.id.resultsProgressBar, 13);
        sViewsWithIds.put(R.id.rlBottom, 14);
        sViewsWithIds.put(R.id.searchResults, 15);
        sViewsWithIds.put(R.id.textLabel, 16);
        sViewsWithIds.put(R.id.textTitle, 17);
        sViewsWithIds.put(R.id.viewCurrentLocation, 18);
    }

    public MapScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is one slot for the root plus the 18 ids above. The size must be at least the largest
        // slot plus one, or mapBindings would write past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private MapScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields. Each cast relies on the id table, so for example
        // bindings[4] must be the view mapped from bubbleView.
        super(bindingComponent, root, 0,
                (android.widget.ImageButton) bindings[1], (android.widget.ImageButton) bindings[2],
                (com.google.android.material.button.MaterialButton) bindings[3],
                (com.galvevo.food.presentation.shared.BubbleView) bindings[4], (View) bindings[5],
                (android.widget.EditText) bindings[6], (android.widget.ImageView) bindings[7],
                (android.widget.RelativeLayout) bindings[8],
                (com.google.android.material.card.MaterialCardView) bindings[9],
                (android.widget.LinearLayout) bindings[10], (android.widget.FrameLayout) bindings[11],
                (android.widget.LinearLayout) bindings[12], (android.widget.ProgressBar) bindings[13],
                (android.widget.RelativeLayout) bindings[14],
                (androidx.recyclerview.widget.RecyclerView) bindings[15],
                (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[17],
                (com.galvevo.food.presentation.map.CurrentLocationView) bindings[18]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the tag work so the first scheduled pass sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // No dirty flags are kept here, so this only schedules a binding pass, which ends in the
        // empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is bound, so there is never pending work to flush, even right after
        // invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, and returning false tells the caller the id was not
        // accepted.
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
