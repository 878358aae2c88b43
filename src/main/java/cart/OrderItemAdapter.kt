/*
 * Shows the items of one order in a RecyclerView, each with quantity, description, price, a
 * delivery or pickup footer and a list of modifier rows. The items come from the OrderWrapper and
 * are handed to an AsyncListDiffer when the adapter is attached to a RecyclerView. The differ
 * compares lists with OrderItemDiffCallback off the main thread and then notifies this adapter.
 * The inner view holder reads the same OrderWrapper for the footer and calls inflateModifiers,
 * which walks nested modifiers recursively.
 */
package cart

import com.galvevo.food.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model2.FeatureFlags
import com.galvevo.domain.model.order.item.ModifierDTO
import com.galvevo.domain.model.order.item.OrderResponseItemDTO
import app.databinding.ItemLayoutBinding
import orders.OrderWrapper
import java.util.Locale

class OrderItemAdapter(private val listener: OrderWrapper?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Holds the current list; getItemCount and binding read differ.currentList, so the shown data
   * changes only through submitList.
   */
  private val differ = AsyncListDiffer(this, OrderItemDiffCallback())

  override fun getItemCount(): Int = differ.currentList.size

  fun bindOrderItem(holder: OrderItemViewHolder, position: Int) {
    holder.bind(differ.currentList[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
    val binding = ItemLayoutBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return OrderItemViewHolder(binding)
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // The list is submitted only here. A null listener or null items submits null, which the
    // differ treats as an empty list.
    differ.submitList(listener?.items)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindOrderItem(holder as OrderItemViewHolder, position)
  }

  /**
   * Works depth-first: each modifier's row is added before the rows of its nested modifiers, all
   * into the same flat layout. Example: A with children B and C, followed by D, gives rows A, B,
   * C, D.
   */
  private fun inflateModifiers(context: Context, layout: ViewGroup, modifierDTOS: List<ModifierDTO>, inflater: LayoutInflater) {
    for(modifierDTO in modifierDTOS) {

      val modifierView = inflater.inflate(R.layout.cart_item_layout, null)

      modifierView.findViewById<TextView>(R.id.tv_item_name).apply {
        setTextColor(getColor(context, if(FeatureFlags.isDarkModeEnabled())  R.color.content else R.color.hint))
        text = modifierDTO.description
      }

      // Any non-zero price is shown, negative ones included; a zero price leaves the field as
      // inflated.
      if(modifierDTO.price != 0f) {
        modifierView.findViewById<TextView>(R.id.tv_item_price).apply {
          setTextColor(getColor(context, if(FeatureFlags.isDarkModeEnabled())  R.color.content else R.color.hint))

          text = context.getString(R.string.currency_format, modifierDTO.price)
        }
      }

      layout.addView(modifierView)

      modifierDTO.modifiers?.apply {
        inflateModifiers(context, layout, this, inflater)
      }
    }

  }

  /**
   * The class is inner so that bind can read the adapter's listener and call inflateModifiers. The
   * arrow, start icon and badge are hidden once, when the holder is created, and bind never shows
   * them again.
   */
  inner class OrderItemViewHolder(private val binding: ItemLayoutBinding) : RecyclerView.ViewHolder(binding.root.apply {
    isClickable = false
    binding.arrowImage.visibility = View.GONE
    binding.startIcon.visibility = View.GONE
    binding.badgeImage.visibility = View.GONE
  }) {

    fun bind(orderResponseItem: OrderResponseItemDTO) {
      val context = binding.root.context

      binding.hintText.text = orderResponseItem.description

      binding.titleText.text = String.format(Locale.getDefault(), "%d", orderResponseItem.quantity)
      binding.captionText.text = context.getString(R.string.currency_format, orderResponseItem.price)

      // Cleared first, so a recycled row shows no footer when there is no listener.
      binding.footerText.text = ""

      listener?.apply {
        if (isDelivery)
          binding.footerText.text = context.getString(R.string.order_in_delivery)
        if (!isDelivery)
          binding.footerText.text = context.getString(R.string.order_in_pickup)
      }

      // Example: oldPrice 12 shows that value in valueText and uses the accent caption colour;
      // oldPrice 0 hides valueText and uses the plain caption colour.
      if (orderResponseItem.oldPrice > 0) {
        binding.valueText.text = context.getString(R.string.currency_format, orderResponseItem.oldPrice)
        binding.valueText.visibility = View.VISIBLE

        if (FeatureFlags.isDarkModeEnabled()) {
          binding.captionText.setTextColor(getColor(context, R.color.accentGreen))
        } else {
          binding.captionText.setTextColor(getColor(context, R.color.highlight))
        }
      } else {
        binding.valueText.visibility = View.GONE
        if (FeatureFlags.isDarkModeEnabled()) {
          binding.captionText.setTextColor(getColor(context, R.color.content))
        } else {
          binding.captionText.setTextColor(getColor(context, R.color.hint))
        }
      }

      // This runs after the old-price branch and may set the caption colour again. A deal also hides
      // the old price.
      if (orderResponseItem.menuDealAction != null && orderResponseItem.menuDealAction == "buy_1_get_1_free") {
        binding.subtitleText.visibility = View.VISIBLE
        if (FeatureFlags.isDarkModeEnabled()) {
          binding.captionText.setTextColor(getColor(context, R.color.accentGreen))
        } else {
          binding.captionText.setTextColor(getColor(context, R.color.highlight))
        }
        binding.valueText.visibility = View.GONE
      } else {
        binding.subtitleText.visibility = View.GONE
        // Without a deal, an item with a positive old price keeps the accent colour set above;
        // only an oldPrice of zero or less gets the plain colour again.
        if (orderResponseItem.oldPrice <= 0 && FeatureFlags.isDarkModeEnabled()) {
          binding.captionText.setTextColor(getColor(context, R.color.content))
        } else if (orderResponseItem.oldPrice <= 0) {
          binding.captionText.setTextColor(getColor(context, R.color.hint))
        }
      }


      // Cleared on every bind, so modifier rows from the holder's previous item do not remain.
      binding.layoutCartOptionalItems.removeAllViews()

      orderResponseItem.modifiers?.apply {
        inflateModifiers(context, binding.layoutCartOptionalItems, this, context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      }
    }
  }

  /**
   * Two items count as the same entry when their hash codes match, and as unchanged when equals
   * returns true.
   */
  class OrderItemDiffCallback : DiffUtil.ItemCallback<OrderResponseItemDTO>() {
    override fun areItemsTheSame(oldItem: OrderResponseItemDTO, newItem: OrderResponseItemDTO): Boolean =
      oldItem.hashCode() == newItem.hashCode()

    override fun areContentsTheSame(oldItem: OrderResponseItemDTO, newItem: OrderResponseItemDTO): Boolean =
      oldItem == newItem
  }

}
