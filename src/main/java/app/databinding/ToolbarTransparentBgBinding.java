/*
 * Base binding for toolbar_transparent_bg, holding its back button and title. The static inflate
 * and bind overloads without a component fill in DataBindingUtil's default one. They then pass on
 * to the overloads that do the work through ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galvevo.food.R;

/**
 * Base binding of the transparent toolbar (layout toolbar_transparent_bg): a back button and a
 * title.
 */
public abstract class ToolbarTransparentBgBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView tvTitle;

    protected ToolbarTransparentBgBinding(@Nullable Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnBack, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ToolbarTransparentBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarTransparentBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.toolbar_transparent_bg and returns the binding the
        // mapper builds for it. The result is attached to root only when attachToRoot is true.
        return ViewDataBinding.<ToolbarTransparentBgBinding>inflateInternal(inflater, R.layout.toolbar_transparent_bg, root, attachToRoot, component);
    }

    @NonNull
    public static ToolbarTransparentBgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarTransparentBgBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from toolbar_transparent_bg; the layout id is what lets
        // the mapper choose the binding class.
        return (ToolbarTransparentBgBinding) bind(component, view, R.layout.toolbar_transparent_bg);
    }
}
