/*
 * Turns item search results into display models. toOfferItem formats one offer using its matched
 * restaurant or shop (distance, rating, delivery time, prices, availability flags). toSearchItem
 * keeps one offer per seller, maps each through toOfferItem, takes top-level fields from the first
 * offer that has them, combines the boolean flags across offers and sorts the offer list.
 * withItemName flattens offers into separate ItemSearchDto rows with no nested offers.
 */
package app.search2

import com.galvevo.domain.model.search.item.ItemSearchDTO
import com.galvevo.domain.model.search.item.collectOnly
import com.galvevo.domain.model.search.item.getValidatedImageUrl
import com.galvevo.domain.model.search.item.hasMoreThanOneOffer
import com.galvevo.domain.model.search.item.isSoldOut
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import app.model2.SearchCategory
import java.util.Locale

fun ItemSearchDTO.ItemSearchOfferDTO.toOfferItem(
    restaurantOrShopData: RestaurantDTO?
): ItemSearchOffer {
    // A missing restaurant or shop gives 0f, so the distance text is null and the offer sorts as
    // nearest in toSearchItem.
    val distanceInMeters = restaurantOrShopData?.distanceRoundedMetres ?: 0f
    val distanceString = when {
        // 1500f metres formats as "1.5 km".
        distanceInMeters >= 1000 -> String.format(
            Locale.ENGLISH,
            "%.1f km",
            distanceInMeters / 1000
        )

        distanceInMeters == 0f -> null
        else -> String.format(
            Locale.ENGLISH,
            "0.%s km",
            distanceInMeters.toString().replace("0", "").replace(".", "")
        )
    }

    // Produces one decimal, for example 4.0 gives "4.0" and a missing rating gives "0.0".
    val rating = String.format(
        Locale.ENGLISH,
        "%.1f",
        restaurantOrShopData?.statistics?.avgFoodQualityRating ?: 0f
    )
    val numberOfRating = restaurantOrShopData?.statistics?.numberOfRatingsString.orEmpty()
    val isHalaal = restaurantOrShopData?.tagString
        ?.startsWith("halaal", true) == true
    // 25 gives "25 mins"; a missing restaurant or shop gives "0 mins", not null.
    val deliveryTime = String.format(
        Locale.ENGLISH,
        "%d mins",
        restaurantOrShopData?.deliveryTime ?: 0
    )
    // An unmatched offer (null data) counts as online, not offline.
    val isSellerOffline = restaurantOrShopData != null &&
            !restaurantOrShopData.isAvailable

    val isCollectOnly =
        restaurantOrShopData?.isCollectOnly == true || this.collectOnly

    // With a deal price of 40 and a normal price of 50, price is 40 and oldPrice is 50; with no
    // deal price, oldPrice is null.
    val price = this.deal?.price ?: this.price
    val dealPrice = if (this.deal?.price != null) this.price else null

    return ItemSearchOffer(
        offerId = this.offerId,
        maxQuantityAllowed = this.maxQuantity,
        restaurantOrShopName = this.seller?.name,
        restaurantOrShopId = this.seller?.id ?: 0,
        imageUrl = this.imageUrl,
        dealBadge = this.deal?.title,
        itemId = this.id,
        slug = this.slug,
        price = price,
        oldPrice = dealPrice,
        distance = distanceInMeters,
        sellerCollectOnly = isCollectOnly,
        offerCollectOnly = isCollectOnly,
        soldOut = this.isSoldOut,
        sellerOffline = isSellerOffline,
        distanceString = distanceString,
        ratingString = rating,
        numberOfRating = numberOfRating,
        halaal = isHalaal,
        deliveryTime = deliveryTime
    )
}

fun ItemSearchDTO.toSearchItem(
    restaurantOrShops: List<RestaurantDTO?>
): ItemSearchDto {
    // first throws NoSuchElementException when no SearchCategory key equals vertical, so every
    // vertical must have a matching entry.
    val config = SearchCategory.entries.first {
        it.key == vertical
    }
    val itemImageUrl = this.offers?.firstNotNullOfOrNull { it.imageUrl } ?: ""
    val restaurantName = when {
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1; a retail item
        // with 3 offers is labelled "3 Offers".
        config.isRetail() && this.offers?.size ?: 0 > 1 -> {
            "${this.offers?.size} Offers"
        }

        this.offers?.size ?: 0 == 1 -> {
            this.offers?.firstNotNullOfOrNull { it.seller?.name }.orEmpty()
        }

        else -> {
            // With zero offers, or several offers outside retail, the first non-blank seller group
            // name is used, else an empty string.
            this.offers?.firstNotNullOfOrNull {
                it.seller?.groupName?.takeIf { it.isNotBlank() }
            }.orEmpty()
        }
    }
    val searchItemName = this.name
    val isAnyOfferUnAvailable = hasMoreThanOneOffer
    // Needs a non-blank URL that does not contain the "NO-IMAGE" marker.
    val isImageAvailable =
        itemImageUrl.isNotBlank() && itemImageUrl.contains("NO-IMAGE") == false

    // With no restaurant or shop data, only the category, the names and the two flags are passed;
    // every other field keeps the constructor's defaults.
    if (restaurantOrShops.isEmpty()) {
        return ItemSearchDto(
            category = config,
            itemName = searchItemName,
            restaurantOrShopName = restaurantName,
            isImageAvailable = isImageAvailable,
            isHasMultipleOffers = isAnyOfferUnAvailable,
        )
    }

    // Build one offer item per seller (the last offer of a seller wins), matched with its restaurant or shop
    val offerItems = this.offers
        ?.associateBy { it.seller?.id }
        ?.toList()
        ?.map { it.second }
        ?.map { offer ->
            offer.toOfferItem(
                restaurantOrShopData = restaurantOrShops.firstOrNull { it?.id == offer.seller?.id }
            )
        }
        .orEmpty()

    // Grab the first non-null values for top-level fields
    val firstAvailableOffer = offerItems
        .firstOrNull { it.offerId != null || it.maxQuantityAllowed != null }

    // The image comes from the DTO itself, not from the mapped offers.
    val validatedImageUrl = getValidatedImageUrl(false)
    val restaurantOrShopSlug =
        offerItems.firstOrNull { it.slug.isNullOrBlank().not() }?.slug
    val dealBadge =
        offerItems.firstOrNull { it.dealBadge.isNullOrBlank().not() }?.dealBadge
    val deliveryTime =
        offerItems.firstOrNull { it.deliveryTime.isNullOrBlank().not() }?.deliveryTime
    // Takes the first non-zero price in offer order, so it may come from a different offer than
    // offerId.
    val price = offerItems.firstOrNull { it.price != 0f }?.price ?: 0f
    val oldPrice = offerItems.firstOrNull { it.oldPrice != 0f }?.oldPrice ?: 0f

    // Aggregate booleans across all offers
    val isSoldOutAvailable = offerItems.all { it.soldOut }
    // all returns true on an empty list, so when offers is null or empty every combined flag is
    // true.
    val isSellerOffline = offerItems.all { it.sellerOffline }
    val isOfferCollectOnly = offerItems.all { it.offerCollectOnly }
    val isHalaal = offerItems.all { it.halaal }

    // Sort offers: online first → available first → delivery first → nearest first
    val sortedOffers = offerItems.sortedWith(
        compareBy<ItemSearchOffer> { it.sellerOffline }
            .thenBy { it.soldOut }
            .thenBy { it.offerCollectOnly }
            .thenBy { it.distance }
    )

    // offerId and maxQuantityAllowed come from the first offer with either value, which is picked
    // from the unsorted list, not from sortedOffers.
    return ItemSearchDto(
        category = config,
        offerId = firstAvailableOffer?.offerId,
        maxQuantityAllowed = firstAvailableOffer?.maxQuantityAllowed,
        itemName = searchItemName,
        restaurantOrShopName = restaurantName,
        imageUrl = validatedImageUrl,
        dealBadge = dealBadge,
        price = price,
        oldPrice = oldPrice,
        isImageAvailable = isImageAvailable,
        isHasMultipleOffers = isAnyOfferUnAvailable,
        isSellerOffline = isSellerOffline,
        isSoldOut = isSoldOutAvailable,
        slug = restaurantOrShopSlug,
        isOfferCollectOnly = isOfferCollectOnly,
        isHalaal = isHalaal,
        deliveryTime = deliveryTime,
        offers = sortedOffers,
    )
}

/**
 * Each offer becomes its own row with the given name, no category, no nested offers and
 * isHasMultipleOffers false.
 */
fun List<ItemSearchOffer>.withItemName(itemName: String): List<ItemSearchDto> {
    // Image availability here only checks for a non-blank URL, without the "NO-IMAGE" check used
    // in toSearchItem, and a null oldPrice becomes 0f.
    return this.map {
        ItemSearchDto(
            offerId = it.offerId,
            itemName = itemName,
            restaurantOrShopName = it.restaurantOrShopName,
            restaurantOrShopId = it.restaurantOrShopId,
            imageUrl = it.imageUrl,
            dealBadge = it.dealBadge,
            price = it.price,
            oldPrice = it.oldPrice ?: 0f,
            isImageAvailable = it.imageUrl.isNullOrBlank().not(),
            isHasMultipleOffers = false,
            isSellerOffline = it.sellerOffline,
            isSoldOut = it.soldOut,
            slug = it.slug,
            isOfferCollectOnly = it.offerCollectOnly,
            isHalaal = it.halaal,
            deliveryTime = it.deliveryTime,
            offers = emptyList()
        )
    }
}
