/*
 * Base binding for the item_snapshot_image layout, holding an ImageView, a FrameLayout and two
 * TextViews in public final fields. The static bind methods attach a binding to a view that is
 * already inflated. The one-argument form supplies the default component, and the other asks
 * ViewDataBinding to bind against that layout id and casts the result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;

public abstract class ImageFrameBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.FrameLayout frameView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;

    protected ImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.FrameLayout frameView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.frameView = frameView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    public static ImageFrameBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id decides which binding is built, so the view is expected to come from
     * item_snapshot_image.
     */
    public static ImageFrameBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ImageFrameBinding)bind(component, view, R.layout.item_snapshot_image);
    }
}
