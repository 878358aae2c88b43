package app.tracking

import android.os.Bundle

/**
 * Sends ad and funnel events of sponsored listings to the online sales (ad) service.
 * AdImpressionTracker is the implementation; the bundle keys are AnalyticsParam values.
 */
interface OnlineSalesTracker {

    /**
     * A named funnel event (view, add to cart, sale) for a listing with ad tracking id [ucl].
     */
    suspend fun trackAdImpression(bundle: Bundle, eventName: String?, vertical: String?, ucl: String?)

    /**
     * The user opened a sponsored listing.
     */
    suspend fun trackAdClick(bundle: Bundle, vertical: String?, ucl: String?)

    /**
     * A sponsored listing was shown; always sent as [AnalyticsEvent.FUNNEL_IMPRESSION].
     */
    suspend fun trackAppsFlyerImpression(bundle: Bundle, vertical: String?, ucl: String?)

    enum class AnalyticsEvent(val value: String) {
        FUNNEL_IMPRESSION("funnel_impression"),
        VIEW_PRODUCT("view_product"),
        FUNNEL_ADD_TO_CART("funnel_add_to_cart"),
        FUNNEL_SALES_COMPLETE("funnel_sales_complete"),
    }

    enum class AnalyticsParam(val value: String) {
        UCL_ID("uclid"),
        CLI_UBID("cli_ubid"),
        CLIENT_ID("client_id"),
        DEVICE_ID("device_id"),
        GA_ID("gaid"),
        ADVERTISING_ID("advertising_id"),
        EVENT_TIME("event_time"),
        POSITION("position"),
        PRODUCT_QUANTITIES("product_quantities"),
        PRODUCT_PRICES("product_prices"),
        SALES("sales"),
        SKU_ID("sku_id"),
        SELLER_ID("seller_id"),
        STORE_ID("store_id"),
        ITEM_IDENTIFIER("item_identifier"),
        OS_VERSION("os_version"),
        OS_NAME("os_name"),
        A_TAG("atag"),
        ASVT("asvt"),
        FBC_LID("fbclid"),
        GC_LID("gclid"),
    }
}
