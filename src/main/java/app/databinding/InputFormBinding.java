package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.R;

/**
 * Base binding for R.layout.input_form. Exposes its six views to callers.
 */
public abstract class InputFormBinding extends ViewDataBinding {
    // views
    @NonNull

    public final ImageButton backButton;
    @NonNull

    public final MaterialButton submitButton;
    @NonNull

    public final TextInputEditText inputField;
    @NonNull

    public final TextInputLayout inputLayout;
    @NonNull

    public final TextView titleText;
    @NonNull

    public final TextView subtitleText;

    /**
     * Inflate the binding with the default binding component.
     *
     * @param inflater the layout inflater to use
     * @return the inflated view binding
     */
    @NonNull

    public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the binding with the given binding component.
     *
     * @param inflater        the layout inflater to use
     * @param bindingComponent the binding component to use
     * @return the inflated view binding
     */
    public static InputFormBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent
    ) {
        // With no parent and attachToRoot false, the root is not attached to anything, and layout
        // params in the root XML are ignored until a caller adds it to a parent.
        return (InputFormBinding) ViewDataBinding.inflateInternal(
                inflater,
                R.layout.input_form,
                null,
                false,
                bindingComponent
        );
    }

    /**
     * Initializes a new InputFormBinding object.
     *
     * @param bindingComponent the binding component
     * @param viewRoot the root view
     * @param localFieldCount the number of local fields
     * @param backButton the back button
     * @param submitButton the submit button
     * @param inputField the input field
     * @param inputLayout the input layout
     * @param titleText the title text
     * @param subtitleText the subtitle text
     */
    protected InputFormBinding(
            @Nullable Object bindingComponent,
            @NonNull View viewRoot,
            int localFieldCount,
            @NonNull ImageButton backButton,
            @NonNull MaterialButton submitButton,
            @NonNull TextInputEditText inputField,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText
    ) {
        // Each view is assigned once here and stays fixed for the binding's life.
        super(bindingComponent, viewRoot, localFieldCount);
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
