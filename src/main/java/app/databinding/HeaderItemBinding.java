/*
 * Holds an icon and two text views of one layout, and inflates that layout without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class HeaderItemBinding extends ViewDataBinding {

    public final ImageView errorIcon;
    public final TextView textTitle;
    public final TextView textTip;

    protected HeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView errorIcon
            , TextView textTitle
            , TextView textTip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorIcon = errorIcon;
        this.textTitle = textTitle;
        this.textTip = textTip;
    }

    /**
     * Uses DataBindingUtil's default component and otherwise behaves like the two-argument form.
     */
    public static HeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent with attachToRoot false, so the returned root gets no layout parameters
     * from a container and the caller must add it to a hierarchy.
     */
    public static HeaderItemBinding inflate(LayoutInflater inflater, Object component) {
        return (HeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cardview_address, null, false, component);
    }
}
