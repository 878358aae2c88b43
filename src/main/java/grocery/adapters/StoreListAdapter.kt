/*
 * Lists stores as selectable cards and reports a tapped store to storeClickListener. Within this
 * class the stores and the selected store cannot change after construction. StoreViewHolder looks
 * up its views once and records the card's default background and stroke width from the layout.
 * onBindViewHolder puts those defaults back on unselected rows, because a recycled holder keeps
 * the styling of the store it showed before.
 */
package grocery.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui2.dpToPx
import com.google.android.material.card.MaterialCardView
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.presentation.interfaces.OnStoreClickedListener

class StoreListAdapter(private val stores: List<StoreDTO>,
                       private val storeClickListener: OnStoreClickedListener,
                       private val selectedStore: StoreDTO?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return stores.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as StoreViewHolder
        val store = stores[position]
        viewHolder.nameView.text = store.name
        // Shown on every row; only its checked state marks the selection.
        viewHolder.radioButton.visibility = View.VISIBLE
        // Matched by storeID rather than by object, so a separately loaded copy of the selected
        // store is still highlighted.
        if (store.storeID == selectedStore?.storeID) {
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.secondary_shade_20))
            viewHolder.radioButton.isChecked = true
            viewHolder.cardView.setStrokeColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.primary))
            // The selected card gets a 2dp primary-coloured stroke over the tinted background.
            viewHolder.cardView.strokeWidth = 2f.dpToPx()
        } else {
            // Removes selected styling a recycled holder may carry, using the values saved when
            // the holder was created.
            viewHolder.cardView.setCardBackgroundColor(viewHolder.defaultCardBackground)
            viewHolder.cardView.strokeWidth = viewHolder.defaultStrokeWidth
            viewHolder.radioButton.isChecked = false
        }
        // Either the deliverability text or the unavailable reason is shown, never both; each
        // branch sets both visibilities because the holder may have shown the other state.
        if (store.unavailableReason == null) {
            viewHolder.deliverabilityView.visibility = View.VISIBLE
            viewHolder.deliverabilityView.text = store.deliverability
            viewHolder.unavailableView.visibility = View.GONE
        } else {
            viewHolder.unavailableView.visibility = View.VISIBLE
            viewHolder.unavailableView.text = store.unavailableReason
            viewHolder.deliverabilityView.visibility = View.GONE
        }
        // Only the open flag picks the label; operating hours are not consulted.
        if (store.open) {
            viewHolder.openStatusView.text = viewHolder.itemView.context.getString(R.string.open)
        } else {
            viewHolder.openStatusView.text = viewHolder.itemView.context.getString(R.string.menu_closed)
        }
        // Both null and empty hours hide the whole hours container, not just the text.
        if (store.operatingHours != null && !store.operatingHours!!.isEmpty()) {
            viewHolder.hoursView.text = store.operatingHours
            viewHolder.hoursContainer.visibility = View.VISIBLE
        } else {
            viewHolder.hoursContainer.visibility = View.GONE
        }
        viewHolder.distanceView.text = store.distanceStr
        viewHolder.liquorView.text = store.liquorAvailability
        // Replaced on every bind so the lambda captures this row's store and not the one the
        // holder showed before.
        viewHolder.itemView.setOnClickListener { v: View? -> storeClickListener.onStoreClicked(store) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StoreViewHolder(LayoutInflater.from(parent.context), parent)
    }

    class StoreViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.store_list_item, parent, false)) {
        val nameView: TextView
        val deliverabilityView: TextView
        val distanceView: TextView
        val hoursView: TextView
        val hoursContainer: View
        val unavailableView: TextView
        val liquorView: TextView
        val openStatusView: TextView
        val radioButton: RadioButton
        val cardView: MaterialCardView
        /**
         * Read from the freshly inflated card before any bind changes it, so these hold the
         * layout's own values.
         */
        val defaultCardBackground: ColorStateList
        val defaultStrokeWidth: Int

        init {
            nameView = itemView.findViewById(R.id.value_store_name)
            deliverabilityView = itemView.findViewById(R.id.value_product_deliverability)
            distanceView = itemView.findViewById(R.id.value_store_distance)
            hoursView = itemView.findViewById(R.id.value_store_hours)
            hoursContainer = itemView.findViewById(R.id.view_store_hours_container)
            unavailableView = itemView.findViewById(R.id.value_unavailable_reason)
            liquorView = itemView.findViewById(R.id.value_store_liquor)
            openStatusView = itemView.findViewById(R.id.value_store_open_status)
            radioButton = itemView.findViewById(R.id.radio_button_store)
            cardView = itemView.findViewById(R.id.store_list_item_container)
            defaultCardBackground = cardView.cardBackgroundColor
            defaultStrokeWidth = cardView.strokeWidth
        }
    }
}
