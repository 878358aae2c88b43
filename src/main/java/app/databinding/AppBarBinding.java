/*
 * Holds the views of an app bar layout for a concrete subclass to fill: the AppBarLayout, two
 * MaterialCardViews, a divider view and the nested binding of an included back toolbar. A subclass
 * passes each view to the protected constructor, which stores it in a public final field, so
 * callers can reach every view without a lookup by id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AppBarBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final com.google.android.material.card.MaterialCardView bottomCard;
    @NonNull
    public final com.google.android.material.card.MaterialCardView topCard;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final app.databinding.ToolbarBackBinding toolbarBack;

    protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , com.google.android.material.card.MaterialCardView bottomCard
        , com.google.android.material.card.MaterialCardView topCard
        , android.view.View divider
        , app.databinding.ToolbarBackBinding toolbarBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomCard = bottomCard;
        this.topCard = topCard;
        this.divider = divider;
        this.toolbarBack = toolbarBack;
    }
}
