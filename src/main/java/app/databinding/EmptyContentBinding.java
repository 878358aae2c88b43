/*
 * Binds the view_adapter_empty_item layout and exposes no child views, only the root. Both inflate
 * overloads end in inflateInternal with that layout, and the shorter one fills in the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class EmptyContentBinding extends ViewDataBinding {
    protected EmptyContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static EmptyContentBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the inflated view is added to root, which must then be non-null;
     * when it is false, root only supplies layout parameters.
     */
    @NonNull
    public static EmptyContentBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        return (EmptyContentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_adapter_empty_item, root, attachToRoot, component);
    }
}
