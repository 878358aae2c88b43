/*
 * Declares typed references to a checkout screen's views, including three fragment containers,
 * three Compose hosts, a pay button and a submit button, plus a slot for a
 * GroceryCheckoutViewModel. Callers obtain a concrete binding only through inflate, which falls
 * back to the default binding component, and then hand it the view model through setViewModel. The
 * concrete subclass supplies every widget to the constructor and decides how the stored model is
 * bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.button.MaterialButton;

import app.checkout.grocery.GroceryCheckoutViewModel;
import com.galvevo.food.R;

public abstract class CheckoutLayoutBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final FragmentContainerView fragmentBottom;

    @NonNull
    public final FragmentContainerView fragmentMiddle;

    @NonNull
    public final FragmentContainerView fragmentTop;

    @NonNull
    public final ComposeView composeBottom;

    @NonNull
    public final ComposeView composeMiddle;

    @NonNull
    public final ComposeView composeTop;

    @NonNull
    public final PayButton payButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.widget.FrameLayout progressOverlay;

    @NonNull
    public final android.widget.TextView invoiceNumberText;

    /**
     * Protected so the concrete binding's setViewModel can keep the model it binds; nothing at
     * this level reads it.
     */
    protected GroceryCheckoutViewModel viewModel;

    /**
     * Order matters: the submit button comes first, then the Compose hosts top, middle and bottom,
     * the divider, and the fragment containers in the same order. The final two views carry no
     * non-null annotation, unlike the rest.
     */
    protected CheckoutLayoutBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull MaterialButton submitButton, @NonNull ComposeView composeTop, @NonNull ComposeView composeMiddle, @NonNull ComposeView composeBottom, @NonNull View divider, @NonNull FragmentContainerView fragmentTop, @NonNull FragmentContainerView fragmentMiddle, @NonNull FragmentContainerView fragmentBottom, @NonNull PayButton payButton, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView titleText, android.widget.FrameLayout progressOverlay, android.widget.TextView invoiceNumberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.composeTop = composeTop;
        this.composeMiddle = composeMiddle;
        this.composeBottom = composeBottom;
        this.divider = divider;
        this.fragmentTop = fragmentTop;
        this.fragmentMiddle = fragmentMiddle;
        this.fragmentBottom = fragmentBottom;
        this.payButton = payButton;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.progressOverlay = progressOverlay;
        this.invoiceNumberText = invoiceNumberText;
    }

    /**
     * Null is accepted, and how the views react to a new model is left to the concrete binding.
     */
    public abstract void setViewModel(@Nullable GroceryCheckoutViewModel viewModel);

    @NonNull
    public static CheckoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CheckoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is true the inflated views are added to root; when false root only
        // supplies layout parameters, and a null root gives none.
        return (CheckoutLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grocery_order_review, root, attachToRoot, component);
    }
}
