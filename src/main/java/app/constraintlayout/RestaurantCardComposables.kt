/*
 * Defines the restaurant or shop card's info row and a set of preview lambdas, all stored as
 * composable function values on a single object. Only the info row is reachable from outside,
 * through its getter; every other lambda is private. Each preview calls a card-building composable
 * with fixed sample arguments, so it shows one visual state. The full-card previews wrap
 * restaurantOrShopCardItemView in a Box filled with the theme background and pass a no-op click
 * handler. Every lambda that reads LocalAppColors.current must run inside a composition that
 * provides those theme colours.
 */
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
            // The 12f value is turned into dp and used twice, as the image's start padding and the
            // label's end padding, so the row gets a 12 dp inset on both outer edges and no gap
            // between icon and text.
            val cornerRadius = 12f
            // A null content description marks the icon as decorative, so accessibility services
            // skip it and only the label is announced.
            Image(
                painterResource(id = R.drawable.key_icon),
                null,
                modifier = Modifier.padding(start = cornerRadius.dp)
            )
            // The colour is read from the composition local when this runs, so the label follows
            // whichever theme colours surround the caller.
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
     * Returns the same stored lambda on every call rather than building a new one, and the caller
     * must invoke it from composable code.
     */
    fun getRestaurantCardInfoRow(): @Composable (() -> Unit) = restaurantCardInfoRow

    /**
     * Shows the availability state with a delivery-hours range string.
     */
    private val openingHoursPreview: @Composable () -> Unit = {
        availability(availableFrom = "08:30 - 17:00")
    }

    /**
     * Takes no arguments, so it shows collectOnly in its default look.
     */
    private val indicatorPreview: @Composable () -> Unit = {
        collectOnly()
    }

    /**
     * The deal text repeats its code segment, which exercises a long single-line label.
     */
    private val promotionLabelPreview: @Composable () -> Unit = {
        dealOptions1(text = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100")
    }

    /**
     * Pairs the same long deal text with a count of 2, so the count and the text show together.
     */
    private val promotionTextPreview: @Composable () -> Unit = {
        dealOptions2(
            count = 2,
            text = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100"
        )
    }

    /**
     * Passes only a count of 31, with no text.
     */
    private val etaLabelPreview: @Composable () -> Unit = {
        nearYouCount(count = 31)
    }

    /**
     * Combines a name, a count of 30, a fractional 3.5 rating and two tags, so the header is shown
     * with all four inputs filled.
     */
    private val headerPreview: @Composable () -> Unit = {
        restaurantOrShopText(
            merchantName = "Dough Ring Bakery, Elm Lane",
            count = 30,
            rating = 3.5f,
            items = listOf("Fast", "New")
        )
    }

    /** Age-gate overlay showing 18+ restriction. */
    private val restaurantCardAgeOverlay: @Composable () -> Unit = {
        overlay(
            benefitText = "Free delivery on R150 order with CartClub",
            classification = "18+",
            isClosed = false
        )
    }

    /** R150 benefit pill. */
    private val restaurantCardBenefitOverlay: @Composable () -> Unit = {
        benefitLabel(
            text = "Free delivery on R150 order with CartClub"
        )
    }

    /**
     * Shows the classification label alone, with the same 18+ text that the overlay preview
     * passes.
     */
    private val ageRestrictionBadgePreview: @Composable () -> Unit = {
        classificationLabel(text = "18+")
    }

    /**
     * The fullest image-card sample, filling the benefit, classification, offline availability
     * text, deal text and a deal count of 2 together.
     */
    private val infoSectionPreview: @Composable () -> Unit = {
        imageCard(
            benefitText = "Free delivery on R150 order with CartClub",
            classification = "18+",
            availableFrom = "Offline: Available at 17:30",
            dealText = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100",
            dealCount = 2
        )
    }

    /**
     * The contrasting sample sets availableFrom explicitly to null and turns on isCollectOnly,
     * leaving benefit and classification to the callee's own handling.
     */
    private val compactInfoSectionPreview: @Composable () -> Unit = {
        imageCard(
            availableFrom = null,
            dealText = "Free delivery with Fizzo | code: FIZZO100 | code: FIZZO100",
            isCollectOnly = true
        )
    }

    /**
     * Each full-card preview sits in this same themed Box, so the card is drawn over the theme
     * background colour and not over whatever is behind the preview.
     */
    private val closedCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // Marks the card offline and supplies a next-opening text, so the closed state appears
            // alongside rating, rating count and a time of 44.
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Dough Ring Bakery, Elm Lane",
                    nextOpeningTimeText = "Available at 09:00",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 44,
                    isOffline = true
                ),
                onClick = {}
            )
        }
    }

    /**
     * Uses the same name, rating, count and time as the closed sample, but sets isCollectOnly
     * instead of isOffline, so the two previews differ only in that flag.
     */
    private val preOrderCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // An empty onClick keeps the card clickable in form while doing nothing when tapped.
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Dough Ring Bakery, Elm Lane",
                    nextOpeningTimeText = "Available at 09:00",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 44,
                    isCollectOnly = true
                ),
                onClick = {}
            )
        }
    }

    /**
     * Gives no rating, rating count or time, so this sample shows the card with only a name, a
     * deal text, a deal count of 3 and the sponsored flag.
     */
    private val newRestaurantCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // This sample leaves out nextOpeningTimeText, numberOfRatings, averageRating and
            // deliveryOrCollectTime, which tests how the card lays out with those fields at their
            // defaults.
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Vellora",
                    dealOption1Text = "FREE delivery with Fizzo | code: FIZZO100",
                    dealOption2Count = 3,
                    isSponsored = true
                ),
                onClick = {}
            )
        }
    }

    /**
     * Adds an 18+ classification to an otherwise ordinary card with two short deal texts.
     */
    private val ageRestrictedCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            // Passes dealOption2Text before dealOption1Text; because they are named arguments, the
            // order has no effect.
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Golden Lotus Eatery",
                    classificationText = "18+",
                    dealOption2Text = "R15 delivery",
                    dealOption1Text = "Deals",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * Adds a dietary tag list and a promoIndicatorOption of 2L, the only sample here that sets
     * either field.
     */
    private val specialsCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Hanok Grill, Seaside Point",
                    dealOption2Text = "Free delivery Free delivery with CartClub",
                    dietaryTags = listOf("Specials"),
                    promoIndicatorOption = 2L,
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * This and the next three samples share the same ratings, time of 20 and second deal text, and
     * vary only the name and dealOption1Text.
     */
    private val freeDeliveryCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Corner Table",
                    dealOption2Text = "Free delivery Free delivery with CartClub",
                    dealOption1Text = "Free Delivery",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * Sets the first deal text to a fixed-amount discount.
     */
    private val discountCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Willow Court, Riverside",
                    dealOption2Text = "Free delivery Free delivery with CartClub",
                    dealOption1Text = "Get R50 off on food total",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * Sets the first deal text to a buy-one-get-one offer.
     */
    private val buyOneGetOneCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Spice Market Hall",
                    dealOption2Text = "Free delivery Free delivery with CartClub",
                    dealOption1Text = "Buy 1 Get 1 Free",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }

    /**
     * Sets the first deal text to a short generic meal-deals label.
     */
    private val mealDealsCardPreview: @Composable () -> Unit = {
        Box(modifier = Modifier.background(LocalAppColors.current.backgroundColor)) {
            restaurantOrShopCardItemView(
                card = RestaurantOrShopCardUIState(
                    displayName = "Lemongrass House, Old Town",
                    dealOption2Text = "Free delivery Free delivery with CartClub",
                    dealOption1Text = "Meal deals",
                    numberOfRatings = "(9000+)",
                    averageRating = 4.8f,
                    deliveryOrCollectTime = 20
                ),
                onClick = {}
            )
        }
    }
}
