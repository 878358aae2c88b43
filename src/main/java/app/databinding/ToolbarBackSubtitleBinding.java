package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Receipt header views, used as BaseHeaderBinding.header. The including binding drives its
 * rebinds and its lifecycle owner.
 */
public abstract class ToolbarBackSubtitleBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.ImageView helpButton;
    @NonNull
    public final android.widget.TextView orderNumberText;
    @NonNull
    public final android.widget.TextView dateText;

    protected ToolbarBackSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeButton
        , android.widget.ImageView helpButton
        , android.widget.TextView orderNumberText
        , android.widget.TextView dateText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.helpButton = helpButton;
        this.orderNumberText = orderNumberText;
        this.dateText = dateText;
    }
}
