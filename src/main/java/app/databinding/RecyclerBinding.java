/*
 * Abstract binding for R.layout.recycler that exposes a single RecyclerView. The subclass
 * implements setAdapter to take a LandingSwimlaneViewModel, and the mAdapter field is where it is
 * held. The static inflate overloads create it, the shorter one with the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevo.food.R;

import landing.LandingSwimlaneViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {
    public final RecyclerView list;
    protected LandingSwimlaneViewModel mAdapter;

    public abstract void setAdapter(LandingSwimlaneViewModel LandingSwimlaneViewModel);

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list2;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast fails with ClassCastException if the layout's registered binding is not a
     * RecyclerBinding.
     */
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (RecyclerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.recycler, root, attachToRoot, component);
    }
}
