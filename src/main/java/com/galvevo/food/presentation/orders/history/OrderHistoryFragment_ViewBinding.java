/*
 * Sets the list fragment's recycler, empty and loading view fields from the inflated view; the
 * recycler is cast to RecyclerView while the other two stay plain views. No reference to the
 * fragment is kept, so unbind is empty.
 */
package com.galvevo.food.presentation.orders.history;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.ui.order_history.fragment.OrderHistoryFragment;

import com.galvevo.food.R;

public class OrderHistoryFragment_ViewBinding
    implements Unbinder
{
    @UiThread
    public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View view)
    {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(view, R.id.view_empty, "field 'emptyView'");
        target.loadingView = Utils.findRequiredView(view, R.id.view_loading, "field 'loadingView'");
    }

    @Override
    public void unbind()
    {
    }
}
