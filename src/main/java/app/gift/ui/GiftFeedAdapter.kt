/*
 * Displays a feed of gift events, where each row shows two trimmed messages, a time and an emoji
 * image loaded by Glide. setItems swaps in the whole list and redraws, and every row uses the same
 * FeedViewHolder.
 */
package app.gift.ui

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftFeedItemDTO
import com.bumptech.glide.request.RequestOptions

class GiftFeedAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    private var items: List<GiftFeedItemDTO> = listOf()
    fun setItems(items: List<GiftFeedItemDTO>?) {
        // A null list becomes empty, so the feed shows no rows instead of keeping the old ones.
        this.items = items ?: listOf()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FeedViewHolder(inflater, parent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = rawHolder as FeedViewHolder
        val item = items[position]

        holder.leftText.text = item.leftMessage.trim()
        holder.rightText.text = item.rightMessage.trim()
        holder.timeText.text = item.time.trim()

        // AUTOMATIC lets Glide choose the disk cache strategy for the URL, fitCenter scales the
        // emoji to fit the view, and the request gives up after 2000 ms.
        val requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
            .fitCenter()
            .timeout(2000)

        // Glide is bound to the row's context, and into() on a recycled ImageView replaces any
        // earlier request made for that view.
        Glide.with(holder.itemView.context)
            .load(item.getEmojiImageUrl())
            .apply(requestOptions)
            .into(holder.emojiView)
    }

    private class FeedViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.feed_item, parent, false)) {

        val leftText: TextView = itemView.findViewById(R.id.left_text)
        val rightText: TextView = itemView.findViewById(R.id.right_text)
        val emojiView: ImageView = itemView.findViewById(R.id.emoji_view)
        val timeText: TextView = itemView.findViewById(R.id.time_text)
    }
}
