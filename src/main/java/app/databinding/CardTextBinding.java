/*
 * Base binding for a card with two icons and three text views. A concrete subclass maps the
 * inflated layout into views and hands them to the protected constructor, which keeps each one in
 * a public final field. Callers then set images and text on these fields directly, while the
 * superclass receives the component, the root view and the count of observed fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class CardTextBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final android.widget.ImageView firstIcon;
    @NonNull
    public final android.widget.ImageView secondIcon;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView detailView;

    protected CardTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView cardView
        , android.widget.ImageView firstIcon
        , android.widget.ImageView secondIcon
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView detailView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }
}
