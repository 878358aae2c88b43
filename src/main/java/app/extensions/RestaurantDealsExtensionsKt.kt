/*
 * Builds a restaurant's promo badges. Deals, sorted by their sort field, come first with the deal
 * icon, followed by talMoreDeals, sorted the same way, with the tag icon.
 */
package app.extensions

import app.promo.PromoItem
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

internal fun RestaurantDTO.toBadgeItems(): List<PromoItem> {
    val deals = deals.sortedDeals().map { PromoItem(it.label, R.drawable.pop_up_deal_icon) }
    val talMoreDeals = talMoreDeals.sortedTalMoreDeals().map { PromoItem(it.message, R.drawable.tag_icon) }
    return deals + talMoreDeals
}

/**
 * A null list becomes empty, so either deal source may be missing.
 */
private fun List<RestaurantDTO.DealDTO>?.sortedDeals(): List<RestaurantDTO.DealDTO> {
    return this?.sortedBy { it.sort } ?: emptyList()
}

private fun List<RestaurantDTO.TalMoreDealDTO>?.sortedTalMoreDeals(): List<RestaurantDTO.TalMoreDealDTO> {
    return this?.sortedBy { it.sort } ?: emptyList()
}
