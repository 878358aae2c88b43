/*
 * Declares a binding with one RecyclerView and an OrderStatusViewModel slot; the concrete subclass
 * stores the model through setViewModel, and getViewModel returns whatever was last stored, or
 * null before that. inflate builds it from one fixed layout, defaulting to the global binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.orderstatus2.OrderStatusViewModel;
import com.galvevo.food.R;

public abstract class ListLayoutBinding2 extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stays null until a setViewModel implementation stores a model.
     */
    protected OrderStatusViewModel viewModel;

    protected ListLayoutBinding2(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable OrderStatusViewModel viewModel);

    @Nullable
    public OrderStatusViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ListLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds only if the library maps this layout id to a subclass of this type.
        return (ListLayoutBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_restaurant_order_history, root, attachToRoot, component);
    }
}
