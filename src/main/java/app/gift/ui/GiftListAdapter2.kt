/*
 * Renders GiftDTO rows in one of three modes fixed at construction and passes button taps to an
 * optional GiftActionListener2 as GiftAction values. setGifts replaces the backing list and
 * redraws every row. onBindViewHolder fills the fields all modes share, then hands the row to
 * bindSelect, bindSent or bindReceived according to the adapter's viewType. Each of those reads
 * gift.status as a plain string to choose button labels, click actions and which labels show. All
 * rows reuse one GiftViewHolder layout, so a recycled row keeps any visibility an earlier bind set
 * unless the current bind sets it again.
 */
package app.gift.ui

import com.galvevo.food.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import app.session.FeatureFlagsAnalytics
import gifting.GiftActionListener2

/**
 * viewType here is the adapter-wide mode; it is separate from the Int viewType RecyclerView passes
 * to onCreateViewHolder, which this adapter ignores.
 */
class GiftListAdapter2(private val context: Context,
                       private val actionListener: GiftActionListener2?,
                       private val viewType: GiftViewType) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setGifts supplies a list.
     */
    private var gifts: List<GiftDTO> = listOf()

    /**
     * Every position gets the same holder type whatever the viewType argument is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflation uses the parent's context, while colour lookups in onBindViewHolder use the
        // adapter's context field.
        val inflater = LayoutInflater.from(parent.context)
        return GiftViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail because onCreateViewHolder returns a GiftViewHolder for every call.
        val giftHolder = holder as GiftViewHolder
        val gift: GiftDTO = gifts[position]
        val res = holder.itemView.resources

        // all
        Glide.with(holder.itemView)
            .load(gift.getIconImageUrl(280))
            .into(giftHolder.icon)

        // Value and balance are passed as format arguments to string resources, so the resource
        // decides how the numbers look.
        giftHolder.valueText.text = res.getString(R.string.appcore_gift_value, gift.giftValue)
        giftHolder.balanceText.text = res.getString(R.string.appcore_gift_balance, gift.balance)

        // The flag only switches the colour for a positive balance between ds_core_neutral and
        // text_neutral; a balance of 0f or below uses ds_core_negative in both branches, so a gift
        // with balance 0f shows the negative colour.
        if(FeatureFlagsAnalytics.isAnalyticsEnabled()) {
            giftHolder.balanceText.setTextColor(ContextCompat.getColor(context,
                if(gift.balance > 0f) R.color.ds_core_neutral
                else R.color.ds_core_negative))
        } else {
            giftHolder.balanceText.setTextColor(ContextCompat.getColor(context,
                if(gift.balance > 0f) R.color.text_neutral
                else R.color.ds_core_negative))
        }

        // Message and created date are shown as given by the DTO, with no formatting here.
        giftHolder.messageText.text = gift.message
        giftHolder.createdAtText.text = gift.createdAtDate

        // view type
        when(viewType) {
            // The branch depends on the adapter's mode, not on the gift, so every row in one
            // adapter goes through the same bind method.
            GiftViewType.SELECT -> bindSelect(giftHolder, gift)
            GiftViewType.SENT -> bindSent(giftHolder, gift)
            GiftViewType.RECEIVED -> bindReceived(giftHolder, gift)
        }

    }

    /**
     * Shows the sender and sets one action; statusText, shareContainer and secondaryButton are
     * left as the layout or a previous bind left them.
     */
    private fun bindSelect(holder: GiftViewHolder, gift: GiftDTO) {
        val res = holder.itemView.resources
        holder.senderText.text = res.getString(R.string.appcore_gift_from, gift.senderName)

        // Only the exact string "accepted" gives APPLY; any other status, including null or an
        // unknown value, gives the ACCEPT label and action.
        if(gift.status == "accepted") {
            holder.primaryButton.text = "Apply gift"
            holder.primaryButton.setOnClickListener {
                actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.APPLY)
            }
        } else {
            holder.primaryButton.text = "Accept and apply gift"
            holder.primaryButton.setOnClickListener {
                actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.ACCEPT)
            }
        }
    }

    /**
     * In sent mode the primary button always offers a receipt, and the status line is always
     * shown, whatever the status.
     */
    private fun bindSent(holder: GiftViewHolder, gift: GiftDTO) {
        val res = holder.itemView.resources
        holder.senderText.text = res.getString(R.string.appcore_gift_to_recipient, gift.recipientName)
        holder.statusText.visibility = View.VISIBLE

        // bind actions
        holder.primaryButton.text = "Receipt"
        holder.primaryButton.setOnClickListener {
            actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.RECEIPT)
        }

        // For all three outcomes the balance and expiry labels are hidden; only the status text,
        // its colour and the share box differ.
        when(gift.status) {
            "accepted" -> {
                // show received
                holder.statusText.text = res.getString(R.string.appcore_gift_received_by)
                holder.statusText.setTextColor(res.getColor(R.color.text_positive))

                // disable labels
                holder.balanceText.visibility = View.INVISIBLE
                // INVISIBLE rather than GONE keeps the space these labels take, so the row layout
                // does not shift between states.
                holder.expiryText.visibility = View.INVISIBLE

                // no share textbox
                holder.shareContainer.visibility = View.GONE
            }
            "cancelled" -> {
                holder.statusText.text = res.getString(R.string.appcore_gift_cancelled)
                holder.statusText.setTextColor(res.getColor(R.color.red))

                // disable labels
                holder.balanceText.visibility = View.INVISIBLE
                holder.expiryText.visibility = View.INVISIBLE

                // no share textbox
                holder.shareContainer.visibility = View.GONE
            }
            else -> {
                // show not received
                holder.statusText.text = res.getString(R.string.appcore_gift_awaiting)
                // Any status other than "accepted" or "cancelled" counts as still awaiting the
                // recipient.
                holder.statusText.setTextColor(res.getColor(R.color.t_neutral))

                // disable labels
                holder.balanceText.visibility = View.INVISIBLE
                holder.expiryText.visibility = View.INVISIBLE

                // share textbox
                holder.shareContainer.visibility = View.VISIBLE
                // The share tap listener is only attached in this branch, where the share box is
                // visible.
                holder.shareContainer.setOnClickListener {
                    actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.SHARE)
                }
            }
        }
    }

    /**
     * Shows the sender, resets every view whose visibility the status branches change, then picks
     * actions by status.
     */
    private fun bindReceived(holder: GiftViewHolder, gift: GiftDTO) {
        val res = holder.itemView.resources
        holder.senderText.text = res.getString(R.string.appcore_gift_from, gift.senderName)

        // no share textbox
        holder.shareContainer.visibility = View.GONE

        // defaults for recycled rows
        holder.primaryButton.visibility = View.VISIBLE
        // These resets undo what an earlier bind did to a recycled row, such as a hidden primary
        // button from an expired gift.
        holder.secondaryButton.visibility = View.GONE
        holder.statusText.visibility = View.GONE
        holder.balanceText.visibility = View.VISIBLE
        holder.expiryText.visibility = View.VISIBLE

        // bind actions
        when(gift.status) {
            "accepted" -> {
                // accepted
                holder.primaryButton.text = "Details"
                // An accepted gift offers details on the primary button and a gift-back action on
                // the secondary one.
                holder.primaryButton.setOnClickListener {
                    actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.DETAILS)
                }
                holder.secondaryButton.text = "Gift back"
                holder.secondaryButton.visibility = View.VISIBLE
                holder.secondaryButton.setOnClickListener {
                    actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.GIFTBACK)
                }
            }
            "expired" -> {
                // actions
                holder.primaryButton.visibility = View.GONE

                // status display
                holder.statusText.visibility = View.VISIBLE
                // Expired gifts have no action and show the expiry date inline in the status text
                // instead of in the expiry label.
                holder.statusText.text = "Expired ${gift.expiredAtDate}"

                // hide labels
                holder.balanceText.visibility = View.INVISIBLE
                holder.expiryText.visibility = View.INVISIBLE

            }
            "cancelled" -> {
                // actions
                holder.primaryButton.visibility = View.GONE

                // status display
                holder.statusText.visibility = View.VISIBLE
                holder.statusText.text = res.getString(R.string.appcore_gift_cancelled)

                // hide labels
                holder.balanceText.visibility = View.INVISIBLE
                // Cancelled gifts, like expired ones, have no button and keep only the status
                // line.
                holder.expiryText.visibility = View.INVISIBLE

            }
            else -> {
                // not accepted - review action
                holder.primaryButton.text = "View and accept"
                // Any other status, including pending ones, is offered for review and acceptance
                // through the ACCEPT action.
                holder.primaryButton.setOnClickListener {
                    actionListener?.onGiftAction(gift, GiftActionListener2.GiftAction.ACCEPT)
                }

                // no secondary button
                holder.secondaryButton.visibility = View.GONE

            }
        }
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    /**
     * A null list is ignored, so the current rows stay and nothing is redrawn; an empty list
     * clears the adapter.
     */
    fun setGifts(gifts: List<GiftDTO>?) {
        gifts?.let {
            this.gifts = it
            // notifyDataSetChanged redraws every row, since no diff between the old and new list
            // is computed.
            notifyDataSetChanged()
        }
    }

    /**
     * Looks each view up once when the holder is created; every id must exist in gift_list_item2
     * or creating the holder fails.
     */
    private class GiftViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.gift_list_item2, parent, false)) {

        // shared
        val createdAtText: TextView = itemView.findViewById(R.id.giftCreatedDate)
        val icon: ImageView = itemView.findViewById(R.id.giftImage)
        val valueText: TextView = itemView.findViewById(R.id.giftValue)
        val balanceText: TextView = itemView.findViewById(R.id.giftBalance)
        val expiryText: TextView = itemView.findViewById(R.id.giftExpiryDate)
        val messageText: TextView = itemView.findViewById(R.id.giftText)
        val senderText: TextView = itemView.findViewById(R.id.giftFrom)

        val primaryButton: Button = itemView.findViewById(R.id.giftPrimaryButton)
        val shareContainer: View = itemView.findViewById(R.id.giftShareContainer)
        val secondaryButton: Button = itemView.findViewById(R.id.giftSecondaryButton)

        /**
         * Only bindSent and bindReceived change this view; bindSelect leaves it untouched.
         */
        val statusText: TextView = itemView.findViewById(R.id.giftStatus)
    }

    /**
     * Chosen once per adapter through the constructor and used by onBindViewHolder to pick a bind
     * method.
     */
    enum class GiftViewType {
        SELECT,
        SENT,
        RECEIVED
    }
}
