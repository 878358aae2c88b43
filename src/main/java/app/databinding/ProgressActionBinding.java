/*
 * Abstract binding that exposes an action button and two text views and carries a nullable
 * CartCrossSellViewModel in state. Subclasses resolve the views, pass them to the protected
 * constructor and set state themselves, as ProgressButtonBinding.setState does.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CartCrossSellViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class ProgressActionBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView detailText;
    @Nullable
    protected CartCrossSellViewModel state;

    protected ProgressActionBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            MaterialButton actionButton,
            TextView titleText,
            TextView detailText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.detailText = detailText;
    }

}
