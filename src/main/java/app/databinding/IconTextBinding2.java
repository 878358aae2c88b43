/*
 * Exposes the icon and label views of R.layout.layout_0161 through public final fields. A subclass
 * resolves the two views and passes them up, and the inflate overloads create the binding, with
 * the three-argument form supplying DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class IconTextBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;

    protected IconTextBinding2(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView iconView,
            TextView labelView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @NonNull
    public static IconTextBinding2 inflate(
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
    public static IconTextBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        // The cast succeeds only when the layout's binding extends IconTextBinding2. With
        // attachToRoot true the view is added to root; a null root leaves it detached and without
        // parent layout params.
        return (IconTextBinding2) inflateInternal(
                inflater,
                R.layout.layout_0161,
                root,
                attachToRoot,
                bindingComponent
        );
    }

}
