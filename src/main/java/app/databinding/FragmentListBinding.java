/*
 * Holds references to the views of the fragment_grocery_items layout: a back button, two fragment
 * containers, a list container with its RecyclerView, and a set of text views, plus an
 * OrderStatusViewModel slot. Both inflate overloads route through ViewDataBinding.inflateInternal.
 * The instance they return is a concrete subclass, which fills these fields and implements
 * setViewModel. Every field is final and assigned only in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.viewmodel.OrderStatusViewModel;
import com.galvevo.food.R;

public abstract class FragmentListBinding extends ViewDataBinding {

    public final MaterialButton backButton;

    public final FragmentContainerView firstFragmentContainer;

    public final FragmentContainerView secondFragmentContainer;

    public final LinearLayout listContainer;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    public final TextView subtitleView;

    // Label Bindings Start
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    // Label Bindings Finish

    protected OrderStatusViewModel viewModel;
    @SuppressWarnings("unchecked")
    protected FragmentListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MaterialButton backButton
            , FragmentContainerView firstFragmentContainer
            , FragmentContainerView secondFragmentContainer
            , LinearLayout listContainer
            , RecyclerView recyclerView
            , TextView titleView
            , TextView subtitleView
            , TextView labelOne
            , TextView labelTwo
            , TextView labelThree
            , TextView labelFour
            , TextView labelFive
    ) {
        // _localFieldCount sizes the base class's table of observed fields; the subclass picks the
        // number it registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.firstFragmentContainer = firstFragmentContainer;
        this.secondFragmentContainer = secondFragmentContainer;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component, which is null unless one was set.
        return FragmentListBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only provides layout params and the caller adds the
        // returned root view. The cast holds because the layout is bound to a subclass of this
        // type.
        return (FragmentListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_grocery_items, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel( @Nullable OrderStatusViewModel viewModel);
}
