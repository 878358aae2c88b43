/*
 * Backs a QA settings screen by keeping one map of string overrides, keyed by each QaSettingId's
 * string form, and turning it into lists of QASettingDto, QAGroupFlagSettingDto and
 * QASettingGroupDto entries. Each entry carries a title, a default, the current value or its
 * fallback, and a view type. The map is loaded once in init: first from JSON in the default
 * SharedPreferences, then replaced by whatever SettingsRepository returns. Every getter reads the
 * map at call time, so DTOs built after setSetting show the new value. setSetting is the only
 * write path: it stores the value, saves the whole map, and pushes url changes into the matching
 * API factories, ApiClientFactory or repository singletons. Separately, init starts the API log
 * fetcher, whose batches land in the flow returned by getSettingsFlow, and getLogText lists the
 * deeplink scheme prefixes.
 */
package app.settings2

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.apilog2.ApiLogFetcher
import api.log.BririTiaItem
import com.google.gson.Gson
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.BaseQASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QAGroupFlagSettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto.QaSettingId
import com.galvevo.food.core.datamodel.dto.settings.QASettingGroupDto
import com.galvevo.food.core.datamodel.dto.settings.QaSettingViewType
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.router.deeplink.DeeplinkUrlMatcher
import app.api.factories.AddressApiFactory
import app.api.factories.ApiFactory2
import app.api.factories.GroceryOrderApiFactory
import app.api.factories.OrderReviewApiFactory
import app.api.factories.PaymentApiFactory
import app.api.factories.RestaurantOrderApiFactory
import app.api.factories.RetailApiFactory
import app.api.factories.ZenteVikApiFactory
import app.api.factories.DorrirexApiFactory
import app.api.factories.UserApiFactory
import kotlinx.coroutines.flow.MutableStateFlow
import app.network2.ApiClientFactory

/**
 * Each injected factory is used only by setSetting, which calls configure on it with a new root
 * url. getBririTiaUseCase is started once in init, and deeplinkParser is read only by getLogText.
 */
class QaSettingsViewModel(
    private val setUserApiUrlUseCase: UserApiFactory,
    private val setRestaurantOrderApiUrlUseCase: RestaurantOrderApiFactory,
    private val setGroceryOrderApiUrlUseCase: GroceryOrderApiFactory,
    private val setDorrirexApiUrlUseCase: DorrirexApiFactory,
    private val setRetailApiUseCase: RetailApiFactory,
    private val setBaseApiUrlUseCase: ApiFactory2,
    private val setOrderReviewApiUrlUseCase: OrderReviewApiFactory,
    private val setAddressApiUrlUseCase: AddressApiFactory,
    private val setPaymentApiUrlUseCase: PaymentApiFactory,
    private val setZenteVikApiUseCase: ZenteVikApiFactory,
    private val getBririTiaUseCase: ApiLogFetcher,
    private val deeplinkParser: DeeplinkUrlMatcher
) : ViewModel() {
    /**
     * Default SharedPreferences of the application context obtained through MrDApp. It is assigned
     * in init and read only there, for the JSON stored under QA_SETTINGS_KEY.
     */
    private val preferences: SharedPreferences

    /**
     * Holds every override as text keyed by QaSettingId.toString(): toggles as "true" or "false",
     * and urls, codes and numbers as typed. A missing key makes each getter fall back to its
     * hard-coded value. setSetting mutates this map in place and then saves the same object.
     */
    private var settingsMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Despite its name, this flow carries API log entries from the fetcher rather than settings.
     * It starts as an empty list and is replaced wholesale each time emitApiResponseLogs runs.
     */
    private val settingsFlow: MutableStateFlow<List<BririTiaItem>> = MutableStateFlow(emptyList())

    init {
        // Preferences are resolved from the context of the MrDApp instance, not from a constructor
        // argument.
        val context = MrDApp.getInstance().applicationContext
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // A missing key or an empty stored string skips parsing and leaves the empty map.
        // Otherwise Gson parses the JSON into the runtime class of settingsMap.
        val settingsString = preferences.getString(QA_SETTINGS_KEY, "")
        if (!settingsString.isNullOrEmpty()) {
            settingsMap = Gson().fromJson(settingsString, settingsMap.javaClass)
        }

        // This assignment replaces the map parsed above, so the getters see what
        // SettingsRepository returns for QA_SETTINGS, the same id setSetting saves under.
        // settingsMap.javaClass is the class of the current map and tells the repository which
        // type to build. A null result gives a fresh empty map, so every getter then shows its
        // fallback values.
        settingsMap =
            SettingsRepository.instance
                .getSetting(
                    SettingsRepository.SettingId.QA_SETTINGS,
                    settingsMap.javaClass
                )
                ?: mutableMapOf()

        // Starts the log fetcher with viewModelScope as its scope and emitApiResponseLogs as its
        // callback. Each batch the fetcher reports replaces the value of settingsFlow.
        getBririTiaUseCase.fetchLogs(viewModelScope, ::emitApiResponseLogs)
    }

    /**
     * Callback for the log fetcher. It takes the reported list as BririTiaItem entries and sets it
     * as the new value of settingsFlow, which holders of getSettingsFlow then observe.
     */
    private fun emitApiResponseLogs(logs: List<Any>?) {
        settingsFlow.value = logs as List<BririTiaItem>
    }

    private fun toGrocBoxUrl(url: String): String {
        // Inserts the "grocbox-" prefix right after the "https://" scheme
        val protocol = url.substring(0, 8)
        val domain = url.substring(8)
        return "${protocol}grocbox-$domain"
    }

    /**
     * Returns a single BOOLEAN setting rather than a list. Its value is read from settingsMap on
     * each call and falls back to "false", the same as its defaultValue.
     */
    fun getApiLoggingSetting(): QASettingDto {
        val id = QaSettingId.ENABLE_API_LOGGING
        return QASettingDto(
            id = id,
            title = "Enable Api Logging",
            defaultValue = "false",
            value = settingsMap[id.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN
        )
    }

    /**
     * Both entries are ACTION rows. Their value is fixed here and settingsMap is not consulted, so
     * storing a value for either id through setSetting does not change what this method returns.
     */
    fun getLogSettings(): List<QASettingDto> {
        return listOf(
            QASettingDto(
                id = QaSettingId.LOG_INTENT_FLAGS,
                title = "Log Intent Flags",
                defaultValue = "false",
                value = "",
                qaSettingViewType = QaSettingViewType.ACTION
            ),
            QASettingDto(
                id = QaSettingId.LOG_DEEPLINK_SCHEMES,
                title = "Log Deeplink Schemes",
                defaultValue = "false",
                value = "",
                qaSettingViewType = QaSettingViewType.ACTION
            )
        )
    }

    /**
     * Returns the same flow instance that emitApiResponseLogs writes to. Its current value is the
     * latest log batch, or an empty list before the first one arrives.
     */
    fun getSettingsFlow() = settingsFlow

    /**
     * Every entry here except the app-only deals colour is BOOLEAN, despite the local name urlSettingViewType. Each fallback
     * repeats defaultValue, so keep the two in step when changing a default.
     */
    fun getGeneralSettings(): List<BaseQASettingDto> {
        val urlSettingViewType = QaSettingViewType.BOOLEAN
        // Each entry reads settingsMap when this method runs, using the id's toString() as key,
        // which is the key setSetting writes. For example, after
        // setSetting(VERBOSE_NETWORK_ERRORS, "true"), the next call returns value "true" here
        // instead of the "false" fallback.
        val verboseNetworkErrorsSetting =
            QASettingDto(
                id = QaSettingId.VERBOSE_NETWORK_ERRORS,
                title = "Verbose network errors",
                defaultValue = "false",
                value = settingsMap[QaSettingId.VERBOSE_NETWORK_ERRORS.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        // CACHE_CONTROL is one of four toggles whose default is "true", along with
        // OTP_FLOW_ENABLED and the two search-id flags. Every other BOOLEAN entry in this method
        // defaults to "false".
        val cacheControlSettings =
            QASettingDto(
                id = QaSettingId.CACHE_CONTROL,
                title = "Cache-Control enabled",
                defaultValue = "true",
                value = settingsMap[QaSettingId.CACHE_CONTROL.toString()]
                    ?: "true",
                qaSettingViewType = urlSettingViewType
            )

        // The id is OTP_FLOW_ENABLED even though the local name reads opt. The id, not the
        // variable name, is the key in settingsMap.
        val optEnableSettings = QASettingDto(
            id = QaSettingId.OTP_FLOW_ENABLED,
            title = "Enable OTP Login FLow",
            defaultValue = "true",
            value = settingsMap[QaSettingId.OTP_FLOW_ENABLED.toString()] ?: "true",
            qaSettingViewType = urlSettingViewType
        )

        val restaurantSearchIdSettings =
            QASettingDto(
                id = QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED,
                title = "Restaurant Search IDs enabled",
                defaultValue = "true",
                value = settingsMap[QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED.toString()]
                    ?: "true",
                qaSettingViewType = urlSettingViewType
            )

        val shopSearchIdSettings =
            QASettingDto(
                id = QaSettingId.SHOP_SEARCH_IDS_ENABLED,
                title = "Shop Search IDs enabled",
                defaultValue = "true",
                value = settingsMap[QaSettingId.SHOP_SEARCH_IDS_ENABLED.toString()] ?: "true",
                qaSettingViewType = urlSettingViewType
            )

        val restaurantIdToggle =
            QASettingDto(
                id = QaSettingId.RESTAURANT_ID_ON_CARD,
                title = "Restaurant ID on Card",
                defaultValue = "false",
                value = settingsMap[QaSettingId.RESTAURANT_ID_ON_CARD.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val downMode = QASettingDto(
            id = QaSettingId.DOWN_MODE,
            title = "Down Mode enabled",
            defaultValue = "false",
            value = settingsMap[QaSettingId.DOWN_MODE.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType
        )

        val appShutOut = QASettingDto(
            id = QaSettingId.APP_SHUT_OUT,
            title = "App Shut Out enabled",
            defaultValue = "false",
            value = settingsMap[QaSettingId.APP_SHUT_OUT.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType
        )

        val breakfastBannerToggle =
            QASettingDto(
                id = QaSettingId.BREAKFAST_BANNER,
                title = "Breakfast Banner enabled",
                defaultValue = "false",
                value = settingsMap[QaSettingId.BREAKFAST_BANNER.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val capacityDelayToggle =
            QASettingDto(
                id = QaSettingId.CAPACITY_DELAY,
                title = "Capacity Delay enabled",
                defaultValue = "false",
                value = settingsMap[QaSettingId.CAPACITY_DELAY.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val groceryStoreNotifications =
            QASettingDto(
                id = QaSettingId.GROCERY_STORE_NOTIFICATION,
                title = "Grocery Store Notification enabled",
                defaultValue = "false",
                value = settingsMap[QaSettingId.GROCERY_STORE_NOTIFICATION.toString()]
                    ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        // deals settings
        val dealsEmptyState =
            QASettingDto(
                id = QaSettingId.DEALS_EMPTY_STATE,
                title = "Force Deals Empty State",
                defaultValue = "false",
                value = settingsMap[QaSettingId.DEALS_EMPTY_STATE.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )
        // DEALS_TAL_MORE and TAL_MORE_CART_APPLIED are separate keys, each with its own "false"
        // fallback, so this method reads and reports them independently.
        val dealsTalMore =
            QASettingDto(
                id = QaSettingId.DEALS_TAL_MORE,
                title = "Force SyvoVex deals",
                defaultValue = "false",
                value = settingsMap[QaSettingId.DEALS_TAL_MORE.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val dealsTalMoreCartApplied =
            QASettingDto(
                id = QaSettingId.TAL_MORE_CART_APPLIED,
                title = "Force SyvoVex cart Applied",
                defaultValue = "false",
                value = settingsMap[QaSettingId.TAL_MORE_CART_APPLIED.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val forceAreaNotServiced =
            QASettingDto(
                id = QaSettingId.AREA_NOT_SERVICED,
                title = "Force Area Not Serviced",
                defaultValue = "false",
                value = settingsMap[QaSettingId.AREA_NOT_SERVICED.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val ignoreBannerErrors =
            QASettingDto(
                id = QaSettingId.IGNORE_BANNER_ERRORS,
                title = "Ignore Banner Errors",
                defaultValue = "false",
                value = settingsMap[QaSettingId.IGNORE_BANNER_ERRORS.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        //Item Merch
        val forceItemMerchSwimAle =
            QASettingDto(
                id = QaSettingId.ITEM_MERCH_SWIMALNE,
                title = "Force Item Merch Swimlane Data",
                defaultValue = "false",
                value = settingsMap[QaSettingId.ITEM_MERCH_SWIMALNE.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val forceItemMerchBanner =
            QASettingDto(
                id = QaSettingId.ITEM_MERCH_BANNERS,
                title = "Force Item Merch Banner Data",
                defaultValue = "false",
                value = settingsMap[QaSettingId.ITEM_MERCH_BANNERS.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val forceItemMerchBannerSingle =
            QASettingDto(
                id = QaSettingId.ITEM_MERCH_BANNERS_SINGLE,
                title = "Force Item Merch Banner Data Single Item Campaign",
                defaultValue = "false",
                value = settingsMap[QaSettingId.ITEM_MERCH_BANNERS_SINGLE.toString()] ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        // Wraps the three item merch toggles in one titled group. The group is built here from
        // only a title and its children, so setSetting only ever receives the children's ids.
        val itemMerchSettings = QASettingGroupDto(
            "Item Merch",
            listOf(
                forceItemMerchSwimAle,
                forceItemMerchBanner,
                forceItemMerchBannerSingle
            )
        )

        val itemSearchSettings = QASettingDto(
            id = QaSettingId.ITEM_SEARCH,
            title = "Mock Item Search",
            defaultValue = "false",
            value = settingsMap[QaSettingId.ITEM_SEARCH.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType
        )


        // Whatever the local name suggests, this entry's key is CUSTOMER_CANNOT_CANCEL_CALL_CS.
        // That key is distinct from CUSTOMER_CANNOT_CANCEL below, so the two are read and stored
        // independently.
        val errorMockSetting = QASettingDto(
            id = QaSettingId.CUSTOMER_CANNOT_CANCEL_CALL_CS,
            title = "Force Cannot Cancel Order Call CS",
            defaultValue = "false",
            value = settingsMap[QaSettingId.CUSTOMER_CANNOT_CANCEL_CALL_CS.toString()]
                ?: "false",
            qaSettingViewType = urlSettingViewType
        )

        val customerCannotCancelSetting = QASettingDto(
            id = QaSettingId.CUSTOMER_CANNOT_CANCEL,
            title = "Force Cannot Cancel Order",
            defaultValue = "false",
            value = settingsMap[QaSettingId.CUSTOMER_CANNOT_CANCEL.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType
        )

        val appOnlyDealsMock = QASettingDto(
            id = QaSettingId.APP_ONLY_DEALS_MOCK,
            title = "Force App Only Deals Badge",
            defaultValue = "false",
            value = settingsMap[QaSettingId.APP_ONLY_DEALS_MOCK.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType,
        )

        // The titles say these depend on the mock flag, but nothing in this method links them.
        // Each value is read from its own key regardless of what APP_ONLY_DEALS_MOCK holds.
        val appOnlyDealsComboFirst = QASettingDto(
            id = QaSettingId.APP_ONLY_DEALS_COMBO_FIRST,
            title = "Sets combo badge first in badge groups mock (Mock flag needs to be enabled)",
            defaultValue = "false",
            value = settingsMap[QaSettingId.APP_ONLY_DEALS_COMBO_FIRST.toString()] ?: "false",
            qaSettingViewType = urlSettingViewType,
        )

        // Set to STRING so the row is free text. Nothing here checks that a stored value is a
        // well-formed colour; the stored text is returned as it is.
        val appOnlyDealsColor = QASettingDto(
            id = QaSettingId.APP_ONLY_DEALS_COLOR,
            title = "Set hex colour for badge background (Mock flag needs to be enabled)",
            defaultValue = "#FFE94A1F",
            value =
            settingsMap[QaSettingId.APP_ONLY_DEALS_COLOR.toString()]
                ?: "#FFE94A1F",
            qaSettingViewType = QaSettingViewType.STRING,
        )

        // The second nested group in the general list. Its position in the result is fixed by the
        // listOf below, not by the order in which the variables are built.
        val appOnlyDealsSettings =
            QASettingGroupDto(
                "App Only Deals",
                listOf(
                    appOnlyDealsMock,
                    appOnlyDealsComboFirst,
                    appOnlyDealsColor,
                ),
            )

        val grocCartCrossSellSwimlane =
            QASettingDto(
                id = QaSettingId.GROC_CART_CROSS_SELL_SWIMLANE,
                title = "Force Grocery Cart Cross Sell Swimlane",
                defaultValue = "false",
                value = settingsMap[QaSettingId.GROC_CART_CROSS_SELL_SWIMLANE.toString()]
                    ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val sponsoredRestaurant =
            QASettingDto(
                id = QaSettingId.SPONSORED_RESTAURANT,
                title = "Force Sponsored Restaurant",
                defaultValue = "false",
                value = settingsMap[QaSettingId.SPONSORED_RESTAURANT.toString()]
                    ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        val emptyCardList =
            QASettingDto(
                id = QaSettingId.EMPTY_CONTENT_CARD_LIST,
                title = "Force Empty Content Card List",
                defaultValue = "false",
                value = settingsMap[QaSettingId.EMPTY_CONTENT_CARD_LIST.toString()]
                    ?: "false",
                qaSettingViewType = urlSettingViewType
            )

        // The order of this list is the order in which entries are returned. It holds 24 entries,
        // and two of them, itemMerchSettings and appOnlyDealsSettings, are groups that carry their
        // children rather than listing them flat.
        return listOf(
            verboseNetworkErrorsSetting,
            cacheControlSettings,
            optEnableSettings,
            restaurantSearchIdSettings,
            shopSearchIdSettings,
            restaurantIdToggle,
            downMode,
            appShutOut,
            breakfastBannerToggle,
            capacityDelayToggle,
            groceryStoreNotifications,
            dealsEmptyState,
            dealsTalMore,
            dealsTalMoreCartApplied,
            forceAreaNotServiced,
            ignoreBannerErrors,
            itemMerchSettings,
            itemSearchSettings,
            errorMockSetting,
            customerCannotCancelSetting,
            appOnlyDealsSettings,
            grocCartCrossSellSwimlane,
            sponsoredRestaurant,
            emptyCardList
        )
    }

    /**
     * Builds the url overrides plus the network-mocking fields, all as STRING. Each url setting's
     * fallback repeats its defaultValue, and its first suggestion is the toGrocBoxUrl form of that
     * same default. Changing a default url therefore means editing three places: defaultValue, the
     * fallback and the toGrocBoxUrl argument.
     */
    fun getUrlSettings(): List<BaseQASettingDto> {
        val urlSettingViewType = QaSettingViewType.STRING
        // MAIN_URL has the widest effect of these settings. setSetting routes it to
        // ApiClientFactory.initApi and to five API factories.
        val baseApiUrlSetting =
            QASettingDto(
                id = QaSettingId.MAIN_URL,
                title = "Api Base Url",
                defaultValue = "https://api.company.example",
                value =
                    settingsMap[QaSettingId.MAIN_URL.toString()] ?: "https://api.company.example",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://api.company.example"),
                        "https://africa-api.qa.company.example",
                        "https://ws-01-api.qa.company.example"
                    )
            )

        val restCartUrlSetting =
            QASettingDto(
                id = QaSettingId.REST_CART_URL,
                title = "Restaurant Cart Url",
                defaultValue = "https://ca-api.company.example/restaurant/",
                value =
                    settingsMap[QaSettingId.REST_CART_URL.toString()]
                        ?: "https://ca-api.company.example/restaurant/",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(toGrocBoxUrl("https://ca-api.company.example/restaurant/"))
            )
        // GROC_URL shares its default host with RETAIL_URL in getRetailSettings, but the two are
        // separate keys. Storing one leaves the other at its own value.
        val groceryUrlSetting =
            QASettingDto(
                id = QaSettingId.GROC_URL,
                title = "Groceries Url",
                defaultValue = "https://ca-api.company.example/",
                value =
                    settingsMap[QaSettingId.GROC_URL.toString()]
                        ?: "https://ca-api.company.example/",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://ca-api.company.example/"),
                        "https://ws-02-ca-api.qa.company.example"
                    )
            )
        val lorroNoUrlSetting =
            QASettingDto(
                id = QaSettingId.GROC_CART_URL,
                title = "Groceries Cart Url",
                defaultValue = "https://ca-api.company.example/grocery/",
                value =
                    settingsMap[QaSettingId.GROC_CART_URL.toString()]
                        ?: "https://ca-api.company.example/grocery/",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://ca-api.company.example/grocery/"),
                        "https://ws-02-ca-api.qa.company.example/grocery"
                    )
            )

        // RATINGS_URL defaults to the same host as MAIN_URL but is a separate key. setSetting
        // sends it only to ApiClientFactory.initRatingsApi, and the MAIN_URL branch does not call
        // initRatingsApi.
        val ratingsUrlSetting =
            QASettingDto(
                id = QaSettingId.RATINGS_URL,
                title = "Ratings Url",
                defaultValue = "https://api.company.example",
                value =
                    settingsMap[QaSettingId.RATINGS_URL.toString()] ?: "https://api.company.example",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://api.company.example")
                    )
            )

        val dorrirexUrlSetting =
            QASettingDto(
                id = QaSettingId.DORRIREX_URL,
                title = "Dorrirex Url",
                defaultValue = "https://tal-group-api.company.example/",
                value =
                    settingsMap[QaSettingId.DORRIREX_URL.toString()]
                        ?: "https://tal-group-api.company.example/",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://tal-group-api.company.example/"),
                        "https://functions-qa.company.example"
                        )
            )

        // SEARCH_URL is the one url in this group without a branch in setSetting. Saving it stores
        // and persists the map but reconfigures nothing.
        val searchHostUrlSetting =
            QASettingDto(
                id = QaSettingId.SEARCH_URL,
                title = "Search Url",
                defaultValue = "https://api.company.example",
                value =
                    settingsMap[QaSettingId.SEARCH_URL.toString()] ?: "https://api.company.example",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
                        toGrocBoxUrl("https://api.company.example"),
                        "https://ws-01-api.qa.company.example",
                        "https://dev-api.qa.company.example"
                    )
            )

        // Unlike the short labels of the other groups, this group's first argument is the restart
        // notice, and it is used as the group title.
        val urlGroupSettings =
            QASettingGroupDto(
                "For these settings to take effect, please restart the app. Note: Signing out will reset these settings.",
                listOf(
                    baseApiUrlSetting,
                    restCartUrlSetting,
                    groceryUrlSetting,
                    lorroNoUrlSetting,
                    ratingsUrlSetting,
                    dorrirexUrlSetting,
                    searchHostUrlSetting
                )
            )

        // A free-text field whose suggestions are the error keys offered for the Dorrirex mock.
        // Any text can be saved, and nothing here checks it against the list.
        val dorrirexErrorMockCodingInt =
            QASettingDto(
                id = QaSettingId.DORRIREX_ERROR_MOCK_CODE,
                title = "Dorrirex Error Mocking Code",
                defaultValue = "",
                value =
                    settingsMap[QaSettingId.DORRIREX_ERROR_MOCK_CODE.toString()] ?: "",
                qaSettingViewType = urlSettingViewType,
                suggestions =
                    listOf(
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
            )

        // Minutes are kept as text, with "240" as both default and fallback. No numeric parsing
        // happens here, so a non-numeric entry is stored exactly as typed.
        val cartTtlSetting =
            QASettingDto(
                id = QaSettingId.CART_TTL,
                title = "Cart expiry minutes",
                defaultValue = "240",
                value = settingsMap[QaSettingId.CART_TTL.toString()] ?: "240",
                qaSettingViewType = urlSettingViewType,
            )

        // The poisoned, delayed and timed-out url fields are free-text entries with no
        // suggestions. Of these mocking fields, only the poison status code has a non-empty
        // fallback, "500".
        val poisonUrlSetting =
            QASettingDto(
                id = QaSettingId.POISON_PILL,
                title = "Poisoned URL",
                defaultValue = "",
                value = settingsMap[QaSettingId.POISON_PILL.toString()] ?: "",
                qaSettingViewType = urlSettingViewType
            )

        val poisonUrlStatusCodeSetting =
            QASettingDto(
                id = QaSettingId.POISON_PILL_STATUS_CODE,
                title = "Poisoned URL Status Code",
                defaultValue = "500",
                value = settingsMap[QaSettingId.POISON_PILL_STATUS_CODE.toString()] ?: "500",
                qaSettingViewType = urlSettingViewType
            )

        val delayedUrlSetting =
            QASettingDto(
                id = QaSettingId.DELAYED_URL,
                title = "Delayed URL",
                defaultValue = "",
                value = settingsMap[QaSettingId.DELAYED_URL.toString()] ?: "",
                qaSettingViewType = urlSettingViewType
            )

        val timedOutUrlSetting =
            QASettingDto(
                id = QaSettingId.TIMED_OUT_URL,
                title = "Timed Out URL",
                defaultValue = "",
                value = settingsMap[QaSettingId.TIMED_OUT_URL.toString()] ?: "",
                qaSettingViewType = urlSettingViewType
            )

        // The url group comes first, followed by the six flat mocking fields in the order declared
        // here.
        return listOf(
            urlGroupSettings,
            dorrirexErrorMockCodingInt,
            cartTtlSetting,
            poisonUrlSetting,
            poisonUrlStatusCodeSetting,
            delayedUrlSetting,
            timedOutUrlSetting
        )
    }

    /**
     * Returns a Pair instead of a list: first is the BOOLEAN toggle and second the STRING payload.
     * Both are read from settingsMap at call time.
     */
    fun getMockSduiSettings(): Pair<QASettingDto, QASettingDto> {
        val mockSduiToggle = QASettingDto(
            id = QaSettingId.MOCK_SDUI,
            title = "Enable SDUI mock",
            defaultValue = "false",
            value = settingsMap[QaSettingId.MOCK_SDUI.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        // The payload is kept as a single string in settingsMap. setSetting saves the whole map,
        // so a long payload is written again every time any setting changes.
        val mockSduiPayload = QASettingDto(
            id = QaSettingId.MOCK_SDUI_PAYLOAD,
            title = "Mock Payload:",
            defaultValue = "",
            value = settingsMap[QaSettingId.MOCK_SDUI_PAYLOAD.toString()] ?: "",
            qaSettingViewType = QaSettingViewType.STRING,
        )

        return Pair(mockSduiToggle, mockSduiPayload)
    }

    /**
     * Retail tab settings, returned in this order: a url group for the two retail roots, a loose
     * HREF toggle, a group of payload mocks, and a group of landing header toggles.
     */
    fun getRetailSettings(): List<BaseQASettingDto> {
        val retailBaseUrlSetting =
            QASettingDto(
                id = QaSettingId.RETAIL_URL,
                title = "Base Retail URL",
                defaultValue = "https://ca-api.company.example/",
                value =
                    settingsMap[QaSettingId.RETAIL_URL.toString()]
                        ?: "https://ca-api.company.example/",
                qaSettingViewType = QaSettingViewType.STRING,
                suggestions = listOf(
                    toGrocBoxUrl("https://ca-api.company.example/"),
                    "https://ws-02-ca-api.qa.company.example/",
                )
            )

        // Despite the local name, this entry's id is RETAIL_CART_URL. setSetting sends that id to
        // the ZenteVik factory.
        val zenteVikBaseUrlSetting =
            QASettingDto(
                id = QaSettingId.RETAIL_CART_URL,
                title = "Base Retail Cart URL",
                defaultValue = "https://ca-api.company.example/",
                value =
                    settingsMap[QaSettingId.RETAIL_CART_URL.toString()]
                        ?: "https://ca-api.company.example/",
                qaSettingViewType = QaSettingViewType.STRING,
                suggestions = listOf(
                    toGrocBoxUrl("https://ca-api.company.example/"),
                    "https://ws-02-ca-api.qa.company.example/",
                )
            )

        val retailUrlGroupSettings =
            QASettingGroupDto(
                " \"For these settings to take effect, please restart the app. Note: Signing out will reset these settings.\",",
                listOf(
                    retailBaseUrlSetting,
                    zenteVikBaseUrlSetting,
                )
            )

        // Whatever the local name suggests, the id is RETAIL_USE_CART_HREF. In the returned list
        // it sits between the url group and the payload mock group, outside both.
        val buildMockId = QASettingDto(
            id = QaSettingId.RETAIL_USE_CART_HREF,
            title = "Use the HREF fields from add to cart instead of \"hardcoded\" URLs",
            defaultValue = "false",
            value = settingsMap[QaSettingId.RETAIL_USE_CART_HREF.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        val hardcodeComponentMock = QASettingDto(
            id = QaSettingId.RETAIL_COMPONENT_MOCK,
            title = "Add one of each known mock components to the top of the payload for the browse tab",
            defaultValue = "false",
            value = settingsMap[QaSettingId.RETAIL_COMPONENT_MOCK.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        val showUnknownComponentsToggle = QASettingDto(
            id = QaSettingId.RETAIL_SHOW_UNKNOWN_COMPONENTS,
            title = "Show unknown component payloads on retail screen",
            defaultValue = "false",
            value = settingsMap[QaSettingId.RETAIL_SHOW_UNKNOWN_COMPONENTS.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        // A GROUP_SELECTION setting whose value is the chosen option's index held as text. With no
        // stored entry the value is "0", the index of the first OptionItem. The options carry the
        // indices 0, 1 and 2.
        val emptyLandingMock = QAGroupFlagSettingDto(
            id = QaSettingId.RETAIL_EMPTY_STATE_LANDING,
            title = "Set browse landing to empty state",
            defaultValue = QaSettingId.RETAIL_EMPTY_STATE_LANDING.toString(),
            value = settingsMap[QaSettingId.RETAIL_EMPTY_STATE_LANDING.toString()] ?: "0",
            qaSettingViewType = QaSettingViewType.GROUP_SELECTION,
            options = listOf(
                QAGroupFlagSettingDto.OptionItem( 0, "By returning no components"),
                QAGroupFlagSettingDto.OptionItem( 1, "By returning unknown components"),
                QAGroupFlagSettingDto.OptionItem( 2, "By returning a single swimlane with no items"),
            ),
        )

        // Uses the same three options and index scheme as the landing mock but under its own key,
        // so the landing and category empty states are read independently.
        val emptyCategoryMock = QAGroupFlagSettingDto(
            id = QaSettingId.RETAIL_EMPTY_STATE_CATEGORY,
            title = "Set category screen to empty state",
            defaultValue = QaSettingId.RETAIL_EMPTY_STATE_CATEGORY.toString(),
            value = settingsMap[QaSettingId.RETAIL_EMPTY_STATE_CATEGORY.toString()] ?: "0",
            qaSettingViewType = QaSettingViewType.GROUP_SELECTION,
            options = listOf(
                QAGroupFlagSettingDto.OptionItem( 0, "By returning no components"),
                QAGroupFlagSettingDto.OptionItem( 1, "By returning unknown components"),
                QAGroupFlagSettingDto.OptionItem( 2, "By returning a single swimlane with no items"),
            ),
        )

        // Unlike the two selections above, the grid mock is a plain BOOLEAN with the fallback
        // "false".
        val emptyGridusMock = QASettingDto(
            id = QaSettingId.RETAIL_EMPTY_STATE_GRID,
            title = "Set grid to empty state",
            defaultValue = QaSettingId.RETAIL_EMPTY_STATE_GRID.toString(),
            value = settingsMap[QaSettingId.RETAIL_EMPTY_STATE_GRID.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        // Holds the five payload mocks in this order. The HREF toggle is left outside this group.
        val retailGroupSettings =
            QASettingGroupDto(
                "Retail Payload Mocks",
                listOf(
                    hardcodeComponentMock,
                    showUnknownComponentsToggle,
                    emptyLandingMock,
                    emptyCategoryMock,
                    emptyGridusMock,
                )
            )

        val showAnnouncementBanner = QASettingDto(
            id = QaSettingId.RETAIL_SHOW_ANNOUNCEMENT_BANNER,
            title = "Forcefully sets the announcement banner",
            defaultValue = "false",
            value = settingsMap[QaSettingId.RETAIL_SHOW_ANNOUNCEMENT_BANNER.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        val showPromoList = QASettingDto(
            id = QaSettingId.RETAIL_SHOW_PROMOS,
            title = "Forcefully show a list of many promos",
            defaultValue = "false",
            value = settingsMap[QaSettingId.RETAIL_SHOW_PROMOS.toString()] ?: "false",
            qaSettingViewType = QaSettingViewType.BOOLEAN,
        )

        // Pairs the two landing header toggles under one title. Both fall back to "false".
        val promoGroup = QASettingGroupDto(
            "Landing list header settings",
            listOf(showAnnouncementBanner, showPromoList)
        )

        return listOf(
            retailUrlGroupSettings,
            buildMockId,
            retailGroupSettings,
            promoGroup,
        )
    }

    /**
     * Joins the scheme prefixes held by the deeplink matcher, one per line, in the order the
     * collection yields them.
     */
    fun getLogText(): String {
        return deeplinkParser.schemePrefixes.joinToString("\n")
    }

    /**
     * The only write path for overrides. A null value returns with no effect: nothing is stored,
     * saved or reconfigured. Otherwise the value is stored under settingID.toString() and the
     * whole map is saved before any url branch runs, so the value is already persisted when a
     * configure call runs.
     */
    fun setSetting(
        settingID: QaSettingId,
        settingValue: String?
    ) {
        // Inside let, settingValue is smart-cast to a non-null String because it is an immutable
        // parameter. That is why the branches below can pass it straight to the configure calls.
        settingValue?.let {
            settingsMap[settingID.toString()] = it
            // Saves the full map, not just the changed entry, under QA_SETTINGS, the id that init
            // reads back. An existing key is overwritten, so setting the same id twice keeps only
            // the last value.
            SettingsRepository
                .instance.saveSetting(
                    SettingsRepository.SettingId.QA_SETTINGS,
                    settingsMap
                )
            // Only url ids have branches here. Every toggle, mock field and other STRING id falls
            // to else and is only stored; SEARCH_URL also takes that path.
            when (settingID) {
                // Resets the shared ApiClientFactory clients and then reconfigures the user, base,
                // order review, payment and address factories with the same root.
                QaSettingId.MAIN_URL -> {
                    ApiClientFactory.initApi(settingValue)
                    setUserApiUrlUseCase.configure(settingValue) // User url
                    setBaseApiUrlUseCase.configure(settingValue)
                    setOrderReviewApiUrlUseCase.configure(settingValue)
                    setPaymentApiUrlUseCase.configure(settingValue)
                    setAddressApiUrlUseCase.configure(settingValue)
                }
                // The restaurant cart root goes to both the cart repository singleton and the
                // restaurant order factory, so both receive the new root.
                QaSettingId.REST_CART_URL -> {
                    RestaurantCartRepository.getInstance().changeApiRootUrl(settingValue)
                    setRestaurantOrderApiUrlUseCase.configure(settingValue)
                }
                // GROC_URL changes only GroceryRepository's root; no factory is configured for it.
                QaSettingId.GROC_URL -> {
                    GroceryRepository.instance.changeApiRootUrl(settingValue)
                }
                // The same root is applied to two repositories and the grocery order factory, so
                // all three are updated by the one setting.
                QaSettingId.GROC_CART_URL -> {
                    LorroNoRepository.instance.changeApiRootUrl(settingValue)
                    GroceryOrderRepository.getInstance().changeApiRootUrl(settingValue)
                    setGroceryOrderApiUrlUseCase.configure(settingValue)
                }
                QaSettingId.RATINGS_URL -> {
                    ApiClientFactory.initRatingsApi(settingValue)
                }
                // Only the Dorrirex factory is reconfigured; no repository is tied to this root
                // here.
                QaSettingId.DORRIREX_URL -> {
                    setDorrirexApiUrlUseCase.configure(settingValue)
                }
                // The two retail roots go to separate factories: RETAIL_URL to the retail factory
                // and RETAIL_CART_URL to the ZenteVik one.
                QaSettingId.RETAIL_URL -> {
                    setRetailApiUseCase.configure(settingValue)
                }
                QaSettingId.RETAIL_CART_URL -> {
                    setZenteVikApiUseCase.configure(settingValue)
                }
                else -> Unit
            }
        }
    }

    companion object {
        /**
         * init looks for a JSON map under this key in the default SharedPreferences. setSetting
         * never writes this key itself and saves through SettingsRepository instead.
         */
        const val QA_SETTINGS_KEY = "qa_settings"
    }
}
