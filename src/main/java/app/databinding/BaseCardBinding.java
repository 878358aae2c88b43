/*
 * Holds typed references to the twelve views of the R.layout.backup_product_item card and inflates
 * that layout into a binding. A concrete subclass locates the views and passes them to the
 * protected constructor, which stores each one in a public final field, so callers reach views
 * through these fields instead of looking them up. The two inflate overloads differ only in where
 * the binding component comes from: the three-argument form supplies DataBindingUtil's default
 * component and delegates to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class BaseCardBinding extends ViewDataBinding {

    @NonNull
    public final View anchorView;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final MaterialCardView firstCard;
    @NonNull
    public final MaterialCardView secondCard;
    @NonNull
    public final MaterialCardView thirdCard;
    @NonNull
    public final ComposeView composeContent;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView footerText;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable slots the
     * subclass may register. Every view argument must already be resolved, because the fields are
     * final and declared non-null.
     */
    protected BaseCardBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            View anchorView,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            MaterialCardView firstCard,
            MaterialCardView secondCard,
            MaterialCardView thirdCard,
            ComposeView composeContent,
            ImageView iconImage,
            TextView titleText,
            TextView subtitleText,
            TextView priceText,
            TextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.anchorView = anchorView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.composeContent = composeContent;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.footerText = footerText;
    }

    @NonNull
    public static BaseCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // Supplying the default component puts callers that never configured one on the same path
        // as callers that did; the value is null when no default component has been set.
        return inflate(
                inflater,
                root,
                attachToRoot,
                androidx.databinding.DataBindingUtil.getDefaultComponent()
        );
    }

    @NonNull
    public static BaseCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // inflateInternal inflates the layout and returns its binding, and the cast succeeds only
        // when that binding class extends BaseCardBinding, otherwise it throws ClassCastException.
        // With attachToRoot true the inflated view is added to root; a null root leaves it
        // detached and without parent layout params.
        return (BaseCardBinding) inflateInternal(
                inflater,
                R.layout.backup_product_item,
                root,
                attachToRoot,
                bindingComponent
        );
    }

}
