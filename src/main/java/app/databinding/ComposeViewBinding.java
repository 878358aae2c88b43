/*
 * Abstract binding for R.layout.fragment_coupons_and_offers that exposes the layout's single
 * ComposeView. A subclass resolves the view, and the inflate overloads create the binding; the
 * shorter overload fills in DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class ComposeViewBinding extends ViewDataBinding {

    @NonNull
    public final ComposeView composeView;

    protected ComposeViewBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ComposeView composeView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static ComposeViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        return inflate(
                inflater,
                root,
                attachToRoot,
                androidx.databinding.DataBindingUtil.getDefaultComponent()
        );
    }

    @NonNull
    public static ComposeViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // Returns the layout's binding cast to this type, and the cast throws if the layout's
        // binding is another class. With attachToRoot true the view joins root; a null root leaves
        // it detached.
        return (ComposeViewBinding) inflateInternal(
                inflater,
                R.layout.fragment_coupons_and_offers,
                root,
                attachToRoot,
                bindingComponent
        );
    }

}
