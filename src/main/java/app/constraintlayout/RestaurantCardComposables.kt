package app.constraintlayout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvevo.food.R
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Composable lambdas of the restaurant or shop card and of its previews.
 */
object RestaurantCardComposables {

    /** Horizontal Row: small icon + bold label, padded. */
    private val restaurantCardInfoRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same 12dp value pads the icon's start and the label's end, so the row is inset
            // equally on its outer edges and nothing separates the icon from the label. The value
            // is a Float, so it is converted with .dp at each use.
            val cornerRadius = 12f
            // The content description is null, so accessibility services skip the icon and the
            // label alone carries the meaning.
            Image(
                painterResource(id = R.drawable.key_icon),
                null,
                modifier = Modifier.padding(start = cornerRadius.dp)
            )
            Text(
                stringResource(id = R.string.availability_label),
                modifier = Modifier
                    .padding(end = cornerRadius.dp)
                    .wrapContentWidth(),
                color = LocalAppColors.current.textColor,
                textAlign = TextAlign.Center,
                style = AppTextStyles.size13Bold
            )
        }
    }

    /**
     * Returns the stored val, so every call hands back the same lambda instance rather than
     * building a new one.
     */
    fun getRestaurantCardInfoRow(): @Composable (() -> Unit) = restaurantCardInfoRow

    private val openingHoursPreview: @Composable () -> Unit = {
        restaurantCardOpeningHours(hours = "08:30 - 17:00")
    }

    private val indicatorPreview: @Composable () -> Unit = {
        restaurantCardIndicator()
    }

    private val promotionLabelPreview: @Composable () -> Unit = {
        restaurantCardPromotionLabel(text = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100")
    }

    private val promotionTextPreview: @Composable () -> Unit = {
        restaurantCardPromotionText(
            maxLines = 2,
            text = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100"
        )
    }

    private val etaLabelPreview: @Composable () -> Unit = {
        restaurantCardEtaLabel(minutes = 31)
    }

    private val headerPreview: @Composable () -> Unit = {
        restaurantCardHeader(
            name = "Dough Ring Bakery, Elm Lane",
            ratingCountText = "(4800+)",
            deliveryTimeMinutes = 30,
            rating = 3.5f,
            isOpen = true,
            tags = listOf("Fast", "New")
        )
    }

    /** Age-gate overlay showing 18+ restriction. */
    private val restaurantCardAgeOverlay: @Composable () -> Unit = {
        overlay(
            description = "Free delivery on R150 order with CartClub",
            additionalIconUrl = "18+",
            showTopLeftEdgeOnly = false
        )
    }

    /** R150 benefit pill. */
    private val restaurantCardBenefitOverlay: @Composable () -> Unit = {
        membershipBenefitLabel(
            benefitTextEn = "Free delivery on R150 order with CartClub"
        )
    }

    private val ageRestrictionBadgePreview: @Composable () -> Unit = {
        restaurantCardAgeRestrictionBadge(text = "18+")
    }

    /**
     * Every optional text is set at once, and the long promotion string is limited to two lines,
     * so all sections appear together under the line limit.
     */
    private val infoSectionPreview: @Composable () -> Unit = {
        restaurantCardInfoSection(
            benefitText = "Free delivery on R150 order with CartClub",
            ageRestrictionText = "18+",
            availabilityText = "Offline: Available at 17:30",
            promotionText = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100",
            promotionMaxLines = 2
        )
    }

    /**
     * Passes availabilityText as null with isCompact set, so the null-availability path is
     * rendered with only the banner text.
     */
    private val compactInfoSectionPreview: @Composable () -> Unit = {
        restaurantCardInfoSection(
            availabilityText = null,
            bannerText = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100",
            isCompact = true
        )
    }

    /**
     * Each card preview is wrapped in a Box painted with the theme background colour, so the card
     * is seen against the app background.
     */
    private val closedCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // isClosed is set together with an availability time, so the closed state is shown
            // alongside the text for when the card reopens.
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Dough Ring Bakery, Elm Lane",
                    availabilityText = "Available at 09:00",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 44,
                    id = 1L,
                    isClosed = true
                ),
                onClick = {}
            )
        }
    }

    private val preOrderCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // This matches the closed preview except that isPreOrder replaces isClosed, so the two
            // states can be compared side by side.
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Dough Ring Bakery, Elm Lane",
                    availabilityText = "Available at 09:00",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 44,
                    id = 1L,
                    isPreOrder = true
                ),
                onClick = {}
            )
        }
    }

    private val newRestaurantCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // Rating, rating count and delivery time are left at their defaults, so the
            // new-restaurant card is shown without them and with a badge count of 3.
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Vellora",
                    promotionText = "FREE delivery with Fizzo | code: FIZZO100",
                    badgeCount = 3,
                    id = 1L,
                    isNew = true
                ),
                onClick = {}
            )
        }
    }

    /**
     * The age restriction is given both as the "18+" text and as the isAgeRestricted flag.
     */
    private val ageRestrictedCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Golden Lotus Eatery",
                    ageRestrictionText = "18+",
                    deliveryFeeText = "R15 delivery",
                    promotionText = "Deals",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20,
                    id = 1L,
                    isAgeRestricted = true
                ),
                onClick = {}
            )
        }
    }

    /**
     * This is the only card preview here that leaves id at its default. It pairs tagText with
     * tagStyle 2.
     */
    private val specialsCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Hanok Grill, Seaside Point",
                    deliveryFeeText = "Free delivery Free delivery with CartClub",
                    tagText = "Specials",
                    tagStyle = 2,
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * This preview and the three after it share the same state and differ only in name and
     * promotionText, so the card can be compared across promotion wordings.
     */
    private val freeDeliveryCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Corner Table",
                    deliveryFeeText = "Free delivery Free delivery with CartClub",
                    promotionText = "Free Delivery",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20,
                    id = 1L
                ),
                onClick = {}
            )
        }
    }

    private val discountCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Willow Court, Riverside",
                    deliveryFeeText = "Free delivery Free delivery with CartClub",
                    promotionText = "Get R50 off on food total",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20,
                    id = 1L
                ),
                onClick = {}
            )
        }
    }

    private val buyOneGetOneCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Spice Market Hall",
                    deliveryFeeText = "Free delivery Free delivery with CartClub",
                    promotionText = "Buy 1 Get 1 Free",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20,
                    id = 1L
                ),
                onClick = {}
            )
        }
    }

    private val mealDealsCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCard(
                state = RestaurantOrShopCardUIState(
                    name = "Lemongrass House, Old Town",
                    deliveryFeeText = "Free delivery Free delivery with CartClub",
                    promotionText = "Meal deals",
                    ratingCountText = "(9000+)",
                    rating = 4.8f,
                    deliveryTimeMinutes = 20,
                    id = 1L
                ),
                onClick = {}
            )
        }
    }
}
