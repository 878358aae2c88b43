/*
 * Shows one grocery order as a card in a list row. bind stores the order, the add-all flags, a
 * reference time and three listeners in fields, and then render redraws every view from those
 * fields. updateFlags changes only the two add-all flags and redraws, so it relies on bind having
 * run first; until then render does nothing because order is null. Track clicks navigate directly,
 * while card, help and add-all clicks are passed to whichever listener the holder holds at the
 * moment of the click.
 */
package grocery.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.LandingNavigator
import app.navigation2.NavigationActions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.hasExpired
import com.galvevo.domain.model.order.createdDate
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isDeliverySuccess
import com.galvevo.domain.model.order.isFailed
import com.galvevo.domain.model.order.isOvernightOrder
import com.galvevo.domain.model.order.isPickingInstructionReceived
import com.galvevo.domain.model.order.isTracking
import com.galvevo.food.R
import com.galvevo.food.presentation.interfaces.groceries.OnAddAllToCartClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderHelpButtonClickedListener
import app.model2.TimeFormatter
import grocery.adapters.ProductPreviewAdapter

class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val storeNameView = itemView.findViewById<TextView>(R.id.orderStoreName)
    private val timeView = itemView.findViewById<TextView>(R.id.orderTime)
    private val itemsList = itemView.findViewById<RecyclerView>(R.id.itemsRecyclerview)
    private val dateView = itemView.findViewById<TextView>(R.id.orderDate)
    private val etaView = itemView.findViewById<TextView>(R.id.eta)
    private val itemsCountView = itemView.findViewById<TextView>(R.id.orderTotalItems)
    private val failedView = itemView.findViewById<TextView>(R.id.tv_delivery_failed)
    private val orderCard =itemView.findViewById<MaterialCardView>(R.id.orderCardView)
    private val trackButton =itemView.findViewById<MaterialButton>(R.id.btnTrackOrder)
    private val addAllButton = itemView.findViewById<MaterialButton>(R.id.btnAddAll)
    private val helpButton = itemView.findViewById<MaterialButton>(R.id.btnShowFAQ)

    /**
     * Declared as non-null, unlike the views above, so a layout without this id fails when the
     * holder is constructed rather than at render.
     */
    private val overnightNoteView: TextView =
        itemView.findViewById(R.id.tvOvernightNote)

    private var orderClickedListener: OnOrderClickedListener? = null
    private var helpButtonListener: OnOrderHelpButtonClickedListener? = null
    private var addAllListener: OnAddAllToCartClickedListener? = null

    private var order: GroceryOrderDTO? = null
    /**
     * canAddAll decides whether the add-all button is visible and addAllEnabled decides whether it
     * can be tapped; the two are set separately.
     */
    private var canAddAll: Boolean = false
    private var addAllEnabled: Boolean = false
    
    // Reference time used to check whether the order has expired
    private var nowMillis: Long = 0L

    private fun render() {
        // With no bound order the views keep whatever they last showed.
        val dto = order ?: return

        storeNameView?.text = dto.store?.name ?: "Store name unavailable"

        dto.deliveryInfo?.let{

            // ETA is only shown for orders that have not failed
            if(!dto.isFailed){
                // This value is formatted as given, while the delivered timestamp below is
                // multiplied by 1000 first.
                val date = it.getDeliveryEtaMillis()
                if (dto.isTracking)
                    etaView?.text =
                        itemView.context.getString(
                            R.string.eta_val,
                            TimeFormatter.formatTimestamp(date)
                        )
                else
                    etaView?.text =
                        itemView.context.getString(
                            R.string.eta_date_order_item,
                            TimeFormatter.formatTimestamp(date)
                        )
                etaView?.visibility = View.VISIBLE
            }
        }

        // If Success set actual ETA
        if (dto.isDeliverySuccess) {
            // A missing delivery timestamp counts as 0, so the ETA text set above stays in place.
            val actualEtaMillis = dto.deliveryInfo?.deliveryTimestamps?.actualDeliveryAtTs?: 0L
            if(actualEtaMillis > 0){
                etaView?.text = itemView.context.getString(
                    R.string.eta_date_order_item,
                    dto.deliveryInfo?.deliveryTimestamps?.let {
                        // The timestamp is treated as seconds, so 1,700,000,000 becomes
                        // 1,700,000,000,000 before formatting.
                        TimeFormatter.formatTimestamp(it.actualDeliveryAtTs.times(
                            1000
                        ))
                    })
            }
        }
        /**
         *
         *  Sample: 6/8 items
         *
         */
        val totalRequestedQuantity = dto.finalOrder?.items?.sumOf { it.requestedQuantity ?: 0 }

        // With a final order, fulfilled and requested sums are shown, so 6 of 8 gives 6/8; a
        // requested total of exactly 1 uses a different string with a literal 1. The sum is null
        // when the final order or its items are null, and then the raw items' quantities are used
        // instead. An empty item list sums to 0, so it shows 0/0 rather than falling through.
        if(totalRequestedQuantity == 1){
            itemsCountView.text = itemView.context.getString(R.string.items_quantity_group_store, dto.finalOrder?.items?.sumOf { it.fulfilledQuantity ?: 0 }, 1)
        } else if (totalRequestedQuantity != null)
            itemsCountView.text = itemView.context.getString(
                R.string.items_quantity,
                dto.finalOrder?.items?.sumOf { it.fulfilledQuantity ?: 0 },
                dto.finalOrder?.items?.sumOf { it.requestedQuantity ?: 0 }
            )
        /**
         *
         *  Sample: 6 items
         *
         *  Used when there is no final order yet.
         */
        else if (dto.items != null) {
            // If neither branch matches, the count text is left unchanged.
            itemsCountView.text = itemView.context.getString(
                R.string.items_quantity_only, dto.items?.sumOf { it.quantity }
            )
        }

        val date = TimeFormatter.formatDate(dto.createdDate)
        val time = TimeFormatter.formatTime(dto.createdDate)
        // The !! throws if the formatter returns null for the created date.
        dateView?.text = date!!.uppercase()
        timeView?.text = time!!.uppercase()

        // A new adapter is built on every render, including those from updateFlags; the preview
        // always uses the raw items, not the final order.
        itemsList?.adapter = ProductPreviewAdapter(dto.items?: emptyList(), true)

        // Determine button mode
        if (!dto.isTracking && !dto.isAwaitingFeedback || dto.hasExpired(nowMillis)) {
            trackButton.visibility = View.GONE
            addAllButton.visibility = if (canAddAll) View.VISIBLE else View.GONE
        } else {
            trackButton.visibility = View.VISIBLE
            addAllButton.visibility = View.GONE
        }

        // If failed, show failed label only
        if (dto.isFailed) {
            // This runs after the ETA block, so a failed order ends with the ETA hidden whatever
            // was set earlier.
            failedView?.visibility = View.VISIBLE
            etaView?.visibility = View.GONE
        } else {
            etaView?.visibility = if (dto.deliveryInfo != null) View.VISIBLE else View.GONE
            failedView?.visibility = View.GONE
        }

        // Show overnight note only for overnight orders with picking instructions received
        overnightNoteView.visibility =
            if (dto.isOvernightOrder && dto.isPickingInstructionReceived) View.VISIBLE else View.GONE

        // Clicks
        trackButton.setOnClickListener { onTrackClicked(dto, it) }
        // Click handlers are reassigned on every render, so a recycled row acts on the order it is
        // now showing.
        helpButton.setOnClickListener { onHelpClicked(this@OrderViewHolder, dto, it) }
        addAllButton.setOnClickListener { onAddAllClicked(this@OrderViewHolder, dto, it) }
        orderCard.setOnClickListener { onCardClicked(this@OrderViewHolder, dto, it) }

        // Apply enabled state
        addAllButton.isEnabled = addAllEnabled
    }

    private fun onCardClicked(holder: OrderViewHolder, dto: GroceryOrderDTO, view: View) {
        holder.orderClickedListener?.onOrderClicked(dto)
    }

    private fun onTrackClicked(dto: GroceryOrderDTO, it: View) {

        // Orders awaiting feedback open their detail; every other order opens the list action for
        // this order id.
        if(dto.isAwaitingFeedback){
            val action = NavigationActions.toDetail(dto.id)
            LandingNavigator.navigateWithAction(action)
        } else {
            val action = NavigationActions.toList(
                "GROC",
                dto.id
            )
            LandingNavigator.navigateWithAction(action)
        }
    }

    private fun onHelpClicked(holder: OrderViewHolder, dto: GroceryOrderDTO, it: View) {
        holder.helpButtonListener?.onHelpButtonClicked(dto)
    }

    private fun onAddAllClicked(holder: OrderViewHolder, dto: GroceryOrderDTO, it: View) {
        holder.addAllListener?.onAddAllToCartClicked(dto)
    }

    /**
     * Every field is stored before render runs, because render reads only fields. Only the
     * order-click listener may be null; a null listener makes card clicks do nothing.
     */
    fun bind(
        item: GroceryOrderDTO,
        addAllVisible: Boolean,
        addAllEnabled: Boolean,
        nowMillis: Long,
        orderClickedListener: OnOrderClickedListener?,
        helpButtonListener: OnOrderHelpButtonClickedListener,
        addAllListener: OnAddAllToCartClickedListener
    ) {
        order = item
        canAddAll = addAllVisible
        this.addAllEnabled = addAllEnabled
        this.nowMillis = nowMillis
        this.orderClickedListener = orderClickedListener
        this.helpButtonListener = helpButtonListener
        this.addAllListener = addAllListener
        render()
    }

    /**
     * Keeps the bound order, reference time and listeners, and redraws the whole card rather than
     * only the add-all button.
     */
    fun updateFlags(addAllVisible: Boolean, addAllEnabled: Boolean) {
        canAddAll = addAllVisible
        this.addAllEnabled = addAllEnabled
        render()
    }
}
