/*
 * Base binding for a back toolbar, holding left and right ImageViews plus title, subtitle and
 * action TextViews in public final fields. It is also the type that AppBarBinding exposes as
 * toolbarBack, so a subclass that includes this layout passes the nested binding there, and
 * callers reach these views through that binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ToolbarBackBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    @NonNull
    public final android.widget.TextView actionText;

    protected ToolbarBackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView actionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionText = actionText;
    }
}
