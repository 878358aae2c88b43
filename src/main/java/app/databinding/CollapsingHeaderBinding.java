/*
 * Binds a header layout made of an app bar, collapsing toolbars, Compose views, a fragment
 * container, a ConstraintLayout, a FrameLayout and a toolbar, all found by id with no binding
 * expressions. The constructor maps the root into twelve slots, with slot 0 for the FrameLayout
 * root and slots 1 to 11 from viewIdMap. It passes them to the superclass in the order that class
 * expects, then invalidates so one pass runs. With no variables and no observed fields, the
 * dirty-flag word only records whether that pass is still due.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public class CollapsingHeaderBinding extends RestaurantToolbarBinding {

    @Nullable
        private static final ViewDataBinding.IncludedLayouts includedLayouts;
       @Nullable
        private static final android.util.SparseIntArray viewIdMap;
        static {
            // There are no include tags, so mapBindings gets null and fills slots only from
            // viewIdMap.
            includedLayouts = null;
            viewIdMap = new android.util.SparseIntArray();
            viewIdMap.put(R.id.appBarLayout, 1);
            viewIdMap.put(R.id.collapsingToolbar, 2);
            viewIdMap.put(R.id.middleComposeView, 3);
            viewIdMap.put(R.id.secondaryCollapsingToolbar, 4);
            viewIdMap.put(R.id.headerLayout_2, 5);
            viewIdMap.put(R.id.bottomComposeView, 6);
            viewIdMap.put(R.id.fragmentContainer, 7);
            viewIdMap.put(R.id.toolbar_3, 8);
            viewIdMap.put(R.id.overlayComposeView, 9);
            viewIdMap.put(R.id.contentFrame_2, 10);
            viewIdMap.put(R.id.topComposeView, 11);
    }

    private long dirtyFlags = -1L;

    private final android.widget.FrameLayout rootLayout;

    public CollapsingHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private CollapsingHeaderBinding(
        androidx.databinding.DataBindingComponent bindingComponent,
        android.view.View root,
        Object[] bindings
    ) {
            // Local field count 0 means nothing is observed, which is why onFieldChange returns
            // false.
            super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
                , (androidx.compose.ui.platform.ComposeView) bindings[11]
                , (android.widget.FrameLayout) bindings[10]
                , (androidx.compose.ui.platform.ComposeView) bindings[3]
                , (androidx.fragment.app.FragmentContainerView) bindings[7]
                , (androidx.compose.ui.platform.ComposeView) bindings[6]
                , (androidx.compose.ui.platform.ComposeView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[8]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Drops the binding tag the root carried for mapBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A pass binds nothing and just clears the flag that invalidateAll set.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value makes hasPendingBindings true until the scheduled pass clears
                // it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, although the value is discarded.
        return true;
    }
}
