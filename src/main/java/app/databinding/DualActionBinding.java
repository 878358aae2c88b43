/*
 * Abstract base that holds two included layout bindings and a view model for subclasses. The
 * constructor only forwards the base arguments and stores the two children.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.session.DataViewModel;

public abstract class DualActionBinding extends ViewDataBinding {
    @NonNull
    public final ToolbarBackBinding primaryButton;
    @NonNull
    public final CardBindingBase secondaryButton;
    /**
     * Left for subclasses to assign; nothing here reads it.
     */
    protected DataViewModel viewModel;

    protected DualActionBinding(@Nullable Object _bindingComponent, View _root, int _localFieldCount, ToolbarBackBinding primaryButton, CardBindingBase secondaryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
