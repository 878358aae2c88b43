/*
 * Exposes the twelve views of a list item layout as public final fields (three layouts, three
 * images and six texts), filled in by a concrete subclass through the constructor. Callers create
 * it with inflate, which uses the default component unless one is given and always inflates the
 * same layout resource. No variables are declared at this level.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class ItemLayoutBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * The order is outer container, three images, two inner layouts, then six texts; since
     * neighbours share a Java type, swapping two arguments still compiles but puts views in the
     * wrong fields.
     */
    protected ItemLayoutBinding2(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull LinearLayout containerLayout, @NonNull ImageView iconImage, @NonNull ImageView arrowImage, @NonNull ImageView badgeImage, @NonNull LinearLayout rowLayout, @NonNull LinearLayout contentLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView captionText, @NonNull TextView hintText, @NonNull TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.badgeImage = badgeImage;
        this.rowLayout = rowLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @NonNull
    public static ItemLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil, which is whatever was set
        // globally, or null if none was.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false the root only lends layout parameters, the form a RecyclerView
        // adapter needs because the list attaches the view itself.
        return (ItemLayoutBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.cardview_cart_item, root, attachToRoot, component);
    }
}
