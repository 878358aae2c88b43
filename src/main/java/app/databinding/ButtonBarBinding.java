/*
 * Binds a layout whose app bar holds an included back toolbar, plus a scroll view, an image and
 * two buttons that are looked up by id. The constructor maps the inflated tree into a slot array
 * once and hands the slots to the superclass. It then registers the toolbar as a contained binding
 * and invalidates everything so the first pass runs. This binding's own state is one dirty-flag
 * word guarded by the binding's monitor. executeBindings clears that word and forwards to the
 * toolbar, so hasPendingBindings and invalidateAll also consult and reset the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public class ButtonBarBinding extends RestaurantDetailBinding {

    /**
     * Slot 1, the app bar, contains the toolbar_back include, whose binding lands in slot 2 of the
     * seven-slot array.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(
                1,
                new String[] {"toolbar_back"},
                new int[] {2},
                new int[] {R.layout.toolbar_back});
        // Views without binding expressions are found by id and placed in slots 3 to 6; slot 0
        // holds the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.scrollView_2, 3);
        viewIdMap.put(R.id.imageView, 4);
        viewIdMap.put(R.id.actionButton_3, 5);
        viewIdMap.put(R.id.secondaryButton_5, 6);
    }

    /**
     * Starts as all ones; the constructor's invalidateAll replaces it with 0x2 before any pass
     * runs.
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public ButtonBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private ButtonBarBinding(
        androidx.databinding.DataBindingComponent bindingComponent,
        android.view.View root,
        Object[] bindings
    ) {
            super(
                bindingComponent,
                root,
                1,
                (com.google.android.material.button.MaterialButton) bindings[5],
                (ImageView) bindings[4],
                (android.widget.ScrollView) bindings[3]
        , (ToolbarBackBinding) bindings[2]
        ,
                (MaterialButton) bindings[6],
                (com.google.android.material.appbar.AppBarLayout) bindings[1]
            );
            this.rootLayout = (ConstraintLayout) bindings[0];
            this.rootLayout.setTag(null);

        // Routes rebind requests from the included toolbar through this binding, so they run in
        // this binding's pass.
        this.setContainedBinding(this.contentView);

        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
            // No variable is read here, so a pass only clears the flags and makes the toolbar bind
            // at once.
            synchronized (this) {
                dirtyFlags = 0;
            }
            androidx.databinding.ViewDataBinding.executeBindingsOn(contentView);
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized (this) {
                if (dirtyFlags != 0) {
                    return true;
                }
            }
            if (contentView.hasPendingBindings()) {
                return true;
            }
            return false;
        }

        @Override
        public void invalidateAll() {
            synchronized (this) {
                    dirtyFlags = 0x2L;
            }
            contentView.invalidateAll();
            requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0 :
                    return onChangeToolbarViewModel((ToolbarBackBinding) object, fieldId);
            }
            return false;
        }
        private boolean onChangeToolbarViewModel(ToolbarBackBinding ToolbarViewModel, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized (this) {
                            // Marks that the included toolbar changed; this bit only keeps
                            // hasPendingBindings true until the next pass clears the whole word.
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
            super.setLifecycleOwner(lifecycleOwner);
            contentView.setLifecycleOwner(lifecycleOwner);
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports every variable id as accepted while storing none of them.
            return true;
        }
    }
