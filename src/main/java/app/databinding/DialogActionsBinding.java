/*
 * Gives typed access to the views of the popup_alert_dialog layout: a positive and a negative
 * button, an icon, and title and message texts. A generated subclass supplies the views through
 * the constructor, and callers get an instance from inflate, which inflates that layout and casts
 * the library's result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class DialogActionsBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton positiveButton;
    @NonNull
    public final MaterialButton negativeButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;

    protected DialogActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   MaterialButton positiveButton, MaterialButton negativeButton,
                                   ImageView iconView, TextView titleText, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.iconView = iconView;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    /**
     * A shorter form for callers without a binding component; it defers to the overload below with
     * the library default.
     */
    @NonNull
    public static DialogActionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout is inflated with no parent and is not attached, so the caller must place
     * binding.getRoot() in a dialog or window itself; the cast holds only if the library maps this
     * layout to a DialogActionsBinding subclass.
     */
    @NonNull
    public static DialogActionsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object component) {
        return (DialogActionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_alert_dialog, null, false, component);
    }
}
