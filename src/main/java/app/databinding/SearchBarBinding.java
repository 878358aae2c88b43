/*
 * Gives callers typed access to a search-style layout's views: an action button, an input
 * EditText, a container, a clear button and three texts. A generated subclass fills the public
 * final fields through the protected constructor. Callers obtain an instance from one of the two
 * static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.galvevo.food.R;

/**
 * Base for the search bar layout. Fields are final and set once. The inflate helpers return the
 * class registered for R.layout.sheet_restaurant_notes.
 */
public abstract class SearchBarBinding extends ViewDataBinding {
    public final MaterialButton actionButton;
    public final FrameLayout container;
    public final ImageButton clearButton;
    public final EditText input;
    public final TextView helperText;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameter order differs from field order (input2 comes second, for example), so subclasses
     * must pass the views in exactly this sequence.
     */
    protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton actionButton2, EditText input2, FrameLayout container2, ImageButton clearButton2, TextView titleText2, TextView subtitleText2, TextView helperText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton2;
        this.input = input2;
        this.container = container2;
        this.clearButton = clearButton2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.helperText = helperText2;
    }

    /**
     * Forwards with DataBindingUtil's default component, so any component set there applies to
     * this inflation.
     */
    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast fails if R.layout.sheet_restaurant_notes maps to another binding class.
        return (SearchBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sheet_restaurant_notes, root, attachToRoot, component);
    }
}
