/*
 * Holds a button and two text views of one layout; a subclass passes them in and they never
 * change.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleActionBinding extends ViewDataBinding {

    public final ImageButton imageButton;
    public final TextView textLabel;
    public final TextView textTitle;

    /**
     * The parameter order (textLabel, textTitle, imageButton) differs from the field order, and
     * the two TextViews can be swapped without a compile error.
     */
    protected TitleActionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textLabel, TextView textTitle, ImageButton imageButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textLabel = textLabel;
        this.textTitle = textTitle;
        this.imageButton = imageButton;
    }

}
