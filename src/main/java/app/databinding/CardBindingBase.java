/*
 * Holds eight text views of the view_gift_details layout and offers factories that inflate that
 * layout or bind an existing tree. Both inflate overloads and both bind overloads end in the
 * protected ViewDataBinding helpers with R.layout.view_gift_details. The concrete subclass passes
 * the found views to the protected constructor, which stores each one once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Base binding of the gift details card (layout view_gift_details): the text rows of a gift
 * receipt.
 */
public abstract class CardBindingBase extends ViewDataBinding {
    /**
     * Every field is a TextView, including the ones named button, card, divider, list and toolbar.
     * Only text methods apply to them.
     */
    @NonNull
    public final TextView button;
    @NonNull
    public final TextView card;
    @NonNull
    public final TextView detail;
    @NonNull
    public final TextView divider;
    @NonNull
    public final TextView footer;
    @NonNull
    public final TextView list;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView toolbar;

    /**
     * Each argument is stored in the field of the same name. _localFieldCount goes to
     * ViewDataBinding to size its table of observed fields.
     */
    protected CardBindingBase(@Nullable Object _bindingComponent, View _root, int _localFieldCount,
            TextView button, TextView card, TextView detail, TextView divider, TextView footer,
            TextView list, TextView subtitle, TextView toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.card = card;
        this.detail = detail;
        this.divider = divider;
        this.footer = footer;
        this.list = list;
        this.subtitle = subtitle;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CardBindingBase inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardBindingBase inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return ViewDataBinding.<CardBindingBase>inflateInternal(inflater, R.layout.view_gift_details, root, attachToRoot, component);
    }

    @NonNull
    public static CardBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of a view_gift_details tree.
        return (CardBindingBase) bind(component, view, R.layout.view_gift_details);
    }
}
