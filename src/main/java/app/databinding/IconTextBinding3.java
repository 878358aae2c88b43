/*
 * Keeps references to two image views and two text views of one layout, and inflates that layout
 * with optional attachment to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class IconTextBinding3 extends ViewDataBinding {

    public final ImageView icon;
    public final TextView textTitle;
    public final ImageView iconImage;
    public final TextView labelText;

    /**
     * Each view argument is stored exactly as given. Swapping the two ImageView arguments or the
     * two TextView arguments still compiles but wires the wrong views.
     */
    protected IconTextBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView textTitle, ImageView iconImage, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.textTitle = textTitle;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static IconTextBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static IconTextBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates view_restaurant_detail_promo; when attachToRoot is false, root only supplies
        // layout parameters.
        return (IconTextBinding3) ViewDataBinding.inflateInternal(inflater, R.layout.view_restaurant_detail_promo, root, attachToRoot, component);
    }
}
