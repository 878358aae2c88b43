package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Receipt header views, used as BaseHeaderBinding.header: the toolbar_back_subtile row (the
 * layout's binder, ToolbarBinding3, fills it) seen as the receipt names its views: the back button
 * closes, the icon opens help, the title line holds the order number and the subtitle line the date.
 * The including binding drives its rebinds and its lifecycle owner.
 */
public abstract class ToolbarBackSubtitleBinding extends ButtonRowBinding {
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final android.widget.ImageView helpButton;
    @NonNull
    public final android.widget.TextView orderNumberText;
    @NonNull
    public final android.widget.TextView dateText;

    protected ToolbarBackSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
        , android.widget.ImageView icon
        , android.widget.TextView subtitleText
        , android.widget.TextView titleText
        , android.widget.TextView valueText
        , android.widget.ImageButton backButton
        ) {
        super(_bindingComponent, _root, _localFieldCount, actionButton, icon, subtitleText, titleText, valueText, backButton);
        this.closeButton = backButton;
        this.helpButton = icon;
        this.orderNumberText = titleText;
        this.dateText = subtitleText;
    }
}
