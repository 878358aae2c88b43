/*
 * Lists eBucks accounts and lets the user pick one. Rows whose balance is below threshold are
 * dimmed, labelled insufficient and made unclickable. When the adapter is attached, the selection
 * starts on the highest-balance account and is cleared if that account is below threshold; tapping
 * an eligible row replaces the selection and redraws every row.
 */
package app.order.ui

import com.galvevo.food.R

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui3.AnimatedBottomSheet.Companion.hide
import app.ui3.AnimatedBottomSheet.Companion.show2
import com.galvevo.domain.model.order_review.ebucks.EbucksAccountDTO

class EbucksAccountAdapter(
    private val accountsList: List<EbucksAccountDTO>,
    private val threshold: Float
) : RecyclerView.Adapter<AccountViewHolder>() {

    /**
     * Null means no account is selected; code outside can read the selection, but only this
     * adapter changes it.
     */
    var selectedAccount: EbucksAccountDTO? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AccountViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = accountsList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accountsList[position]

        holder.balanceView.text = "Balance: eB ${account.balance}"
        holder.numberView.text = "Account: ${account.number}"
        holder.radioButton.isChecked = selectedAccount == account

        // A balance equal to threshold counts as enough: with threshold 100f, a balance of 100 is
        // not less, so the row can be selected.
        val balance = account.balance.toLong()
        if (balance < threshold) {
            holder.statusView.show2()
            holder.statusView.text = holder.itemView.context.getString(R.string.ebucks_insufficient_status)
            holder.balanceView.alpha = 0.5f
            holder.numberView.alpha = 0.5f
            holder.radioButton.alpha = 0.5f
            // Rows are recycled, so the listener must be cleared here or one from an earlier
            // eligible binding would stay attached.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.statusView.hide()
            holder.itemView.alpha = 1.0f
            holder.balanceView.alpha = 1.0f
            holder.numberView.alpha = 1.0f
            holder.radioButton.alpha = 1.0f
            holder.itemView.setOnClickListener {
                selectedAccount = accountsList[position]
                // Rebinding every row is what unchecks the previously selected radio button.
                notifyDataSetChanged()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Pre-select the account with the highest balance
        selectedAccount = accountsList.firstOrNull()
        // The comparison is strict, so on ties the earlier account stays selected: balances 50,
        // 80, 80 select the first 80.
        accountsList.forEach { account ->
            if (account.balance.toLong() > selectedAccount!!.balance.toLong()) {
                selectedAccount = account
            }
        }
        // Check if the selected account meets the threshold
        if (selectedAccount!!.balance.toLong() < threshold) {
            // If the highest balance is below threshold, every account is, so nothing is
            // pre-selected: threshold 100 with a best balance of 80 leaves selectedAccount null.
            selectedAccount = null
        }
    }


}
