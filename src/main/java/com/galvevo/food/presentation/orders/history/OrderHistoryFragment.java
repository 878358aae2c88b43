/*
 * Shows a list of orders with empty and loading views and passes taps on to the host activity.
 * onCreate makes the list, onViewCreated hands that same list to a new adapter, and setOrders
 * refills it in place and notifies the adapter, so the list must exist before the view is created.
 * The hosting context must implement OnOrderSelectedListener, which onAttach checks, and onDetach
 * swaps in a no-op listener.
 */
package com.galvevo.food.presentation.orders.history;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;
import com.galvevo.food.presentation.BaseFragment;
import com.galvevo.food.presentation.DividerItemDecoration;

import java.util.ArrayList;

public class OrderHistoryFragment
    extends BaseFragment
    implements OrderHistoryAdapter.OnOrderClickListener
{

    /**
     * Shared no-op listener used before attach and after detach, so listener is never null.
     */
    private static OnOrderSelectedListener EMPTY_LISTENER = order ->
    {
    };

    private OnOrderSelectedListener listener = EMPTY_LISTENER;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_empty)
    View emptyView;
    @BindView(R.id.view_loading)
    View loadingView;

    /**
     * Created once in onCreate; the adapter holds this same instance, so setOrders replaces its
     * contents rather than the reference.
     */
    ArrayList<OrderResponseDTO> orders;


    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_order_history;
    }


    @Override
    public void onOrderClicked(OrderResponseDTO order)
    {
        listener.onOrderSelected(order);
    }


    public void setLoading(boolean isLoading)
    {
        // Showing the loading view also hides the empty view; hiding it leaves the empty view as
        // setOrders last set it.
        if (isLoading)
            emptyView.setVisibility(View.GONE);

        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void setOrders(ArrayList<OrderResponseDTO> orders)
    {
        // A null list is ignored and the current rows stay; an empty list clears the rows and
        // shows the empty view.
        if (orders == null)
            return;

        this.orders.clear();
        this.orders.addAll(orders);
        recyclerView.getAdapter().notifyDataSetChanged();

        // The empty view is only shown here and only hidden again by setLoading(true).
        if (this.orders.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
    }

    //region Lifecycle

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (!(context instanceof OnOrderSelectedListener))
        {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        listener = (OnOrderSelectedListener) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<>();
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = EMPTY_LISTENER;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_black));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment passes itself as click listener, so a row tap goes from the adapter to
        // onOrderClicked and then to the activity.
        OrderHistoryAdapter adapter = new OrderHistoryAdapter(orders, this);
        recyclerView.swapAdapter(adapter, false);
    }

    //endregion

    interface OnOrderSelectedListener
    {

        void onOrderSelected(OrderResponseDTO order);
    }
}
