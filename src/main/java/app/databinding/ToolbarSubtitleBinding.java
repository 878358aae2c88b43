package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The back toolbar with a title line and an order subtitle line (layout toolbar_back_subtile),
 * included by the list, web page and detail screens. The including binding drives its rebinds and
 * its lifecycle owner.
 */
public abstract class ToolbarSubtitleBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    @NonNull
    public final android.widget.TextView toolbarSubtitle;

    protected ToolbarSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView subtitleText
        , com.google.android.material.button.MaterialButton actionButton
        , android.widget.TextView toolbarSubtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.toolbarSubtitle = toolbarSubtitle;
    }
}
