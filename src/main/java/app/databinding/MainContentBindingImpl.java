/*
 * Builds the binding for main_content by calling findViewById on the root for seventeen ids and
 * passing the results, in order, to the superclass constructor. findViewById returns null for an
 * id that is not in the tree, so a missing view becomes a null field rather than an error. The
 * binding keeps no dirty state: invalidateAll only requests a rebind, executeBindings is empty,
 * and variables and field changes are refused.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galvevo.food.R;

/**
 * Binding of main_content.xml (the substitute picker, AlternativeSelectionSheet), the class the
 * data-binding compiler would make for it. It finds the views; the layout has no expressions.
 */
public class MainContentBindingImpl extends MainContentBinding {

    public MainContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.primaryButton), root.findViewById(R.id.secondaryButton),
                root.findViewById(R.id.composeView), root.findViewById(R.id.dividerView), root.findViewById(R.id.searchField),
                root.findViewById(R.id.closeIcon), root.findViewById(R.id.backIcon), root.findViewById(R.id.filterIcon),
                root.findViewById(R.id.headerLayout), root.findViewById(R.id.toolbarLayout), root.findViewById(R.id.listCard),
                root.findViewById(R.id.recyclerView), root.findViewById(R.id.bottomLayout), root.findViewById(R.id.bottomDivider),
                root.findViewById(R.id.footerLayout), root.findViewById(R.id.titleText), root.findViewById(R.id.countText));
        // Clearing the plain tag and calling setRootTag attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
