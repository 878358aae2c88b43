/*
 * Binds the views of the fragment_grocery_cart_button layout and keeps a dirty-flag word, though
 * the layout has no variables or observed fields. The public constructor has mapBindings walk the
 * view tree into a six-slot array, using sViewsWithIds to place each id-mapped view. The private
 * constructor then casts each slot into its public field. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object's lock: invalidation sets it to 1 and a
 * binding pass clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Binding for fragment_grocery_cart_button: the grocery cart summary button. It has no variables;
 * slot 0 is the root, the other slots are the id-mapped views.
 */
public class ActionButtonBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Any non-zero value means a binding pass is pending; executeBindings sets it back to zero.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the array mapBindings fills. For example, the view with id
        // textCartTotal lands in slot 5 and becomes the textCartTotal field below.
        sViewsWithIds.put(R.id.buttonCart, 1);
        sViewsWithIds.put(R.id.progressLoader, 2);
        sViewsWithIds.put(R.id.layoutCartDetails, 3);
        sViewsWithIds.put(R.id.textItemCount, 4);
        sViewsWithIds.put(R.id.textCartTotal, 5);
    }

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout buttonCart;
    @NonNull
    public final ImageView progressLoader;
    @NonNull
    public final LinearLayout layoutCartDetails;
    @NonNull
    public final TextView textItemCount;
    @NonNull
    public final TextView textCartTotal;

    public ActionButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 6 is the slot count: slot 0 for the root plus the five ids in sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private ActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields, which matches onFieldChange never reacting.
        super(bindingComponent, root, 0);
        this.container = (FrameLayout) bindings[0];
        this.buttonCart = (LinearLayout) bindings[1];
        this.progressLoader = (ImageView) bindings[2];
        this.layoutCartDetails = (LinearLayout) bindings[3];
        this.textItemCount = (TextView) bindings[4];
        this.textCartTotal = (TextView) bindings[5];
        // The root is found by its binding tag, which is cleared once it is captured.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first binding pass is scheduled as soon as the views are
        // wired.
        invalidateAll();
    }

    @NonNull
    public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grocery_cart_button, root, attachToRoot, null);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Only schedules the pass; the flag stays 1 until executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only clears the flag, so hasPendingBindings reports false
        // afterwards.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
