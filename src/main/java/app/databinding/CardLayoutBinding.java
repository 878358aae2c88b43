/*
 * Holds the seven views of a card layout as public final fields so callers reach them without
 * lookups; a concrete subclass passes in the widgets it has already located. The static bind
 * methods turn an existing view into this binding, using the default component when none is given,
 * and both go through ViewDataBinding.bind with one fixed layout id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class CardLayoutBinding extends ViewDataBinding {

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters arrive in a different order from the fields (title second, count last), so
     * subclasses must pass widgets in exactly this sequence.
     */
    protected CardLayoutBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull MaterialCardView cardView, @NonNull TextView titleText, @NonNull FrameLayout contentFrame, @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView ratingText, @NonNull TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.countText = countText;
    }

    @NonNull
    public static CardLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardLayoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only if the library maps this layout id to a subclass of this type.
        return (CardLayoutBinding) ViewDataBinding.bind(component, view, R.layout.fragment_delivery_address_read_only);
    }
}
