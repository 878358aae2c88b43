package mapper

import app.model2.Vertical
import app.search2.ItemSearchDto
import app.search2.ItemSearchOffer
import com.galvevo.domain.model.search.item.SearchItemDTO
import com.galvevo.domain.model.search.item.SearchItemOfferDTO

/**
 * Turns an item of an item-search page into the row the result grid shows. The item's values
 * come from its first offer; an item whose first seller is one of shopIds is a shop item,
 * otherwise a restaurant dish.
 */
object SearchItemDTOMapper {

    fun map(dto: SearchItemDTO, shopIds: List<Int>): ItemSearchDto {
        val offers = dto.offers.orEmpty().map { it.toOffer(dto.imageUrl) }
        val first = dto.offers?.firstOrNull()
        val category =
            if (first != null && first.restaurantId in shopIds) Vertical.SHOPS else Vertical.RESTAURANT
        return ItemSearchDto(
            category = category,
            itemName = dto.name,
            // Several offers show the group name; a single offer shows its seller.
            restaurantOrShopName = if (offers.size > 1) dto.restaurantGroupName else first?.restaurantName,
            restaurantOrShopId = first?.restaurantId ?: 0,
            imageUrl = dto.imageUrl,
            dealBadge = first?.dealBadge,
            price = first?.price ?: 0f,
            oldPrice = first?.oldPrice ?: 0f,
            isImageAvailable = !dto.imageUrl.isNullOrBlank(),
            isHasMultipleOffers = offers.size > 1,
            slug = first?.slug,
            isOfferCollectOnly = first?.collectOnly ?: false,
            offers = offers
        )
    }

    private fun SearchItemOfferDTO.toOffer(imageUrl: String?): ItemSearchOffer =
        ItemSearchOffer(
            restaurantOrShopName = restaurantName,
            restaurantOrShopId = restaurantId,
            imageUrl = imageUrl,
            dealBadge = dealBadge,
            slug = slug,
            status = visibilityStatus,
            price = price,
            oldPrice = oldPrice,
            offerCollectOnly = collectOnly
        )
}
