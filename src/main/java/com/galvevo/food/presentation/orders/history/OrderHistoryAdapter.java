/*
 * Turns a list of orders into rows showing restaurant name, invoice number, creation date and
 * order type, and reports row taps to a listener. The adapter holds the list it was given rather
 * than a copy, so its owner changes that list in place and then notifies the adapter. Each row is
 * inflated from row_orders_list, and its ViewHolder binds the text fields when it is created.
 */
package com.galvevo.food.presentation.orders.history;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.R;
import app.model2.TimeFormatter;
import com.galvevo.food.core.datamodel.dto.order.OrderResponseDTO;

import java.util.List;

class OrderHistoryAdapter
    extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder>
{

    /**
     * The owner's list instance; null is allowed and counts as zero rows.
     */
    private List<OrderResponseDTO> orders;
    private OnOrderClickListener listener;


    OrderHistoryAdapter(List<OrderResponseDTO> orders, OnOrderClickListener listener)
    {
        this.orders = orders;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_orders_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        OrderResponseDTO order = orders.get(position);
        holder.tvRestaurantName.setText(order.restaurant.getDisplayName2Lines());
        holder.tvOrderNumber.setText(order.invoiceNumber);

        holder.tvOrderType.setText(order.deliveryType);
        // Non-delivery orders get the orange background; others get back the drawable captured
        // when the holder was made, which is needed because holders are reused and a recycled row
        // would otherwise keep the orange one.
        if (!order.isDelivery())
            holder.tvOrderType.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable
                    .background_rect_orange));
        else
            holder.tvOrderType.setBackground(holder.defaultOrderTypeBackground);

        // createdAt is parsed and then reformatted for display.
        String date = TimeFormatter.format(TimeFormatter.parse(order.createdAt));
        holder.tvDate.setText(date);

        // The position is captured when the row is bound, and onItemClick reads the list at that
        // position when the tap happens.
        if(listener != null)
            holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows instead of failing.
        return orders == null ? 0 : orders.size();
    }

    private void onItemClick(int position, View view)
    {
        listener.onOrderClicked(orders.get(position));
    }

    interface OnOrderClickListener
    {

        void onOrderClicked(OrderResponseDTO order);
    }

    public static class ViewHolder
        extends RecyclerView.ViewHolder
    {

        @BindView(R.id.tv_restaurant_name)
        TextView tvRestaurantName;
        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_order_type)
        TextView tvOrderType;
        Drawable defaultOrderTypeBackground;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Captured before any bind changes it, so it is the layout's own background, restored
            // for delivery orders.
            defaultOrderTypeBackground = tvOrderType.getBackground();
        }
    }
}
