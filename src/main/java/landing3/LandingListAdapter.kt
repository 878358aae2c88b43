/*
 * Feeds a landing screen's RecyclerView from two lists. `layouts` is a staged list that
 * addLayouts, updateLayout, sortLayouts and removeEmptyLayouts change. `items` holds the rows
 * actually shown, and applyLayouts replaces it wholesale. Each row's view type comes from its
 * layout type, or from its response value for merch swimlanes; onCreateViewHolder builds a Compose
 * or view-binding holder, and onBindViewHolder gives it its DTO, the listeners from setListeners
 * and any saved scroll or pager state. Attaching a row reports an impression and starts banner
 * auto-scroll; detaching saves its scroll state and stops auto-scroll.
 */
package landing3

import androidx.lifecycle.LifecycleCoroutineScope
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCardBinding3
import app.databinding.ItemSwimlaneBinding
import app.databinding.RecyclerContainerBinding3
import app.databinding.TitleSubtitleBinding2
import app.landing.viewholder.BrandLogosViewHolder
import app.landing.viewholder.BrandLogosViewHolder.BrandLogoEvent
import app.landing.viewholder.FilterResetViewHolder
import app.landing.viewholder.PlainViewHolder
import app.landing.viewholder.RemainingTimeBanner
import app.landing.viewholder.RestaurantCardViewHolder.CardType
import app.landing.viewholder.RestaurantCardViewHolder.RestaurantOrShopCardViewHolder
import app.landing.viewholder.SectionHeaderComposeViewHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingAdapterViewTypes
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutType
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.presentation.viewholder.landing.SwimlaneViewHolder
import listeners.BannerClickHandler
import listeners.BannerClickListener
import app.listeners.FilterListener
import listeners.ItemListener
import listeners.LandingActionListener
import listeners.LandingCallbacks
import listeners.MerchSwimlaneListener
import listeners.RestaurantClickListener
import theme2.BackgroundColor
import ui.landing.banner.BannerDeluxeViewHolder
import ui.landing.banner.BannerLargeViewHolder
import ui.landing.banner.ItemMerchSwimlaneViewHolder
import ui.landing.banner.SmallBannersViewHolder

/**
 * The lifecycle scope is handed only to SwimlaneViewHolder; when callbacks is null, every
 * impression report in this class is skipped.
 */
class LandingListAdapter(
    private var lifecycleCoroutineScope: LifecycleCoroutineScope,
    private var callbacks: LandingCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Set by setLayouts, cleared by reset and read back through timestamp.
     */
    var landingId: Long? = null
        private set
    /**
     * The rows RecyclerView sees; only applyLayouts and notifyReset change it, so edits to layouts
     * stay invisible until applyLayouts runs.
     */
    private val items: MutableList<LayoutDTO?> = mutableListOf()
    /**
     * setLayouts assigns the caller's list itself here, so later changes the caller makes to that
     * list also change what is staged.
     */
    private var layouts: MutableList<LayoutDTO?> = mutableListOf()
    /**
     * Filled on detach for SmallBannersViewHolder and SwimlaneViewHolder with their LayoutManager
     * state, keyed by the holder's layoutPosition at that moment, and read back on bind by the
     * same key.
     */
    private val layoutStates = mutableMapOf<Int, Parcelable?>() // <-- store RV positions
    /**
     * Holds the LazyListState of BrandLogosViewHolder and ItemMerchSwimlaneViewHolder rows, keyed
     * like layoutStates.
     */
    private val lazyStates = mutableMapOf<Int, LazyListState?>() // <-- store RV positions for merch swimlane.
    /**
     * Keyed by bind position for large and deluxe banner rows; each bind passes the stored state
     * in and then stores the holder's current one.
     */
    private val pagerStates =
        android.util.SparseArray<androidx.compose.foundation.pager.PagerState>()
    /**
     * Captured by sortLayouts before it reorders; restaurant cards compare their id with it to set
     * isRestaurant.
     */
    private var firstRestaurantLayout: RestaurantLayoutDTO? = null
    /**
     * This listener and the ones below stay null until setListeners runs, so rows bound earlier
     * get null listeners.
     */
    private var restaurantListener: LandingActionListener? = null
    private var filterListener: FilterListener? = null
    private var itemListener: ItemListener? = null
    private var bannerClickListener: BannerClickListener? = null
    private var swimlaneCallback: RestaurantClickListener? = null
    /**
     * Given to deluxe and small banner holders; each event reports that banner as shown.
     */
    private val bannerSelectListener = BannerClickHandler { v, pos -> dispatchBannerClick(v, pos) }
    /**
     * One counter shared by every large banner row; setLayouts and reset put it back to 1.
     */
    private var bannerIndex = 1

    /**
     * Passed to every SwimlaneViewHolder to turn its bind and selection events into
     * LandingCallbacks reports.
     */
    private val swimlaneEvents = object : MerchSwimlaneListener {
        override fun onRestaurantLayoutBound(
            swimlaneDTO: RestaurantLayoutDTO?,
            consIdentifier: String?,
        ) {
            // Nothing is reported when the bound layout is null.
            swimlaneDTO?.let { callbacks?.onRestaurantLayoutTracked(it,consIdentifier) }
        }

        override fun onMerchSwimlaneBound(
            swimlane: ItemMerchSwimlaneDTO?,

            ) {
            // Leaves merch swimlane binds to the interface's default handling.
            super.onMerchSwimlaneBound(swimlane)
        }

        override fun onRestaurantLayoutSelected(
            swimlaneDTO: RestaurantLayoutDTO?,
            pos: Int?
        ) {
            // Reports the selected layout as shown; the position is not passed on.
            callbacks?.onRestaurantLayoutShown(swimlaneDTO)
        }

    }


    /**
     * Two layouts match when both sortKey and type are equal. A null existing entry gives null for
     * both, so it matches only a new layout whose sortKey and type are also null.
     */
    private fun isSameLayout(newItem: LayoutDTO, existingItem: LayoutDTO?): Boolean {
        val matchesKey = existingItem?.sortKey == newItem.sortKey
        val matchesType = existingItem?.type == newItem.type
        return matchesKey && matchesType
    }
    /**
     * Called on detach and from saveVisibleStates. Holder kinds not listed keep no state.
     */
    private fun saveScrollState(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is SmallBannersViewHolder -> {
                layoutStates[holder.layoutPosition] = holder.getRecyclerView().layoutManager?.onSaveInstanceState()
            }
            is BrandLogosViewHolder -> {
                lazyStates[holder.layoutPosition] = holder.listState
            }
            is SwimlaneViewHolder -> {
                layoutStates[holder.layoutPosition] = holder.getRecyclerView().layoutManager?.onSaveInstanceState()
            }
            is ItemMerchSwimlaneViewHolder -> {
                lazyStates[holder.layoutPosition] = holder.listState
            }
        }
    }

    private fun onBannerClick(
        listener: LandingActionListener?,
        dto: BannerDTO,
        pos: Int,
        view: View?,
    ) {
        // The first vertical is sent, or an empty string when there is none.
        listener?.onBannerSelected(
            view,
            dto,
            dto.vertical?.firstOrNull() ?: "",
            pos
        )
    }

    private fun extractRestaurantLayout(layout: LayoutDTO?): RestaurantLayoutDTO? {
        // Safe cast: any other response kind, or a null layout, yields null.
        return layout?.response?.value as? RestaurantLayoutDTO
    }

    private fun sortKeyOf(layout: LayoutDTO?) = layout?.sortKey

    private fun typeOrder(map: Map<String, Int>, layout: LayoutDTO?): Int {
        // Types missing from the map sort after every known LayoutType.
        return map[layout?.type] ?: Int.MAX_VALUE
    }

    /**
     * Replaces the first staged entry with the same sortKey and type whose timestamp is not newer.
     * For example, with an existing timestamp of 5, a new layout at 4 is dropped, and one at 5 or
     * 6 takes its slot. Nothing is appended when no entry qualifies.
     */
    private fun replaceLayout(newLayout: LayoutDTO) {
        val index = layouts.indexOfFirst {
            it != null &&
                    it.sortKey == newLayout.sortKey &&
                    it.type == newLayout.type &&
                    it.timestamp <= newLayout.timestamp
        }

        if (index > -1) {
            layouts[index] = newLayout
        }
    }
    private fun dispatchBannerClick(banner: BannerDTO, pos: Int) {
        // Reports this banner through onBannerShown.
        callbacks?.onBannerShown(banner)
    }

    private fun dispatchBannerPage(
        page: BannersDTO?,
        banner: BannerDTO,
        index: Int,
    ) {
        // A missing page counts as zero banners, so nothing is reported.
        val maxSize = page?.banners?.size ?: 0
        // Reports at most as many pages as the banner list holds. For example, with 3 banners,
        // calls made while the counter is 1, 2 and 3 report, the counter reaches 4, and later
        // calls do nothing until setLayouts or reset.
        if (bannerIndex <= maxSize) {
            callbacks?.onBannerShown(banner)
            bannerIndex++
        }
    }

    /**
     * Clicks go to the action listener, while attach events go to callbacks as impressions.
     */
    private fun handleBrandLogoState(state: BrandLogoEvent) {
        when (state) {
            is BrandLogoEvent.BrandLogoClick -> restaurantListener?.onBrandLogoSelected(
                state.view,
                state.brandLogo,
                state.position
            )

            is BrandLogoEvent.BrandLogoAttached -> callbacks?.onBrandLogoShown(state.brandLogo, state.position)

        }
    }
    private fun onMerchItemClick(
        view: View?,
        item: ItemMerchSwimlaneItemDTO,
        pos: Int,
        swimlaneKey: String,
    ) {
        // Forwards unchanged; a null action listener drops the click.
        restaurantListener?.onMerchItemSelected(view, item, pos, swimlaneKey)
    }

    private fun onSwimlaneClick(
        view: View?,
        dto: String?,
        swimlaneKey: String,
    ) {
        restaurantListener?.onMerchSwimlaneSelected(view, dto, swimlaneKey)
    }

    /**
     * Every staged entry matching any new layout is removed first, and then all new layouts are
     * appended in argument order. Replacements therefore land at the end until sortLayouts runs,
     * and two new layouts sharing a sortKey and type both stay.
     */
    fun addLayouts(vararg layout: LayoutDTO) {
        for (newItem in layout) {
            this.layouts.removeAll { item -> isSameLayout(newItem, item) }
        }
        this.layouts.addAll(layout)
    }

    fun setListeners(
        actionListener: LandingActionListener?,
        filterListener: FilterListener?,
    ) {
        // The ItemListener and SwimlaneListenerAdapter below capture this value now; the banner
        // lambda reads the field each time a click arrives.
        this.restaurantListener = actionListener
        this.filterListener = filterListener
        itemListener = RestaurantListenerAdapter(restaurantListener)

        this.bannerClickListener = BannerClickListener { dto, pos, view ->
            onBannerClick(
                restaurantListener,
                dto,
                pos,
                view
            )
        }
        this.swimlaneCallback = SwimlaneListenerAdapter(restaurantListener)

    }

    /**
     * Orders by sortKey and then by the type's position in LayoutType.entries. Null sortKeys,
     * including null entries, come first. The sort is stable, so exact ties keep their staged
     * order. For an empty list nothing runs, and the previous firstRestaurantLayout stays.
     */
    fun sortLayouts() {
        if(layouts.isNotEmpty()) {
            // Taken before sorting. Null when the non-empty list has no restaurant
            // layout.
            firstRestaurantLayout = layouts.asSequence()
                .mapNotNull { layout -> extractRestaurantLayout(layout) }
                .firstOrNull()

            // Maps each type string to its declaration index; the same index decides order between
            // layouts that share a sortKey.
            val order = LayoutType.entries
                .mapIndexed { index, type -> type.type to index }
                .toMap()

            layouts.sortWith(
                compareBy<LayoutDTO?>(::sortKeyOf).thenBy { typeOrder(order, it) }
            )
        }
    }

    /**
     * Stages only and sends no notification; applyLayouts must follow for rows to change.
     */
    fun setLayouts(

        landingList: MutableList<LayoutDTO?>,
        id: Long?
    ) {
        landingId = id
        this.layouts = landingList
        bannerIndex = 1
    }

    /**
     * Existence is checked on sortKey and type alone. Only replaceLayout then applies the
     * timestamp rule, so a stale update to an existing layout is dropped instead of inserted.
     */
    fun updateLayout(layout: LayoutDTO) {
        val itemExists = layouts.firstOrNull {
            it != null &&
                    it.sortKey == layout.sortKey &&
                    it.type == layout.type
        }
        if (itemExists == null) {
            insertLayout(layout)
        } else {
            replaceLayout(layout)
        }
    }

    /**
     * A section header goes just before the first staged layout with its sortKey. For example,
     * with [A(3), B(3)], a header with key 3 lands at index 0. Other types, or headers with no
     * match, are appended.
     */
    private fun insertLayout(newLayout: LayoutDTO) {
        var index = -1
        if (newLayout.type == LayoutType.SECTION_HEADER.type) {
            index = layouts.firstOrNull {
                it != null && it.sortKey == newLayout.sortKey
            }?.let {
                layouts.indexOf(it)
            } ?: -1
        }

        if (index > -1) {
            layouts.add(index, newLayout)
        } else {
            layouts.add(newLayout)
        }
    }

    /**
     * Timestamp of the landing list currently staged, the id given to setLayouts.
     */
    val timestamp: Long?
        get() = landingId

    /**
     * Stages the layouts of the landing list loaded at [timestamp] and shows them at once.
     */
    fun submitLayouts(landingList: MutableList<LayoutDTO?>, timestamp: Long?) {
        setLayouts(landingList, timestamp)
        // Drops all old rows and then inserts the new ones in one pass.
        applyLayouts()
    }

    /**
     * Inserts a layout, or replaces the staged one with the same sortKey and type.
     */
    fun addLayout(layout: LayoutDTO) = updateLayout(layout)

    /**
     * Drops every staged layout; the rows shown stay until notifyReset.
     */
    fun clear() {
        layouts = mutableListOf()
    }

    /**
     * Forgets the landing list id and restarts the banner impression count.
     */
    fun reset() {
        // Leaves both staged and shown rows in place.
        landingId = null
        bannerIndex = 1
    }

    /**
     * Drops every saved scroll, lazy-list and pager state.
     */
    fun clearCache() = clearStates()

    /**
     * Removes every row shown.
     */
    fun notifyReset() {
        // The count is taken before clearing so that the removal range covers every old row.
        val oldCount = items.size
        items.clear()
        notifyItemRangeRemoved(0, oldCount)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // A merch swimlane response overrides the type string. Otherwise the first view type whose
        // type contains the layout's type wins, and no match gives -1, which onCreateViewHolder
        // turns into a placeholder row.
        val layoutDTO = items[position]
        return when (layoutDTO?.response?.value) {
            is ItemMerchSwimlaneDTO -> LandingAdapterViewTypes.VIEW_TYPE_ITEM_MERCH_SWIMLANE_LIST.ordinal
            else -> LandingAdapterViewTypes.entries.firstOrNull {
                it.type.contains(layoutDTO?.type)
            }?.ordinal ?: -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Saved states are looked up by layoutPosition, the same key saveScrollState wrote.
        val stableKey = holder.layoutPosition

        // This local shadows the map of the same name for the rest of the bind.
        val lazyStates = lazyStates[stableKey]
        val parneableState = layoutStates[stableKey]

        // Any failure while binding, such as a cast to the wrong DTO, is recorded to Crashlytics,
        // and the row is left as it is.
        try {

            val value = items[position]?.response?.value
            when (holder) {

                is FilterResetViewHolder -> {
                    holder.bind(value as FilterResetDTO?,filterListener )
                }

                is BannerLargeViewHolder -> {
                    // Gives back the page this position showed before, then stores the holder's
                    // state so the next bind resumes there.
                    val pagerState = pagerStates[position]
                    val banner = value as BannersDTO?
                    holder.bind(position, banner, pagerState, bannerClickListener) { child, pos ->
                        dispatchBannerPage(banner, child, pos)
                    }

                    pagerStates.put(position, holder.getPagerState())
                }
                is BannerDeluxeViewHolder -> {
                    val pagerState = pagerStates[position]
                    val banner = value as BannersDTO?
                    holder.bind(position, banner, pagerState, bannerClickListener, bannerSelectListener)

                    pagerStates.put(position, holder.getPagerState())
                }
                is SmallBannersViewHolder -> holder.bind(value as BannersDTO?, bannerClickListener, bannerSelectListener, parneableState)

                is BrandLogosViewHolder -> {
                    // Brand logo events are routed through handleBrandLogoState.
                    holder.bind(position, value as BrandLogosDTO?,lazyStates) { state ->
                        handleBrandLogoState(state)
                    }
                }


                is SwimlaneViewHolder -> holder.bind(value as SwimlaneDTO?, swimlaneCallback, swimlaneEvents, parneableState)

                is ItemMerchSwimlaneViewHolder -> {

                    val merchValue = items[position]?.response?.value
                    val merchSwimlane = merchValue as? ItemMerchSwimlaneDTO
                    // Keep only swimlane items that have a restaurant
                    val merchSwimlaneDto = merchSwimlane?.copy(
                        swimlane = merchSwimlane.swimlane?.let { swimlane ->
                            swimlane.copy(
                                swimlaneData = swimlane.swimlaneData.filter { it.restaurant != null }
                            )
                        }
                    )

                    // removeEmptyLayouts applies the same restaurant filter, so rows left empty by
                    // it are normally gone before binding.
                    holder.bind(
                        swimlane = merchSwimlaneDto,
                        onItemClick = { view, item, pos, key ->
                            onMerchItemClick(view, item, pos, key)
                        },
                        onSeeMore = { view, key, lang ->
                            onSwimlaneClick(view, key, lang)
                        },
                        listState = lazyStates,
                        startContentPadding = 0.dp,
                        endContentPadding = 0.dp
                    )
                }

                is RestaurantOrShopCardViewHolder -> {
                    val restaurant = items[position]?.response?.value as RestaurantLayoutDTO?

                    val firstRestaurant = firstRestaurantLayout?.restaurant
                    // A layout without a restaurant is identified by its payload groupId.
                    val firstRestaurantId = if (firstRestaurant != null) firstRestaurant.id else firstRestaurantLayout?.payload?.groupId
                    val swimlaneRestaurant = restaurant?.restaurant
                    val swimlaneRestaurantId = if (swimlaneRestaurant != null) swimlaneRestaurant.id else restaurant?.payload?.groupId

                    // isRestaurant is true when this row's id equals that of the first restaurant
                    // layout found by sortLayouts; if neither has an id, null equals null and it
                    // is also true.
                    holder.bind(
                        position.toString(),
                        restaurant,
                        CardType.LANDING_LIST,
                        margin = 12.dp,
                        bgColor = BackgroundColor.BackgroundTint,
                        isRestaurant = firstRestaurantId == swimlaneRestaurantId,
                        listener = itemListener
                    )
                }

                is SectionHeaderComposeViewHolder -> {
                    val value = value as SectionHeaderDTO?
                    holder.bind(value)
                }

            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Compose rows get a fresh ComposeView, and view rows inflate with attachToParent false so
     * RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            LandingAdapterViewTypes.VIEW_TYPE_SECTION_HEADER.ordinal -> {
                val composeView = ComposeView(parent.context)
                SectionHeaderComposeViewHolder(composeView)
            }
            LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_SECTION_HEADER.ordinal -> {
                val binding = ItemCardBinding3.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The swimlane section header type is built as a RemainingTimeBanner.
                RemainingTimeBanner(binding)
            }
            LandingAdapterViewTypes.VIEW_TYPE_FILTER_RESET.ordinal -> {
                val binding = TitleSubtitleBinding2.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FilterResetViewHolder(binding)
            }
            LandingAdapterViewTypes.VIEW_TYPE_BRAND_LOGO_LIST.ordinal -> {
                val composeView = ComposeView(parent.context)
                BrandLogosViewHolder(composeView)
            }

            LandingAdapterViewTypes.VIEW_TYPE_LARGE_BANNER_LIST.ordinal -> {
                val composeView = ComposeView(parent.context)
                BannerLargeViewHolder(composeView)
            }
            LandingAdapterViewTypes.VIEW_TYPE_DELUXE_BANNER_LIST.ordinal -> {
                val composeView = ComposeView(parent.context)
                BannerDeluxeViewHolder(composeView)
            }

            LandingAdapterViewTypes.VIEW_TYPE_SMALL_BANNER_LIST.ordinal -> {
                val binding = RecyclerContainerBinding3.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                SmallBannersViewHolder(binding)
            }
            LandingAdapterViewTypes.VIEW_TYPE_SWIMLANE_LIST.ordinal -> {
                val binding = ItemSwimlaneBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Only swimlane holders get the lifecycle scope.
                SwimlaneViewHolder(lifecycleCoroutineScope, binding)
            }
            LandingAdapterViewTypes.VIEW_TYPE_ITEM_MERCH_SWIMLANE_LIST.ordinal -> {

                val composeView = ComposeView(parent.context)
                ItemMerchSwimlaneViewHolder(composeView)
            }
            // Restaurant groups and single restaurants share one card holder.
            LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT_GROUP.ordinal,
            LandingAdapterViewTypes.VIEW_TYPE_RESTAURANT.ordinal -> {
                val composeView = ComposeView(parent.context)
                RestaurantOrShopCardViewHolder(composeView)
            }
            else -> PlainViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.shared_error_placeholder, parent, false)
            )
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // A holder with no position yields -1, so the lookup throws and is recorded below.
            val position = holder.bindingAdapterPosition
            val value = items[position]?.response?.value
            // Each attach counts as an impression, so scrolling a row back into view reports it
            // again. Brand logos report through their own attach events instead.
            when (holder) {
                is FilterResetViewHolder -> {
                    callbacks?.onFilterResetShown(value as FilterResetDTO?)
                }
                is BannerLargeViewHolder -> {
                    callbacks?.onBannersShown(value as BannersDTO?)
                    // Large banners start auto-scroll here; detach and recycle cancel it.
                    holder.startAutoScroll()
                }
                is BannerDeluxeViewHolder -> {
                    callbacks?.onBannersShown(value as BannersDTO?)
                    holder.ensureAutoScroll()
                }
                is SmallBannersViewHolder -> {
                    callbacks?.onSmallBannersShown(value as BannersDTO?)
                }
                is SwimlaneViewHolder -> {
                    callbacks?.onSwimlaneShown(value as SwimlaneDTO?)
                }
                is ItemMerchSwimlaneViewHolder -> {
                    callbacks?.onItemMerchSwimlaneShown(value as ItemMerchSwimlaneDTO?)
                }
                is RestaurantOrShopCardViewHolder -> {
                    callbacks?.onRestaurantLayoutShown(value as RestaurantLayoutDTO?)

                }
                is SectionHeaderComposeViewHolder -> {
                    callbacks?.onSectionHeaderShown(value as SectionHeaderDTO?)
                }

            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Scroll state is saved before the row leaves the window, so a later bind at the same
        // position can restore it.
        saveScrollState(holder)
        if (holder is BannerLargeViewHolder) {
            holder.cancelAutoScroll()
        } else if (holder is BannerDeluxeViewHolder) {
            holder.disposeAutoScroll()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Recycling stops auto-scroll too, covering holders that are recycled without a detach
        // first.
        if (holder is BannerLargeViewHolder) {
            holder.cancelAutoScroll()
        } else if (holder is BannerDeluxeViewHolder) {
            holder.disposeAutoScroll()
        }
    }

    /**
     * A full swap with no diffing. For example, with 4 rows shown and 6 staged, rows 0–3 are
     * removed and rows 0–5 are inserted. Saved states stay keyed by position.
     */
    fun applyLayouts() {
        val oldCount = items.size
        val newSize = layouts.size

        items.clear()
        notifyItemRangeRemoved(0, oldCount)
        // Copies the staged entries, so later staging changes stay hidden until the next call.
        items.addAll(layouts)
        notifyItemRangeInserted(0, newSize)
    }

    fun clearStates() {
        layoutStates.clear()
        pagerStates.clear()
        lazyStates.clear()
    }

    /**
     * Saves scroll states for all currently visible rows.
     */
    fun saveVisibleStates(recyclerView: RecyclerView) {
        // Get the first and last visible positions
        val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Needs a LinearLayoutManager; any other manager, or none, makes the cast throw.
        val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // Loop through all visible positions
        for (position in first..last) {
            // Try to get the ViewHolder for the given position
            val holder = recyclerView.findViewHolderForAdapterPosition(position)

            // If the holder is attached, save its state
            holder?.let { saveScrollState(it) } // Safely call the saveScrollState function
        }
    }



    /**
     * Works on staged layouts only, so applyLayouts must follow. Null entries are kept, and value
     * kinds not listed are removed.
     */
    fun removeEmptyLayouts() {
        val emptyLayouts = layouts.filter { layout ->
            layout != null && when (val value = layout.response?.value) {
                is BannersDTO -> value.banners.isEmpty()
                is BrandLogosDTO -> value.brandLogos.isEmpty()
                is SwimlaneDTO -> value.swimlane.restaurantLayouts.isNullOrEmpty()
                is ItemMerchSwimlaneDTO -> value.swimlane?.swimlaneData?.filter { it.restaurant != null }
                    .isNullOrEmpty()
                is RestaurantLayoutDTO, is FilterResetDTO, is SectionHeaderDTO -> false
                else -> true // remove weird / unknown layouts
            }
        }
        // Each call removes one equal entry, so duplicates in the filtered list are removed one by
        // one.
        emptyLayouts.forEach {
            layouts.remove(it)
        }
    }



    /**
     * A nested class that holds no reference to the adapter. It assigns flip animations to the row
     * views and then lets DefaultItemAnimator run its own add and remove handling.
     */
    class LandingItemAnimator : DefaultItemAnimator() {
        override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
            holder?.itemView?.let { view ->
                val context = view.context
                view.animation = AnimationUtils.loadAnimation(context, R.anim.flip_in)
            }
            return super.animateAdd(holder)
        }

        override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
            holder?.itemView?.let { view ->
                val context = view.context
                view.animation = AnimationUtils.loadAnimation(context, R.anim.flip_out)
            }
            return super.animateRemove(holder)


        }

    }



}
