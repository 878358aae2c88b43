/*
 * Base binding that exposes a single ComposeView, so a subclass can hand over the inflated view
 * and callers can set Compose content on it directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ComposeHostBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;

    protected ComposeHostBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView composeView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
    }
}
