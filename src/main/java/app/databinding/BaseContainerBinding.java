/*
 * Exposes a fragment container view and the binding of a nested toolbar layout as final fields
 * that a subclass fills once through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

@SuppressWarnings("unchecked")
public abstract class BaseContainerBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView container;
    @NonNull
    public final ToolbarBackBinding toolbar;

    protected BaseContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView container
        , ToolbarBackBinding toolbar
        ) {
        // The local field count tells the base class how many observables the subclass will track.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }
}
