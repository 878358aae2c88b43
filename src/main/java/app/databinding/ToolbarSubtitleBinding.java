package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The back toolbar with a title line and an order subtitle line (layout toolbar_back_subtile),
 * included by the list, web page and detail screens: the row binding that the layout's binder
 * (ToolbarBinding3) fills, under the name the including bindings give it (the receipt's header
 * names it ToolbarBackSubtitleBinding). The including binding
 * drives its rebinds and its lifecycle owner.
 */
public abstract class ToolbarSubtitleBinding extends ToolbarBackSubtitleBinding {
    /** The order subtitle line. */
    @NonNull
    public final android.widget.TextView toolbarSubtitle;

    protected ToolbarSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
        , android.widget.ImageView icon
        , android.widget.TextView subtitleText
        , android.widget.TextView titleText
        , android.widget.TextView valueText
        , android.widget.ImageButton backButton
        ) {
        super(_bindingComponent, _root, _localFieldCount, actionButton, icon, subtitleText, titleText, valueText, backButton);
        this.toolbarSubtitle = valueText;
    }
}
