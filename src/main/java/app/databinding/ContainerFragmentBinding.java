/*
 * Gives typed access to a fragment container and a list from one inflated layout, along with a
 * slot for an order-status view model that the concrete binding receives through setListener.
 * Callers get an instance from inflate, which inflates the layout resource and casts the resulting
 * binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import app.orderstatus2.OrderStatusViewModel;
import com.galvevo.food.R;

public abstract class ContainerFragmentBinding extends ViewDataBinding {

    public final FragmentContainerView containerView;
    public final RecyclerView recyclerView;
    /**
     * Protected so that the implementing binding class can read the value passed to setListener.
     */
    protected OrderStatusViewModel listener;

    protected ContainerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView containerView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerView = containerView;
        this.recyclerView = recyclerView;
    }

    public abstract void setListener(OrderStatusViewModel listener);

    public static ContainerFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates using the process-wide default binding component, so both overloads produce
        // the same kind of binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContainerFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ContainerFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grocery_order_history, root, attachToRoot, component);
    }
}
