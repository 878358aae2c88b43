/*
 * Exposes the two buttons and two text views of the alert_dialog layout as final fields. Both
 * inflate overloads end in ViewDataBinding.inflateInternal; the three-argument one fills in the
 * default binding component. The class declares no variables or setters, so callers configure the
 * views directly through these fields.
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

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

public abstract class DualButtonBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;
    @SuppressWarnings("unchecked")
    protected DualButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton firstButton
            , MaterialButton secondButton
            , TextView titleView
            , TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static DualButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return DualButtonBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DualButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated root is added to root or whether root only
        // supplies layout params. The cast relies on the layout being bound to a subclass of this
        // type.
        return (DualButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.alert_dialog, root, attachToRoot, bindingComponent);
    }
}
