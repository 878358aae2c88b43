/*
 * Lists a menu item's variants as single-choice radio rows. The choice lives in selectedPosition
 * and selectedVariant, and a row's radio is checked when its position equals selectedPosition. A
 * tap resets the old variant, marks the new one default and asks RecyclerView to rebind the old
 * and new rows. The listener is not called from the tap itself: bindVariant reports any default
 * variant each time its row is bound. Sold-out variants show a badge, lose their price and ignore
 * taps.
 */
package app.menu.ui

import com.galvevo.food.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model2.FeatureFlags
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO

class VariantAdapter(
    private val context: Context,
    private val variants: MutableList<VariantDTO>,
    private val listener: OnVariantClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * NO_POSITION until a default variant is bound or a row is tapped.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var selectedVariant: VariantDTO? = null

    class VariantViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        var radioButton: ToggleButton? = itemView.findViewById(R.id.radioButton)
        val nameView: TextView? = itemView.findViewById(R.id.nameView)
        val priceView: TextView? = itemView.findViewById(R.id.priceView)
        val oldPriceView: TextView? = itemView.findViewById(R.id.oldPriceView)
        val badgeView: TextView? = itemView.findViewById(R.id.badgeView)
        val dividerView: View? = itemView.findViewById(R.id.dividerView)
    }

    /**
     * The old position is notified before selectedPosition moves, so both the previous row and the
     * new row rebind and redraw their radio. The rebind of the new row, which is now default, is
     * what reports the choice to the listener.
     */
    private fun onVariantClicked(
        variant: VariantDTO,
        holder: VariantViewHolder,
    ) {
        // Tapping the chosen row again passes it to resetVariant and then marks it default once
        // more.
        selectedVariant?.let { MenuItemDTO.resetVariant(it) }
        selectedVariant = variant
        variant.isDefault = true

        this.notifyItemChanged(selectedPosition)
        selectedPosition = holder.absoluteAdapterPosition
        this.notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int = variants.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): VariantViewHolder {
        val itemView =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.list_item_extra_single_choice, parent, false)
        return VariantViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        bindVariant(holder as VariantViewHolder, position)
    }

    private fun bindVariant(
        holder: VariantViewHolder,
        position: Int,
    ) {
        val variant: VariantDTO = variants[position]

        // Runs on every bind of a default row, so the listener can hear the same variant more than
        // once, for example when the row scrolls back into view.
        if (variant.isDefault) {
            selectedPosition = holder.absoluteAdapterPosition
            selectedVariant = variant
            listener.onVariantSelected(variant)
        }

        if (holder.nameView != null) {
            holder.nameView!!.text = variant.name
        }

        // Sold-out rows get the badge and a highlighted name and lose their click listener, so a
        // recycled holder keeps no earlier handler.
        if (variant.availability != null && variant.availability!!.isSoldOut) {
            if (holder.nameView != null) {
                holder.nameView!!.setTextColor(
                    context.resources.getColor(
                        R.color.einsteinium,
                    ),
                )
            }
            if (holder.priceView != null) {
                holder.priceView!!.visibility = View.GONE
            }
            if (holder.badgeView != null) {
                holder.badgeView!!.visibility = View.VISIBLE
            }
            holder.itemView.setOnClickListener(null)
        } else {
            // Clears the sold-out state in case this holder was recycled from a sold-out row.
            holder.priceView?.visibility = View.VISIBLE
            holder.badgeView?.visibility = View.GONE
            if (holder.radioButton != null) {
                // A default row sets selectedPosition just above, so its own radio comes out
                // checked in the same bind.
                holder.radioButton!!.isChecked = selectedPosition == position
            }

            // An old price above 0 is shown, and the current price is colored green30 in dark mode
            // or purple otherwise.
            if (variant.oldPrice > 0) {
                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.text =
                        context.getString(R.string.price_signed, variant.oldPrice)
                }

                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.visibility = View.VISIBLE
                }

                if (FeatureFlags.isSystemDarkMode(holder.itemView.context)) {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.green30,
                            ),
                        )
                    }
                } else {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.purple,
                            ),
                        )
                    }
                }
            } else {
                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.visibility = View.GONE
                }
            }

            if (holder.priceView != null) {
                holder.priceView!!.text =
                    holder.itemView.context.getString(R.string.price_signed, variant.price)
            }

            // The buy_1_get_1_free deal gets the same price highlight as a discount.
            if (variant.menuDealAction == "buy_1_get_1_free") {
                if (FeatureFlags.isSystemDarkMode(holder.itemView.context)) {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.green30,
                            ),
                        )
                    }
                } else {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.purple,
                            ),
                        )
                    }
                }
            }

            holder.itemView.setOnClickListener { onVariantClicked(variant, holder) }
        }

        // Runs for sold-out and available rows alike and hides the divider only on the last row:
        // with 4 variants, position 3 has none.
        if (holder.dividerView != null) {
            holder.dividerView!!.visibility =
                if (position < variants.size - 1) View.VISIBLE else View.GONE
        }
    }

    interface OnVariantClickListener {
        fun onVariantSelected(variant: VariantDTO)
    }
}
