/*
 * Shows cart items in a RecyclerView, with an optional collectable promo card as the last row.
 * updateItems stores the promo and the auto-select flag and hands the new list to a diff updater.
 * Binding then routes each position to either the promo layout or the cart layout. Bound holders
 * are tracked so that markBackupReady can later show the backup popup on the one qualifying item
 * already on screen.
 */
package app.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lorrono.LorroNoItemModel
import app.list.DiffListUpdater
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.food.presentation.interfaces.groceries.OnCartItemClickedListener
import app.databinding.CardBinding
import app.databinding.QuantityCardBinding
import grocery.adapters.DiffCallbacks
import grocery.viewholders.LorroNoViewHolder
import kotlinx.coroutines.CoroutineScope

class CartItemAdapter(private val cartItemListener: OnCartItemClickedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, no item gets the backup popup; updateItems replaces it on every call.
     */
    private var autoSelect: Boolean = true
    private var promoItem: LorroNoResponseDTO.CollectableDTO? = null
    /**
     * Keeps the current cart list and pushes diffed changes to this adapter; it only ever receives
     * cart items, never the promo row.
     */
    private val cartState = DiffListUpdater<LorroNoItemModel>(
        adapter = this@CartItemAdapter,
        diffCallback = DiffCallbacks.catalogueItemCallback
    )
    private enum class CartViewType {
        CART_ITEM,
        COLLECTABLE_PROMO_ITEM
    }
    private fun promoCount(): Int {
        return if (promoItem != null) 1 else 0
    }
    private val viewHolders : MutableList<LorroNoViewHolder> = mutableListOf()
    /**
     * Stays false until markBackupReady runs, so no popup can show before then.
     */
    private var primed = false
    /**
     * Only the first qualifying item can match: with A out of stock and B and C both in stock,
     * backup allowed and not yet chosen, B gets the popup and C does not.
     */
    private fun isSelectedBackup(item: LorroNoItemDTO): Boolean {
        val selectedBackupItem = cartState.currentList.firstOrNull { model ->
            model.cartItem.run {
                inStock && !disableBackup && !didChooseBackup //only selecting the item in stock cart and item backup allowed
            }
        }?.cartItem
        return primed && item == selectedBackupItem && !autoSelect
    }
    fun bindHolder(holder: LorroNoViewHolder, position: Int) {
        if (getItemViewType(position) == CartViewType.COLLECTABLE_PROMO_ITEM.ordinal) {
            holder.bind(position = position, dto = promoItem)
        } else {
            val item = cartState.currentList[position]
            holder.bind(
                item = item.cartItem,
                position = position,
                listener = cartItemListener,
                showPopup = isSelectedBackup(item = item.cartItem)
            )
        }
        // Recorded so markBackupReady can reach holders that are already on screen.
        viewHolders.add(
            element = holder
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LorroNoViewHolder {
        return if (viewType == CartViewType.COLLECTABLE_PROMO_ITEM.ordinal) {
            LorroNoViewHolder(
                binding = CardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            LorroNoViewHolder(
                binding = QuantityCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return cartState.currentList.size + promoCount()
    }

    override fun getItemViewType(position: Int): Int {
        // The promo always takes the last slot: with three cart items and a promo, itemCount is 4
        // and position 3 is the promo.
        return if (promoItem != null && position == itemCount - 1) CartViewType.COLLECTABLE_PROMO_ITEM.ordinal
        else CartViewType.CART_ITEM.ordinal

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LorroNoViewHolder.
        bindHolder(
            holder = holder as LorroNoViewHolder,
            position = position
        )

    }

    fun recycleHolder(holder: LorroNoViewHolder) {
        super.onViewRecycled(holder)
        // Dropped so markBackupReady no longer touches a holder that is being reused.
        viewHolders.remove(holder)
    }
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder = holder as LorroNoViewHolder)
    }

    fun markBackupReady() {
        // Set first, since isSelectedBackup returns false while primed is false.
        primed = true
        viewHolders.forEach {
            it.getItem()?.let { item ->
                if (isSelectedBackup(item = item)) {
                    it.showAlternativePopup()
                }
            }
        }
    }

    fun updateItems(coroutineScope: CoroutineScope, newItems: List<LorroNoItemModel>, autoSelect: Boolean, promo: LorroNoResponseDTO.CollectableDTO?) {
        // These row notifications run while itemCount still counts the old promo. A removed promo
        // drops the old last index, a kept one refreshes it, and a new one is inserted at the
        // current count, just past the last cart item.
        if(promo == null && promoItem != null){
            notifyItemRemoved(itemCount - 1)
        }else if(promo != null && promoItem != null){
            notifyItemChanged(itemCount - 1)
        }else if(promo != null){
            notifyItemInserted(itemCount)
        }
        promoItem = promo
        this.autoSelect = autoSelect
        cartState.submitList(
            coroutineScope = coroutineScope,
            newItems = newItems.map(LorroNoItemModel::copy)
        )
    }
}
