/*
 * Describes one QA setting by identifier, title, current and default string values, an optional
 * description and a list of suggestions. Because it extends BaseQASettingDto, it can sit inside a
 * QASettingGroupDto settings list.
 */
package com.galvevo.food.core.datamodel.dto.settings

/**
 * Equality, hashCode and copy cover every constructor property, including the mutable value.
 * qaSettingViewType reaches the superclass constructor only once, at construction, so reassigning
 * it later does not call that constructor again.
 */
data class QASettingDto(
    val id: QaSettingId,
    val title: String,
    var value: String,
    var defaultValue: String,
    var qaSettingViewType: QaSettingViewType,
    var settingDescription: String? = null,
    var suggestions: List<String> = emptyList(),
) : BaseQASettingDto(qaSettingViewType) {

    /**
     * Keys each setting. Ordinals follow declaration order, so inserting or reordering constants
     * shifts the ordinals of every constant after the change.
     */
    enum class QaSettingId {
        MAIN_URL,
        REST_CART_URL,
        GROC_URL,
        GROC_CART_URL,
        RATINGS_URL,
        DORRIREX_URL,
        SEARCH_URL,
        DORRIREX_ERROR_MOCK_CODE,
        CART_TTL,
        RESTAURANT_SEARCH_IDS_ENABLED,
        SHOP_SEARCH_IDS_ENABLED,
        RESTAURANT_ID_ON_CARD,
        VERBOSE_NETWORK_ERRORS,
        CACHE_CONTROL,
        DOWN_MODE,
        APP_SHUT_OUT,
        CAPACITY_DELAY,
        BREAKFAST_BANNER,
        GROCERY_STORE_NOTIFICATION,
        DEALS_EMPTY_STATE,
        DEALS_TAL_MORE,
        TAL_MORE_CART_APPLIED,
        AREA_NOT_SERVICED,
        IGNORE_BANNER_ERRORS,
        ITEM_MERCH_SWIMALNE,
        ITEM_MERCH_BANNERS,
        ITEM_MERCH_BANNERS_SINGLE,
        ITEM_MERCH_SEARCH,
        ITEM_SEARCH,
        CUSTOMER_CANNOT_CANCEL_CALL_CS,
        CUSTOMER_CANNOT_CANCEL,
        APP_ONLY_DEALS_MOCK,
        APP_ONLY_DEALS_COMBO_FIRST,
        APP_ONLY_DEALS_COLOR,
        SPONSORED_RESTAURANT,
        POISON_PILL,
        POISON_PILL_STATUS_CODE,
        DELAYED_URL,
        TIMED_OUT_URL,
        LOG_INTENT_FLAGS,
        LOG_DEEPLINK_SCHEMES,
        GROC_CART_CROSS_SELL_SWIMLANE,
        OTP_FLOW_ENABLED,
        SAVED_CARDS_URL,
        EMPTY_CONTENT_CARD_LIST,
        RETAIL_URL,
        RETAIL_CART_URL,
        RETAIL_USE_CART_HREF,
        RETAIL_COMPONENT_MOCK,
        RETAIL_SHOW_UNKNOWN_COMPONENTS,
        RETAIL_SHOW_ANNOUNCEMENT_BANNER,
        RETAIL_SHOW_PROMOS,
        RETAIL_EMPTY_STATE_LANDING,
        RETAIL_EMPTY_STATE_CATEGORY,
        RETAIL_EMPTY_STATE_GRID,
        ENABLE_API_LOGGING,
        MOCK_SDUI,
        MOCK_SDUI_PAYLOAD
    }
}
