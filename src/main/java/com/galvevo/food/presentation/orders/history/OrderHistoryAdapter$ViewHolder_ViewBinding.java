/*
 * Fills a list row holder's restaurant name, order number, date and order type fields from the row
 * view, looking each up by id and casting it to TextView. No reference to the holder is kept, so
 * unbind is empty and the fields remain set.
 */
package com.galvevo.food.presentation.orders.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class OrderHistoryAdapter$ViewHolder_ViewBinding
    implements Unbinder
{
    @UiThread
    public OrderHistoryAdapter$ViewHolder_ViewBinding(OrderHistoryAdapter.ViewHolder target, View view)
    {
        target.tvRestaurantName = Utils.findRequiredViewAsType(view, R.id.tv_restaurant_name, "field 'tvRestaurantName'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(view, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(view, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    }

    @Override
    public void unbind()
    {
    }
}
