/*
 * Binds wallet transactions to the rows of a RecyclerView. setTransactions swaps in a whole new
 * list and redraws every row, and onBindViewHolder then reads that list by position. Each row is a
 * TransactionViewHolder inflated from one layout; a holder of any other type is left unbound.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.wallet.WalletTransactionDTO

/**
 * Lists the wallet's transactions: title, date and description, and the value in hundredths,
 * red for anything but a credit.
 */
class WalletAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows show until setTransactions is called.
     */
    private var transactions: List<WalletTransactionDTO> = emptyList()

    override fun getItemCount(): Int = transactions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = transactions[position]
        val itemHolder = holder as? TransactionViewHolder ?: return
        val res = holder.itemView.resources
        itemHolder.title.text = item.title
        itemHolder.subtitle.text = item.createdAtDate + " - " + item.description
        // A negative value is negated before formatting, so the balance-left format gets a
        // positive number: -250 shows as 2.5.
        itemHolder.value.text = if (item.value < 0.0f) {
            res.getString(R.string.point_value_balance_left_format, -item.value / 100.0f)
        } else {
            res.getString(R.string.point_value_balance_format, item.value / 100.0f)
        }
        // The color is set on every bind because recycled rows keep the color of their previous
        // item.
        itemHolder.value.setTextColor(
            ContextCompat.getColor(context, if (item.type == "credit") R.color.main_body_text_color else R.color.error_red)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TransactionViewHolder(LayoutInflater.from(parent.context), parent)

    fun setTransactions(transactions: List<WalletTransactionDTO>) {
        this.transactions = transactions
        // No diff between the old and new lists is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    private class TransactionViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.gift_transaction_list_item, parent, false)) {
        val title: TextView = itemView.findViewById(R.id.gift_transaction_item_title_label)
        val subtitle: TextView = itemView.findViewById(R.id.gift_transaction_item_subtitle_label)
        val value: TextView = itemView.findViewById(R.id.gift_transaction_item_value_label)
    }
}
