/*
 * Base binding for a layout with one title TextView and three variables. The protected mTitle,
 * mSubtitle and mLoading fields hold the variable values, and a concrete subclass implements the
 * abstract setters that fill them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TitleSubtitleBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    protected String mTitle;
    protected String mSubtitle;
    protected boolean mLoading;

    protected TitleSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
    public abstract void setTitle(@Nullable String Title);
    public abstract void setSubtitle(@Nullable String Subtitle);
    public abstract void setLoading(boolean Loading);
}
