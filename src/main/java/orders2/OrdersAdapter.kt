/*
 * Backs a RecyclerView of grocery orders with one section header at position 0, so adapter
 * position n shows order n-1. Orders arrive through setOrders and display flags through
 * setDisplayFlags, and onBindViewHolder reads both as stored state. Bound holders are tracked in a
 * list so that flag changes also reach rows already on screen; onViewRecycled removes holders from
 * that list.
 */
package orders2

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding3
import app.landing.viewholder.SectionHeaderViewHolder
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.presentation.interfaces.groceries.OnAddAllToCartClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnOrderHelpButtonClickedListener
import grocery.viewholders.OrderViewHolder

class OrdersAdapter(
    private val orderClickListener: OnOrderClickedListener?,
    private val orderHelpListener: OnOrderHelpButtonClickedListener,
    private val addAllToCartListener: OnAddAllToCartClickedListener,
    private val headerTitle: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var orders = emptyList<GroceryOrderDTO>()
    /**
     * Starts at 0, so a setOrders call with version 0 on a fresh adapter is ignored.
     */
    private var ordersVersion = 0L
    private var showImages: Boolean = false
    private var showPrices: Boolean = false
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        MrDApp.getInstance().applicationContext
    )
    /**
     * Holders that have been bound and not yet recycled; setDisplayFlags walks this list.
     */
    private val holders = mutableListOf<RecyclerView.ViewHolder>()


    /**
     * Stores the flags for later binds and pushes them at once to each tracked order holder;
     * header holders are skipped.
     */
    fun setDisplayFlags(showImages: Boolean, showPrices: Boolean) {
        this.showImages = showImages
        this.showPrices = showPrices
        holders.forEach { holder ->
            if (holder is OrderViewHolder) holder.updateFlags(showImages, showPrices)
        }
    }

    /**
     * Update the list of orders currently displayed and the version of the current list.
     * @param newItems list of orders to be used
     * @param version version of the list, used to control distinct updates
     **/
    fun setOrders(newItems: List<*>, version: Long) {
        // Only a changed version replaces the list and triggers a full rebind. A different list
        // passed with the same version leaves the display unchanged.
        if (ordersVersion!= version) {
            // The cast does not inspect the elements; each item is treated as a GroceryOrderDTO
            // only when it is bound.
            @Suppress("UNCHECKED_CAST")
            orders = newItems as List<GroceryOrderDTO>
            ordersVersion = version
            notifyDataSetChanged()
        }
    }

    /**
     * One extra row for the header, so an empty order list still shows the header on its own.
     */
    override fun getItemCount() = orders.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type comes from getItemViewType: the header type gets the binding-backed header
        // holder, and any other type gets an order row.
        return if (viewType == AdapterViewTypes.SECTION_HEADER.ordinal) {
            val binding: ItemCardBinding3 = ItemCardBinding3.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SectionHeaderViewHolder(binding)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_restaurant_horizontal, parent, false)
            OrderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every bind adds the holder once, and it only leaves this list in onViewRecycled.
        if (holder !in holders) holders.add(holder)
        if (holder is SectionHeaderViewHolder) {
            holder.bind(SectionHeaderDTO(headerTitle))
        } else if (holder is OrderViewHolder) {
            holder.itemView.contentDescription = "order_$position"
            // Read from the default shared preferences on every bind, so a changed value applies
            // to rows bound afterwards. The default is used when the key is absent.
            val expiryHours = preferences.getLong(
                "active_order_expiry_time_hours", 43200000L
            )
            // position - 1 skips the header, so position 1 binds orders[0].
            holder.bind(
                orders.get(position - 1), showImages, showPrices, expiryHours, orderClickListener,
                orderHelpListener, addAllToCartListener
            )
        }
    }

    /**
     * Position 0 is always the header. Every other position returns the fixed type 1, which
     * onCreateViewHolder treats as an order row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            AdapterViewTypes.SECTION_HEADER.ordinal
        } else {
            1
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Removing the holder here keeps setDisplayFlags from updating holders that the
        // RecyclerView has released.
        holders.remove(holder)
    }
}
