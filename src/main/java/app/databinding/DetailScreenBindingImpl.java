/*
 * Binds the detail screen's view tree to a ScreenBinding. The public constructor walks the
 * inflated tree once into a slot array, and the private constructor casts each slot into a
 * base-class field or into one of the two root-level containers this class keeps itself. The
 * layout has no expressions of its own, so all its state is one dirty-flag word. invalidateAll and
 * the toolbar change callback set bits in it, hasPendingBindings reads it, and executeBindings
 * clears it and forwards the pass to the included toolbar binding. Every read and write of the
 * flags happens under the instance lock.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

import app.R;

public class DetailScreenBindingImpl extends ScreenBinding {

    /**
     * Describes the one include in this layout, so mapBindings binds the included toolbar into its
     * own slot instead of treating it as a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indexes for views that carry an id but no binding tag. An id that is
     * absent from the tree leaves its slot null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the root container. It is kept here because the base class has no field for it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final AppBarLayout mboundView1;
    /**
     * Bit 0x1 marks a change reported by the included toolbar and bit 0x2 a full invalidation, and
     * any nonzero value means a rebind is pending. The -1 start value is replaced by 2 as soon as
     * the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // The slot count of 46 must match mapBindings. Slots 0 to 2 are views found by tag, slot 3
        // is the include, and slots 4 to 45 come from sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(46);
        // Index 1 names the parent slot, the AppBarLayout. Its child tagged toolbar_back_subtile
        // becomes a ToolbarSubtitleBinding in slot 3, which is why bindings[3] is cast to that
        // type below.
        sIncludes.setIncludes(1, new String[]{"toolbar_back_subtile"}, new int[]{3}, new int[]{R.layout.toolbar_back_subtile});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 4);
        sViewsWithIds.put(R.id.pTitle, 5);
        sViewsWithIds.put(R.id.cardMain, 6);
        sViewsWithIds.put(R.id.innerLinearLayout, 7);
        sViewsWithIds.put(R.id.composeIntro, 8);
        sViewsWithIds.put(R.id.mainIngredientsTitle, 9);
        sViewsWithIds.put(R.id.mainIngredients, 10);
        sViewsWithIds.put(R.id.tvAdditionalInfo, 11);
        sViewsWithIds.put(R.id.octGardiensourseTitle, 12);
        sViewsWithIds.put(R.id.sauseTitleTick, 13);
        sViewsWithIds.put(R.id.sauceTitle, 14);
        sViewsWithIds.put(R.id.sauseDesc, 15);
        sViewsWithIds.put(R.id.tvsauseName, 16);
        sViewsWithIds.put(R.id.tvinstruction, 17);
        sViewsWithIds.put(R.id.dietaryInfoTitle, 18);
        sViewsWithIds.put(R.id.tvbeenfDiest, 19);
        sViewsWithIds.put(R.id.cvBeef, 20);
        sViewsWithIds.put(R.id.ivbeefimage, 21);
        sViewsWithIds.put(R.id.tvBeed, 22);
        sViewsWithIds.put(R.id.ivTickSauer, 23);
        sViewsWithIds.put(R.id.ivTickBeef, 24);
        sViewsWithIds.put(R.id.mealImage, 25);
        sViewsWithIds.put(R.id.composeMealTileView, 26);
        sViewsWithIds.put(R.id.composeMealSettings, 27);
        sViewsWithIds.put(R.id.composeMealSettingsMobile, 28);
        sViewsWithIds.put(R.id.quantity, 29);
        sViewsWithIds.put(R.id.llAddStateText, 30);
        sViewsWithIds.put(R.id.tvAddItem, 31);
        sViewsWithIds.put(R.id.llAddStateValue, 32);
        sViewsWithIds.put(R.id.ivAddTick, 33);
        sViewsWithIds.put(R.id.ivAddArrow, 34);
        sViewsWithIds.put(R.id.llAddStateTextMobile, 35);
        sViewsWithIds.put(R.id.tvAddSection, 36);
        sViewsWithIds.put(R.id.llAddStateValueMobile, 37);
        sViewsWithIds.put(R.id.ivTickAddMobile, 38);
        sViewsWithIds.put(R.id.ivArrowForwardAddMobile, 39);
        sViewsWithIds.put(R.id.viewLine, 40);
        sViewsWithIds.put(R.id.composeScanAndGo, 41);
        sViewsWithIds.put(R.id.tvcontactlessPay, 42);
        sViewsWithIds.put(R.id.google_pay_button, 43);
        sViewsWithIds.put(R.id.composeCheckout, 44);
        sViewsWithIds.put(app.R.id.donationsContainer, 45);
    }

    public DetailScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 46 slots in one pass over the tree; the private constructor then
        // casts them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }

    private DetailScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The base constructor takes views by position, so each index here must line up with the
        // parameter it feeds. A localFieldCount of 1 reserves observed field 0 for the included
        // toolbar binding.
        super(bindingComponent, root, 1, (LinearLayout) bindings[21], (ImageView) bindings[22],
                (MaterialButton) bindings[41], (ComposeView) bindings[39], (MaterialCardView) bindings[30],
                (MaterialCardView) bindings[36], (ComposeView) bindings[8], (ComposeView) bindings[43],
                (ComposeView) bindings[38], (ComposeView) bindings[28], (TextInputEditText) bindings[25],
                (MRDTextInputLayout) bindings[24], (FrameLayout) bindings[12], (FrameLayout) bindings[11],
                (PayButton) bindings[42], (ImageView) bindings[32], (ImageView) bindings[35], (ImageView) bindings[31],
                (MaterialCardView) bindings[2], (LinearLayout) bindings[4], (LinearLayout) bindings[29],
                (LinearLayout) bindings[7], (LinearLayout) bindings[16], (LinearLayout) bindings[14],
                (LinearProgressIndicator) bindings[5], (FrameLayout) bindings[40], (NestedScrollView) bindings[6],
                (FrameLayout) bindings[44], (LinearLayout) bindings[13], (ToolbarSubtitleBinding) bindings[3],
                (TextView) bindings[23], (TextView) bindings[27], (TextView) bindings[26], (TextView) bindings[34],
                (TextView) bindings[33], (TextView) bindings[37], (TextView) bindings[9], (TextView) bindings[10],
                (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[18], (TextView) bindings[15],
                (TextView) bindings[17],
                (androidx.compose.ui.platform.ComposeView) bindings[45]);
        // Clears the plain tag that mapBindings matched, so these views carry no leftover layout
        // tag after binding.
        this.cardMain.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes the toolbar binding report to this one as its container, so its rebind requests
        // are routed through this binding.
        setContainedBinding(this.toolbarSubTitle);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // Starts fully dirty so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because a full invalidation covers the toolbar bit; for
            // example, flags of 1 become 2.
            mDirtyFlags = 2L;
        }
        // The child keeps its own flags, so it is invalidated separately. requestRebind then
        // schedules one pass, which reaches the child through executeBindingsOn.
        toolbarSubTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as well, so callers that wait on hasPendingBindings
        // also wait for the toolbar.
        if (toolbarSubTitle.hasPendingBindings()) {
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
        // Forwarded so the included toolbar gets the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarSubTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Field 0 is the only observed field. Any other id returns false, which tells the base
        // class that no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onToolbarSubTitleChanged((app.databinding.ToolbarSubtitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onToolbarSubTitleChanged(app.databinding.ToolbarSubtitleBinding toolbarSubTitle, int fieldId) {
        switch (fieldId) {
            // Only BR._all, a whole-object change, sets bit 0x1; for example, flags of 0 become 1
            // and the true return asks for a rebind. Any other field id returns false.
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
            // The flags are cleared before the child runs, so a change that arrives during the
            // pass sets a bit again and leaves a rebind pending instead of being lost.
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so the pass only runs the included toolbar's
        // pending bindings.
        executeBindingsOn(toolbarSubTitle);
    }
}
