/*
 * Shows a fixed list of aisles with views inflated from the aisle_item layout. Each row is bound
 * with its aisle, the current click listener and the selected position. The selection and the
 * listener can be replaced after creation, and each is read again on every bind.
 */
package grocery.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import grocery.viewholders.AisleViewHolder

class AisleInflaterAdapter(
    private val context: Context,
    private val items: List<AisleDTO>,
    private var onAisleItemClickedListener: OnAisleItemClickedListener,
    private var selectedPosition: Int?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun inflateItem(layoutId: Int, group: ViewGroup): View =
        LayoutInflater.from(group.context).inflate(layoutId, group, false)

    /**
     * Only stores the value, so rows already on screen keep their old selection until the caller
     * makes them rebind, for example with notifyItemChanged.
     */
    fun setSelectedPosition(position: Int?) {
        selectedPosition = position
    }

    fun setClickListener(listener: OnAisleItemClickedListener) {
        onAisleItemClickedListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AisleViewHolder).bind(items[position], onAisleItemClickedListener, selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AisleViewHolder(
            context,
            inflateItem(R.layout.aisle_item, parent)
        )
}
