/*
 * Shows menu items as cards, one per MenuItemDTO, and reports taps to an optional
 * OnMenuItemClickListener along with the row's layout position. bindMenuItem sets every part of a
 * row on each bind, because holders are recycled and must not keep an earlier item's state. This
 * covers search highlighting, sold-out dimming, prices chosen from the item's variants, the deal
 * and collect-only markers, and the image. The setters only replace the stored query, list or
 * listener, and rows pick up the change on their next bind.
 */
package app.menu.ui

import com.galvevo.food.R

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.model2.FeatureFlags
import app.model2.TextHighlighter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.bumptech.glide.request.RequestOptions

class MenuItemAdapter(
    private var menuItems: List<MenuItemDTO>,
    private var searchQuery: String?,
    private val selectable: Boolean,
    private var listener: OnMenuItemClickListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every view is a nullable lookup and is checked before use. The price typeface is captured at
     * creation so that the no-discount branch can undo the discount font.
     */
    class MenuItemViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.menuItemName)
        val descriptionView: TextView? = itemView.findViewById(R.id.descriptionView)
        val oldPriceView: TextView? = itemView.findViewById(R.id.menuItemOldPrice)
        val priceView: TextView? = itemView.findViewById(R.id.menuItemPrice)
        val fromLabelView: View? = itemView.findViewById(R.id.fromLabelView)
        val dealView: View? = itemView.findViewById(R.id.dealView)
        val imageView: ImageView? = itemView.findViewById(R.id.imageView)
        val collectOnlyView: View? = itemView.findViewById(R.id.collectOnlyView)
        val soldOutView: View? = itemView.findViewById(R.id.badgeView)
        val cardView: View? = itemView.findViewById(R.id.cardView)
        val defaultPriceTypeface = priceView?.typeface
    }

    /**
     * Reports a short tap with longClick false. layoutPosition is read when the tap happens, not
     * when the row was bound, and the tap is ignored when no listener is set.
     */
    private fun onItemClicked(
        dto: MenuItemDTO,
        holder: MenuItemViewHolder,
    ) {
        if (listener != null) {
            listener!!.onItemSelected(dto, false, holder.layoutPosition)
        }
    }

    override fun getItemCount(): Int = menuItems.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MenuItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_menu_item, parent, false)
        return MenuItemViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        bindMenuItem(holder as MenuItemViewHolder, position)
    }

    private fun bindMenuItem(
        holder: MenuItemViewHolder,
        position: Int,
    ) {
        val context = holder.itemView.context
        val dto = menuItems[position]
        // A non-null query sends the text through TextHighlighter; a null query shows the plain
        // name.
        if (searchQuery != null) {
            if (holder.nameView != null) {
                holder.nameView!!.text = TextHighlighter.highlight(dto.name, searchQuery)
            }
        } else {
            if (holder.nameView != null) {
                holder.nameView!!.text = dto.name
            }
        }

        // Name and description look disabled when the adapter is not selectable or the item is
        // sold out. The click listener below is attached in both cases.
        val enable = selectable && !dto.isSoldOut()
        if (holder.nameView != null) {
            holder.nameView!!.isEnabled = enable
        }
        // TextUtils.isEmpty is true for both null and empty text, and either one hides the view
        // instead of leaving a blank line.
        if (TextUtils.isEmpty(dto.description)) {
            if (holder.descriptionView != null) {
                holder.descriptionView!!.visibility = View.GONE
            }
        } else {
            if (holder.descriptionView != null) {
                holder.descriptionView!!.visibility = View.VISIBLE
            }
            if (searchQuery != null) {
                if (holder.descriptionView != null) {
                    holder.descriptionView!!.text =
                        TextHighlighter.highlight(dto.description, searchQuery)
                }
            } else {
                if (holder.descriptionView != null) {
                    holder.descriptionView!!.text = dto.description
                }
            }
        }
        if (holder.descriptionView != null) {
            holder.descriptionView!!.isEnabled = enable
        }

        // Sold-out rows hide the price, old price, From label and deal badge, show the sold-out
        // badge, and dim the card and image to 46% opacity.
        if (dto.isSoldOut()) {
            if (holder.priceView != null) {
                holder.priceView!!.visibility = View.GONE
            }
            if (holder.dealView != null) {
                holder.dealView!!.visibility = View.GONE
            }
            holder.oldPriceView?.visibility = View.GONE
            holder.fromLabelView?.visibility = View.GONE
            if (holder.soldOutView != null) {
                holder.soldOutView!!.visibility = View.VISIBLE
            }
            if (holder.cardView != null) {
                holder.cardView!!.alpha = 0.46f
            }
            if (holder.imageView != null) {
                holder.imageView!!.alpha = 0.46f
            }
        } else {
            if (holder.soldOutView != null) {
                holder.soldOutView!!.visibility = View.GONE
            }
            // The holder may have been recycled from a sold-out item
            if (holder.priceView != null) {
                holder.priceView!!.visibility = View.VISIBLE
            }
            if (holder.cardView != null) {
                holder.cardView!!.alpha = 1.0f
            }
            if (holder.imageView != null) {
                holder.imageView!!.alpha = 1.0f
            }

            // minVariant is null when the item has no variants.
            val minVariant =
                dto.variants.minByOrNull { it.price }
            val discountedVariant =
                dto.variants
                    .filter { element -> element.oldPrice > 0.0f }

            // Cheapest variant among those that show a previous price
            val minDiscountedVariant =
                discountedVariant.minByOrNull { it.price }
            // Discount case, using the cheapest variant that has an old price. For example,
            // variants at 25 (old 35) and 30 (no old price) show an old price of 35 and a price of
            // 25, in the accent color and the roboto font.
            if (minDiscountedVariant != null) {
                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.text =
                        context.getString(R.string.price_signed, minDiscountedVariant.oldPrice)
                }
                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.visibility = View.VISIBLE
                }
                if (holder.priceView != null) {
                    holder.priceView!!.text =
                        context.getString(R.string.price_signed, minDiscountedVariant.price)
                }
                // The accent is green30 in system dark mode and purple otherwise.
                if (FeatureFlags.isSystemDarkMode(context)) {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.green30,
                            ),
                        )
                    }
                } else {
                    if (holder.priceView != null) {
                        holder.priceView!!.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.purple,
                            ),
                        )
                    }
                }

                val typeface = ResourcesCompat.getFont(context, R.font.roboto)
                if (holder.priceView != null) {
                    holder.priceView!!.typeface = typeface
                }

                // The From label shows only when the cheapest discounted variant is also the
                // cheapest overall. With prices of 30 (old 40) and 25 (no old price), 30 > 25, so
                // the label is hidden; with 25 (old 35) and 30, it is shown.
                if (minVariant != null) {
                    if (holder.fromLabelView != null) {
                        holder.fromLabelView!!.visibility =
                            if (dto.variants.isEmpty() || minDiscountedVariant.price > minVariant.price) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    }
                }
            } else {
                // No discount, so the row shows the cheapest variant's price. Color and typeface
                // go back to their defaults so that a recycled discounted row carries nothing
                // over.
                if (holder.oldPriceView != null) {
                    holder.oldPriceView!!.visibility = View.GONE
                }
                if (minVariant != null) {
                    if (holder.priceView != null) {
                        holder.priceView!!.text =
                            context.getString(R.string.price_signed, minVariant.price)
                    }
                }
                if (holder.priceView != null) {
                    holder.priceView!!.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.soBlack,
                        ),
                    )
                }
                holder.priceView?.typeface = holder.defaultPriceTypeface
                // In this branch the From label depends only on whether the item has any variants.
                if (holder.fromLabelView != null) {
                    holder.fromLabelView!!.visibility = if (dto.variants.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            // Only available items reach this check; the sold-out branch has already hidden the
            // deal badge.
            if (dto.isBuy1Get1Free()) {
                if (holder.dealView != null) {
                    holder.dealView!!.visibility = View.VISIBLE
                }
            } else {
                if (holder.dealView != null) {
                    holder.dealView!!.visibility = View.GONE
                }
            }
        }

        // Runs for sold-out and available items alike.
        if (holder.collectOnlyView != null) {
            holder.collectOnlyView!!.visibility =
                if (dto.isCollectOnly()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        // Glide loads the image center-cropped, with a 500 ms cross-fade, automatic disk caching
        // and a 5000 ms timeout. Without a URL the image view is hidden.
        val imageUrl = dto.getImageUrl()
        if (imageUrl != null) {
            // The holder may have been recycled from an item without an image
            holder.imageView!!.visibility = View.VISIBLE
            val requestBuilder =
                Glide
                    .with(context)
                    .load(imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).timeout(5000))
            requestBuilder.into(holder.imageView!!)
        } else {
            if (holder.imageView != null) {
                holder.imageView!!.visibility = View.GONE
            }
        }

        // Rebound on every bind so the handler captures this bind's dto. onItemClicked reads the
        // listener field at tap time, so setListener takes effect without a rebind.
        holder.itemView.setOnClickListener { onItemClicked(dto, holder) }
    }

    /**
     * Only stores the query. Existing rows keep their old highlighting until they are rebound.
     */
    fun setSearchQuery(searchQuery: String?) {
        this.searchQuery = searchQuery
    }

    /**
     * Replaces the list without notifying the adapter, so the caller has to notify it before the
     * count and rows reflect the new list.
     */
    fun setMenuItems(menuItems: List<MenuItemDTO>) {
        this.menuItems = menuItems
    }

    fun setListener(listener: OnMenuItemClickListener?) {
        this.listener = listener
    }

    interface OnMenuItemClickListener {
        fun onItemSelected(
            dto: MenuItemDTO,
            longClick: Boolean,
            position: Int,
        )
    }
}
