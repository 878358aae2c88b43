/*
 * RecyclerView holders that turn a restaurant layout entry into a card, either by filling an XML
 * card's views and embedded ComposeViews or by drawing the whole card in Compose. In the
 * view-based path, bind stores the section, layout, mode and listener. refreshViews then hides the
 * optional sections, and bindContent re-shows only the ones the restaurant data calls for, so a
 * recycled holder does not keep a previous restaurant's deals or footer. Work that needs a window
 * is put off with one-shot attach listeners. rebind replays the last stored bind arguments. The
 * Compose-only holder passes the layout, preference flags and click handling straight to
 * RestaurantLayoutItem.
 */
package app.landing.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.constraintlayout.RestaurantLayoutItem
import app.di4.DebugFlags
import app.ui.promo.RestaurantAndShopCardOverlay
import app.ui.promo.RestaurantAndShopCardTextBlock
import app.ui2.dpToPx
import app.ui2.findActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.ImageDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import listeners.ItemListener
import theme2.AppTheme
import theme2.AppTextStyles
import theme2.BackgroundColor
import theme2.LocalAppColors

/**
 * Base holder that keeps the arguments of the last bind so rebind can replay them, and offers view
 * lookups and binding helpers for subclasses. Each lookup calls findViewById on every use and
 * yields null when the inflated layout lacks that id, so the helpers simply skip sections a layout
 * does not have.
 */
abstract class RestaurantCardViewHolder(view: View) : RecyclerView.ViewHolder(view), Rebindable {

    /**
     * Where the card is shown; only SWIMLANE changes behaviour here, giving the closed-state
     * action button 10dp side padding instead of 12dp.
     */
    enum class  CardType{
        LANDING_LIST,
        RESTAURANT_LIST,
        SWIMLANE
    }
    /**
     * State from the most recent bind, replayed by rebind; all four stay null until the first
     * bind.
     */
    private var sectionId: String? = null
    private var layout: RestaurantsDTO.RestaurantLayoutDTO? = null
    private var viewMode: CardType? = null
    private var clickListener: ItemListener? = null

    /**
     * Resets the card before rebinding. Sections are hidden only when the content layout exists,
     * since a layout without it has nothing to reset. Subclasses call super first and then show
     * what their data needs.
     */
    open fun refreshViews() {
        if (hasContent()) {
            hideAll()
        }
    }

    /**
     * Sends the stored arguments back through bind, so subclass overrides run their full binding
     * again, including refreshViews in RestaurantViewHolder.
     */
    override fun rebind() {
        bind(sectionId, layout, viewMode, clickListener)
    }

    /**
     * Only records the arguments; subclasses override it to start the actual view work after
     * calling super.
     */
    open fun bind(sectionId: String?, layout: RestaurantsDTO.RestaurantLayoutDTO?, viewMode: CardType?, listener: ItemListener?) {
        this.sectionId = sectionId
        this.layout = layout
        this.viewMode = viewMode
        clickListener = listener
    }

    /**
     * Hides the deal label, deal container, stats row, badge, footer, divider and debug Compose
     * view. The bind helpers below only switch sections on, so this is what clears a recycled
     * card.
     */
    private fun hideAll() {
        findDealLabelView()?.visibility = View.GONE
        findDealContainer()?.visibility = View.GONE
        findStatsRow()?.visibility = View.GONE
        findBadgeView()?.visibility = View.GONE
        findFooterView()?.visibility = View.GONE
        findDividerView()?.visibility = View.GONE
        findComposeContent()?.visibility = View.GONE
    }

    open fun hasContent(): Boolean{
        return findContentLayout() != null
    }

    protected fun findContentLayout(): ConstraintLayout? {
        return itemView.findViewById(R.id.contentLayout)
    }
    protected fun findCardView(): CardView?{
        // The card is the view that gets the transition name and is passed to the click listener.
        return itemView.findViewById(R.id.carView)
    }
    protected fun getLayout(): RestaurantsDTO.RestaurantLayoutDTO?{
        return layout
    }

    protected fun getClickListener(): ItemListener? {
        return clickListener
    }

    private fun findImageView(): ImageView? {
        return itemView.findViewById(R.id.imageView)
    }

    protected fun findDealsCompose(): ComposeView? {
        return itemView.findViewById(R.id.composeDeals)
    }

    protected fun findInfoCompose(): ComposeView? {
        return itemView.findViewById(R.id.composeInfo)
    }

    private fun findDealLabelView(): View? {
        return itemView.findViewById(R.id.dealLabel)
    }

    private fun findDealContainer(): View? {
        return itemView.findViewById(R.id.dealView)
    }

    private fun findDealBadgeRow(): LinearLayout? {
        return findDealContainer()?.findViewById<LinearLayout>(R.id.dealBadgeRow)
    }

    private fun findStatsRow(): LinearLayout? {
        return itemView.findViewById(R.id.statsRow)
    }

    private fun findBadgeView(): View? {
        return itemView.findViewById(R.id.badgeContainer)
    }

    private fun findFooterView(): View? {
        return itemView.findViewById(R.id.footerLayout)
    }

    private fun findDividerView(): View? {
        return itemView.findViewById(R.id.dividerView)
    }

    private fun findComposeContent(): ComposeView? {
        return itemView.findViewById(R.id.composeContent)
    }

    private fun findDealLabelText(): TextView? {
        return findDealLabelView()?.findViewById(R.id.tvDealText)
    }

    private fun findDealCountText(): TextView? {
        return findDealContainer()?.findViewById(R.id.tvDealCount)
    }

    private fun findDealSuffixText(): TextView? {
        return findDealContainer()?.findViewById(R.id.tvDealSuffix)
    }

    private fun findActionButton(): MaterialButton? {
        return findFooterView()?.findViewById(R.id.btnBadge)
    }

    /**
     * Gives the card a transition name built from the swimlane_prefix format with the section id,
     * the layout's toUUID value and the absolute adapter position, so the name differs per
     * section, item and position. A null sectionId becomes the text "null" through toString.
     * Nothing happens when the layout or the card view is missing.
     */
    protected fun bindTransitionName(layout: RestaurantsDTO.RestaurantLayoutDTO?) {
        layout?.let { data ->
            findCardView()?.let { card ->
                ViewCompat.setTransitionName(
                    card,
                    itemView.resources.getString(R.string.swimlane_prefix,
                        sectionId.toString(), data.toUUID(), absoluteAdapterPosition.toString())
                )
            }
        }
    }

    /**
     * Loads the restaurant header into the image view through Glide, using a URL picked for the
     * current screen width, or an empty URL when there are no images. It stops when the context
     * has no activity or the activity is destroyed, since Glide rejects loads tied to a destroyed
     * activity. If the image view is not yet in a window, the load waits for its first attach.
     */
    protected fun loadHeaderImage(images: ImageDTO?) {
        val screenWidth = MrDApp.getInstance().screenWidth
        val dynamicUrl =  images?.getDynamicUrl(screenWidth) ?: ""
        val activity = itemView.context.findActivity()
        if (activity == null || activity.isDestroyed) { return }
        val imageView = findImageView() ?: return
        if (!imageView.isAttachedToWindow) {
            // One-shot listener: it removes itself on attach, so later detach and reattach cycles
            // do not start more loads. It builds the same request as the attached path below.
            imageView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    imageView.removeOnAttachStateChangeListener(this)
                    val options = com.bumptech.glide.request.RequestOptions.centerCropTransform()
                        .override(Int.MIN_VALUE, Int.MIN_VALUE)
                        .timeout(3_000)
                    // Looks the image view up again at attach time; nothing loads if it is gone.
                    getHeaderImage(this@RestaurantCardViewHolder)?.let { header ->
                        Glide.with(getItemView(this@RestaurantCardViewHolder).context)
                            .load(dynamicUrl)
                            .apply(options)
                            .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                            .into(header)
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
            return
        }

        // Same request as the deferred path: center crop, a 3000 ms timeout, full disk caching and
        // a 300 ms cross-fade.
        val options = com.bumptech.glide.request.RequestOptions.centerCropTransform()
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .timeout(3_000)

        getHeaderImage(this)?.let { header ->
            Glide.with(getItemView(this).context)
                .load(dynamicUrl)
                .apply(options)
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .into(header)
        }
    }

    /**
     * Helpers used from inside the anonymous listener so the lookups go through the outer holder
     * explicitly.
     */
    private fun getHeaderImage(holder: RestaurantCardViewHolder): ImageView? {
        return holder.findImageView()
    }

    private fun getItemView(holder: RestaurantCardViewHolder): View {
        return holder.itemView
    }

    /**
     * Only ever shows the badge and divider; when footerVisible is false they stay as hideAll left
     * them. bindContent passes true for non-delivery restaurants.
     */
    protected fun applyFooterState(footerVisible: Boolean) {
        if (footerVisible) {
            findBadgeView()?.visibility = View.VISIBLE
            findDividerView()?.visibility = View.VISIBLE
            findDividerView()?.setBackgroundResource(R.drawable.bg_search_divider)
        }
    }

    /**
     * Picks the deal style: option 1 shows the label of one top deal, and any other value shows a
     * count. The third argument is passed on as the unavailable flag, so passing true shows no
     * deal. Example: option 2 with three deals shows the count badge.
     */
    protected fun bindDeals(indicatorOption: Long, margin: List<RestaurantDTO.DealDTO?>?, available: Boolean) {
        if (indicatorOption == 1L) {
            showDealLabel(margin, available)
        } else {
            showDealCount(margin, available)
        }
    }

    /**
     * Drops deals flagged notOnSpecial (null entries stay in), then takes the one with the lowest
     * sort, treating a missing sort as 0. For sorts 3, 1 and 5 it shows the deal with sort 1. A
     * null or blank label leaves the label hidden.
     */
    private fun showDealLabel(deals: List<RestaurantDTO.DealDTO?>?, unavailable: Boolean) {
        if (unavailable) return
        val sortedDeals = deals?.filterNot { it?.notOnSpecial == true }.orEmpty()
        val topDeal = sortedDeals.minByOrNull { it?.sort ?: 0 }
        val dealText = topDeal?.label
        if (dealText.isNullOrBlank()) return
        findDealLabelView()?.visibility = View.VISIBLE
        findDealLabelText()?.text = dealText
    }

    /**
     * Counts deals not flagged notOnSpecial, null entries included. Two or more show the count row
     * with the number and the cd_deals_count suffix. Exactly one hides the count row and shows the
     * view_deal text. Zero leaves the container hidden. Example: three deals with one notOnSpecial
     * gives 2.
     */
    private fun showDealCount(deals: List<RestaurantDTO.DealDTO?>?, unavailable: Boolean) {
        if (unavailable) return
        val sortedDeals = deals?.filterNot { it?.notOnSpecial == true }.orEmpty()
        val dealCount = sortedDeals.size

        when {
            dealCount > 1 -> {
                findDealContainer()?.visibility = View.VISIBLE
                findDealBadgeRow()?.visibility = View.VISIBLE
                findDealCountText()?.text = dealCount.toString()
                findDealSuffixText()?.text = itemView.context.getString(R.string.cd_deals_count)
            }
            dealCount > 0 -> {
                findDealContainer()?.visibility = View.VISIBLE
                findDealBadgeRow()?.visibility = View.GONE
                findDealSuffixText()?.text = itemView.context.getString(R.string.view_deal)
            }
        }
    }

    /**
     * Shows the restaurant id, sort index and vertical over the card only when both the build's QA
     * flag and the RESTAURANT_ID_ON_CARD QA setting are on; otherwise the debug view stays hidden
     * from hideAll.
     */
    protected fun bindDebugIds(restaurantId: Int?, sortIndex: Int?, vertical: String?) {
        val settings = SettingsRepository.instance
        val isEnabled = settings
            .getQaSetting(QASettingDto.QaSettingId.RESTAURANT_ID_ON_CARD)
            .toBoolean()

        if (!DebugFlags.qaEnabled || !isEnabled) return

        val container = findComposeContent()
        container?.let { compose ->
            compose.visibility = View.VISIBLE
            // The composition is disposed when the view tree's lifecycle owner is destroyed rather
            // than on detach, so scrolling the card away and back keeps it.
            compose.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            compose.setContent {
                renderDebugIds(restaurantId, sortIndex, vertical)
            }
        }
    }

    @Composable
    private fun renderDebugIds(restaurantId: Int?, sortIndex: Int?, vertical: String?) {
        val debugTexts = buildList {
            add("ID: $restaurantId")
            add("Sort: $sortIndex")
            if (!vertical.isNullOrBlank()) add("Vert: $vertical")
        }
        AppTheme {
            renderDebugRow(debugTexts)
        }
    }

    @Composable
    private fun renderDebugRow(items: List<String>) {
        Column(
            Modifier.fillMaxSize(),
            Arrangement.Top,
            Alignment.End
        ) {
            items.forEach { label ->
                Box(
                    modifier = Modifier
                        .background(
                            LocalAppColors.current.chipBackground(),
                            RoundedCornerShape(50)
                        )
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.TopStart,
                ){
                    Text(
                        text = label,
                        color = LocalAppColors.current.onBackground,
                        style = AppTextStyles.size24Bold
                    )
                }
                Spacer(modifier = Modifier.padding(bottom = 3.dp))
            }
        }
    }

    /**
     * For unavailable restaurants, turns on the footer and the divider with the closed-divider
     * background. It then writes the next-open message, or the closed string, into the action
     * button. Available restaurants leave the footer as hideAll set it.
     */
    protected fun bindRatingLabel(nextOpenMessage: String?, restaurantUnavailable: Boolean) {
        if (restaurantUnavailable) {
            findFooterView()?.visibility = View.VISIBLE
            findDividerView()?.visibility = View.VISIBLE
            findDividerView()?.setBackgroundResource(R.drawable.bg_search_closed_divider)

            // Swimlane cards get 10dp side padding on the button and other modes 12dp; top and
            // bottom padding are kept.
            if (viewMode == CardType.SWIMLANE){
                findActionButton()?.let { button ->
                    button.setPadding(
                        10F.dpToPx(),
                        button.paddingTop,
                        10F.dpToPx(),
                        button.paddingBottom
                    )
                }
            }else{
                findActionButton()?.let { button ->
                    button.setPadding(
                        12F.dpToPx(),
                        button.paddingTop,
                        12F.dpToPx(),
                        button.paddingBottom
                    )
                }
            }

            val context = itemView.context
            // Uses the restaurant_next_open format when the message has text; a null or blank
            // message falls back to the closed string.
            val label = nextOpenMessage?.takeIf { it.isNotBlank() }
                ?.let { context.getString(R.string.restaurant_next_open, it) }
                ?: context.getString(R.string.closed)
            // the first 8 characters are shown bold, the rest regular
            val fullText = label.slice(0..7)
            val amountText = label.substring(8)

            // The bold span covers fullText, indices 0 until 8, and the regular span covers the
            // rest up to the label's length. For a 20-character label that is 0 to 8 bold and 8 to
            // 20 regular.
            val spannable = SpannableString(label)
            // Style 0 is Typeface.NORMAL for the regular font; the bold font is created with
            // Typeface.BOLD.
            val regularFont = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.opensans_regular), 0)
            val boldFont = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.opensans_bold), Typeface.BOLD)
            // If setting the spans or the button text fails, the exception goes to Crashlytics and
            // the footer is hidden instead of showing a partial label.
            try {
                spannable.setSpan(TypefaceSpan2(boldFont), 0, fullText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(TypefaceSpan2(regularFont), fullText.length, fullText.length + amountText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                findActionButton()?.text = spannable
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                findFooterView()?.visibility = View.GONE
            }
        }
    }

    /**
     * View-based holder for one restaurant: bind stores the restaurant from the layout, and
     * refreshViews fills the card from it.
     */
    class RestaurantViewHolder(view: View) : RestaurantCardViewHolder(view) {
        /**
         * Set from the layout in bind. The init block runs before any bind, when getLayout still
         * returns null, so this starts null.
         */
        private var restaurant: RestaurantDTO? = null
        private val rootView: View = view

        init {
            restaurant = getLayout()?.restaurant
        }

        private fun getRootView(holder: RestaurantViewHolder): View {
            return holder.rootView
        }

        private fun setupClick(holder: RestaurantViewHolder) {
            holder.attachClickListener()
        }

        /**
         * Registers the root view click only when a listener exists. The click reports the card
         * view and the layout as they are at click time.
         */
        private fun attachClickListener(){
            val listener = getClickListener()
            if (listener != null) {
                getRootView(this).setOnClickListener { onRootClick(listener, this, it) }
            }
        }

        private fun onRootClick(listener: ItemListener, holder: RestaurantViewHolder, it: View?) {
            listener.onItemClick(holder.findCardView(), holder.getLayout())
        }

        fun getRestaurant(): RestaurantDTO? {
            return restaurant
        }

        /**
         * After the base reset, fills the card right away if the content layout is attached, or
         * else on its first attach. The return inside let leaves refreshViews, so one refresh
         * never runs bindContent twice.
         */
        override fun refreshViews() {
            super.refreshViews()

            if (hasContent()){
                findContentLayout()?.let { contentLayout ->
                    if (!contentLayout.isAttachedToWindow) {
                        contentLayout.addOnAttachStateChangeListener(object :
                            View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                contentLayout.removeOnAttachStateChangeListener(this)

                                bindContent()
                            }
                            override fun onViewDetachedFromWindow(v: View) {}
                        })
                        return
                    }
                   bindContent()
                }
            }
        }

        /**
         * Reads every value from the restaurant first, so the Compose lambdas below capture this
         * bind's data. It then runs the helpers in order: debug ids, transition name, header
         * image, footer, closed label, deals, click, and then the info and deals Compose views.
         * bindRatingLabel runs after applyFooterState, so for unavailable restaurants its closed
         * divider background replaces the regular one.
         */
        private fun bindContent() {
            val images = restaurant?.images?.restaurantHeader
            val displayName = restaurant?.displayName
            val classifications = restaurant?.semiStatic?.classifications
            val statistics = restaurant?.dynamic?.statistics
            val dynamic = restaurant?.dynamic
            val indicators = restaurant?.dynamic?.indicators
            val tags = restaurant?.semiStatic?.tags
            // A missing option defaults to 1, the single-label deal style.
            val indicatorOption = restaurant?.promoIndicatorOption ?: 1L
            val margin: List<RestaurantDTO.DealDTO?>? = restaurant?.deals
            val deals = restaurant?.talMoreDeals
            val nextOpenMessage = restaurant?.nextOpenMessage
            // Null availability counts as unavailable; a null isDelivery counts as not delivery,
            // which shows the footer badge.
            val restaurantUnavailable = restaurant?.isAvailable != true
            val isDelivery = restaurant?.isDelivery == true
            val deliveryTime = restaurant?.deliveryTime
            val restaurantId = restaurant?.id
            val sortIndex = restaurant?.dynamic?.sort
            val vertical = restaurant?.vertical
            bindDebugIds(restaurantId, sortIndex, vertical)
            bindTransitionName(getLayout())
            loadHeaderImage(images)
            applyFooterState(footerVisible = !isDelivery)

            bindRatingLabel(nextOpenMessage, restaurantUnavailable)
            // Dietary tags show only when this shared preference is true; it defaults to false.
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getRootView(this).context)
            val isDietaryTagsEnabled = sharedPrefs.getBoolean(
                "RESTAURANT_DIETARY_TAGS",
                false
            )
            bindDeals(indicatorOption, margin, restaurantUnavailable)
            setupClick(this)
            // Info block with the same attach handling as refreshViews, but return@let only skips
            // the immediate render, so the deals block below still runs. Exceptions while setting
            // content go to Crashlytics instead of crashing the bind.
            findInfoCompose()?.let { infoComposable ->
                if (!infoComposable.isAttachedToWindow) {
                    infoComposable.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            infoComposable.removeOnAttachStateChangeListener(this)
                            try {
                                findInfoCompose()?.setViewCompositionStrategy(
                                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                                )
                                findInfoCompose()?.setContent {
                                    AppTheme {
                                        val textTitle = displayName ?: ""
                                        val avgRating = statistics?.avgFoodQualityRating ?: 0F
                                        val reviewStringShort = statistics?.numberOfRatingsString ?: ""
                                        val deliveryTimeMins = deliveryTime ?: 0
                                        val isSponsored = dynamic?.sponsored == true
                                        // Keeps non-blank indicator titles, trimmed: " Free
                                        // delivery " and "  " give just "Free delivery".
                                        val indicatorTitles = indicators
                                                ?.mapNotNull { it.title.takeIf { t -> t.isNotBlank() }?.trim() }
                                                ?: emptyList()
                                        // Tags follow the same trim rule, but only when the
                                        // dietary-tags preference was on at bind time.
                                        val tagsList = if (isDietaryTagsEnabled) {
                                            tags
                                                ?.mapNotNull { tag ->
                                                    tag?.name?.takeIf { it.isNotBlank() }?.trim()
                                                }
                                                ?: emptyList()
                                        } else {
                                            emptyList()
                                        }
                                        RestaurantAndShopCardTextBlock(
                                            title = textTitle,
                                            starRating = avgRating,
                                            reviews = reviewStringShort,
                                            deliveryTime = deliveryTimeMins,
                                            sponsored = isSponsored,
                                            indicators = indicatorTitles,
                                            tags = tagsList
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                    return@let
                }
                // Immediate path, with the same content as the deferred one above.
                try {
                    findInfoCompose()?.setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    findInfoCompose()?.setContent {
                        AppTheme {
                            val textTitle = displayName ?: ""
                            val avgRating = statistics?.avgFoodQualityRating ?: 0F
                            val reviewStringShort = statistics?.numberOfRatingsString ?: ""
                            val deliveryTimeMins = deliveryTime ?: 0
                            val isSponsored = dynamic?.sponsored == true
                            val indicatorTitles = indicators
                                    ?.mapNotNull { it.title.takeIf { t -> t.isNotBlank() }?.trim() }
                                    ?: emptyList()
                            val tagsList = if (isDietaryTagsEnabled) {
                                tags
                                    ?.mapNotNull { tag ->
                                        tag?.name?.takeIf { it.isNotBlank() }?.trim()
                                    }
                                    ?: emptyList()
                            } else {
                                emptyList()
                            }
                            RestaurantAndShopCardTextBlock(
                                title = textTitle,
                                starRating = avgRating,
                                reviews = reviewStringShort,
                                deliveryTime = deliveryTimeMins,
                                sponsored = isSponsored,
                                indicators = indicatorTitles,
                                tags = tagsList
                            )
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Deals overlay with the same deferred-or-immediate pattern as the info block;
            // unavailable restaurants get an empty composition.
            findDealsCompose()?.let { dealsComposable ->
                if (!dealsComposable.isAttachedToWindow) {
                    dealsComposable.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            dealsComposable.removeOnAttachStateChangeListener(this)
                            try {
                                findDealsCompose()?.setViewCompositionStrategy(
                                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                                )
                                findDealsCompose()?.setContent {
                                    AppTheme {
                                        if (!restaurantUnavailable) {
                                            // Joins the adapter position at composition time with
                                            // the restaurant id, giving for example 4_123.
                                            val key = "${bindingAdapterPosition}_${getRestaurant()?.id}"
                                            // First deal with uses left: maxCount must be above 0
                                            // and above usedCount, with nulls counting as 0. Max 5
                                            // with 5 used is skipped; max 5 with 2 used is picked.
                                            val label = deals?.firstOrNull {
                                                (it.maxCount ?: 0) > 0 && (it.maxCount ?: 0) > (it.usedCount ?: 0)
                                            }?.message
                                            // The first classification with a non-blank name is
                                            // shown as the cuisine.
                                            val topCuisine = classifications?.firstOrNull { c -> (c.name).isNotBlank() }?.name
                                            RestaurantAndShopCardOverlay(
                                                tag = key,
                                                talMoreText = label,
                                                classificationText = topCuisine,
                                                notFullText = !isDelivery
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                    return@let
                }
                // Immediate path, matching the deferred overlay above.
                try {
                    findDealsCompose()?.setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                    findDealsCompose()?.setContent {
                        AppTheme {
                            if (!restaurantUnavailable) {
                                val key = "${bindingAdapterPosition}_${getRestaurant()?.id}"
                                val label = deals?.firstOrNull {
                                    (it.maxCount ?: 0) > 0 && (it.maxCount ?: 0) > (it.usedCount ?: 0)
                                }?.message
                                val topCuisine = classifications?.firstOrNull { c -> (c.name).isNotBlank()}?.name
                                RestaurantAndShopCardOverlay(
                                    tag = key,
                                    talMoreText = label,
                                    classificationText = topCuisine,
                                    notFullText = !isDelivery
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        /**
         * Stores the arguments, takes the restaurant from the layout, then redraws; rebind also
         * ends up here.
         */
        override fun bind(sectionId: String?, layout: RestaurantsDTO.RestaurantLayoutDTO?, viewMode: CardType?, listener: ItemListener?) {
            super.bind(sectionId, layout, viewMode, listener)
            restaurant = layout?.restaurant
            refreshViews()
        }
    }

    /**
     * Compose-only holder: the item view is a ComposeView and RestaurantLayoutItem draws the whole
     * card, so none of the base class's view lookups apply.
     */
    class RestaurantOrShopCardViewHolder(
        private val composeView: ComposeView
    ) : RecyclerView.ViewHolder(composeView) {

        private var restaurantId: String? = null
        private var layout: RestaurantsDTO.RestaurantLayoutDTO? = null
        private var viewMode: CardType? = null
        private var clickListener: ItemListener? = null

        /**
         * Set once per holder; compositions survive detach and are disposed only when the view
         * tree's lifecycle owner is destroyed.
         */
        init {
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }

        /**
         * Stores the arguments, reads the dietary-tags preference and the RESTAURANT_ID_ON_CARD QA
         * setting on every bind, and captures the adapter position. Content is set only for a
         * non-null layout. Unlike bindDebugIds, the id setting is not combined with the build's QA
         * flag here.
         */
        fun bind(
            id: String?,
            layout: RestaurantsDTO.RestaurantLayoutDTO?,
            viewMode: CardType?,
            sortTitle: String? = null,
            margin: Dp = 0.dp,
            bgColor: BackgroundColor = BackgroundColor.Transparent,
            isRestaurant: Boolean = false,
            listener: ItemListener?
        ) {
            this.restaurantId = id
            this.layout = layout
            this.viewMode = viewMode
            this.clickListener = listener

            val context = composeView.context
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val isDietaryTagsEnabled = prefs.getBoolean("RESTAURANT_DIETARY_TAGS", false)
            val isRestaurantIDEnabled = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.RESTAURANT_ID_ON_CARD).toBoolean()

            // Position at bind time; the card shows it as its image label and uses it as its item
            // index.
            val index = bindingAdapterPosition

            layout?.let {
                composeView.setContent {
                    renderCard(
                        margin,
                        isRestaurant,
                        bgColor,
                        layout,
                        sortTitle,
                        index,
                        isDietaryTagsEnabled,
                        isRestaurantIDEnabled,
                        listener
                    )
                }
            }
        }

        /**
         * Wraps the card in the app theme and passes every argument through unchanged.
         */
        @Composable
        private fun renderCard(
            margin: Dp,
            isRestaurant: Boolean,
            backgroundColor: BackgroundColor,
            layout: RestaurantsDTO.RestaurantLayoutDTO?,
            sortTitle: String?,
            index: Int,
            isDietaryTagsEnabled: Boolean,
            isRestaurantIDEnabled: Boolean,
            listener: ItemListener?
        ) {
            AppTheme {
                renderCardContent(
                    margin = margin,
                    isRestaurant = isRestaurant,
                    backgroundColor = backgroundColor,
                    layout = layout,
                    sortTitle = sortTitle,
                    index = index,
                    isDietaryTagsEnabled = isDietaryTagsEnabled,
                    isRestaurantIDEnabled = isRestaurantIDEnabled,
                    listener = listener
                )
            }
        }

        @Composable
        private fun renderCardContent(
            margin: Dp,
            isRestaurant: Boolean,
            backgroundColor: BackgroundColor,
            layout: RestaurantsDTO.RestaurantLayoutDTO?,
            sortTitle: String?,
            index: Int,
            isDietaryTagsEnabled: Boolean,
            isRestaurantIDEnabled: Boolean,
            listener: ItemListener?
        ) {
            // 16dp for restaurants and 0dp for shops. RestaurantLayoutItem gets this as its
            // vertical card padding, while margin becomes its horizontal padding.
            val horizontalPadding = if (isRestaurant) 16.dp else 0.dp
            val idLabel = index.toString()
            // Remembered per listener and layout, so recomposition reuses the same lambda until
            // either changes. Both click lambdas ignore the item they receive and report the whole
            // layout to the listener.
            val onDealClick = remember(listener, layout) {
                { view: android.view.View?, _: RestaurantDTO ->
                    listener?.onItemClick(view, layout)
                    Unit
                }
            }
            val onPayloadClick = remember(listener, layout) {
                { view: android.view.View?, _: RestaurantsDTO.RestaurantLayoutDTO.Payload ->
                    listener?.onItemClick(view, layout)
                    Unit
                }
            }

            // layout ?: return leaves the composable without drawing when layout is null; bind
            // already skips null layouts.
            RestaurantLayoutItem(
                cardHorizontalPadding = margin,
                cardVerticalPadding = horizontalPadding,
                cardBackgroundColor = backgroundColor,
                layout = layout ?: return,
                dslName = sortTitle,
                filter = null,
                imageLabel = idLabel,
                showTags = isDietaryTagsEnabled,
                showPromo = isRestaurantIDEnabled,
                itemIndex = index,
                onRestaurantClick = onDealClick,
                onPaylodClick = onPayloadClick,
            )
        }
    }
}
