/*
 * Builds the rows of one swimlane from a SwimlaneDTO: up to six restaurant cards, plus one
 * trailing more-restaurants tile when the swimlane holds more than six. Each row starts as a shell
 * swimlane_item layout. Its contents are inflated asynchronously by AsyncLayoutInflater, added to
 * the shell when ready, and followed by a rebind() call on the holder. Restaurant clicks pass
 * through an internal ItemListener that adds the swimlane type before calling the
 * RestaurantClickListener. Restaurant rows report views to MerchSwimlaneListener when attached.
 * setSwimlane must run before anything shows, because the row list starts empty.
 */
package app.adapters

import kotlinx.coroutines.CoroutineScope

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.RecyclerView

import app.R
import app.landing.viewholder.PlainViewHolder
import app.landing.viewholder.Rebindable
import app.landing.viewholder.RestaurantCardViewHolder.CardType
import app.landing.viewholder.RestaurantCardViewHolder.RestaurantViewHolder
import app.landing.viewholder.SwimlaneViewHolder2
import listeners.ItemListener
import listeners.MerchSwimlaneListener
import listeners.RestaurantClickListener

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneUIDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

class SwimlaneAdapter(
    private val coroutineScope: CoroutineScope,
    private val swimlaneId: Int?,
    restaurantClickListener: RestaurantClickListener?,
    private val restaurantViewedListener: MerchSwimlaneListener?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole on each setSwimlane call; onBindViewHolder and onViewAttachedToWindow
     * index into it by position.
     */
    private var items: MutableList<SwimlaneUIDTO> = mutableListOf()

    /**
     * Supplies the swimlane type for click and view reports. It stays null until setSwimlane runs,
     * and a null type is passed on as is.
     */
    private var swimlane: SwimlaneDTO? = null

    /**
     * Created on the first onCreateViewHolder call from that parent's context, then reused for
     * every later row.
     */
    private lateinit var asyncLayoutInflator: AsyncLayoutInflater

    /**
     * When null, restaurant-card clicks are dropped by the safe call in swimlaneItemListener.
     */
    private var restaurantClickListener: RestaurantClickListener? = null

    init {
        this.restaurantClickListener = restaurantClickListener
    }

    /**
     * Passed to every RestaurantViewHolder. Only restaurant layout clicks get behaviour here; the
     * other two callbacks just run the ItemListener defaults.
     */
    private var swimlaneItemListener: ItemListener = object : ItemListener {
        override fun onRestaurantLayoutClicked(itemView: View?, restaurant: RestaurantsDTO.RestaurantLayoutDTO?) {
            // If either the view or the restaurant is null, the ?: return exits before the
            // listener is called, so the click is not reported.
            restaurantClickListener?.onRestaurantClicked(
                itemView ?: return, restaurant ?: return, swimlane?.type
            )
        }

        override fun onMenuImageClicked(imageView: View, retailerId: String, menuImage: String) {
            super.onMenuImageClicked(imageView, retailerId, menuImage)
        }

        override fun onSwimlaneItemClicked(
            view: View?,
            id: String?,
            merchSwimlaneItem: ItemMerchSwimlaneItemDTO,
            index: Int,
            productLine: String,
        ) {
            super.onSwimlaneItemClicked(view, id, merchSwimlaneItem, index, productLine)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Maps the two UI row kinds to LandingAdapterViewTypes ordinals, which onCreateViewHolder
     * matches against.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].viewType) {
            SwimlaneUIDTO.ViewType.RESTAURANT -> LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_RESTAURANT.ordinal
            SwimlaneUIDTO.ViewType.MORE_RESTAURANTS -> LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_MORE_RESTAURANTS.ordinal
        }
    }

    private fun inflateView(layout: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    /**
     * The completion callback adds the inflated contents to the shell view it was given and then
     * calls rebind() on the holder. That can happen after onBindViewHolder has already run for
     * that holder.
     */
    private fun inflateAsync(layout: Int, parent: ViewGroup, rebindable: Rebindable) {
        if (!::asyncLayoutInflator.isInitialized) asyncLayoutInflator =
            AsyncLayoutInflater(parent.context)

        asyncLayoutInflator.inflate(layout, parent) { view, _, _parent ->
            _parent?.addView(view)
            rebindable.rebind()
        }
    }

    fun setSwimlane(swimlane: SwimlaneDTO) {
        this.swimlane = swimlane
        // Takes at most the first six layouts, and a null restaurantLayouts gives an empty list.
        // For example, 9 layouts give 6 restaurant rows here, and the block below adds a tile with
        // moreRestaurantsCount 9 - 6 = 3.
        this.items = swimlane.swimlane.restaurantLayouts?.take(6)?.map {
            SwimlaneUIDTO(
                swimlane.swimlane.display?.title,
                SwimlaneUIDTO.ViewType.RESTAURANT,
                swimlane.type,
                it,
            )
        }?.toMutableList() ?: mutableListOf()
        // Restaurants beyond the first six are summarised in one trailing tile.
        if ((swimlane.swimlane.restaurantLayouts?.size ?: 0) > 6) {
            // The tile image comes from the first layout in the whole list, shown ones included,
            // whose restaurant has a non-blank headerUrl, using its 480 header resolution. If no
            // layout qualifies, nextRestaurantUrl is null. restaurantIds holds every restaurant
            // id, with null ids skipped.
            swimlane.swimlane.restaurantLayouts?.firstOrNull {
                !it.restaurant?.headerUrl.isNullOrBlank()
            }.let { moreRestaurants ->
                items.add(
                    SwimlaneUIDTO(
                        swimlane.swimlane.display?.title,
                        SwimlaneUIDTO.ViewType.MORE_RESTAURANTS,
                        swimlane.type,
                        restaurant = null,
                        restaurantIds = swimlane.swimlane.restaurantLayouts?.mapNotNull { it.restaurant?.id },
                        nextRestaurantUrl = moreRestaurants?.restaurant?.images?.restaurantHeader?.getResolution480(),
                        moreRestaurantsCount = (swimlane.swimlane.restaurantLayouts?.size
                            ?: 0) - 6),
                )
            }
        }

        // Full redraw; the row count can change between six and seven, or drop to zero.
        notifyDataSetChanged()

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Keeps every bound holder out of the recycled pool, so its asynchronously filled contents
        // are never reused for another position.
        holder.setIsRecyclable(false)

        val item = items[position]

        try {
            // Any exception thrown by a holder's bind is recorded to Crashlytics, and the row is
            // left as it is.
            when (holder) {
                is RestaurantViewHolder -> {
                    // A null swimlaneId becomes the string "null" here.
                    holder.bind(
                        swimlaneId.toString(),
                        item.restaurant,
                        CardType.SWIMLANE,
                        swimlaneItemListener
                    )
                }
                is SwimlaneViewHolder2 -> {
                    holder.bind(
                        swimlaneId.toString(),
                        item,
                        restaurantClickListener
                    )
                }
            }
        } catch (throwable: Exception) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        when (viewType) {
            // Both row kinds inflate the same shell synchronously and fill it asynchronously with
            // their own contents, so the holder is returned before its contents exist.
            LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_RESTAURANT.ordinal -> {
                val view = inflateView(R.layout.swimlane_item, parent)
                // Casting to ViewGroup needs the swimlane_item root to be a ViewGroup, or this
                // throws.
                return RestaurantViewHolder(view).also { holder ->
                    inflateAsync(
                        R.layout.swimlane_item_restaurant_contents,
                        view as ViewGroup,
                        holder
                    )
                }

            }
            LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_MORE_RESTAURANTS.ordinal -> {
                val view = inflateView(R.layout.swimlane_item, parent)
                return SwimlaneViewHolder2(coroutineScope, view).also { holder ->
                    inflateAsync(R.layout.swimlane_item_more_restaurants_contents, view as ViewGroup, holder)
                }
            }
            else -> return PlainViewHolder(
                inflateView(
                    R.layout.item_dashboard_item_empty,
                    parent
                )
            )

        }
    }


    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // Position -1 (NO_POSITION) makes items[-1] throw before the type check, and the catch
            // records it.
            val itemPosition: Int = holder.bindingAdapterPosition
            val item = items[itemPosition]
            when (holder) {
                is RestaurantViewHolder -> {
                    // Only restaurant rows with a non-null restaurant report a view; the
                    // more-restaurants tile never does.
                    item.restaurant?.let {
                        restaurantViewedListener?.onRestaurantViewed(
                            it, swimlane?.type,
                        )
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
