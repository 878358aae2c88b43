/*
 * Binds a screen layout to BaseScreenBinding2 the same way DetailScreenBindingImpl binds its own.
 * One mapBindings pass fills 21 slots, a private constructor casts the slots into the base class,
 * and a dirty-flag word exists only to forward rebinds to the included toolbar_back binding. The
 * root RelativeLayout and the LinearLayoutCompat that holds the include are kept here as private
 * fields. All flag access happens under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import app.R;

public class ScreenBindingImpl extends BaseScreenBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayoutCompat mboundView1;
    /**
     * Bit 0x1 marks a toolbar change and bit 0x2 a full invalidation. For example, invalidateAll
     * followed by a toolbar change gives 3, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // 21 slots: 0 and 1 are found by tag, 2 is the include, and 3 to 20 are found by id, so
        // the count must cover index 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Slot 1, the LinearLayoutCompat, is the parent of the include. Its toolbar_back child is
        // bound into slot 2 as a ToolbarBackBinding.
        sIncludes.setIncludes(1, new String[]{"toolbar_back"}, new int[]{2}, new int[]{R.layout.toolbar_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardPayment, 3);
        sViewsWithIds.put(R.id.cardContainer, 4);
        sViewsWithIds.put(R.id.cardPrimary, 5);
        sViewsWithIds.put(R.id.primaryIcon, 6);
        sViewsWithIds.put(R.id.primaryArrow, 7);
        sViewsWithIds.put(R.id.cardSecondary, 8);
        sViewsWithIds.put(R.id.secondaryIcon, 9);
        sViewsWithIds.put(R.id.secondaryArrow, 10);
        sViewsWithIds.put(R.id.tertiaryIcon, 11);
        sViewsWithIds.put(R.id.composeCheckoutAnim, 12);
        sViewsWithIds.put(R.id.imageView12, 13);
        sViewsWithIds.put(R.id.Cuisines, 14);
        sViewsWithIds.put(R.id.energy, 15);
        sViewsWithIds.put(R.id.energyText, 16);
        sViewsWithIds.put(R.id.ingredients, 17);
        sViewsWithIds.put(R.id.preperation, 18);
        sViewsWithIds.put(R.id.helpXCard, 19);
        sViewsWithIds.put(R.id.backnavcard, 20);
    }

    public ScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Positional handoff to BaseScreenBinding2. A localFieldCount of 1 gives observed field 0
        // to the included toolbar.
        super(bindingComponent, root, 1, (LinearLayout) bindings[14], (MaterialCardView) bindings[3],
                (ComposeView) bindings[19], (FrameLayout) bindings[18], (ImageView) bindings[8],
                (ImageView) bindings[5], (ImageView) bindings[11], (LottieAnimationView) bindings[20],
                (FrameLayout) bindings[15], (ToolbarBackBinding) bindings[2], (TextView) bindings[17],
                (TextView) bindings[16], (TextView) bindings[6], (TextView) bindings[9], (TextView) bindings[12],
                (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[4]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Routes the toolbar's rebind requests through this binding.
        setContainedBinding(this.toolbarBack);
        // Lets DataBindingUtil.getBinding(root) find this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full invalidation replaces any pending toolbar bit, because it covers it.
            mDirtyFlags = 2L;
        }
        // The child keeps separate flags, so it must be invalidated on its own.
        toolbarBack.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Counts the child's pending work too, so a caller waiting for a settled screen also waits
        // for the toolbar.
        if (toolbarBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the only observed field. Any other id gives false, so no rebind is
                // requested.
                return onToolbarChanged((app.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }

    private boolean onToolbarChanged(app.databinding.ToolbarBackBinding toolbarBack, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change on the toolbar marks bit 0x1 and asks for a rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the child runs, so a change that arrives mid-pass marks the flags
            // again instead of being lost.
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so the pass only flushes the toolbar's
        // pending bindings.
        executeBindingsOn(toolbarBack);
    }
}
