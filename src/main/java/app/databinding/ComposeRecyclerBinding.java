/*
 * Abstract holder for a layout with a ComposeView and a RecyclerView, both public final fields set
 * once by the subclass constructor. It also has a protected SelectedAddressViewModel field where
 * subclasses can keep their view model.
 */
package app.databinding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.grocery.SelectedAddressViewModel;

public abstract class ComposeRecyclerBinding extends ViewDataBinding {
    public final ComposeView composeView;
    public final RecyclerView list;
    protected SelectedAddressViewModel viewModel;

    protected ComposeRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView2, RecyclerView list2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView2;
        this.list = list2;
    }
}
