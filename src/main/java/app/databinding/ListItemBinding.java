/*
 * Binds a list item layout with a FrameLayout root and its id-mapped views, casts each view to its
 * widget type and hands them to ItemLayoutBinding in the order that constructor declares. The last
 * five map entries take their ids from app.R rather than the package's R, so the map draws on two
 * resource classes. Nothing in the layout depends on variables or observed fields: the
 * constructor's invalidateAll marks one pending pass, and executeBindings only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.galvevo.food.R;

public class ListItemBinding extends ItemLayoutBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Eighteen views are mapped to slots 1 to 18; slot 0 is left for the root.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.view_0958, 1);
        viewIdMap.put(R.id.view_053d, 2);
        viewIdMap.put(R.id.icon_2, 3);
        viewIdMap.put(R.id.title, 4);
        viewIdMap.put(R.id.subtitle, 5);
        viewIdMap.put(R.id.view_017d, 6);
        viewIdMap.put(R.id.view_0952, 7);
        viewIdMap.put(R.id.view_053c, 8);
        viewIdMap.put(R.id.view_041e, 9);
        viewIdMap.put(R.id.view_0956, 10);
        viewIdMap.put(R.id.view_085b, 11);
        viewIdMap.put(R.id.view_0886, 12);
        viewIdMap.put(R.id.view_017c, 13);
        // If any of these app.R ids is absent from the inflated layout, its slot stays null and
        // the cast below passes null on to the superclass.
        viewIdMap.put(app.R.id.rootLayout, 14);
        viewIdMap.put(app.R.id.titleText, 15);
        viewIdMap.put(app.R.id.valueText, 16);
        viewIdMap.put(app.R.id.endIcon, 17);
        viewIdMap.put(app.R.id.startIcon, 18);
    }

    private final FrameLayout rootLayout4;
    private long dirtyFlags = -1;

    public ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots: the root in slot 0 plus eighteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }

    private ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slots are passed out of numeric order because the arguments follow the superclass
        // constructor, not the map; swapping two slots of the same type would compile yet bind the
        // wrong view.
        super(bindingComponent, root, 0
                , (LinearLayoutCompat) bindings[13]
                , (LinearLayoutCompat) bindings[6]
                , (ImageView) bindings[9]
                , (ImageView) bindings[3]
                , (LottieAnimationView) bindings[8]
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[11]
                , (TextView) bindings[4]
                , (TextView) bindings[12]
                , (LinearLayoutCompat) bindings[7]
                , (LinearLayout) bindings[10]
                , (ConstraintLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[18]
        );
        // The root is kept here instead of being passed to the superclass.
        this.rootLayout4 = (FrameLayout) bindings[0];
        // Clears the tag mapBindings read on the root; setRootTag then stores this binding on it.
        this.rootLayout4.setTag(null);
        setRootTag(root);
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
        // Returns true for every id and stores nothing, since no step here reads a variable.
        return true;
    }
}
