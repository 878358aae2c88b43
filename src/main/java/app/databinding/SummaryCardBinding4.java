/*
 * Holds references to a card, an icon with its holder and five text views. It obtains them by
 * binding an already inflated view rather than by inflating a layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.galvevo.food.R;

public abstract class SummaryCardBinding4 extends ViewDataBinding {

    public final MaterialCardView card;
    public final ImageView leftIcon;
    public final FrameLayout leftIconHolder;
    public final TextView textContent;
    public final TextView textContentTitle;
    public final TextView textDisclaimer;
    public final TextView textLabel;
    public final TextView textSubtitle;

    /**
     * Views are stored exactly as given. The five text views share one type, so argument order
     * alone decides which field gets which view.
     */
    protected SummaryCardBinding4(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView card, ImageView leftIcon, FrameLayout leftIconHolder, TextView textContent, TextView textContentTitle, TextView textDisclaimer, TextView textLabel, TextView textSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.leftIcon = leftIcon;
        this.leftIconHolder = leftIconHolder;
        this.textContent = textContent;
        this.textContentTitle = textContentTitle;
        this.textDisclaimer = textDisclaimer;
        this.textLabel = textLabel;
        this.textSubtitle = textSubtitle;
    }

    /**
     * Uses DataBindingUtil's default component and otherwise behaves like the two-argument form.
     */
    public static SummaryCardBinding4 bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static SummaryCardBinding4 bind(View root, Object component) {
        // Binds root against fragment_delivery_address_editable. The cast fails if the binding
        // produced for that layout is not a SummaryCardBinding4.
        return (SummaryCardBinding4) ViewDataBinding.bind(component, root, R.layout.fragment_delivery_address_editable);
    }
}
