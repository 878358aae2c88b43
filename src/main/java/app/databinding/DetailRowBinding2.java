/*
 * Holds direct references to the container, the icon and six text views of one row layout, all set
 * once in the constructor. The layout is inflated through the static inflate overloads. The
 * three-argument form supplies DataBindingUtil's default component and forwards to the
 * four-argument form, which does the inflation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class DetailRowBinding2 extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView icon;
    public final TextView textLabel;
    public final TextView textTitle;
    public final TextView textValue;
    public final TextView textValueLabel;
    /**
     * These two are written fully qualified, but they are the same android.widget.TextView type as
     * the text fields above and behave like them.
     */
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView captionText;

    protected DetailRowBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout container
            , ImageView icon
            , TextView textLabel
            , TextView textTitle
            , TextView textValue
            , TextView textValueLabel
            , android.widget.TextView subtitleText
            , android.widget.TextView captionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.textLabel = textLabel;
        this.textTitle = textTitle;
        this.textValue = textValue;
        this.textValueLabel = textValueLabel;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    public static DetailRowBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates mrd_error_alert_dialog into root and attaches it only when attachToRoot is true.
     * The cast throws ClassCastException if the binding registered for that layout is not a
     * DetailRowBinding2.
     */
    public static DetailRowBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DetailRowBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.mrd_error_alert_dialog, root, attachToRoot, component);
    }
}
