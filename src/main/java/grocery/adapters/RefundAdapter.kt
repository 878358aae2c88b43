/*
 * Shows one cart item at position 0 followed by its backup products, with a different row type for
 * each. Both row types report selections through one onSelected callback. A backup row passes its
 * product, while the cart item row passes null in place of a product.
 */
package grocery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import app.databinding.BaseCardBinding
import app.databinding.MaterialCardImageBinding
import grocery.viewholders.CartItemViewHolder
import grocery.viewholders.ProductBackupViewHolder

class RefundAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private enum class RefundViewType {
        REFUND_ITEM,
        PRODUCT
    }

    /**
     * Backup i is shown at position i + 1, so getItemCount is always one more than the size of
     * this list.
     */
    private var backups: List<ProductDTO> = mutableListOf()
    private var cartItem: LorroNoItemDTO? = null
    private var onSelected: ((ProductDTO?, Int) -> Unit)? = null

    /**
     * Stored without any notification; the top row shows it on its next bind.
     */
    fun setCartItem(cartItem: LorroNoItemDTO) {
        this.cartItem = cartItem
    }

    fun setOnSelected(onSelected: (ProductDTO?, Int) -> Unit) {
        this.onSelected = onSelected
    }

    /**
     * With changedItem true, each backup is announced as a newly inserted row; otherwise it is
     * announced as a changed row at the same position. For example, three backups notify positions
     * 1 to 3.
     */
    fun setBackups(backups: List<ProductDTO>, changedItem: Boolean) {
        this.backups = backups

        backups.forEachIndexed { index, productDTOV2 ->
            if (changedItem)
                notifyItemInserted(index + 1)
            else
                notifyItemChanged(index + 1)
        }
    }

    override fun getItemCount(): Int {
        return backups.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            RefundViewType.REFUND_ITEM.ordinal
        else
            RefundViewType.PRODUCT.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductBackupViewHolder) {
            holder.bind(cartItem, backups[position - 1]) { product, id ->
                onSelected?.invoke(product, id)
            }
        }

        if (holder is CartItemViewHolder) {
            // If no cart item has been set, the top row is left unbound.
            cartItem?.let {
                holder.bind(it, position) { product, id ->
                    onSelected?.invoke(null, id)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RefundViewType.REFUND_ITEM.ordinal) {
            val binding = MaterialCardImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            CartItemViewHolder(binding)
        } else {
            val binding = BaseCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductBackupViewHolder(binding)
        }
    }
}
