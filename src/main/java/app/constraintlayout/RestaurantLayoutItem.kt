/*
 * Renders one card in a restaurant listing from a layout entry, choosing by layout.type between a
 * single restaurant and a stack (group) payload. Each branch reads its DTO into plain values
 * (images, deals, ratings, tags, availability), packs them into a RestaurantOrShopCardUIState and
 * passes that to restaurantOrShopCardItemView. The click handler given to the card forwards the
 * view and the original DTO to the matching callback. Nothing is emitted when the type matches
 * neither branch or when the branch's restaurant or payload is null.
 */
package app.constraintlayout

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import config.DebugFlags2
import theme2.BackgroundColor
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

@Composable
fun RestaurantLayoutItem(
    modifier: Modifier = Modifier,
    cardHorizontalPadding: Dp = 8.dp,
    cardVerticalPadding: Dp = 8.dp,
    cardBackgroundColor: BackgroundColor = BackgroundColor.Transparent,
    layout: RestaurantsDTO.RestaurantLayoutDTO,
    dslName: String? = null,
    filter: String? = null,
    imageLabel: String?,
    showTags: Boolean,
    showPromo: Boolean,
    itemIndex: Int,
    onRestaurantClick: (View?, RestaurantDTO) -> Unit = { _, _ -> },
    onPaylodClick: (View?, RestaurantsDTO.RestaurantLayoutDTO.Payload) -> Unit = { _, _ -> }

) {
    // The layout type string is compared with each enum entry's type value; with no else branch,
    // an unrecognised type composes nothing.
    when (layout.type) {

        RestaurantsDTO.RestaurantLayoutDTO.Type.RESTAURANT.type -> {
            // A RESTAURANT entry without a restaurant object is skipped silently.
            layout.restaurant?.let { restaurant ->
                val accessibilityLabel = stringResource(
                    R.string.dsl_layout_item_image_accessibility_label,
                    imageLabel.toString(),
                    restaurant.toUUID(),
                    itemIndex.toString()
                )
                // The placeholder debug flag is what feeds isDebugMode on the card state.
                val enablePlaceholder = DebugFlags2.enablePlaceholders
                // Debug values shown on the card: the restaurant id, the dynamic sort (0 when
                // absent), and the vertical when it is non-blank. For example, id 42, no sort and
                // vertical "food" gives ["42", "0", "food"].
                val tags = mutableListOf(
                    restaurant.id.toString(),
                    (restaurant.dynamic?.sort ?: 0).toString()
                ).apply {
                    val type = restaurant.vertical
                    type?.let { if (type.isNotBlank()) add(type) }
                }

                // The header image is requested at the current screen width for the high-res
                // image, and at the 160 resolution as the low-res placeholder; either becomes an
                // empty string when there is no header.
                val imageUrl = restaurant.images?.restaurantHeader
                    ?.getDynamicUrl(MrDApp.getInstance().getScreenWidth()) ?: ""
                val placeHolderUrl = restaurant.images?.restaurantHeader
                    ?.getResolution160() ?: ""
                val title = restaurant.displayName
                // Only the first classification with a non-blank name is used; later ones are
                // ignored.
                val classification = restaurant.semiStatic?.classifications
                    ?.firstOrNull { it.name.isNotBlank() }
                    ?.name
                // When showTags is false the card gets no dietary tags. Otherwise null tags and
                // blank names are dropped and the rest trimmed, so " vegan " becomes "vegan".
                val tagNames =
                    if (showTags) restaurant.semiStatic?.tags?.mapNotNull { tagDto: RestaurantDTO.TagDTO? ->
                        tagDto?.name
                            ?.takeIf { tagNameString -> tagNameString.isNotBlank() }?.trim()
                    }
                        ?: emptyList() else emptyList()
                // Get first deal, if any
                val firstDeal =
                    restaurant.deals?.filterNot { it.notOnSpecial }
                        ?.minByOrNull { it.sort }
                // The label comes from the deal with the lowest sort among those not flagged
                // notOnSpecial; it is null when no such deal exists.
                val deliveryState = firstDeal?.label
                // The count uses the same notOnSpecial filter as firstDeal, so the label and the
                // count describe the same set of deals.
                val noOfDeals =
                    restaurant.deals?.filterNot { it.notOnSpecial }?.size ?: 0
                // The banner text depends on the count: 3 deals give the multiple-deals string, 1
                // gives the bundle string, and 0 gives null.
                val offerBannerText = when {
                    noOfDeals > 1 -> {
                        stringResource(id = com.galvevo.food.R.string.deals_multiple_item)
                    }

                    noOfDeals > 0 -> {
                        stringResource(id = R.string.bundle)
                    }

                    else -> {
                        null
                    }
                }

                val promoIndicatorOption = restaurant.promoIndicatorOption
                // Missing statistics show as a 0 rating and an empty ratings-count string rather
                // than null.
                val rating: Float = (restaurant.dynamic?.statistics?.avgFoodQualityRating ?: 0f)
                val reviewsCount: String? = restaurant.dynamic?.statistics?.numberOfRatingsString ?: ""
                // Picks the first benefit with uses left. maxCount 3 with usedCount 1 qualifies;
                // maxCount 2 with usedCount 2 does not; maxCount 0 never does.
                val errandRunnerMessage =
                    restaurant.talMoreDeals?.find { (it.maxCount > 0 && it.maxCount > it.usedCount) }
                        ?.message
                // Indicator titles that are blank are dropped and the rest trimmed.
                val indicators: List<String> = restaurant.dynamic?.indicators?.mapNotNull {
                    it.title.takeIf { !it.isBlank() }?.trim()
                } ?: emptyList<String>()
                var isSponsored = restaurant.dynamic?.sponsored ?: false
                // A restaurant that is not delivery is passed to the card as collect-only, and one
                // that is not available is passed as offline.
                var isMrDNow = !restaurant.isDelivery
                var isClosed = restaurant.isAvailable.not()
                val next = restaurant.nextOpenMessage
                val etaMinutes = restaurant.deliveryTime
                // A single restaurant is never a group, so the group count is fixed at 0.
                val restaurantState = RestaurantOrShopCardUIState(
                    transitionName = accessibilityLabel,
                    lowResImageUrl = placeHolderUrl,
                    highResImageUrl = imageUrl,
                    displayName = title,
                    classificationText = classification,
                    talMoreBenefitText = errandRunnerMessage,
                    nextOpeningTimeText = next,
                    dealOption1Text = deliveryState,
                    dealOption2Text = offerBannerText,
                    dealOption2Count = noOfDeals,
                    numberOfRatings = reviewsCount,
                    averageRating = rating,
                    deliveryOrCollectTime = etaMinutes,
                    restaurantOrShopCount = 0,
                    promoIndicatorOption = promoIndicatorOption,
                    isGroup = false,
                    isSponsored = isSponsored,
                    isCollectOnly = isMrDNow,
                    isDebugMode = enablePlaceholder!!,
                    isIDsEnabled = showPromo,
                    isOffline = isClosed,
                    indicators = indicators,
                    dietaryTags = tagNames,
                    debugValues = tags
                )

                restaurant.let {
                    // The click passes the restaurant DTO itself, not the UI state, to the
                    // caller's callback.
                    restaurantOrShopCardItemView(
                        modifier = modifier,
                        topPadding = cardHorizontalPadding,
                        bottomPadding = cardVerticalPadding,
                        backgroundColor = cardBackgroundColor,
                        card = restaurantState,
                        onClick = { view ->
                            onRestaurantClick(view, restaurant)
                        }
                    )
                }
            }
        }

        // STACK entries describe a group of restaurants through the payload; the accessibility
        // label uses the layout's UUID because there is no single restaurant.
        RestaurantsDTO.RestaurantLayoutDTO.Type.STACK.type -> {
            layout.payload?.let { payload ->
                val accessibilityLabel = stringResource(
                    R.string.dsl_layout_item_image_accessibility_label,
                    imageLabel.toString(),
                    layout.toUUID(),
                    itemIndex.toString()
                )
                val enablePlaceholder = DebugFlags2.enablePlaceholders
                // Stack debug values hold only the payload id and the layout sortKey (0 when
                // null), with no vertical.
                val tags = mutableListOf(
                    payload.id.toString(),
                    (layout.sortKey ?: 0).toString()
                )

                val imageUrl = payload.images?.restaurantHeader
                    ?.getDynamicUrl(MrDApp.getInstance().getScreenWidth()) ?: ""
                val placeHolderUrl = payload.images?.restaurantHeader
                    ?.getResolution160() ?: ""
                val title = payload.title
                val indicators: List<String> = payload.indicators
                    ?.mapNotNull { it.title.takeIf { !it.isBlank() }?.trim() }
                    ?: emptyList()
                // The tag string is split on " · " and each piece trimmed, so "Vegan · Halal"
                // becomes ["Vegan", "Halal"]. Pieces are not filtered, so an empty segment stays
                // as an empty string.
                val tagNames = if (showTags) payload.tagString?.split(" · ")
                    ?.map { tagNameString -> tagNameString.trim() }
                    ?: emptyList() else emptyList()
                // Get first deal, if any
                val firstDeal =
                    payload.deals?.filterNot { it.notOnSpecial }
                        ?.minByOrNull { it.sort }
                val deliveryState = firstDeal?.label
                val noOfDeals =
                    payload.deals?.filterNot { it.notOnSpecial }?.size ?: 0
                // Same count-to-banner rule as the restaurant branch.
                val offerBannerText = when {
                    noOfDeals > 1 -> {
                        stringResource(id = com.galvevo.food.R.string.deals_multiple_item)
                    }

                    noOfDeals > 0 -> {
                        stringResource(id = R.string.bundle)
                    }

                    else -> {
                        null
                    }
                }

                val promoIndicatorOption = payload.promoIndicatorOption
                val rating: Float = (payload.statistics?.avgFoodQualityRating ?: 0f)
                val reviewsCount: String? = payload.statistics?.numberOfRatingsString ?: ""
                // Same remaining-uses rule as the restaurant branch.
                val errandRunnerMessage =
                    payload.talMoreDeals?.find { ( it.maxCount > 0 && it.maxCount > it.usedCount) }
                        ?.message
                val isStack = true
                // For the "hot_deals" DSL the count comes from the payload's deal IDs matched
                // against the filter. Any other DSL uses the size of restaurantIds, or 0 when that
                // list is null.
                val numberOfRestaurants =
                    if (dslName == "hot_deals") {
                        payload.getDealsRestaurantsOrShopsIDsCount(filter)
                    } else {
                        payload.restaurantIds?.size ?: 0
                    }
                val isClosed = payload.isAvailable().not()
                val next = payload.futureOpeningTime?.openNextMessage
                // Stacks carry no delivery time, so 0 is passed.
                val etaMinutes = 0
                // Group card state: no classification, never collect-only, and sponsored only when
                // the flag is explicitly true, since null counts as false.
                val restaurantState = RestaurantOrShopCardUIState(
                    transitionName = accessibilityLabel,
                    lowResImageUrl = placeHolderUrl,
                    highResImageUrl = imageUrl,
                    displayName = title,
                    classificationText = null,
                    talMoreBenefitText = errandRunnerMessage,
                    nextOpeningTimeText = next,
                    dealOption1Text = deliveryState,
                    dealOption2Text = offerBannerText,
                    dealOption2Count = noOfDeals,
                    numberOfRatings = reviewsCount,
                    averageRating = rating,
                    deliveryOrCollectTime = etaMinutes,
                    promoIndicatorOption = promoIndicatorOption,
                    isSponsored = payload.sponsored == true,
                    isCollectOnly = false,
                    isDebugMode = enablePlaceholder!!,
                    isIDsEnabled = showPromo,
                    isOffline = isClosed,
                    indicators = indicators,
                    dietaryTags = tagNames,
                    debugValues = tags,
                    isGroup = isStack,
                    restaurantOrShopCount = numberOfRestaurants
                )

                payload.let {
                    // The click passes the payload, not a restaurant, to onPaylodClick.
                    restaurantOrShopCardItemView(
                        modifier = modifier,
                        topPadding = cardHorizontalPadding,
                        bottomPadding = cardVerticalPadding,
                        backgroundColor = cardBackgroundColor,
                        card = restaurantState,
                        onClick = { view ->
                            onPaylodClick(view, payload)
                        }
                    )
                }
            }
        }
    }
}
