package com.galvevo.food.presentation.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.AdditionalFeeDTO

/**
 * Rows of the subtotals card's additional fees list: the fee's display label, and its amount in
 * the same currency format as the other subtotal lines.
 */
class AdditionalFeesAdapter(context: Context?, fees: List<AdditionalFeeDTO>) :
    ArrayAdapter<AdditionalFeeDTO>(context!!, android.R.layout.simple_list_item_2, fees) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val fee = getItem(position)
        view.findViewById<TextView>(android.R.id.text1).text = fee?.display?.label
        view.findViewById<TextView>(android.R.id.text2).text =
            context.getString(R.string.orders_details_currency, fee?.fee ?: 0f)
        return view
    }
}
