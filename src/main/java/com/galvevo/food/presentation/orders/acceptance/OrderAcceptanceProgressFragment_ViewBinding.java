/*
 * Sets the fragment's card, header and description fields from the inflated view, looking each up
 * by id and casting it to the field's type.
 */
package com.galvevo.food.presentation.orders.acceptance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevo.food.R;

public class OrderAcceptanceProgressFragment_ViewBinding
    implements Unbinder
{
    @UiThread
    public OrderAcceptanceProgressFragment_ViewBinding(OrderAcceptanceProgressFragment target, View view)
    {
        target.cardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'cardView'", CardView.class);
        target.tvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header, "field 'tvHeader'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'tvDescription'", TextView.class);
    }

    /**
     * Empty: the constructor keeps no reference to the fragment, so there is nothing to clear and
     * the fields stay set after unbind.
     */
    @Override
    public void unbind()
    {
    }
}
