/*
 * Binds a large screen layout with an address bar, bottom navigation, buttons, ComposeViews, a
 * fragment container, a recycler and many text views. It looks up thirty ids and keeps two layout
 * roots privately. The public constructor maps the ids into slots 3 to 32, and the private
 * constructor casts every slot to the type ScreenBindingBase expects, in that constructor's
 * parameter order. One variable, a LorroNoViewModel under id 8, can be set. It is stored in
 * mViewModel but drives no view, so executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public class ScreenContentBinding extends ScreenBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are missing from this map because they hold the RelativeLayout and
        // FrameLayout kept privately below. The highest slot is 32, so the array is built with 33
        // entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.address_bar, 3);
        sViewsWithIds.put(R.id.bottom_bar, 4);
        sViewsWithIds.put(R.id.bottom_background_compose, 5);
        sViewsWithIds.put(R.id.bottom_navigation_part, 6);
        sViewsWithIds.put(R.id.bottom_nav_container, 7);
        sViewsWithIds.put(R.id.bottom_nav_linear, 8);
        sViewsWithIds.put(R.id.cart_fab, 9);
        sViewsWithIds.put(R.id.constraintLayout3, 10);
        sViewsWithIds.put(R.id.date_text_view, 11);
        sViewsWithIds.put(R.id.day_toggle_button, 12);
        sViewsWithIds.put(R.id.delivery_button, 13);
        sViewsWithIds.put(R.id.frameLayout, 14);
        sViewsWithIds.put(R.id.login_button, 15);
        sViewsWithIds.put(R.id.login_linear, 16);
        sViewsWithIds.put(R.id.logo_homepage, 17);
        sViewsWithIds.put(R.id.info_text, 18);
        sViewsWithIds.put(R.id.other_offers_recycler, 19);
        sViewsWithIds.put(R.id.pickup_compose, 20);
        sViewsWithIds.put(R.id.pickup_linear, 21);
        sViewsWithIds.put(R.id.pickup_text_view, 22);
        sViewsWithIds.put(R.id.point_transaction_layout, 23);
        sViewsWithIds.put(R.id.privacy_caption, 24);
        sViewsWithIds.put(R.id.privacy_icon, 25);
        sViewsWithIds.put(R.id.profile_image_view, 26);
        sViewsWithIds.put(R.id.reward_banner_part, 27);
        sViewsWithIds.put(R.id.reward_point_frame_layout, 28);
        sViewsWithIds.put(R.id.search_bar, 29);
        sViewsWithIds.put(R.id.settings_button, 30);
        sViewsWithIds.put(R.id.address_subtitle_text_view, 31);
        sViewsWithIds.put(R.id.address_title_text_view, 32);
    }
    @NonNull
    private final android.widget.RelativeLayout relativeRoot;
    @NonNull
    private final android.widget.FrameLayout frameRoot;

    private long mDirtyFlags = -1;

    public ScreenContentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ScreenContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order. For example, slot 9
        // (cart_fab) comes first and slot 3 (address_bar) second, so a change to the id map must
        // be mirrored here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[3]
            , (androidx.compose.ui.platform.ComposeView) bindings[24]
            , (android.widget.ImageButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.compose.ui.platform.ComposeView) bindings[22]
            , (androidx.compose.ui.platform.ComposeView) bindings[21]
            , (com.google.android.material.card.MaterialCardView) bindings[25]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.view.View) bindings[11]
            , (android.widget.FrameLayout) bindings[32]
            , (androidx.fragment.app.FragmentContainerView) bindings[23]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.compose.ui.platform.ComposeView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            );
        this.bestDelivery.setTag(null);
        // Slot 0 is the RelativeLayout and slot 1 a FrameLayout. Neither is passed to the
        // superclass, so this class keeps its own references to them.
        this.relativeRoot = (android.widget.RelativeLayout) bindings[0];
        this.relativeRoot.setTag(null);
        this.frameRoot = (android.widget.FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit. Any nonzero value keeps hasPendingBindings
                // true until executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the binding variable id of the view model
        if (8 == variableId) {
            // The cast throws ClassCastException if a value of another type is set under id 8. A
            // null value passes the cast and clears the stored model.
            setViewModel((app.viewmodel.LorroNoViewModel) variable);
        }
        else {
            // Any other id returns false without touching mViewModel.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the model: no dirty bit is set and no rebind is requested, and executeBindings
     * reads nothing from it.
     */
    public void setViewModel(@Nullable app.viewmodel.LorroNoViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
