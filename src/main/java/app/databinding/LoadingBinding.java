/*
 * Binds a layout of text views, lists, progress indicators and linear layouts, all found by id
 * with no binding expressions or variables. The constructor maps the LinearLayout root into twelve
 * slots and hands slots 1 to 11 to the superclass in that class's parameter order. It then
 * invalidates once. dirtyFlags only records whether that pass is still due; nothing is observed,
 * so later passes happen only after another invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.galvevo.food.R;

public class LoadingBinding  extends ItemListBinding {

        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
        @Nullable
        private static final android.util.SparseIntArray viewIdMap;

        static {
            // There are no includes; slots 1 to 11 come from viewIdMap and slot 0 holds the root.
            includedLayouts = null;
            viewIdMap = new android.util.SparseIntArray();
            viewIdMap.put(R.id.footerText_2, 1);
            viewIdMap.put(R.id.titleText_7, 2);
            viewIdMap.put(R.id.subtitleText_4, 3);
            viewIdMap.put(R.id.recyclerView_3, 4);
            viewIdMap.put(R.id.progressIndicator, 5);
            viewIdMap.put(R.id.container_4, 6);
            viewIdMap.put(com.galvevo.food.R.id.cardsLoader, 7);
            viewIdMap.put(com.galvevo.food.R.id.layoutNoCards, 8);
            viewIdMap.put(com.galvevo.food.R.id.rvSavedCards, 9);
            viewIdMap.put(com.galvevo.food.R.id.tvEditCards, 10);
            viewIdMap.put(com.galvevo.food.R.id.tvEditDone, 11);
    }

    /**
     * The initial all-ones value is overwritten by invalidateAll at the end of the constructor.
     */
    private long dirtyFlags = -1L;

    private final android.widget.LinearLayout rootLayout;

    public LoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private LoadingBinding(
        androidx.databinding.DataBindingComponent bindingComponent,
        android.view.View root,
        Object[] bindings
    ) {
            // The slot order differs from the viewIdMap order, with slot 5 passed first, so
            // reordering either side changes which view each superclass field receives.
            super(bindingComponent, root, 0
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
            this.rootLayout = (android.widget.LinearLayout) bindings[0];
            this.rootLayout.setTag(null);

            setRootTag(root);
            // Sets dirtyFlags to 0x1 and schedules the pass that clears it.
            invalidateAll();
        }

        @Override
        protected void executeBindings() {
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
                    dirtyFlags = 0x1L;
            }
            requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // With local field count 0 no field is registered, so no change arrives here to
            // handle.
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Claims every variable id while keeping none.
            return true;
        }
    }
