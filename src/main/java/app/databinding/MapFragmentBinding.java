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

public class MapFragmentBinding extends MapScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Eighteen view ids map to slots 1 to 18, and slot 0 is the root LinearLayout. Each slot
        // must match the cast it gets in the constructor below.
        sViewsWithIds.put(2131428175, 1);
        sViewsWithIds.put(2131427638, 2);
        sViewsWithIds.put(2131428531, 3);
        sViewsWithIds.put(2131428678, 4);
        sViewsWithIds.put(2131428677, 5);
        sViewsWithIds.put(2131429498, 6);
        sViewsWithIds.put(2131427799, 7);
        sViewsWithIds.put(2131427711, 8);
        sViewsWithIds.put(2131428455, 9);
        sViewsWithIds.put(2131429059, 10);
        sViewsWithIds.put(2131427701, 11);
        sViewsWithIds.put(2131428863, 12);
        sViewsWithIds.put(2131427659, 13);
        sViewsWithIds.put(2131428558, 14);
        sViewsWithIds.put(2131429698, 15);
        sViewsWithIds.put(2131429608, 16);
        sViewsWithIds.put(2131429105, 17);
        sViewsWithIds.put(2131428538, 18);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public MapFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Nineteen slots: the root plus the eighteen mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private MapFragmentBinding(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        // Arguments follow the parent's constructor order, not slot order. Several share a type
        // (two ImageButtons, two RelativeLayouts, two TextViews), so a misplaced slot still
        // compiles but binds the wrong view. A mismatched type fails with ClassCastException when
        // the binding is created.
        super(bindingComponent, view, 0, (ImageButton) objects[2], (ImageButton) objects[13], (MaterialButton) objects[11], (BubbleView) objects[8], (View) objects[7], (EditText) objects[1], (ImageView) objects[9], (RelativeLayout) objects[3], (MaterialCardView) objects[18], (LinearLayout) objects[14], (FrameLayout) objects[5], (LinearLayout) objects[4], (ProgressBar) objects[12], (RelativeLayout) objects[10], (RecyclerView) objects[17], (TextView) objects[6], (TextView) objects[16], (CurrentLocationView) objects[15]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // With no variables or expressions, the only pass this triggers clears the dirty state.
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
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
