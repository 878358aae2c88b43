/*
 * Fills the eighteen view fields of MapScreenBinding from an inflated layout with search, result
 * list and location views. mapBindings collects the root and every id-tagged view into a
 * nineteen-slot array, and the private constructor casts each slot to the widget type in the
 * parent's parameter order. With no variables or observed data, invalidateAll and executeBindings
 * only set and clear one pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.presentation.map.CurrentLocationView;
import com.galvevo.food.presentation.shared.BubbleView;
import com.galvevo.food.R;

public class MapFragmentBinding extends MapScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.editSearch, 1);
        sViewsWithIds.put(R.id.buttonBack, 2);
        sViewsWithIds.put(R.id.layoutHeader, 3);
        sViewsWithIds.put(R.id.recyclerLay, 4);
        sViewsWithIds.put(R.id.contentFrame, 5);
        sViewsWithIds.put(R.id.textLabel_2, 6);
        sViewsWithIds.put(R.id.dimView, 7);
        sViewsWithIds.put(R.id.bubbleView, 8);
        sViewsWithIds.put(R.id.imagePin, 9);
        sViewsWithIds.put(R.id.rlBottom, 10);
        sViewsWithIds.put(R.id.buttonDone, 11);
        sViewsWithIds.put(R.id.resultsProgressBar, 12);
        sViewsWithIds.put(R.id.buttonClose, 13);
        sViewsWithIds.put(R.id.locationCardContent, 14);
        sViewsWithIds.put(R.id.viewCurrentLocation, 15);
        sViewsWithIds.put(R.id.textTitle_3, 16);
        sViewsWithIds.put(R.id.searchResults, 17);
        sViewsWithIds.put(R.id.locationCard, 18);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public MapFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private MapFragmentBinding(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        // Slots are reordered for the parent: slot 2 (back button) first, 13 second, 11 third, and
        // slot 1, the search field, sixth. Every cast must match the type of the view carrying
        // that id, or construction fails.
        super(bindingComponent, view, 0, (ImageButton) objects[2], (ImageButton) objects[13], (MaterialButton) objects[11], (BubbleView) objects[8], (View) objects[7], (EditText) objects[1], (ImageView) objects[9], (RelativeLayout) objects[3], (MaterialCardView) objects[18], (LinearLayout) objects[14], (FrameLayout) objects[5], (LinearLayout) objects[4], (ProgressBar) objects[12], (RelativeLayout) objects[10], (RecyclerView) objects[17], (TextView) objects[6], (TextView) objects[16], (CurrentLocationView) objects[15]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Reports any variable id as handled though nothing is stored, since no variables exist
        // here.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
