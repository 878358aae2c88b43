/*
 * Abstract base binding that holds an action bar's toolbar, three text views and two material
 * buttons as public final fields; subclass bindings pass the views they resolve up through the
 * protected constructor, and callers then reach the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Base layout for action bars.
 */
public abstract class ActionBarBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView footerText;

    // buttons
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final MaterialButton secondaryButton;

    /**
     * Constructor.
     */
    protected ActionBarBaseBinding(Object bindingComponent, View root, int i, MaterialButton primaryButton, MaterialButton secondaryButton, Toolbar toolbar, TextView titleText, TextView subtitleText, TextView footerText) {
        // The first three arguments go unchanged to ViewDataBinding, and the last of them is the
        // number of observable local fields that binding tracks.
        super(bindingComponent, root, i);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}
