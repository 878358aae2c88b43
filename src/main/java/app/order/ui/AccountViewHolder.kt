/*
 * Row holder for an eBucks account list. It inflates the row into the parent without attaching it,
 * since RecyclerView attaches rows itself, and looks up its four child views once so the adapter
 * can rebind them without searching the view tree again.
 */
package app.order.ui

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AccountViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.ebucks_wallet_account, parent, false)) {

    val balanceView: TextView = itemView.findViewById(R.id.account_balance_text_view)
    val numberView: TextView = itemView.findViewById(R.id.account_number_text_view)
    val statusView: TextView = itemView.findViewById(R.id.status_text_view)
    val radioButton: RadioButton = itemView.findViewById(R.id.account_view_holder_linearLayout_radio_button)
}
