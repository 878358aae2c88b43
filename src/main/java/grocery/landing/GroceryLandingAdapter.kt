/*
 * Feeds the grocery landing page's RecyclerView from a list of GroceriesLayoutDTO rows, turning
 * each row's type into a view type, building a matching view holder and binding the row's data to
 * it. Rows arrive through submitItems, which hands copies to DiffListUpdater, and the items getter
 * reads that updater's current list, so positions refer to the list it last applied. Holder clicks
 * and impressions go through small listener objects to the constructor listeners, four of which
 * submitItems replaces. Large banner holders keep a pager state per position in pagerStates, start
 * auto-scroll on bind and stop it on detach or recycle.
 */
package grocery.landing

import app.databinding.BaseBlockLoaderBinding
import app.grocery.landing.AisleItemClickListener
import app.grocery.landing.GroceryLandingListener
import app.grocery.landing.OccasionAttachedListener
import app.list.DiffListUpdater
import app.landing.viewholder.PlainViewHolder
import androidx.annotation.LayoutRes
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listeners.BannerClickHandler
import app.grocery.banner.BannerClickListener
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.R.layout
import com.galvevo.food.core.datamodel.dto.groceries.enums.AdapterViewTypes
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnBuyAgainViewHolderAttachedListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import grocery.adapters.DiffCallbacks
import grocery.viewholders.LandingAisleGridViewHolder
import grocery.viewholders.LandingOccasionViewHolder
import grocery.viewholders.LandingSectionHeaderViewHolder
import grocery.viewholders.ProductSwimlaneViewHolder
import grocery.viewholders.SwimlaneViewHolder2
import kotlinx.coroutines.CoroutineScope
import ui.landing.banner.BannerLargeViewHolder

/**
 * The four private listeners are replaced on each submitItems call, while
 * onGroceryLandingViewHolderAttachedListener stays fixed for the adapter's lifetime and receives
 * every impression and tracking event.
 */
class GroceryLandingAdapter(
    private var onBannerClick: BannerClickListener,
    private var onAisleItemClickedListener: OnAisleItemClickedListener,
    val onGroceryLandingViewHolderAttachedListener: GroceryLandingListener,
    private var onProductClickListener: OnProductClickListener,
    private var onProductViewHolderAttachedListener: OnProductViewHolderAttachedListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by submitItems, so binding a swimlane row before the first submitItems call reads
     * it uninitialized and throws UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope

    private val listDiffer = DiffListUpdater(
        this, DiffCallbacks.layoutCallback
    )
    var viewPool: RecyclerView.RecycledViewPool? = null
    /**
     * Set in onAttachedToRecyclerView; updateProducts needs the adapter to be attached first or
     * this lateinit read throws.
     */
    private lateinit var recyclerView: RecyclerView

    // Keeps each large banner pager's state by adapter position across rebinds
    private val pagerStates = SparseArray<PagerState>()

    /**
     * Read fresh on every call, so getItemCount, getItemViewType and onBindViewHolder all index
     * the same list the differ currently holds.
     */
    private val items: List<GroceriesLayoutDTO>
        get() = listDiffer.currentList

    /**
     * Forwards each large banner impression, with its position, to the landing listener.
     */
    private val bannerClickHandler = BannerClickHandler { banner, position ->
        onGroceryLandingViewHolderAttachedListener.onBannerImpression(banner, position)
    }

    private fun inflateBinding(
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
    ): ViewDataBinding {
        val inflater = LayoutInflater.from(parent.context)
        return DataBindingUtil.inflate(inflater, layoutId, parent, false) as ViewDataBinding
    }

    private fun inflateView(
        @LayoutRes layoutId: Int,
        parent: ViewGroup,
    ): View {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(layoutId, parent, false)
    }


    /**
     * These overrides read the adapter properties when they are called, not when they are created,
     * so they pick up listeners swapped in by submitItems.
     */
    private val aisleListener = object : AisleItemClickListener {
        override fun onAisleClicked2(item: AisleDTO, index: Int) =
            onAisleItemClickedListener.onAisleClicked(item, index)

        override fun onAisleAttached(item: AisleDTO, index: Int) =
            onGroceryLandingViewHolderAttachedListener.onAisleImpression(item, index)
    }

    private val bannerListener = object : OccasionAttachedListener {
        override fun onGroceryBannerClicked(item: GroceryBannerDTO, index: Int) =
            onBannerClick.onBannerClicked(item, index, null)

        override fun onOccasionAttached(item: GroceryBannerDTO, index: Int) =
            onGroceryLandingViewHolderAttachedListener.onOccasionImpression(item, index)
    }

    private val buyAgainListener = object : OnBuyAgainViewHolderAttachedListener {
        override fun onBuyAgainSwimLaneViewHolderAttached(
            name: String,
            type: String,
        ) = onGroceryLandingViewHolderAttachedListener.onTrackImpression(name, type)
    }

    /**
     * States are keyed by adapter position, so after clearing, the next bind of each banner row
     * gets a null pager state from pagerStates.get.
     */
    fun clearPagerStates() {
        pagerStates.clear()
    }

    override fun getItemCount(): Int = items.count()

    /**
     * Row types are matched against the first entry of each AdapterViewTypes type and mapped to
     * that enum's ordinal. Example: a row whose type equals AISLES.type[0] and has data gets
     * AISLES.ordinal, which onCreateViewHolder turns into a LandingAisleGridViewHolder; the same
     * row with null data gets -1 and becomes a PlainViewHolder that onBindViewHolder never binds.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // Only section headers are shown without data
            items[position].data == null && items[position].type != AdapterViewTypes.SECTION_HEADER.type[0] -> -1
            items[position].type == AdapterViewTypes.LARGE_BANNERS.type[0] -> AdapterViewTypes.LARGE_BANNERS.ordinal
            items[position].type == AdapterViewTypes.AISLES.type[0] -> AdapterViewTypes.AISLES.ordinal
            items[position].type == AdapterViewTypes.OCCASIONS.type[0] -> AdapterViewTypes.OCCASIONS.ordinal
            items[position].type == AdapterViewTypes.SECTION_HEADER.type[0] -> AdapterViewTypes.SECTION_HEADER.ordinal
            items[position].type == AdapterViewTypes.BUY_AGAIN.type[0] -> AdapterViewTypes.BUY_AGAIN.ordinal
            items[position].type == AdapterViewTypes.SAVED_LIST.type[0] -> AdapterViewTypes.SAVED_LIST.ordinal
            // Both the DEALS_FOR_YOU type and the generic SWIMLANE layout type share one view type
            // and therefore one holder class.
            items[position].type == AdapterViewTypes.DEALS_FOR_YOU.type[0] || items[position].type == GroceriesLayoutDTO.LayoutType.SWIMLANE.type -> AdapterViewTypes.DEALS_FOR_YOU.ordinal
            else -> -1
        }
    }

    fun submitItems(
        coroutineScope: CoroutineScope,
        groceriesLayoutItems: List<GroceriesLayoutDTO>,
        onBannerClick: BannerClickListener,
        onAisleItemClickedListener: OnAisleItemClickedListener,
        onProductClickListener: OnProductClickListener,
        onProductViewHolderAttachedListener: OnProductViewHolderAttachedListener,
    ) {
        // The scope is stored before the list is submitted so any swimlane bind that follows has
        // it.
        this.coroutineScope = coroutineScope
        // Data-class copy() is shallow, so each row is a new object but its data and nested lists
        // are still shared with the caller's list.
        val items = groceriesLayoutItems.map { dto -> dto.copy() }
        listDiffer.submitList(coroutineScope, items)
        this.onAisleItemClickedListener = onAisleItemClickedListener
        this.onBannerClick = onBannerClick
        this.onProductClickListener = onProductClickListener
        this.onProductViewHolderAttachedListener = onProductViewHolderAttachedListener
    }

    fun updateProducts(coroutineScope: CoroutineScope, index: Int, products: List<ProductDTO>) {
        // Finds a holder only for a position that is currently laid out or cached; otherwise it is
        // null and the products are dropped, since they are not written back into items.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
        if (viewHolder is ProductSwimlaneViewHolder) {
            viewHolder.updateProducts(coroutineScope, products)
        } else if (viewHolder is SwimlaneViewHolder2) {
            viewHolder.updateProducts(coroutineScope, products)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerLargeViewHolder -> {
                if (items[position].data != null) {
                    // Null on the first bind of this position; afterwards it is the state saved on
                    // the previous bind, so the pager resumes its page.
                    val pagerState = pagerStates.get(position)
                    val banners = items[position].data
                    val bannersDTO =
                        BannersDTO(banners as java.util.ArrayList<BannerDTO>)
                    // The bound reference captures the onBannerClick value at bind time, so a
                    // listener swapped in later reaches this holder only after it is rebound.
                    holder.bind(position, bannersDTO, pagerState, listeners.BannerClickListener(onBannerClick::onBannerClicked), bannerClickHandler)
                    holder.startAutoScroll()
                    pagerStates.put(position, holder.getPagerState())
                }
            }

            is LandingAisleGridViewHolder -> {
                if (items[position].data != null) {
                    holder.bindAisles(
                        items[position].data as java.util.ArrayList<AisleDTO>,
                        onAisleItemClickedListener,
                        aisleListener
                    )
                }
            }

            is LandingOccasionViewHolder -> {
                if (items[position].data != null) {
                    val banners = items[position].data
                    holder.bind(banners as ArrayList<GroceryBannerDTO>, onBannerClick, bannerListener)
                }
            }

            is LandingSectionHeaderViewHolder -> {
                // Section headers may have null data, and the title itself may be null; both are
                // passed on as they are.
                val title: String? = items[position].title
                holder.bind(title)
            }

            is ProductSwimlaneViewHolder -> {
                val dto = items[position]
                holder.bind(coroutineScope, dto, onProductClickListener, onProductViewHolderAttachedListener, false)
                if (dto.data is GroceryFiltersDetailDTO) {
                    // Only rows whose data is a GroceryFiltersDetailDTO report an impression, with
                    // placeholder strings when the title or designation is null.
                    buyAgainListener.onBuyAgainSwimLaneViewHolderAttached(
                        dto.title ?: "name is null",
                        (dto.data as GroceryFiltersDetailDTO).designation ?: "type is null"
                    )
                }

            }

            is SwimlaneViewHolder2 -> {
                val dto = items[position]
                holder.bind(coroutineScope, dto, onProductClickListener, onProductViewHolderAttachedListener, false)
                val data = dto.data
                if (data is GroceryFiltersDetailDTO) {
                    buyAgainListener.onBuyAgainSwimLaneViewHolderAttached(
                        dto.title ?: "name is null",
                        (dto.data as GroceryFiltersDetailDTO).designation ?: "type is null"
                    )
                    // Returning here keeps a filters row from also firing onTrackEvent below.
                    return
                }
                // Product-response rows report a tracking event instead, with an empty string when
                // the title is null.
                if (data is SwimlaneProductsResponseDTO) {
                    onGroceryLandingViewHolderAttachedListener.onTrackEvent(dto.title ?: "", dto.type)
                }
            }

        }
    }

    /**
     * Each view type from getItemViewType maps to one holder; banners, occasions and headers are
     * Compose views, the others inflate layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == AdapterViewTypes.LARGE_BANNERS.ordinal -> {
                BannerLargeViewHolder(ComposeView(parent.context))
            }

            viewType == AdapterViewTypes.AISLES.ordinal -> {
                LandingAisleGridViewHolder(inflateView(layout.grocery_landing_aisles_grid, parent))
            }

            viewType == AdapterViewTypes.OCCASIONS.ordinal -> {
                LandingOccasionViewHolder(ComposeView(parent.context))
            }

            viewType == AdapterViewTypes.SECTION_HEADER.ordinal -> {
                LandingSectionHeaderViewHolder(ComposeView(parent.context))
            }

            viewType == AdapterViewTypes.BUY_AGAIN.ordinal -> {
                ProductSwimlaneViewHolder(
                    inflateView(layout.swimlane_product_recycler_view_legacy, parent)
                )
            }

            viewType == AdapterViewTypes.SAVED_LIST.ordinal -> {
                // SAVED_LIST and DEALS_FOR_YOU build the same holder and layout but keep separate
                // view types, so RecyclerView recycles them in separate pools.
                SwimlaneViewHolder2(
                    inflateBinding(layout.aisle_swimlane_item, parent) as BaseBlockLoaderBinding
                )
            }

            viewType == AdapterViewTypes.DEALS_FOR_YOU.ordinal -> {
                SwimlaneViewHolder2(
                    inflateBinding(layout.aisle_swimlane_item, parent) as BaseBlockLoaderBinding
                )
            }

            else -> {
                // Covers the -1 view type; onBindViewHolder has no branch for PlainViewHolder, so
                // this view is shown as inflated.
                PlainViewHolder(inflateView(layout.grocery_landing_product_swimlane_recycler_view, parent))
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BannerLargeViewHolder) {
            // Stops the auto-scroll started in onBindViewHolder while the banner is off screen;
            // the next bind starts it again.
            holder.cancelAutoScroll()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BannerLargeViewHolder) {
            // A recycled holder may be rebound to another banner row, so its auto-scroll is
            // stopped here as well.
            holder.cancelAutoScroll()
        }
    }
}
