/*
 * Holds the ten views of the gifts toolbar as public final fields. A subclass constructor sets
 * them once, after finding them in the inflated layout. The base adds no variables, listeners or
 * rebind logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Base binding of the gifts toolbar (layout toolbar_gifts): back icon, title, the cuisines button
 * and the gifts and invites counters, each an icon with a badge.
 */
public abstract class ToolbarButtonsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView giftsIcon;
    @NonNull
    public final LinearLayout giftsContainer;
    @NonNull
    public final MaterialButton mCuisinesBtn;
    @NonNull
    public final MaterialButton mTitle;
    @NonNull
    public final ImageView invitesIcon;
    @NonNull
    public final ImageView mIcon;
    @NonNull
    public final Toolbar mToolbar;
    @NonNull
    public final TextView giftsBadge;
    @NonNull
    public final TextView invitesBadge;
    @NonNull
    public final LinearLayout invitesContainer;

    /**
     * Only a subclass calls this, and it must pass the views in this parameter order, since each
     * goes straight into the field of the same name. _localFieldCount goes to ViewDataBinding as
     * the number of observable slots it keeps.
     */
    protected ToolbarButtonsBinding(@Nullable Object _bindingComponent, View _root, int _localFieldCount,
            ImageView giftsIcon, LinearLayout giftsContainer, MaterialButton mCuisinesBtn,
            MaterialButton mTitle, ImageView invitesIcon, ImageView mIcon, Toolbar mToolbar,
            TextView giftsBadge, TextView invitesBadge, LinearLayout invitesContainer) {
        // Java requires the base constructor to run first, so the view fields are assigned only
        // after ViewDataBinding has taken the root.
        super(_bindingComponent, _root, _localFieldCount);
        this.giftsIcon = giftsIcon;
        this.giftsContainer = giftsContainer;
        this.mCuisinesBtn = mCuisinesBtn;
        this.mTitle = mTitle;
        this.invitesIcon = invitesIcon;
        this.mIcon = mIcon;
        this.mToolbar = mToolbar;
        this.giftsBadge = giftsBadge;
        this.invitesBadge = invitesBadge;
        this.invitesContainer = invitesContainer;
    }
}
