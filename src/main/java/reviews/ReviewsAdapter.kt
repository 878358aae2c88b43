/*
 * Binds each RatingDTO of a fixed list to an item_rating row in a RecyclerView. onCreateViewHolder
 * inflates the row, and the holder looks up its views once. onBindViewHolder then fills those
 * views for each position with the name, formatted date, both star ratings and order-type
 * visibility.
 */
package reviews

import com.galvevo.food.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.order.RatingDTO
import app.model2.TimeFormatter

class ReviewsAdapter(
    private val reviews: List<RatingDTO>
) : RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder>() {

    /**
     * Keeps the view references found when the row is created, so rebinding a recycled row needs
     * no further findViewById lookups.
     */
    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameText: TextView = view.findViewById(R.id.name_text)
        val dateText: TextView = view.findViewById(R.id.date_text)
        val pickupLabel: TextView = view.findViewById(R.id.tv_pickup)
        val deliveryLabel: TextView = view.findViewById(R.id.tv_deliver)

        val foodRatingBar: RatingBar = view.findViewById(R.id.rating_bar_foodRating)
        val deliveryRatingBar: RatingBar = view.findViewById(R.id.rating_bar_DeliveryRating)

        val badgeView: View = view.findViewById(R.id.card)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rating, parent, false)

        return ReviewViewHolder(view)
    }

    override fun getItemCount(): Int = reviews.size
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {

        val item = reviews[position]

        holder.nameText.text = item.customerName

        // Format date
        val formattedDate = TimeFormatter.format(
            TimeFormatter.parse(item.updatedAt)
        )

        holder.dateText.text = formattedDate

        // Bind ratings
        holder.foodRatingBar.rating = item.foodRating.toFloat()
        holder.deliveryRatingBar.rating = item.deliveryRating.toFloat()

        // Toggle order type
        val isDelivery = item.isDelivery

        // The two labels are mutually exclusive: when isDelivery is true, the pickup label is
        // hidden and the delivery label and card are shown; when it is false, only the pickup
        // label shows.
        holder.pickupLabel.visibility = if (isDelivery) View.GONE else View.VISIBLE
        holder.deliveryLabel.visibility = if (isDelivery)View.VISIBLE  else View.GONE

        // Card shown only for delivery orders
        holder.badgeView.visibility =  if (isDelivery)View.VISIBLE  else View.GONE

    }
}
