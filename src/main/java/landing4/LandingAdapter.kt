/*
 * Feeds the landing screen's RecyclerView from layout DTOs in two stages. Callers edit a staged
 * list, layouts, through updateLayouts, addLayouts, upsertLayout, removeEmptyLayouts and
 * sortLayouts. applyLayouts then copies that list into displayItems, which drives item count, view
 * types and binding. Each row's view type is the ordinal of a LandingViewType, chosen from the DTO
 * class or the layout type string, and onCreateViewHolder builds the matching holder, mostly
 * around a ComposeView. Binding passes the DTO plus click callbacks that become LandingEvents on
 * eventListener. Nested scroll, pager and lazy list states are saved per position and handed back
 * on the next bind.
 */
package landing4

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyContentBinding
import kotlinx.coroutines.flow.Flow
import app.landing.LandingEvent
import app.landing.LandingEventListener
import app.landing.viewholder.BrandLogosViewHolder
import app.landing.viewholder.RestaurantCardViewHolder
import app.landing.viewholder.SectionHeaderComposeViewHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO.LayoutType
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentsDTO
import com.galvevo.food.presentation.viewholder.landing.SwimlaneViewHolder
import viewholder.BindingViewHolder
import app.databinding.ItemSwimlaneBinding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.MainScope
import listeners.RestaurantClickListener
import listeners.BannerClickListener
import app.databinding.RecyclerContainerBinding3
import viewholder.DepartmentsViewHolder
import viewholder.PriorityViewHolder
import listeners.ItemListener
import theme2.BackgroundColor
import ui.landing.banner.BannerDeluxeViewHolder
import ui.landing.banner.BannerLargeViewHolder
import ui.landing.banner.ItemMerchSwimlaneViewHolder
import ui.landing.banner.SmallBannersViewHolder

/**
 * eventListener starts as the constructor value and is swapped by setEventListener; notifier is
 * only handed on to the priority and department holders.
 */
class LandingAdapter(
    private val notifier: Flow<String>,
    private var eventListener: LandingEventListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Timestamp of the list given to updateLayouts, read back through getTimestamp and cleared by
     * clearSections.
     */
    private var timestamp: Long? = null

    /**
     * Bridge for restaurant card taps; it stays null until setEventListener runs, so cards bound
     * before then get a null listener.
     */
    private var restaurantListener: ItemListener? = null
    /**
     * Rows actually shown. Only applyLayouts and resetPositions change this list, so staged edits
     * to layouts stay invisible until applyLayouts.
     */
    private val displayItems = ArrayList<LayoutDTO?>()

    /**
     * Staged layouts. updateLayouts makes this the caller's own list, so later adds, removals and
     * sorting change that list too.
     */
    private var layouts: MutableList<LayoutDTO?> = mutableListOf()
    /**
     * Saved state of the nested RecyclerViews in small banner and restaurant swimlane rows, keyed
     * by layout position.
     */
    private val recyclerStates = mutableMapOf<Int, Parcelable?>()
    /**
     * LazyListState objects of item merch swimlane and brand logo rows, keyed by layout position
     * and passed back on bind.
     */
    private val lazyListStates = mutableMapOf<Int, LazyListState?>()
    /**
     * Pager state of large and deluxe banner rows, keyed by adapter position; cleared by
     * updateLayouts and clearStates.
     */
    private val pagerStates = SparseArray<PagerState>()

    /**
     * First restaurant layout found by sortLayouts; a card whose id matches it is bound with
     * isRestaurant true.
     */
    private var restaurantLayout: RestaurantLayoutDTO? = null
    /**
     * One-based count of reported large banner impressions, shared by every large banner row and
     * reset to 1 by updateLayouts and clearSections.
     */
    private var bannerIndex: Int = 1

    /**
     * Ordinals double as RecyclerView view types, so reordering entries changes every view type
     * number. ITEM_MERCH_SWIMLANE and RESTAURANT_SWIMLANE share the key "swimlane"; the key lookup
     * in getItemViewType returns the first of them, so RESTAURANT_SWIMLANE comes only from the
     * SwimlaneDTO check.
     */
    enum class LandingViewType(val typeKey: String) {
        SECTION_HEADER("section_header"),
        PRIORITY("priority"),
        DELUXE_BANNER("deluxe_banner"),
        ITEM_MERCH_SWIMLANE("swimlane"),
        LARGE_BANNER("large_banners"),
        SMALL_BANNER("small_banners"),
        DEPARTMENTS("department_selectors"),
        SHOP("restaurant"),
        SHOP_GROUP("stack"),
        EMPTY("empty"),
        RESTAURANT_SWIMLANE("swimlane"),
        BRAND_LOGOS("brand_logos"),
    }
    /**
     * Saves the nested scroll state of every on-screen row; positions whose holder is not found
     * are skipped. The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    fun saveVisibleStates(recyclerView: RecyclerView) {
        for (i in (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()..(recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i) ?: continue
            saveScrollState(holder)
        }
    }

    fun removeEmptyLayouts() {
        // Keeps null entries, section headers, restaurant layouts, swimlanes, departments, brand
        // logo rows and banner lists with at least one banner. Every other layout is removed.
        val emptyItems = layouts.filter {
            val o = it?.response?.value
            it != null && !(o is SectionHeaderDTO ||
                    o is RestaurantLayoutDTO ||
                    (o is BannersDTO && o.banners.isNotEmpty()) ||
                    o is ItemMerchSwimlaneDTO ||
                    (o is SwimlaneDTO && !o.swimlane.restaurantLayouts.isNullOrEmpty()) ||
                    o is BrandLogosDTO ||
                    o is DepartmentsDTO)
        }

        // Each removal takes the first equal entry found by indexOf; every equal copy is also in
        // emptyItems, so all of them go. Nothing is notified, and the change shows only after
        // applyLayouts.
        emptyItems.forEach {
            val i = layouts.indexOf(it)
            layouts.removeAt(i)
        }
    }

    /**
     * Any staged layout with the same sortKey and type as an incoming one is dropped first, then
     * the new ones are appended; their place in the order comes from a later sortLayouts.
     */
    fun addLayouts(vararg layout: LayoutDTO) {
        layout.forEach { layoutDTO ->
            layouts.removeAll { layoutDTO.isSameLayout(it) }
        }
        layouts.addAll(layout)
    }

    /**
     * Also rebuilds the restaurant bridge, so card and swimlane taps reach the new listener.
     */
    fun setEventListener(shopAdapterEventListener: LandingEventListener) {
        eventListener = shopAdapterEventListener
        restaurantListener = LandingActionBridge(shopAdapterEventListener)
    }

    fun sortLayouts() {
        if (layouts.isEmpty()) return
        // Taken before sorting, so this is the first restaurant layout in the current staged
        // order.
        restaurantLayout = layouts.firstNotNullOfOrNull {
            it.toRestaurantLayout()
        }

        // Maps each LayoutType's type string to its declaration index, used to break ties between
        // equal sort keys.
        val typeOrder = LayoutType.values().mapIndexed { i, t ->
            t.type to i
        }.toMap()

        // Sorts by sortKey first; compareBy puts null keys, including null entries, before all
        // others. Ties go by LayoutType order, with unknown types last. For example, with equal
        // keys a type declared at index 0 comes before one at index 3.
        layouts.sortWith(
            compareBy(
                { it.sortKey() },
                { typeOrder[it?.type] ?: Int.MAX_VALUE },
            ),
        )
    }

    fun updateLayouts(
        landingList: MutableList<LayoutDTO?>,
        timestamp: Long?,
    ) {
        // Pager states keyed by position are dropped along with the old list; the nested states in
        // recyclerStates and lazyListStates are kept.
        pagerStates.clear()
        this.timestamp = timestamp
        // Only stages the list; nothing shows until applyLayouts.
        layouts = landingList
        bannerIndex = 1
    }

    /**
     * Matches on equal sortKey and type, the same rule as isSameLayout. A new layout goes through
     * insertLayout and a known one through replaceLayout.
     */
    fun upsertLayout(layout: LayoutDTO) {
        val item = layouts.firstOrNull { it?.sortKey == layout.sortKey && it.type == layout.type }
        if (item == null) {
            insertLayout(layout)
        } else {
            replaceLayout(layout)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(i: Int): Int {
        val item = displayItems[i]
        val response = item?.response?.value

        // An item merch swimlane with no data gets the empty placeholder row.
        if (response is ItemMerchSwimlaneDTO) {
            val data = response.swimlane?.swimlaneData.orEmpty()
            return if (data.isNotEmpty()) {
                LandingViewType.ITEM_MERCH_SWIMLANE.ordinal
            } else {
                LandingViewType.EMPTY.ordinal
            }
        }

        // A restaurant swimlane (its restaurants picked by the view model) gets the swimlane row,
        // and its title row the section header.
        if (response is SwimlaneDTO) return LandingViewType.RESTAURANT_SWIMLANE.ordinal
        if (item?.type == LayoutType.SWIM_LANE_SECTION_HEADER.type) return LandingViewType.SECTION_HEADER.ordinal

        // Otherwise the layout type string picks the first entry with that key; a null item or an
        // unknown type gets EMPTY.
        return LandingViewType.entries.find { it.typeKey == item?.type }?.ordinal ?: LandingViewType.EMPTY.ordinal
    }

    /**
     * Drops all saved nested states, so the next bind of each row starts from its default scroll
     * and page.
     */
    fun clearStates() {
        recyclerStates.clear()
        pagerStates.clear()
        lazyListStates.clear()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Saved states are read under the layout position, the key saveScrollState writes;
        // displayItems and pagerStates use the bound position.
        val key = holder.layoutPosition
        val itemMerchState = lazyListStates[key]

        // A failing cast or bind in any branch is recorded to Crashlytics and not rethrown, so one
        // bad row does not crash the list.
        try {
            when (holder) {
                is PriorityViewHolder -> {
                    val dto = displayItems[position]?.response?.value as? DepartmentsDTO
                    dto?.let {
                        holder.bind(it.departments) { d -> onDepartmentClick(d) }
                    }
                }
                is BannerLargeViewHolder -> {
                    // Reuses the pager state saved for this position, then stores the holder's
                    // current one so the next bind of this position gets it back.
                    val bannersDTO = displayItems[position]?.response?.value as BannersDTO?
                    val state = pagerStates[position]
                    holder.bind(position, bannersDTO, state, { banner, pos, view -> onLargeBannerClick(position, banner, pos, view) }, { d, p -> onLargeBannerShown(bannersDTO, position, d, p) })
                    pagerStates.put(position, holder.getPagerState())
                }
                is BannerDeluxeViewHolder -> {
                    val bannersDTO = displayItems[position]?.response?.value as BannersDTO?
                    val state = pagerStates[position]
                    holder.bind(position, bannersDTO, state, { banner, pos, view -> onDeluxeBannerClick(position, banner, pos, view) }, { d, p -> onDeluxeBannerShown(position, d, p) })
                    pagerStates.put(position, holder.getPagerState())
                }
                is DepartmentsViewHolder -> {
                    val dto = displayItems[position]?.response?.value as? DepartmentsDTO
                    dto?.let { holder.bind(it.departments) { d, view -> onDepartmentsClick(d, view) } }
                }
                is RestaurantCardViewHolder.RestaurantOrShopCardViewHolder -> {
                    val restaurantLayoutDTO = displayItems[position]?.response?.value as RestaurantLayoutDTO?
                    val outerId =
                        restaurantLayout?.let { layout ->
                            layout.restaurant?.id ?: layout.payload?.groupId
                        }

                    val innerId =
                        restaurantLayoutDTO?.let { layout ->
                            layout.restaurant?.id ?: layout.payload?.groupId
                        }
                    // isRestaurant is true when this card's id (the restaurant id, or the group id
                    // when there is no restaurant) equals that of restaurantLayout. For example,
                    // if the first restaurant layout has id r1, only cards with id r1 get true;
                    // two missing ids also compare equal.
                    holder.bind(
                        position.toString(),
                        restaurantLayoutDTO,
                        RestaurantCardViewHolder.CardType.LANDING_LIST,
                        margin = 12.dp,
                        bgColor = BackgroundColor.BackgroundTint,
                        isRestaurant = outerId == innerId,
                        listener = restaurantListener,
                    )
                }
                is ItemMerchSwimlaneViewHolder -> {
                    val dto = displayItems[position]?.response?.value as? ItemMerchSwimlaneDTO
                    // Binds a copy whose swimlane holds the same swimlaneData as the source DTO.
                    val bannerDTO = dto?.copy(swimlane = dto.swimlane?.copy(swimlaneData = dto.swimlane.swimlaneData))
                    holder.bind(
                        bannerDTO,
                        { view, item, pos, swimlaneKey -> onSwimlaneItemClick(view, item, pos, swimlaneKey) },
                        { view, header, swimlaneId -> onSwimlaneHeaderClick(view, header, swimlaneId) },
                        itemMerchState,
                        startContentPadding = 0.dp,
                        bottomContentPadding = 0.dp,
                        )
                }

                is SectionHeaderComposeViewHolder -> {
                    val dto = displayItems[position]?.response?.value as SectionHeaderDTO?
                    holder.bind(dto)
                }

                is SmallBannersViewHolder -> {
                    // Small banner and restaurant swimlane rows get back the nested RecyclerView
                    // state saved under this layout position.
                    val bannersDTO = displayItems[position]?.response?.value as BannersDTO?
                    holder.bind(bannersDTO, BannerClickListener { banner, pos, view -> onSmallBannerClick(banner, pos, view) }, null, recyclerStates[key])
                }

                is SwimlaneViewHolder -> {
                    val dto = displayItems[position]?.response?.value as SwimlaneDTO?
                    holder.bind(dto, swimlaneListener, null, recyclerStates[key])
                }

                is BrandLogosViewHolder -> {
                    val dto = displayItems[position]?.response?.value as BrandLogosDTO?
                    holder.bind(position, dto, lazyListStates[key]) { event -> onBrandLogoEvent(event) }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // viewType is an ordinal from getItemViewType. Shop and shop group rows share one card
        // holder, and any unmatched type, including EMPTY, gets the empty content view.
        return when {
            viewType == LandingViewType.SECTION_HEADER.ordinal -> {
                val composeView = ComposeView(parent.context)
                SectionHeaderComposeViewHolder(composeView)
            }
            viewType == LandingViewType.PRIORITY.ordinal -> {
                val composeView = ComposeView(parent.context)
                PriorityViewHolder(notifier, composeView)
            }
            viewType == LandingViewType.DELUXE_BANNER.ordinal -> {
                val composeView = ComposeView(parent.context)
                BannerDeluxeViewHolder(composeView)
            }
            viewType == LandingViewType.LARGE_BANNER.ordinal -> {
                val composeView = ComposeView(parent.context)
                BannerLargeViewHolder(composeView)
            }
            viewType == LandingViewType.DEPARTMENTS.ordinal -> {
                val composeView = ComposeView(parent.context)
                DepartmentsViewHolder(notifier, composeView)
            }
            viewType == LandingViewType.SHOP.ordinal || viewType == LandingViewType.SHOP_GROUP.ordinal -> {
                val composeView = ComposeView(parent.context)
                RestaurantCardViewHolder.RestaurantOrShopCardViewHolder(composeView)
            }
            viewType == LandingViewType.ITEM_MERCH_SWIMLANE.ordinal -> {
                val composeView = ComposeView(parent.context)
                ItemMerchSwimlaneViewHolder(composeView)
            }
            viewType == LandingViewType.SMALL_BANNER.ordinal -> {
                val binding = RecyclerContainerBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
                SmallBannersViewHolder(binding)
            }
            viewType == LandingViewType.RESTAURANT_SWIMLANE.ordinal -> {
                val binding = ItemSwimlaneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Uses the lifecycle scope of the parent's view tree owner, or a new MainScope
                // when the parent has none.
                SwimlaneViewHolder(parent.findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope(), binding)
            }
            viewType == LandingViewType.BRAND_LOGOS.ordinal -> {
                val composeView = ComposeView(parent.context)
                BrandLogosViewHolder(composeView)
            }
            else -> {
                val view = EmptyContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BindingViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            // Large banners start auto scroll and deluxe banners ensure it runs each time their
            // row comes on screen.
            when (holder) {
                is BannerLargeViewHolder -> holder.startAutoScroll()
                is BannerDeluxeViewHolder -> holder.ensureAutoScroll()
                is ItemMerchSwimlaneViewHolder -> {
                    // Reports the item merch swimlane, with the position it is bound to, each time
                    // its row comes on screen.
                    val pos = holder.bindingAdapterPosition
                    val dto = displayItems[pos]?.response?.value as? ItemMerchSwimlaneDTO
                    dto?.let {
                        eventListener.onEvent(LandingEvent.ItemMerchSwimlaneAttach(it, pos))
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Scroll state is saved before the holder can be recycled for another row, so the next
        // bind of this position restores it; banner auto scroll stops while the row is off screen.
        saveScrollState(holder)
        when (holder) {
            is BannerLargeViewHolder -> holder.cancelAutoScroll()
            is BannerDeluxeViewHolder -> holder.disposeAutoScroll()
        }
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Banner auto scroll also stops here, so it ends whether the holder leaves through detach
        // or through recycle.
        when (holder) {
            is BannerLargeViewHolder -> holder.cancelAutoScroll()
            is BannerDeluxeViewHolder -> holder.disposeAutoScroll()
        }
    }

    private fun saveScrollState(holder: RecyclerView.ViewHolder) {
        // Keyed by layout position, the same key onBindViewHolder reads. RecyclerView rows store
        // their layout manager's Parcelable; compose rows store the LazyListState object itself.
        val key = holder.layoutPosition

        when (holder) {
            is SmallBannersViewHolder -> recyclerStates[key] = holder.getRecyclerView().layoutManager?.onSaveInstanceState()
            is SwimlaneViewHolder -> recyclerStates[key] = holder.getRecyclerView().layoutManager?.onSaveInstanceState()

            is ItemMerchSwimlaneViewHolder -> {
                lazyListStates[key] = holder.listState
            }
            is BrandLogosViewHolder -> lazyListStates[key] = holder.listState
        }
    }

    fun applyLayouts() {
        // For example, with 4 rows shown and 6 staged, rows 0 to 3 are reported removed and rows 0
        // to 5 inserted, so every row is created or rebound. displayItems receives the entries
        // themselves, so later edits to the layouts list need another applyLayouts.
        val itemCount = itemCount
        val nextItemCount = layouts.size

        displayItems.clear()
        notifyItemRangeRemoved(0, itemCount)
        displayItems.addAll(layouts)
        notifyItemRangeInserted(0, nextItemCount)
    }

    private fun onDepartmentsClick(departments: DepartmentDTO, view: View?) {
        eventListener.onEvent(LandingEvent.OnDepartmentClicked(departments, view))
    }

    /**
     * position is the row index captured at bind; the event fires only if that row still holds a
     * deluxe banner.
     */
    private fun onDeluxeBannerShown(position: Int, banner: BannerDTO, pos: Int) {
        val layout = displayItems[position]
        if (layout?.type == LandingViewType.DELUXE_BANNER.typeKey) {
            eventListener.onEvent(LandingEvent.OnDeluxeBannerAttach(banner, pos))
        }
    }

    private fun onDeluxeBannerClick(position: Int, banner: BannerDTO, pos: Int, view: View?) {
        val layout = displayItems[position]
        if (layout?.type == LandingViewType.DELUXE_BANNER.typeKey) {
            eventListener.onEvent(LandingEvent.OnDeluxeBannerClicked(banner, pos, view))
        }
    }

    // Reports large banner impressions only while the counter has not passed the banner count.
    private fun onLargeBannerShown(banners: BannersDTO?, position: Int, banner: BannerDTO, pos: Int) {
        // For example, with 3 banners, calls at bannerIndex 1, 2 and 3 report and raise it to 4,
        // after which nothing is reported until updateLayouts or clearSections resets it. The
        // counter rises even when the row type check fails.
        val bannerSize = banners?.banners?.size ?: 0
        if (bannerIndex <= bannerSize) {
            val layout = displayItems[position]
            if (layout?.type == LandingViewType.LARGE_BANNER.typeKey) {
                eventListener.onEvent(LandingEvent.OnLargeBannerAttach(banner, pos))
            }
            bannerIndex++
        }
    }

    /**
     * As with deluxe banners, the click is reported only while the bound row still holds a large
     * banner.
     */
    private fun onLargeBannerClick(position: Int, banner: BannerDTO, pos: Int, view: View?) {
        val layout = displayItems[position]
        if (layout?.type == LandingViewType.LARGE_BANNER.typeKey) {
            eventListener.onEvent(LandingEvent.OnLargeBannerClicked(banner, pos, view))
        }
    }

    /**
     * Priority row taps carry no view, so the department event gets null.
     */
    private fun onDepartmentClick(it: DepartmentDTO) {
        eventListener.onEvent(LandingEvent.OnDepartmentClicked(it, null))
    }

    private fun onSmallBannerClick(banner: BannerDTO, pos: Int, view: View?) {
        eventListener.onEvent(LandingEvent.OnSmallBannerClicked(banner, pos, view))
    }

    /** A restaurant card in a restaurant swimlane opens as a card of the list does. */
    private val swimlaneListener = object : RestaurantClickListener {
        // Reads restaurantListener at tap time, so the tap reaches the bridge from the latest
        // setEventListener and does nothing before it.
        override fun onRestaurantGroupClick(view: View, layout: RestaurantLayoutDTO, swimlaneType: String?) {
            restaurantListener?.onRestaurantLayoutClicked(view, layout)
        }

        override fun onSectionClick(view: View, swimlaneType: String?) {
            // See all taps pass the swimlane type through to the event.
            eventListener.onEvent(LandingEvent.OnSwimlaneSeeAllClicked(swimlaneType, view))
        }
    }

    /** A tapped brand logo goes to the listener; a logo coming into view needs nothing here. */
    private fun onBrandLogoEvent(event: BrandLogosViewHolder.BrandLogoEvent) {
        if (event is BrandLogosViewHolder.BrandLogoEvent.BrandLogoClick) {
            event.brandLogo?.let { eventListener.onEvent(LandingEvent.OnBrandLogoClicked(it, event.position, event.view)) }
        }
    }

    private fun onSwimlaneItemClick(view: View?, item: ItemMerchSwimlaneItemDTO, pos: Int, swimlaneKey: String) {
        eventListener.onEvent(LandingEvent.OnItemMerchandiseClick(view, item, pos, swimlaneKey))
    }

    private fun onSwimlaneHeaderClick(view: View?, header: String?, swimlaneId: String) {
        eventListener.onEvent(LandingEvent.OnItemMerchandiseSeeMoreClick(view, header, swimlaneId))
    }

    /**
     * Gives null for a null entry, so compareBy can order null layouts.
     */
    private fun LayoutDTO?.sortKey(): Comparable<*>? {
        return this?.sortKey
    }

    private fun LayoutDTO?.toRestaurantLayout(): RestaurantLayoutDTO? {
        return this?.response?.value as? RestaurantLayoutDTO
    }

    /**
     * Same identity rule as upsertLayout: equal sortKey and equal type.
     */
    private fun LayoutDTO.isSameLayout(other: LayoutDTO?): Boolean {
        return other?.sortKey == sortKey && other.type == type
    }

    // Only replaces an existing layout that is not newer than the given one.
    private fun replaceLayout(layout: LayoutDTO) {
        // Equal timestamps count as not newer, so resending a layout with the same timestamp
        // replaces it.
        val oldLayout = layouts.firstOrNull { currentLayout ->
            currentLayout?.sortKey == layout.sortKey &&
                    currentLayout.type == layout.type &&
                    currentLayout.timestamp <= layout.timestamp
        }
        val i = layouts.indexOf(oldLayout)
        if (i > -1) {
            layouts[i] = layout
        }
    }

    private fun insertLayout(layout: LayoutDTO) {
        // A section header goes right before the first layout with its sortKey, so it sits above
        // that content; anything else, or a header with no match, is appended. For example, keys
        // [5, 7] and a header with key 7 give index 1.
        val targetIndex = if (layout.type == LayoutType.SECTION_HEADER.type) {
            val i = layouts.indexOfFirst {
                it?.sortKey == layout.sortKey
            }
            i
        } else -1
        if (targetIndex > -1) {
            layouts.add(targetIndex, layout)
        } else {
            layouts.add(layout)
        }
    }

    /**
     * Timestamp from the last updateLayouts, or null before that and after clearSections.
     */
    fun getTimestamp() = timestamp

    /** Drops every staged layout; the rows shown stay until resetPositions. */
    fun clear() {
        // layouts now points to a fresh list, so the list handed to updateLayouts is no longer
        // changed by this adapter.
        layouts = mutableListOf()
    }

    /** Forgets the list timestamp, the first restaurant layout and the banner impression count. */
    fun clearSections() {
        timestamp = null
        restaurantLayout = null
        bannerIndex = 1
    }

    /** Drops the saved scroll, pager and swimlane list states. */
    fun release() = clearStates()

    /** Removes every row shown. */
    fun resetPositions() {
        val oldCount = displayItems.size
        displayItems.clear()
        // The staged layouts are untouched, so applyLayouts can show them again.
        notifyItemRangeRemoved(0, oldCount)
    }
}
