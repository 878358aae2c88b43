/*
 * Binds the viewholder_product_detail_item layout: a LinearLayoutCompat container with a label
 * text and a value text. The abstract class stores the three views its generated subclass passes
 * in, and inflate builds the layout and returns it typed as this class, with the default binding
 * component unless the caller passes one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.galvevo.food.R;

public abstract class SummaryRowBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat container;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;

    /**
     * The two TextViews share a type, so the label must come before the value; swapping them would
     * compile but reverse the two fields.
     */
    protected SummaryRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                 LinearLayoutCompat container, TextView labelText,
                                 TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @NonNull
    public static SummaryRowBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the library mapping this layout to a SummaryRowBinding2 subclass;
     * attachToRoot decides whether the inflated row is added to root.
     */
    @NonNull
    public static SummaryRowBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot,
                                             @Nullable Object component) {
        return (SummaryRowBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_product_detail_item, root, attachToRoot, component);
    }
}
