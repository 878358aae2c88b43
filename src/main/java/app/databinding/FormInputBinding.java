/*
 * Provides typed handles for a form-style layout: a custom text input layout with its edit field,
 * an icon, left and right containers, an action button, a switch, and label and hint texts. The
 * abstract class only stores the nine views passed to its constructor, and a generated subclass
 * finds them. inflate builds the layout and returns the binding cast to this type, using the
 * default component unless the caller passes one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevo.food.presentation.customViews.MRDTextInputLayout;
import com.galvevo.food.R;

public abstract class FormInputBinding extends ViewDataBinding {
    @NonNull
    public final MRDTextInputLayout inputLayout;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final SwitchCompat toggleSwitch;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    /**
     * The arguments follow the field order; swapping two of the same type, such as the two
     * LinearLayouts or the two TextViews, would compile but point the fields at the wrong views.
     */
    protected FormInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               MRDTextInputLayout inputLayout, TextInputEditText inputField,
                               ImageView iconView, LinearLayout leftContainer,
                               LinearLayout rightContainer, MaterialButton actionButton,
                               SwitchCompat toggleSwitch, TextView labelText, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.iconView = iconView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.actionButton = actionButton;
        this.toggleSwitch = toggleSwitch;
        this.labelText = labelText;
        this.hintText = hintText;
    }

    @NonNull
    public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the fixed layout id to the library, which inflates it and builds the matching
     * generated subclass; the cast assumes that subclass extends FormInputBinding.
     */
    @NonNull
    public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object component) {
        return (FormInputBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ebucks_loyalty, root, attachToRoot, component);
    }
}
