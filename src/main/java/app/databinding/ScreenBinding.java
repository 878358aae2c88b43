/*
 * Declares public final references to views of the detail screen layout plus the included toolbar
 * binding, all assigned once in a single constructor. It holds no binding logic.
 * DetailScreenBindingImpl resolves the views from its slot array and passes them here in parameter
 * order, and that subclass keeps all dirty-flag and rebind handling.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;

public abstract class ScreenBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once from the subclass's slot array. A slot with no
     * matching view arrives as null, since casting null succeeds.
     */
    @NonNull
    public final LinearLayout layoutPricing;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final MaterialButton btnPayment;
    @NonNull
    public final ComposeView composePricing;
    @NonNull
    public final MaterialCardView cardBillig;
    @NonNull
    public final MaterialCardView cardPayment;
    @NonNull
    public final ComposeView composeBonusBanner;
    @NonNull
    public final ComposeView composeCheckout;
    @NonNull
    public final ComposeView composeSummary;
    @NonNull
    public final ComposeView composeNotice;
    @NonNull
    public final TextInputEditText etAddDesc;
    @NonNull
    public final MRDTextInputLayout tvadddesc;
    @NonNull
    public final FrameLayout shoppingContainer;
    @NonNull
    public final FrameLayout paymentContainer;
    @NonNull
    public final PayButton googlePayButton;
    @NonNull
    public final ImageView ivAddTick;
    @NonNull
    public final ImageView ivAddArrow;
    @NonNull
    public final ImageView ivAddIcon;
    /**
     * The subclass clears this view's plain tag after the base constructor returns.
     */
    @NonNull
    public final MaterialCardView cardMain;
    @NonNull
    public final LinearLayout linLout;
    @NonNull
    public final LinearLayout llBillingVegAddState;
    @NonNull
    public final LinearLayout llCollectionAddress;
    @NonNull
    public final LinearLayout llCollectionDate;
    @NonNull
    public final LinearLayout tvselectButtonlayout;
    @NonNull
    public final LinearProgressIndicator progressIndicator;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final FrameLayout checkoutContainer;
    @NonNull
    public final LinearLayout llBilling;
    public final ToolbarSubtitleBinding toolbarSubTitle;
    @NonNull
    public final TextView tvAddItem;
    @NonNull
    public final TextView tvAddItem2;
    @NonNull
    public final TextView tvAddState;
    @NonNull
    public final TextView tvAddState2;
    @NonNull
    public final TextView tvbillingAddress1;
    @NonNull
    public final TextView tvbillingAddress2;
    @NonNull
    public final TextView tvbillingAddress3;
    @NonNull
    public final TextView tvbillingName;
    @NonNull
    public final TextView tvselectButtonButton;
    @NonNull
    public final TextView tvsubtotalText;
    @NonNull
    public final TextView tvsubtotalprice;
    @NonNull
    public final TextView tvtaxest;
    @NonNull
    public final TextView tvtaxprice;
    /**
     * The last constructor parameter, so the subclass passes it after all the TextViews.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView donationsContainer;

    /**
     * Views are taken by position. Swapping two arguments of the same type, such as two
     * ComposeViews, still compiles but points fields at the wrong views, so the order must match
     * DetailScreenBindingImpl's casts.
     */
    protected ScreenBinding(Object bindingComponent, View root, int localFieldCount,
                            LinearLayout layoutPricing, ImageView imageView12, MaterialButton btnPayment,
                            ComposeView composePricing, MaterialCardView cardBillig, MaterialCardView cardPayment,
                            ComposeView composeBonusBanner, ComposeView composeCheckout, ComposeView composeSummary,
                            ComposeView composeNotice, TextInputEditText etAddDesc, MRDTextInputLayout tvadddesc,
                            FrameLayout shoppingContainer, FrameLayout paymentContainer, PayButton googlePayButton,
                            ImageView ivAddTick, ImageView ivAddArrow, ImageView ivAddIcon, MaterialCardView cardMain,
                            LinearLayout linLout, LinearLayout llBillingVegAddState, LinearLayout llCollectionAddress,
                            LinearLayout llCollectionDate, LinearLayout tvselectButtonlayout,
                            LinearProgressIndicator progressIndicator, FrameLayout bottomContainer, NestedScrollView scroll,
                            FrameLayout checkoutContainer, LinearLayout llBilling, ToolbarSubtitleBinding toolbarSubTitle,
                            TextView tvAddItem, TextView tvAddItem2, TextView tvAddState, TextView tvAddState2,
                            TextView tvbillingAddress1, TextView tvbillingAddress2, TextView tvbillingAddress3,
                            TextView tvbillingName, TextView tvselectButtonButton, TextView tvsubtotalText,
                            TextView tvsubtotalprice, TextView tvtaxest, TextView tvtaxprice
                            , androidx.compose.ui.platform.ComposeView donationsContainer) {
        // localFieldCount sizes the base class's observer array; DetailScreenBindingImpl passes 1,
        // for the toolbar.
        super(bindingComponent, root, localFieldCount);
        this.layoutPricing = layoutPricing;
        this.imageView12 = imageView12;
        this.btnPayment = btnPayment;
        this.composePricing = composePricing;
        this.cardBillig = cardBillig;
        this.cardPayment = cardPayment;
        this.composeBonusBanner = composeBonusBanner;
        this.composeCheckout = composeCheckout;
        this.composeSummary = composeSummary;
        this.composeNotice = composeNotice;
        this.etAddDesc = etAddDesc;
        this.tvadddesc = tvadddesc;
        this.shoppingContainer = shoppingContainer;
        this.paymentContainer = paymentContainer;
        this.googlePayButton = googlePayButton;
        this.ivAddTick = ivAddTick;
        this.ivAddArrow = ivAddArrow;
        this.ivAddIcon = ivAddIcon;
        this.cardMain = cardMain;
        this.linLout = linLout;
        this.llBillingVegAddState = llBillingVegAddState;
        this.llCollectionAddress = llCollectionAddress;
        this.llCollectionDate = llCollectionDate;
        this.tvselectButtonlayout = tvselectButtonlayout;
        this.progressIndicator = progressIndicator;
        this.bottomContainer = bottomContainer;
        this.scroll = scroll;
        this.checkoutContainer = checkoutContainer;
        this.llBilling = llBilling;
        // Holding the child here lets the subclass call invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindingsOn on it.
        this.toolbarSubTitle = toolbarSubTitle;
        this.tvAddItem = tvAddItem;
        this.tvAddItem2 = tvAddItem2;
        this.tvAddState = tvAddState;
        this.tvAddState2 = tvAddState2;
        this.tvbillingAddress1 = tvbillingAddress1;
        this.tvbillingAddress2 = tvbillingAddress2;
        this.tvbillingAddress3 = tvbillingAddress3;
        this.tvbillingName = tvbillingName;
        this.tvselectButtonButton = tvselectButtonButton;
        this.tvsubtotalText = tvsubtotalText;
        this.tvsubtotalprice = tvsubtotalprice;
        this.tvtaxest = tvtaxest;
        this.tvtaxprice = tvtaxprice;
        this.donationsContainer = donationsContainer;
    }
}
