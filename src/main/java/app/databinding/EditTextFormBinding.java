/*
 * Wraps a form layout with a container, an input field, a submit button and title and subtitle
 * texts. Callers inflate it, then read inputField's text and listen on submitButton through the
 * public fields; no data variables are bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class EditTextFormBinding extends ViewDataBinding {


    // views
    @NonNull
    public final android.widget.LinearLayout formContainer;
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    @NonNull
    public final android.widget.EditText inputField;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;

    /**
     * Stores each view as given; all five are non-null per their annotations.
     */
    protected EditTextFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout formContainer
        , com.google.android.material.button.MaterialButton submitButton
        , android.widget.EditText inputField
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formContainer = formContainer;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component on to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_gift_edit and casts the result to this binding.
        return (EditTextFormBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gift_edit, root, attachToRoot, bindingComponent);
    }
}
