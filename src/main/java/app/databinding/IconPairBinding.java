/*
 * Holds four views of the icon_pair layout as public final fields and inflates that layout through
 * the data binding library, which builds the concrete subclass that fills them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IconPairBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivTrailing;
    @NonNull
    public final android.widget.ImageView ivValueIcon;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvValueDate;
    protected IconPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView ivTrailing, android.widget.ImageView ivValueIcon,
            android.widget.TextView tvTitle, android.widget.TextView tvValueDate) {
        // Sets up the base class with the root view and an observer array of _localFieldCount
        // entries before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTrailing = ivTrailing;
        this.ivValueIcon = ivValueIcon;
        this.tvTitle = tvTitle;
        this.tvValueDate = tvValueDate;
    }
    @NonNull
    public static IconPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static IconPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root the view is inflated without parent layout params. With attachToRoot
        // true it is also added to root.
        return ViewDataBinding.<IconPairBinding>inflateInternal(inflater, app.R.layout.icon_pair, root, attachToRoot, component);
    }
}
