/*
 * Backs a RecyclerView of past restaurant orders, with a section header at position 0 and one row
 * per order after it. submitOrders replaces the list only when the version changes. Each order row
 * gets its name, invoice number, date and time. onBindViewHolder then picks a status from the
 * order's delivery or collection state, and bindStatus styles the status line, the elapsed time
 * and the track button to match. Row taps and the track button report the order to the optional
 * listener.
 */
package orders2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding3
import app.landing.viewholder.SectionHeaderViewHolder
import app.model2.TimeFormatter
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.promisedTime
import com.galvevo.domain.model.restaurant_order.isCollectOrderAccepted
import com.galvevo.domain.model.restaurant_order.isDelivered
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import java.util.Date
import java.util.Locale

class RestaurantOrdersAdapter(
    private val listener: OrderSelectionListener?,
    private val headerTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var orders = emptyList<RestaurantOrderDTO>()
    /**
     * Starts at 0; submitOrders ignores any call whose version equals the stored one, including a
     * first call with 0.
     */
    private var ordersVersion = 0L

    /**
     * Enum to set the status of the order
     *
     * @see ORDER_TRACKING
     * @see ORDER_FAILED
     * @see ORDER_COMPLETE
     * */
    enum class OrderStatus {
        /**
         * Used for delivered orders and for collections whose promised time has passed.
         */
        ORDER_COMPLETE,
        /**
         * Makes bindStatus show the failed string in red with an alert icon.
         */
        ORDER_FAILED,
        /**
         * Only this status makes the track button visible.
         */
        ORDER_TRACKING,
    }

    /**
     * Receives the order behind a tapped row or a tapped track button.
     */
    interface OrderSelectionListener {
        fun onOrderSelected(order: RestaurantOrderDTO)
    }

    /**
     * Every view is looked up as nullable, so binding simply skips any view whose id is not in the
     * inflated layout.
     */
    class RestaurantOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val restaurantNameView: TextView? = view.findViewById(R.id.restaurant_name_and_orders_checkpoint_appbar)
        val invoiceNumberView: TextView? = view.findViewById(R.id.retail_restaurant_name_and_orders_invoice_number_appbar)
        val deliveryTypeView: TextView? = view.findViewById(R.id.retail_restaurant_name_and_orders_status_appbar)
        val statusView: TextView? = view.findViewById(R.id.check_orders_status)
        val elapsedView: TextView? = view.findViewById(R.id.check_orders_delivery_time_remaining)
        val timeView: TextView? = view.findViewById(R.id.order_date_time)
        val dateView: TextView? = view.findViewById(R.id.order_update_time)
        val trackButton: MaterialButton? = view.findViewById(R.id.track_button)
    }

    override fun getItemCount(): Int {
        return orders.size + 1
    }



    /**
     * Position 0 is the header. Every other row returns type 1, which onCreateViewHolder maps to
     * the past-order layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            AdapterViewTypes.SECTION_HEADER.ordinal
        } else {
            1
        }
    }

    /**
     * Keeps the given list reference; a new version always causes a full rebind through
     * notifyDataSetChanged.
     */
    fun submitOrders(newOrders: List<RestaurantOrderDTO>, version: Long) {
        if (ordersVersion != version) {
            orders = newOrders
            ordersVersion = version
            notifyDataSetChanged()
        }
    }

    /**
     * Applies one of three looks. Failed rows get the failed string, the colorRed colour, the
     * failed style and a red alert icon with 10 px padding. The other rows show the delivery type
     * in the blackOpacity40 colour with the delivered style and no icon.
     */
    private fun bindStatus(
        viewHolder: RestaurantOrderViewHolder,
        deliveryType: String,
        createdAtMillis: Long,
        status: OrderStatus,
    ) {
        val context = viewHolder.itemView.context
        val isTrackingStatus = status == OrderStatus.ORDER_TRACKING
        val hasFailed = status == OrderStatus.ORDER_FAILED

        val statusText = if (hasFailed) {
            context.getString(R.string.past_order_failed_status)
        } else {
            deliveryType
        }

        // Determine text color based on status
        val textColor = if (hasFailed) R.color.colorRed else R.color.blackOpacity40
        
        // Determine style based on status
        val statusTextAppearance = if (hasFailed) R.style.PastOrderFailedStatus else R.style.PastOrderDeliveredStatus
        
        // Determine drawable based on status
        val leftDrawable = if (hasFailed) R.drawable.ic_alert_circle_red_16dp else 0
        val drawablePadding = if (hasFailed) 10 else 0

        // Set on every bind because holders are reused; without it, a completed row could keep a
        // button left visible by an earlier tracking bind.
        viewHolder.trackButton?.visibility = if (isTrackingStatus) View.VISIBLE else View.GONE

        viewHolder.deliveryTypeView?.text = deliveryType
        viewHolder.statusView?.visibility = View.VISIBLE

        viewHolder.deliveryTypeView?.apply {
            text = statusText
            setTextColor(ContextCompat.getColor(context, textColor))
            setTextAppearance(statusTextAppearance)
            // Passing 0 as the left drawable removes any icon left over from an earlier failed
            // bind on this holder.
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0)
            compoundDrawablePadding = drawablePadding
        }
        viewHolder.elapsedView?.visibility = View.VISIBLE
        // The elapsed text is measured from the order's creation time, not from the promised time.
        viewHolder.elapsedView?.text = TimeFormatter.formatElapsedTime(createdAtMillis)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionHeaderViewHolder) {
            holder.bind(SectionHeaderDTO(headerTitle))
        } else if (holder is RestaurantOrderViewHolder) {
            // position - 1 skips the header row, so position 1 shows orders[0].
            val restaurantOrder = orders[position-1]

            holder.itemView.contentDescription = "order_$position"

            // These are reset before the status is worked out; every branch below calls
            // bindStatus, which makes both views visible again.
            holder.statusView?.visibility = View.GONE
            holder.elapsedView?.visibility = View.GONE

            holder.restaurantNameView?.text = restaurantOrder.restaurant?.getDisplayName2Lines()
            // Prefixes the invoice number with #, so invoice 1234 shows as #1234.
            holder.invoiceNumberView?.text = String.format("#${restaurantOrder.invoiceNumber}")

            // Lowercases the type and then capitalises the first letter, so DELIVERY becomes
            // Delivery; a null delivery type becomes an empty string.
            val deliveryType = restaurantOrder.deliveryType.orEmpty().lowercase(Locale.getDefault()).replaceFirstChar { it.uppercase(Locale.getDefault()) }
            // The same milliseconds feed the date label, the time label and the elapsed-time
            // label.
            val createdAtMillis = TimeFormatter.parseToMillis(restaurantOrder.createdAt)
            val orderDate = Date(createdAtMillis)

            val formattedDate = TimeFormatter.formatDate(orderDate)
            val formattedTime = TimeFormatter.formatTime(orderDate)

            holder.dateView?.text = formattedDate!!.uppercase(Locale.getDefault())
            holder.timeView?.text = formattedTime!!.uppercase(Locale.getDefault())

            // Delivery orders: delivered means complete, tracking or awaiting feedback means
            // tracking, and anything else means failed.
            if (restaurantOrder.isDelivery) {
                if (restaurantOrder.isDelivered) {
                    bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_COMPLETE)
                } else if (restaurantOrder.isTracking || restaurantOrder.isAwaitingFeedback) {
                    bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_TRACKING)
                } else {
                    bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_FAILED)
                }
            } else {
                // Collection
                if (!restaurantOrder.isCollectOrderAccepted && !restaurantOrder.isAwaitingFeedback) {
                    bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_FAILED)
                } else {
                    val now = System.currentTimeMillis()
                    // A missing promised time becomes 0, so the current time is always past it and
                    // the order shows as complete.
                    val timeRemaining = restaurantOrder.promisedTime ?: 0L

                    // Compares wall-clock milliseconds with promisedTime. A promised time of 1000
                    // with now at 1500 gives complete; with now at 900 it gives tracking.
                    if (now >= timeRemaining) {
                        bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_COMPLETE)
                    } else {
                        bindStatus(holder, deliveryType, createdAtMillis, OrderStatus.ORDER_TRACKING)
                    }
                }
            }

            if (listener != null) {
                // The handler captures the bind position and reads orders at that index when the
                // row is clicked.
                holder.itemView.setOnClickListener {
                    listener.onOrderSelected(orders[position-1])
                }
            }

            holder.trackButton?.setOnClickListener {
                val index = position-1 // +1 is for the header
                // Unlike the row click, this checks the index against the current list before
                // reading it, so a list that has shrunk since binding reports nothing.
                listener?.let { listener ->
                    if (orders.lastIndex >= index && index >= 0) listener.onOrderSelected(orders[index])
                }
            }
        }
    }

    /**
     * The view type decides the holder: the header type inflates the header binding, and any other
     * type inflates the past-order row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AdapterViewTypes.SECTION_HEADER.ordinal) {
            val binding: ItemCardBinding3 = ItemCardBinding3.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SectionHeaderViewHolder(binding)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_past_order_horizontal, parent,false)
            RestaurantOrderViewHolder(view)
        }
    }
}
