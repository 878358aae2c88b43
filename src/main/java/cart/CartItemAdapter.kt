/*
 * Binds a list of cart entries into RecyclerView rows and turns taps on those rows into item-level
 * callbacks. Each bind fills the row's name, quantity, total and tag views, then rebuilds a nested
 * LinearLayout of detail rows. The item's own price row comes first, followed by option, extra and
 * addon rows. Row taps call back into the adapter through CartItemListener, and the adapter
 * range-checks the position before passing the matching CartItemDTO to CartItemActionListener. The
 * view holder gets a listener, and the quantity and remove buttons stay visible, only when a
 * CartItemActionListener was supplied.
 */
package cart

import com.galvevo.food.R

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model2.FeatureFlags
import app.model2.ViewUtils2
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO

class CartItemAdapter(
  private val context: Context,
  cartMenuItems: List<CartItemDTO>,
  private val listener: CartItemActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CartItemListener {

  /**
   * This adapter only reads the list; positions passed to the click handlers and to getItemId are
   * indexes into it.
   */
  private val cartItems: List<CartItemDTO> = cartMenuItems

  /**
   * Returns the item's itemId widened to Long for positions inside the list, and the RecyclerView
   * default NO_ID for any other position, e.g. position 5 of a 5-item list.
   */
  override fun getItemId(position: Int): Long = if (position < cartItems.size) {
    cartItems[position].itemId.toLong()
  } else super.getItemId(position)

  override fun getItemCount(): Int = cartItems.size

  /**
   * Fills one recycled row from cartItems[position]; position must lie within the list, since the
   * index is read without a check.
   */
  fun bindItem(holder: CartItemViewHolder, position: Int) {
    val item = cartItems[position]

    holder.nameView?.text = item.itemName
    holder.quantityView?.text = item.quantity.toString()

    // Only positive prices are written; otherwise priceView is cleared.
    if (item.price > 0) {
      holder.priceView?.text = context.getString(R.string.currency_format, item.price)
    } else {
      holder.priceView?.text = ""
    }

    // collectOnlyView is the view with id favorite; it is shown only for items whose collectOnly
    // is true.
    holder.collectOnlyView?.visibility = if (item.collectOnly) {
      View.VISIBLE
    } else {
      View.GONE
    }

    // Clearing first stops detail rows from a previous bind of this recycled holder from piling
    // up. The rows are then added in a fixed order: price row, options, extras, addons.
    holder.optionsLayout?.removeAllViews()
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    bindItemPrice(holder.optionsLayout, item, inflater)
    addOptionViews(holder.optionsLayout, item.options, inflater)
    addOptionViews(holder.optionsLayout, item.extras, inflater)
    addAddonViews(holder.optionsLayout, item.addons, inflater)

    // Only the exact string buy_1_get_1_free shows the free tag; the total's text colour is set
    // only in the other branch.
    if (item.menuDealAction == "buy_1_get_1_free") {
      holder.freeTagView?.visibility = View.VISIBLE
    } else {
      holder.freeTagView?.visibility = View.GONE
      if (FeatureFlags.isSystemDarkMode(context)) {
        holder.priceView?.setTextColor(Color.WHITE)
      } else {
        holder.priceView?.setTextColor(ContextCompat.getColor(context, R.color.iron))
      }
    }

    // holder.listener is this adapter when a CartItemActionListener exists (see
    // onCreateViewHolder), so taps go through the range-checked handlers below. Each lambda keeps
    // the position from this bind.
    if (holder.listener != null) {
      holder.plusButton?.setOnClickListener { holder.listener.onIncrementClick(position) }
      holder.minusButton?.setOnClickListener { holder.listener.onDecrementClick(position) }
      holder.removeButton?.setOnClickListener { holder.listener.onRemoveClick(position) }
      holder.itemView.setOnClickListener { holder.listener.onEditClick(position) }
    } else {
      // Without a listener the quantity and remove controls are hidden, and the row itself gets no
      // click handler.
      holder.plusButton?.visibility = View.GONE
      holder.minusButton?.visibility = View.GONE
      holder.removeButton?.visibility = View.GONE
    }

  }

  /**
   * Flattens the item's option groups into one detail row per option item; a null group list, or a
   * group with null items, adds nothing.
   */
  private fun addOptionViews(layout: LinearLayout?, options: List<CartItemDTO.OptionDTO>?, inflater: LayoutInflater) {
    options?.forEach { optionDTO ->
      optionDTO.items?.forEach { dto ->
        execPrice(layout, dto, inflater)
      }
    }
  }

  /**
   * The row is inflated without a parent, then appended to the detail layout. The price field is
   * written only for a positive price, so an option that costs nothing shows its name alone. If
   * layout is null, the row is built but not shown.
   */
  private fun execPrice(layout: LinearLayout?, dto: CartItemDTO.OptionDTO.OptionItemDTO, inflater: LayoutInflater) {
    val optionView = inflater.inflate(R.layout.cart_item_layout, null)

    val optionName = optionView.findViewById<TextView>(R.id.tv_item_name)
    optionName.text = dto.name
    if (dto.price > 0) {
      val optionPrice = optionView.findViewById<TextView>(R.id.tv_item_price)
      optionPrice.text = context.getString(R.string.currency_format, dto.price)
    }
    layout?.addView(optionView)
  }

  /**
   * Fills the item's own row with its variant name. When price is above zero, it also sets the old
   * price, the unit price and their colours.
   */
  private fun bindItemPrice(layout: LinearLayout?, option: CartItemDTO, inflater: LayoutInflater) {
    // Inflated straight into the layout, so the lookups below hit this first row.
    val optionView = inflater.inflate(R.layout.cart_item_layout, layout)

    val optionName = optionView.findViewById<TextView>(R.id.tv_item_name)
    optionName.text = option.variantName

    // Example: price 10, oldPrice 12, itemPrice 8 shows 8 beside an old price of 12, in the bold
    // highlight colour. With oldPrice 0 the old price is hidden and the plain colour is used;
    // itemPrice 0 leaves the price field's text as inflated.
    if(option.price > 0) {
      val optionPrice = optionView.findViewById<TextView>(R.id.tv_item_price)
      val optionOldPrice = optionView.findViewById<TextView>(R.id.tv_item_price_old)
      if(option.oldPrice > 0) {
        optionOldPrice.text = context.getString(R.string.currency_format, option.oldPrice)
        optionOldPrice.visibility = View.VISIBLE

        if (FeatureFlags.isSystemDarkMode(context)) {
          optionPrice.setTextColor(ContextCompat.getColor(context, R.color.accentGreen))
          ViewUtils2.setFont(context, R.font.font_normal_bold, optionPrice)
        }else {
          optionPrice.setTextColor(ContextCompat.getColor(context, R.color.highlight))
          ViewUtils2.setFont(context, R.font.font_normal_bold, optionPrice)
        }
      } else {
        optionOldPrice.visibility = View.GONE
        if(FeatureFlags.isSystemDarkMode(context)) {
          optionPrice.setTextColor(context.resources.getColor(R.color.white))
        }else {
          optionPrice.setTextColor(context.resources.getColor(R.color.iron))
        }
      }
      if(option.itemPrice > 0) {
        optionPrice.text = context.getString(R.string.currency_format, option.itemPrice)
      }

      // The deal check comes last, so its bold accent colour replaces the plain colour chosen when
      // there is no old price.
      if (option.menuDealAction != null && option.menuDealAction == "buy_1_get_1_free") {
        if (FeatureFlags.isSystemDarkMode(context)) {
          optionPrice.setTextColor(ContextCompat.getColor(context, R.color.accentGreen))
          ViewUtils2.setFont(context, R.font.font_normal_bold, optionPrice)
        } else {
          optionPrice.setTextColor(ContextCompat.getColor(context, R.color.highlight))
          ViewUtils2.setFont(context, R.font.font_normal_bold, optionPrice)
        }
      }

    }


  }

  /**
   * For each addon item, adds that item's own row, then rows for its nested option items, then
   * rows for its nested extra items, so sub-choices sit directly under their addon.
   */
  private fun addAddonViews(layout: LinearLayout?, addons: List<CartItemDTO.AddonDTO>?, inflater: LayoutInflater) {
    addons?.forEach { addonDto ->
      addonDto.items?.forEach { dto ->
        execPrice(layout, dto, inflater)

        dto.options?.forEach { optionDTO ->
          optionDTO.items?.forEach { optionItem ->
            execPrice(layout, optionItem, inflater)
          }
        }
        dto.extras?.forEach { optionDTO ->
          optionDTO.items?.forEach { optionItem ->
            execPrice(layout, optionItem, inflater)
          }
        }
      }
    }
  }

  /**
   * Builds the row the same way as the OptionItemDTO overload; Kotlin picks this one for addon
   * items by the argument's static type.
   */
  private fun execPrice(layout: LinearLayout?, dto: CartItemDTO.AddonDTO.AddonItemDTO, inflater: LayoutInflater) {
    val optionView = inflater.inflate(R.layout.cart_item_layout, null)

    val optionName = optionView.findViewById<TextView>(R.id.tv_item_name)
    optionName.text = dto.name

    if (dto.price > 0) {
      val optionPrice = optionView.findViewById<TextView>(R.id.tv_item_price)
      optionPrice.text = context.getString(R.string.currency_format, dto.price)
    }
    layout?.addView(optionView)
  }

  /**
   * Every row uses the same layout, so viewType is unused. The adapter passes itself as the
   * holder's CartItemListener only when it has an outer listener.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
    val view = LayoutInflater
      .from(parent.context)
      .inflate(R.layout.cart_item_payment, parent, false)

    return if (listener != null) {
      CartItemViewHolder(view, this)
    } else {
      CartItemViewHolder(view, null)
    }
  }

  /**
   * The cast holds because onCreateViewHolder only creates CartItemViewHolder.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindItem(holder as CartItemViewHolder, position)
  }

  /**
   * Each click handler ignores positions outside the list, e.g. position 3 with three items, and
   * otherwise forwards the item together with its position.
   */
  override fun onIncrementClick(position: Int) {
    if (listener != null && position >= 0 && position < cartItems.size) {
      listener.onIncrementItem(cartItems[position], position)
    }
  }

  override fun onDecrementClick(position: Int) {
    if (listener != null && position >= 0 && position < cartItems.size) {
      listener.onDecrementItem(cartItems[position], position)
    }
  }

  override fun onEditClick(position: Int) {
    if (listener != null && position >= 0 && position < cartItems.size) {
      listener.onEditItem(cartItems[position], position)
    }
  }

  override fun onRemoveClick(position: Int) {
    if (listener != null && position >= 0 && position < cartItems.size) {
      listener.onRemoveItem(cartItems[position], position)
    }
  }

  /**
   * Looks up every view by id once. A layout lacking an id leaves that field null, and the safe
   * calls in bindItem skip it; listener is either the adapter itself or null.
   */
  class CartItemViewHolder(view: View, val listener: CartItemListener?) : RecyclerView.ViewHolder(view) {
    val nameView: TextView? = view.findViewById(R.id.tv_product_name)
    val freeTagView: TextView? = view.findViewById(R.id.free_tag)
    val quantityView: TextView? = view.findViewById(R.id.tv_item_count)
    val priceView: TextView? = view.findViewById(R.id.tv_item_total)
    val collectOnlyView: View? = view.findViewById(R.id.favorite)
    val optionsLayout: LinearLayout? = view.findViewById(R.id.ll_item_description)
    val plusButton: View? = view.findViewById(R.id.iv_item_add)
    val minusButton: View? = view.findViewById(R.id.iv_item_minus)
    val removeButton: View? = view.findViewById(R.id.iv_item_remove)
  }

}
