/*
 * Builds the binding for loading_state in one pass over the inflated tree. The static id map gives
 * each of ten ids a slot, mapBindings fills an eleven-slot array with the root at 0, and the
 * private constructor casts each slot to its view type and passes it up. After that nothing is
 * bound: invalidateAll only requests a rebind that executeBindings turns into no work, and
 * variables and field changes are refused.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of loading_state.xml (the gift payment sheet), the class the data-binding compiler would
 * make for it: its ten views; the layout has no variables or expressions to bind.
 */
public class LoadingStateBindingImpl extends LoadingStateBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot number decides which constructor argument a view becomes; for example, the view
        // with id titleText lands in slot 7 and is cast to TextView, so renumbering here without
        // moving the casts would mismatch types.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galvevo.food.R.id.primaryButton, 1);
        sViewsWithIds.put(com.galvevo.food.R.id.secondaryButton, 2);
        sViewsWithIds.put(com.galvevo.food.R.id.progressBar, 3);
        sViewsWithIds.put(com.galvevo.food.R.id.loadingAnimation, 4);
        sViewsWithIds.put(com.galvevo.food.R.id.contentLayout, 5);
        sViewsWithIds.put(com.galvevo.food.R.id.stateLayout, 6);
        sViewsWithIds.put(com.galvevo.food.R.id.titleText, 7);
        sViewsWithIds.put(com.galvevo.food.R.id.messageText, 8);
        sViewsWithIds.put(com.galvevo.food.R.id.actionText, 9);
        sViewsWithIds.put(com.galvevo.food.R.id.footerText, 10);
    }

    public LoadingStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 for the root plus one for each of the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private LoadingStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.google.android.material.button.MaterialButton) bindings[1],
                (com.google.android.material.button.MaterialButton) bindings[2], (android.widget.ProgressBar) bindings[3],
                (com.airbnb.lottie.LottieAnimationView) bindings[4], (android.widget.LinearLayout) bindings[5],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10]);
        ((View) bindings[0]).setTag(null);
        // After its plain tag is cleared, the root is pointed at this binding so the library can
        // find it from the view.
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
