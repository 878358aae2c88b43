/*
 * Holds the views of the quantity_layout row as public final fields and inflates that layout
 * through the data binding library. Twelve views arrive from the concrete subclass through the
 * constructor. The other nine are looked up by id inside the same constructor, after the base
 * class has been set up. The two inflate overloads differ only in whether the caller chooses the
 * DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class QuantityCardBinding extends ViewDataBinding {
    /**
     * Views of the grocery cart row that the subclass does not pass in; the constructor finds them
     * by id.
     */
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.view.View cardContainer;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeFooter;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView layoutAlternativeButton;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cardMinimumPurchase;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeCheckoutItem;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cvCheckoutItemInner;
    @NonNull
    public final com.galvevo.food.presentation.customViews.MRDMessageIconLabel itemTitle;
    @NonNull
    public final androidx.compose.ui.platform.ComposeView layoutTappedView;

	/**
	 * Passed between mealImageView and quantityServings but assigned after the other passed views.
	 * The assignment order does not matter, since none of these fields reads another.
	 */
	@NonNull
	public final androidx.compose.ui.platform.ComposeView quantityActions;

	@NonNull
    public final android.widget.ImageView mealImageView;
    @NonNull
    public final com.galvevo.food.presentation.customViews.QuantityComponent quantityServings;
    @NonNull
    public final android.widget.TextView tvcheckoutitemname;
    @NonNull
    public final android.widget.TextView tvcheckoutitemnum;
    @NonNull
    public final android.widget.TextView tvcheckoutitemprice;

    /**
     * Parameters are positional, so a subclass must pass views in exactly this order. For example,
     * the eighth view parameter is quantityActions, a ComposeView, and not quantityServings.
     */
    protected QuantityCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  androidx.constraintlayout.widget.Barrier barrier, com.google.android.material.card.MaterialCardView cardMinimumPurchase, androidx.compose.ui.platform.ComposeView composeCheckoutItem,
                                  com.google.android.material.card.MaterialCardView cvCheckoutItemInner, com.galvevo.food.presentation.customViews.MRDMessageIconLabel itemTitle, androidx.compose.ui.platform.ComposeView layoutTappedView,
                                  android.widget.ImageView mealImageView, androidx.compose.ui.platform.ComposeView quantityActions, com.galvevo.food.presentation.customViews.QuantityComponent quantityServings, android.widget.TextView tvcheckoutitemname,
                                  android.widget.TextView tvcheckoutitemnum, android.widget.TextView tvcheckoutitemprice) {
        // Gives the base class its root and observer slots before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.cardMinimumPurchase = cardMinimumPurchase;
        this.composeCheckoutItem = composeCheckoutItem;
        this.cvCheckoutItemInner = cvCheckoutItemInner;
        this.itemTitle = itemTitle;
        this.layoutTappedView = layoutTappedView;
        this.mealImageView = mealImageView;
        this.quantityServings = quantityServings;
        this.tvcheckoutitemname = tvcheckoutitemname;
        this.tvcheckoutitemnum = tvcheckoutitemnum;
        this.tvcheckoutitemprice = tvcheckoutitemprice;
		this.quantityActions = quantityActions;
        // findViewById searches _root and all its descendants, so these lookups need the fully
        // inflated row. Each field holds null when no view in that tree has the id. They are
        // assigned here because final fields must be set in the constructor.
        this.titleText = _root.findViewById(app.R.id.titleText);
        this.subtitleText = _root.findViewById(app.R.id.subtitleText);
        this.priceText = _root.findViewById(app.R.id.priceText);
        this.cardContainer = _root.findViewById(app.R.id.cardContainer);
        this.iconView = _root.findViewById(app.R.id.iconView);
        this.cardView = _root.findViewById(app.R.id.cardView);
        this.composeFooter = _root.findViewById(app.R.id.composeFooter);
        this.composeView = _root.findViewById(app.R.id.composeView);
        this.layoutAlternativeButton = _root.findViewById(app.R.id.layoutAlternativeButton);
    }

	@NonNull
	public static QuantityCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static QuantityCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false and a non-null root, the row gets root's layout params but is
        // not added, so the caller adds it, as a list adapter usually does.
        return ViewDataBinding.<QuantityCardBinding>inflateInternal(inflater, app.R.layout.quantity_layout, root, attachToRoot, component);
    }
}
