/*
 * Shows gift transactions in a RecyclerView, with one inflated row per entry. The list arrives
 * through setGiftTransactions, which replaces it and refreshes every row. Until then the adapter
 * reports no items, so rows are never bound against the uninitialized list. Each row shows the
 * title, the date joined to the description, an amount scaled from hundredths, and a color chosen
 * from the transaction type.
 */
package com.galvevo.food.core.datamodel.dto.gifting

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.MrDApp
import com.galvevo.food.R

class GiftTransactionsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var giftTransactions: List<GiftTransactionDTO>


    override fun getItemCount(): Int {
        return if (::giftTransactions.isInitialized) {
            giftTransactions.size
        }else {
            0
        }
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = giftTransactions[position]

        val itemHolder = holder as? TransactionViewHolder
        val res = holder.itemView.resources
        itemHolder?.apply {
            title.text = item.title
            subtitle.text = item.createdAtDate + " - " + item.description
            // Amounts are in hundredths and are shown divided by 100. For example, -250 is negated
            // to 250 and shown as 2.5 with the balance-left string, while 1234 becomes 12.34 with
            // the plain balance string.
            value.text = if (item.value < 0.0f) {
                val value = -item.value
                res.getString(R.string.point_value_balance_left_format, value / 100.0f)
            } else {
                res.getString(R.string.point_value_balance_format, item.value / 100.0f)
            }

            // Only the exact type string credit gets the body text color; any other type,
            // including empty, is shown red.
            if (item.type == "credit") {
                value.setTextColor(res.getColor(R.color.main_body_text_color))
            } else {
                value.setTextColor(ContextCompat.getColor(MrDApp.getAppContext(), R.color.error_red))
            }
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TransactionViewHolder(inflater, parent)
    }

    /**
     * Replaces the list reference outright and redraws all rows.
     */
    fun setGiftTransactions(giftTransactions: List<GiftTransactionDTO>) {
        this.giftTransactions = giftTransactions
        notifyDataSetChanged()
    }

    private class TransactionViewHolder(inflater: LayoutInflater, val parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.gift_transaction_list_item, parent, false)) {
        var title: TextView = itemView.findViewById(R.id.gift_transaction_item_title_label)
        var subtitle: TextView = itemView.findViewById(R.id.gift_transaction_item_subtitle_label)
        var value: TextView = itemView.findViewById(R.id.gift_transaction_item_value_label)
    }

}
