package com.galvevo.domain.model.restaurant_landing.components.deals

import com.google.gson.annotations.SerializedName
import com.galvevo.domain.model.deals.DealDTO
import com.galvevo.domain.model.deals.DealEmptyStateDTO
import com.galvevo.domain.model.deals.DealsSelectorDTO
import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO

/**
 * Wrapper class for deals returned from restaurant
 */
open class DealsComponentDTO(
    @SerializedName("marketing_labels")
    val marketingLabels: List<DealDTO>?= null,
    @SerializedName("promo_delivery")
    val promoDelivery: List<DealDTO>?= null,
    @SerializedName("promo_food_total")
    val promoFoodTotals: List<DealDTO>?= null,
    @SerializedName("menu_deal_discount")
    val menuDealDiscount: List<DealDTO>?= null,
    @SerializedName("menu_deal_buy_1_get_1_free")
    val menuDealBuy1Get1Free: List<DealDTO>?= null,
    @SerializedName("selectors")
    val selectors: List<DealsSelectorDTO>?= null,
    @SerializedName("empty_state")
    val emptyState: DealEmptyStateDTO? = null
): LayoutComponentDTO
