/*
 * Lists deal groups, each carrying a lowercase string; notOnSpecial checks for MARKETING_LABELS.
 */
package com.galvevo.domain.model.deals

enum class DealGroupTypeEnum(val value: String) {
    NONE("none"),
    MARKETING_LABELS("marketing_labels"),
    PROMO_DELIVERY("promo_delivery"),
    PROMO_FOOD_TOTAL("promo_food_total"),

    MENU_DEAL_DISCOUNT("menu_deal_discount"),
    MENU_DEAL_BUY_1_GET_1_FREE("menu_deal_buy_1_get_1_free")
}
