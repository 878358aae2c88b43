/*
 * Shows gift cards, each with a Lottie animation loaded from a URL, the amount, sender, recipient
 * and message, plus accept and see-later buttons that call GiftActionListener2. replaceGifts
 * copies the given list into this adapter's own ArrayList. removeGift later deletes from that copy
 * and sends an item-removal notification instead of a full redraw. Lottie load failures, whether
 * reported by the listener or thrown by the call, are recorded in Crashlytics and do not stop the
 * bind.
 */
package app.gift.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gifting.GiftActionListener2
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GiftListAdapter(
    private val context: Context,
    private val callbacks: GiftActionListener2,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var gifts = ArrayList<GiftDTO>()
        private set

    fun replaceGifts(newGifts: List<GiftDTO>) {
        // Copying means removeGift changes only this adapter's list, not the caller's.
        this.gifts = ArrayList(newGifts)
        notifyDataSetChanged()
    }

    override fun getItemCount() = gifts.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return GiftViewHolder(inflater, parent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val gift = gifts[position]
        // Safe cast: if the holder is not a GiftViewHolder, every holder?. call below is skipped
        // and only the gift lookup runs.
        val holder = rawHolder as? GiftViewHolder
        val contextForResources = rawHolder.itemView.resources

        // Covers failures reported while the animation downloads, and the catch below covers
        // exceptions thrown directly by setAnimationFromUrl or playAnimation.
        holder?.animation?.setFailureListener {
            FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${gift.animation} $it"))
        }
        try {
            holder?.animation?.setAnimationFromUrl(gift.animation)
            holder?.animation?.playAnimation()
        } catch (ex: Exception){
            FirebaseCrashlytics.getInstance().recordException(Throwable("Cant load lottie url: ${gift.animation} $ex"))
        }

        holder?.valueText?.text = contextForResources.getString(R.string.value_text, gift.giftValue)
        holder?.recipientText?.text = "To ${gift.recipientName}"
        holder?.senderText?.text = "From ${gift.senderName}"
        holder?.messageText?.text = gift.message
        // Accept reports the gift to the callback and then locks out repeat taps for a few
        // seconds.
        holder?.acceptButton?.setOnClickListener { view ->
            callbacks.onGiftAction(gift, GiftActionListener2.GiftAction.ACCEPT)
            
            // Disable the button
            holder.acceptButton.isEnabled = false
            
            // Re-enable after 3 seconds
            CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                holder?.acceptButton?.isEnabled = true
            }
        }
        // Each bind enables the button, so a view recycled while still disabled from another
        // gift's tap starts out usable.
        holder?.acceptButton?.isEnabled = true
        holder?.dismissButton?.setOnClickListener { view ->
            callbacks.onSeeLater()
        }
    }

    fun removeGift(id: Int) {
        // Only the first gift with this id is removed, and an unknown id leaves the list
        // unchanged.
        var index = gifts.indexOfFirst { it.id == id }
        if (index > -1) {
            gifts.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    class GiftViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.gift_card, parent, false)) {
        val animation: LottieAnimationView = itemView.findViewById(R.id.gift_img)
        val valueText: TextView = itemView.findViewById(R.id.amount_text)
        val recipientText: TextView = itemView.findViewById(R.id.recipient_text)
        val senderText: TextView = itemView.findViewById(R.id.sender_text)
        val messageText: TextView = itemView.findViewById(R.id.message_text)
        val acceptButton: Button = itemView.findViewById(R.id.accept_btn)
        val dismissButton: TextView = itemView.findViewById(R.id.see_later)
    }
}
