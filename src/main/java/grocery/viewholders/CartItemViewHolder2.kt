/*
 * Binds one cart entry to a panel row: its label, formatted price and a Glide-loaded image, then a
 * nested list of its in-stock backup products. The nested list is driven by one RefundAdapter that
 * this holder keeps across binds. Each bind wires the caller's current selection lambda into that
 * adapter, so picks in the inner list reach the latest callback.
 */
package grocery.viewholders

import android.annotation.SuppressLint
import android.view.View
import app.R
import app.databinding.ListPanelBinding
import com.bumptech.glide.Glide
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.getImageUrl
import com.galvevo.domain.model.grocery.product.ProductDTO
import grocery.adapters.RefundAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import androidx.recyclerview.widget.RecyclerView

class CartItemViewHolder2(private val binding: ListPanelBinding) : RecyclerView.ViewHolder(binding.root) {

    private var backupAdapter: RefundAdapter = RefundAdapter()

    init {
        binding.listView.setHasFixedSize(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bind(cartItem: LorroNoItemDTO, position: Int, onSelected: (ProductDTO?, Int) -> Unit) {
        val context = binding.root.context
        binding.footerText.text = cartItem.label
        binding.subtitleText.text = context.getString(R.string.add_cost_format, cartItem.price)

        Glide.with(context)
            .load(cartItem.getImageUrl())
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
            .into(binding.iconView)

        binding.titleText.visibility = View.GONE
        // When backups is null the inner list is left as it was and only the title text is shown;
        // an empty list still takes the list path.
        cartItem.backups?.let {
            backupAdapter.setCartItem(cartItem)
            // Only in-stock backups are passed on: for example, three backups with one out of
            // stock give a two-item list.
            val backups = it.filter { bk -> bk.inStock }
            backupAdapter.setOnSelected { dto, index -> onSelected.invoke(dto, index) }
            // The adapter is attached on the first bind only, and setBackups gets true then and
            // false on every later bind.
            if (binding.listView.adapter == null) {
                binding.listView.adapter = backupAdapter
                backupAdapter.setBackups(backups, true)
            } else {
                // A reused holder's inner list scrolls back to the top, whatever the outer position.
                binding.listView.scrollToPosition(0)

                backupAdapter.setBackups(backups, false)
            }
        } ?: run {
            binding.titleText.visibility = View.VISIBLE
        }
    }
}
