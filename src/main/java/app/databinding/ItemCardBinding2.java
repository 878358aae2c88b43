/*
 * Base binding for the item_card_2 layout. Fourteen public final fields expose its
 * ConstraintLayout root, the card, a ComposeView, the image, two icons, the quantity control, and
 * text views for the title, price, subtitle, description, stock, badge and tvSponsored. A subclass
 * takes these views from the inflated tree and passes them to the protected constructor. Callers
 * create the binding through the static inflate methods and then fill the fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public abstract class ItemCardBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final com.galvevo.food.presentation.customViews.MRDImageView imageView;
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final com.galvevo.food.presentation.customViews.QuantityComponent quantityView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.TextView stockView;
    @NonNull
    public final android.widget.TextView badgeView;
    @NonNull
    public final android.widget.TextView tvSponsored;

    protected ItemCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.google.android.material.card.MaterialCardView cardView
        , androidx.compose.ui.platform.ComposeView composeView
        , com.galvevo.food.presentation.customViews.MRDImageView imageView
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , com.galvevo.food.presentation.customViews.QuantityComponent quantityView
        , android.widget.TextView titleView
        , android.widget.TextView priceView
        , android.widget.TextView subtitleView
        , android.widget.TextView descriptionView
        , android.widget.TextView stockView
        , android.widget.TextView badgeView
        , android.widget.TextView tvSponsored
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.composeView = composeView;
        this.imageView = imageView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.quantityView = quantityView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.stockView = stockView;
        this.badgeView = badgeView;
        this.tvSponsored = tvSponsored;
    }
    /**
     * Convenience form that uses the default binding component from DataBindingUtil. That
     * component is null unless the app has installed one.
     */
    @NonNull
    public static ItemCardBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_card_2 through ViewDataBinding.inflateInternal, which returns the binding
     * typed to this class. When attachToRoot is true, the inflated view is added to root. root may
     * be null, and then the view is attached to no parent and takes no layout params from one. The
     * component is passed through as given and may be null.
     */
    @NonNull
    public static ItemCardBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ItemCardBinding2>inflateInternal(inflater, R.layout.item_card_2, root, attachToRoot, component);
    }
}
