/*
 * Abstract base for a binding whose layout exposes one ComposeView, held as a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ComposeHostBinding3 extends ViewDataBinding {
    // views
    @NonNull
    /** The compose view used in this binding. */
    public final androidx.compose.ui.platform.ComposeView composeView;

    /**
     * Passes the binding component, root and local field count to ViewDataBinding and keeps the
     * ComposeView given by a subclass.
     */
    protected ComposeHostBinding3(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull androidx.compose.ui.platform.ComposeView composeView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }
}
