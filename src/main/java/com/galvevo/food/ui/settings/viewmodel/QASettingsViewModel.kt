/*
 * Backs a QA settings screen by loading one map of setting values, building rows of settings from
 * it, and writing changed values back. init fills the shared settings map. The getters pair each
 * setting id with its stored value or a default. updateSetting stores a changed value in the same
 * map and saves the whole map through SettingsRepository. For URL ids it also passes the new
 * address to the matching repositories, holders and use cases. Rows look values up by
 * id.toString(), the same key updateSetting writes, so a list built after an update shows the new
 * value.
 */
package com.galvevo.food.ui.settings.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.BaseQASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingGroupDto
import com.galvevo.food.core.datamodel.dto.settings.QaSettingViewType
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.SettingsRepository
import config.ServiceUrlHolder
import usecase.SetGroceryOrderApiUrlUseCase
import usecase.SetRestaurantOrderApiUrlUseCase
import usecase.SetTakealotApiUrlUseCase
import usecase.SetUserApiUrlUseCase

/**
 * Each injected use case is called only from updateSetting, with the new URL string as its
 * argument; the field names follow the setting ids they serve, not the use case type names.
 */
class QASettingsViewModel(
    private val setUserApiUrlUseCase: SetUserApiUrlUseCase,
    private val setRestaurantOrderApiUrlUseCase: SetRestaurantOrderApiUrlUseCase,
    private val setGroceryOrderApiUrlUseCase: SetGroceryOrderApiUrlUseCase,
    private val setDorrirexApiUrlUseCase: SetTakealotApiUrlUseCase,
) : ViewModel() {

    /**
     * Default SharedPreferences taken from the application-wide context of MrDApp.instance, so it
     * outlives this ViewModel; it is read only during init.
     */
    private var preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MrDApp.instance.applicationContext)
    /**
     * Setting values keyed by QaSettingId.toString() and stored as strings, flags included, so
     * "true"/"false" and numbers such as "240" are text here. It is a var because init swaps in
     * whole maps rather than filling this one.
     */
    private var settings = mutableMapOf<String, String>()

    init {
        // The elvis turns a null from getString into "", so the emptiness check below covers both
        // a missing key and a stored empty string.
        val json = preferences.getString("qa_settings", "") ?: ""
        // An empty string is not valid JSON for Gson, so parsing is skipped and the map stays
        // empty.
        if (json.isNotEmpty()) {
            // settings.javaClass is the runtime LinkedHashMap class, since the String type
            // arguments are erased; Gson therefore fills a raw LinkedHashMap from the JSON object.
            settings = Gson().fromJson(json, settings.javaClass)
        }

        // The map from SettingsRepository replaces whatever was parsed above. When getSetting
        // returns null, a fresh empty map is used, so every getter falls back to its defaults and
        // the later put in updateSetting always has a map to write to.
        settings = SettingsRepository.instance
            .getSetting(SettingsRepository.SettingId.QA_SETTINGS, settings.javaClass) ?: mutableMapOf()
    }

    /**
     * Builds two ACTION rows that never read the settings map. Their value slot is always "" and
     * their default is "false", so nothing saved through updateSetting changes how they are built
     * here.
     */
    fun getLoggingSettings(): List<QASettingDto> {
        return listOf(
            QASettingDto(
                QASettingDto.QaSettingId.LOG_INTENT_FLAGS,
                "Log Intent Flags",
                "",
                "false",
                QaSettingViewType.ACTION
            ),
            QASettingDto(
                QASettingDto.QaSettingId.LOG_DEEPLINK_SCHEMES,
                "Log Deeplink Schemes",
                "",
                "false",
                QaSettingViewType.ACTION
            )
        )
    }

    /**
     * Returns BaseQASettingDto so plain rows and QASettingGroupDto groups can share one list. A
     * group carries a title and its own nested rows, for example "Item Merch" with three flags and
     * "App Only Deals" with two flags and one colour string.
     */
    fun getFeatureSettings(): List<BaseQASettingDto> {
        // In each row, the third argument is the stored value or, when the key is absent, the
        // default. The fourth argument repeats that default. For example, with an empty map,
        // VERBOSE_NETWORK_ERRORS yields "false" while CACHE_CONTROL yields "true".
        return listOf(
            QASettingDto(
                QASettingDto.QaSettingId.VERBOSE_NETWORK_ERRORS,
                "Verbose network errors",
                settings[QASettingDto.QaSettingId.VERBOSE_NETWORK_ERRORS.toString()]
                    ?: "false",
                "false", QaSettingViewType.BOOLEAN
            ),
            QASettingDto(
                QASettingDto.QaSettingId.CACHE_CONTROL,
                "Cache-Control enabled",
                settings[QASettingDto.QaSettingId.CACHE_CONTROL.toString()]
                    ?: "true",
                "true", QaSettingViewType.BOOLEAN
            ),
            QASettingDto(
                QASettingDto.QaSettingId.OTP_FLOW_ENABLED,
                "Enable OTP Login FLow",
                settings[QASettingDto.QaSettingId.OTP_FLOW_ENABLED.toString()]
                    ?: "true",
                "true", QaSettingViewType.BOOLEAN
            ),
            QASettingDto(
                QASettingDto.QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED,
                "Restaurant Search IDs enabled",
                settings[QASettingDto.QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED.toString()]
                    ?: "true",
                "true",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.SHOP_SEARCH_IDS_ENABLED,
                "Shop Search IDs enabled",
                settings[QASettingDto.QaSettingId.SHOP_SEARCH_IDS_ENABLED.toString()]
                    ?: "true",
                "true",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.RESTAURANT_ID_ON_CARD,
                "Restaurant ID on Card",
                settings[QASettingDto.QaSettingId.RESTAURANT_ID_ON_CARD.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DOWN_MODE,
                "Down Mode enabled",
                settings[QASettingDto.QaSettingId.DOWN_MODE.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.APP_SHUT_OUT,
                "App Shut Out enabled",
                settings[QASettingDto.QaSettingId.APP_SHUT_OUT.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.BREAKFAST_BANNER,
                "Breakfast Banner enabled",
                settings[QASettingDto.QaSettingId.BREAKFAST_BANNER.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.CAPACITY_DELAY,
                "Capacity Delay enabled",
                settings[QASettingDto.QaSettingId.CAPACITY_DELAY.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.GROCERY_STORE_NOTIFICATION,
                "Grocery Store Notification enabled",
                settings[QASettingDto.QaSettingId.GROCERY_STORE_NOTIFICATION.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DEALS_EMPTY_STATE,
                "Force Deals Empty State",
                settings[QASettingDto.QaSettingId.DEALS_EMPTY_STATE.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DEALS_TAL_MORE,
                "Force SyvoVex deals",
                settings[QASettingDto.QaSettingId.DEALS_TAL_MORE.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.TAL_MORE_CART_APPLIED,
                "Force SyvoVex cart Applied",
                settings[QASettingDto.QaSettingId.TAL_MORE_CART_APPLIED.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.AREA_NOT_SERVICED,
                "Force Area Not Serviced",
                settings[QASettingDto.QaSettingId.AREA_NOT_SERVICED.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.IGNORE_BANNER_ERRORS,
                "Ignore Banner Errors",
                settings[QASettingDto.QaSettingId.IGNORE_BANNER_ERRORS.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingGroupDto("Item Merch", listOf(
                QASettingDto(
                    QASettingDto.QaSettingId.ITEM_MERCH_SWIMALNE,
                    "Force Item Merch Swimlane Data",
                    settings[QASettingDto.QaSettingId.ITEM_MERCH_SWIMALNE.toString()] ?: "false",
                    "false",
                    QaSettingViewType.BOOLEAN,
                ),
                QASettingDto(
                    QASettingDto.QaSettingId.ITEM_MERCH_BANNERS,
                    "Force Item Merch Banner Data",
                    settings[QASettingDto.QaSettingId.ITEM_MERCH_BANNERS.toString()] ?: "false",
                    "false",
                    QaSettingViewType.BOOLEAN,
                ),
                QASettingDto(
                    QASettingDto.QaSettingId.ITEM_MERCH_BANNERS_SINGLE,
                    "Force Item Merch Banner Data Single Item Campaign",
                    settings[QASettingDto.QaSettingId.ITEM_MERCH_BANNERS_SINGLE.toString()] ?: "false",
                    "false",
                    QaSettingViewType.BOOLEAN,
                ),
            )),
            QASettingDto(
                QASettingDto.QaSettingId.ITEM_MERCH_SEARCH,
                "Force Item Merch Search",
                settings[QASettingDto.QaSettingId.ITEM_MERCH_SEARCH.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.CUSTOMER_CANNOT_CANCEL_CALL_CS,
                "Force Cannot Cancel Order Call CS",
                settings[QASettingDto.QaSettingId.CUSTOMER_CANNOT_CANCEL_CALL_CS.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.CUSTOMER_CANNOT_CANCEL,
                "Force Cannot Cancel Order",
                settings[QASettingDto.QaSettingId.CUSTOMER_CANNOT_CANCEL.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingGroupDto("App Only Deals", listOf(
                QASettingDto(
                    QASettingDto.QaSettingId.APP_ONLY_DEALS_MOCK,
                    "Force App Only Deals Badge",
                    settings[QASettingDto.QaSettingId.APP_ONLY_DEALS_MOCK.toString()] ?: "false",
                    "false",
                    QaSettingViewType.BOOLEAN,
                ),
                QASettingDto(
                    QASettingDto.QaSettingId.APP_ONLY_DEALS_COMBO_FIRST,
                    "Sets combo badge first in badge groups mock (Mock flag needs to be enabled)",
                    settings[QASettingDto.QaSettingId.APP_ONLY_DEALS_COMBO_FIRST.toString()] ?: "false",
                    "false",
                    QaSettingViewType.BOOLEAN,
                ),
                QASettingDto(
                    QASettingDto.QaSettingId.APP_ONLY_DEALS_COLOR,
                    "Set hex colour for badge background (Mock flag needs to be enabled)",
                    settings[QASettingDto.QaSettingId.APP_ONLY_DEALS_COLOR.toString()] ?: "#FFE94A1F",
                    "#FFE94A1F",
                    QaSettingViewType.STRING,
                ),
            )),
            QASettingDto(
                QASettingDto.QaSettingId.GROC_CART_CROSS_SELL_SWIMLANE,
                "Force Grocery Cart Cross Sell Swimlane",
                settings[QASettingDto.QaSettingId.GROC_CART_CROSS_SELL_SWIMLANE.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            ),
            QASettingDto(
                QASettingDto.QaSettingId.SPONSORED_RESTAURANT,
                "Force Sponsored Restaurant",
                settings[QASettingDto.QaSettingId.SPONSORED_RESTAURANT.toString()]
                    ?: "false",
                "false",
                QaSettingViewType.BOOLEAN,
            )
        )
    }

    /**
     * Builds the endpoint and network-mocking rows, all as STRING view type. Each row may offer
     * suggestions as alternative values, and several suggestions are built from the default URL by
     * toGrocboxUrl. Rows such as CART_TTL, POISON_PILL, DELAYED_URL and TIMED_OUT_URL are only
     * persisted by updateSetting, not pushed anywhere.
     */
    fun getUrlSettings(): List<QASettingDto> {
        return listOf(
            QASettingDto(
                QASettingDto.QaSettingId.MAIN_URL,
                "Api Base Url",
                settings[QASettingDto.QaSettingId.MAIN_URL.toString()]
                    ?: "https://api.delivery.example",
                "https://api.delivery.example",
                QaSettingViewType.STRING,
                suggestions = listOf(
                    toGrocboxUrl("https://api.delivery.example"),
                    "https://africa-api.qa.delivery.example",
                ),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.REST_CART_URL,
                "Restaurant Cart Url",
                settings[QASettingDto.QaSettingId.REST_CART_URL.toString()]
                    ?: "https://ca-api.delivery.example/restaurant/",
                "https://ca-api.delivery.example/restaurant/",
                QaSettingViewType.STRING,
                suggestions = listOf(toGrocboxUrl("https://ca-api.delivery.example/restaurant/")),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.GROC_URL,
                "Groceries Url",
                settings[QASettingDto.QaSettingId.GROC_URL.toString()]
                    ?: "https://ca-api.delivery.example/",
                "https://ca-api.delivery.example/",
                QaSettingViewType.STRING,
                suggestions = listOf(toGrocboxUrl("https://ca-api.delivery.example/")),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.GROC_CART_URL,
                "Groceries Cart Url",
                settings[QASettingDto.QaSettingId.GROC_CART_URL.toString()]
                    ?: "https://ca-api.delivery.example/grocery/",
                "https://ca-api.delivery.example/grocery/",
                QaSettingViewType.STRING,
                suggestions = listOf(toGrocboxUrl("https://ca-api.delivery.example/grocery/")),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.RATINGS_URL,
                "Ratings Url",
                settings[QASettingDto.QaSettingId.RATINGS_URL.toString()]
                    ?: "https://api.delivery.example",
                "https://api.delivery.example",
                QaSettingViewType.STRING,
                suggestions = listOf(toGrocboxUrl("https://api.delivery.example")),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DORRIREX_URL,
                "Dorrirex Url",
                settings[QASettingDto.QaSettingId.DORRIREX_URL.toString()]
                    ?: "https://group-api.delivery.example/",
                "https://group-api.delivery.example/",
                QaSettingViewType.STRING,
                suggestions = listOf(
                    toGrocboxUrl("https://group-api.delivery.example/"),
                    "https://functions-qa.delivery.example",
                ),
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DORRIREX_ERROR_MOCK_CODE,
                "Dorrirex Error Mocking Code",
                settings[QASettingDto.QaSettingId.DORRIREX_ERROR_MOCK_CODE.toString()] ?: "",
                "",
                QaSettingViewType.STRING,
                suggestions = listOf(
                    "500",
                    "400_validation",
                    "400_unknown_code",
                    "400_duplicate_link",
                    "400_benefits_expired",
                    "422_invalid_code",
                    "400_order_inflight",
                    "400_link_failed",
                    "400_unlink_failed",
                    "403"
                )
            ),
            QASettingDto(
                QASettingDto.QaSettingId.CART_TTL,
                "Cart expiry minutes",
                settings[QASettingDto.QaSettingId.CART_TTL.toString()]
                    ?: "240",
                "240",
                QaSettingViewType.STRING
            ),
            QASettingDto(
                QASettingDto.QaSettingId.POISON_PILL,
                "Poisoned URL",
                settings[QASettingDto.QaSettingId.POISON_PILL.toString()]
                    ?: "",
                "",
                QaSettingViewType.STRING
            ),
            QASettingDto(
                QASettingDto.QaSettingId.POISON_PILL_STATUS_CODE,
                "Poisoned URL Status Code",
                settings[QASettingDto.QaSettingId.POISON_PILL_STATUS_CODE.toString()]
                    ?: "500",
                "500",
                QaSettingViewType.STRING
            ),
            QASettingDto(
                QASettingDto.QaSettingId.DELAYED_URL,
                "Delayed URL",
                settings[QASettingDto.QaSettingId.DELAYED_URL.toString()] ?: "",
                "",
                QaSettingViewType.STRING
            ),
            QASettingDto(
                QASettingDto.QaSettingId.TIMED_OUT_URL,
                "Timed Out URL",
                settings[QASettingDto.QaSettingId.TIMED_OUT_URL.toString()] ?: "",
                "",
                QaSettingViewType.STRING
            )
        )
    }

    /**
     * Persists one changed row and, for URL ids, applies the new URL to live clients at once.
     * Every other id, such as feature flags, CART_TTL or the poisoned and delayed URL ids, goes to
     * the else branch and is only saved.
     */
    fun updateSetting(setting: QASettingDto) {
        // The value is used as given, with no format check. An empty string is stored and
        // forwarded to the URL targets just like any other value.
        val newValue = setting.value
        // The map is updated before it is saved so the saved copy includes this change. The
        // getters read this same map, so rebuilt rows show the new value without another load.
        settings[setting.id.toString()] = newValue
        // The whole map is saved, not a single key. This is what the next init reads back through
        // getSetting.
        SettingsRepository.instance.saveSetting(SettingsRepository.SettingId.QA_SETTINGS, settings)

        // Saving comes first, so a URL is already persisted when its targets are switched. Each
        // URL id updates a different set of clients.
        when (setting.id) {
            // The main API URL goes to both the shared ServiceUrlHolder and the user API use case,
            // so both see the same base URL.
            QASettingDto.QaSettingId.MAIN_URL -> {
                ServiceUrlHolder.setMainUrl(newValue)
                setUserApiUrlUseCase(newValue)
            }

            // The restaurant cart URL is applied to the cart repository singleton and to the
            // restaurant order use case.
            QASettingDto.QaSettingId.REST_CART_URL -> {
                RestaurantCartRepository.getInstance().changeApiRootUrl(newValue)
                setRestaurantOrderApiUrlUseCase(newValue)
            }

            // The groceries URL changes only the GroceryRepository singleton's root URL.
            QASettingDto.QaSettingId.GROC_URL ->
                GroceryRepository.instance.changeApiRootUrl(newValue)

            // One grocery cart URL feeds three targets: LorroNoRepository, GroceryOrderRepository
            // and the grocery order use case.
            QASettingDto.QaSettingId.GROC_CART_URL -> {
                LorroNoRepository.instance.changeApiRootUrl(newValue)
                GroceryOrderRepository.getInstance().changeApiRootUrl(newValue)
                setGroceryOrderApiUrlUseCase(newValue)
            }

            // RATINGS_URL is written through ServiceUrlHolder.setProductsUrl, the setter for the
            // products URL.
            QASettingDto.QaSettingId.RATINGS_URL ->
                ServiceUrlHolder.setProductsUrl(newValue)

            // DORRIREX_URL is applied only through setDorrirexApiUrlUseCase. The related
            // DORRIREX_ERROR_MOCK_CODE id falls into the else branch and is only saved.
            QASettingDto.QaSettingId.DORRIREX_URL ->
                setDorrirexApiUrlUseCase(newValue)
            else -> { }
        }
    }

    /** Inserts "grocbox-" right after the 8-character "https://" scheme. */
    private fun toGrocboxUrl(originalUrl: String): String {
        val httpsPart = originalUrl.substring(0, 8)
        // The rest of the URL after the scheme, for example "ca-api.delivery.example/grocery/"
        // from the grocery cart default.
        val rest = originalUrl.substring(8, originalUrl.length)
        return "${httpsPart}grocbox-$rest"
    }
}
