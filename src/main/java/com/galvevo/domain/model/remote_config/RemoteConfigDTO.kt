/*
 * Holds the remote configuration payload that Gson reads from JSON, with one nullable raw
 * parameter per key, each carrying an integer source and a text value. Every public property wraps
 * its raw parameter in a typed wrapper (string, long, double, int or boolean), which parses the
 * text and falls back to a fixed default when the parameter is absent or its text does not parse.
 * The wrappers are built anew on each property read and share no state with the DTO or with each
 * other. Callers read typed values only through these properties, since the raw fields are
 * private.
 */
package com.galvevo.domain.model.remote_config

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the private backing fields directly through the field-targeted SerializedName names,
 * so a key missing from the JSON leaves its field null and the matching property later yields the
 * wrapper's default. The _fendeLiaTTL field has no SerializedName, so under Gson's default naming
 * policy it is matched by its own field name.
 */
data class RemoteConfigDTO(
    @field:SerializedName("android_show_wallet_menu_item") private val _showWalletMenuItem: RemoteConfigParameterDTO?,
    @field:SerializedName("android_show_snackme_menu_item") private val _showSnackMeMenuItem: RemoteConfigParameterDTO?,
    @field:SerializedName("landing_page_background") private val _remoteBackgroundImageUrl: RemoteConfigParameterDTO?,
    @field:SerializedName("android_update_nag") private val _updateVersionNag: RemoteConfigParameterDTO?,
    @field:SerializedName("android_update_force") private val _updateVersionForce: RemoteConfigParameterDTO?,
    @field:SerializedName("android_show_new_help_screen") private val _showNewHelpScreen: RemoteConfigParameterDTO?,
    @field:SerializedName("android_show_menu_search") private val _showMenuSearch: RemoteConfigParameterDTO?,
    @field:SerializedName("android_menu_search_color") private val _menuSearchColor: RemoteConfigParameterDTO?,
    @field:SerializedName("android_tips") private val _driverTips: RemoteConfigParameterDTO?,
    @field:SerializedName("android_restaurant_tips") private var _restaurantTips: RemoteConfigParameterDTO?,
    @field:SerializedName("android_wallet_info") private val _walletInfo: RemoteConfigParameterDTO?,
    @field:SerializedName("android_gifting_settings") private val _giftingSettings: RemoteConfigParameterDTO?,
    @field:SerializedName("android_otp_resend_delay") private val _otpResendDelay: RemoteConfigParameterDTO?,
    @field:SerializedName("android_rating_delay_minutes") private val _ratingDelay: RemoteConfigParameterDTO?,
    @field:SerializedName("android_rating_expire_hours") private val _ratingExpires: RemoteConfigParameterDTO?,
    @field:SerializedName("android_driver_tracking_beta_label") private val _driverTrackingBetaLabel: RemoteConfigParameterDTO?,
    @field:SerializedName("android_driver_tracking_error_time") private val _driverTrackingErrorTime: RemoteConfigParameterDTO?,
    @field:SerializedName("android_show_exclusion_notes") private val _showExclusionNotes: RemoteConfigParameterDTO?,
    @field:SerializedName("android_exclusion_notes_blacklist") private val _exclusionNotesBlacklist: RemoteConfigParameterDTO?,
    @field:SerializedName("android_places_search_enabled") private val _placesSearchExtra: RemoteConfigParameterDTO?,
    @field:SerializedName("android_cart_expire_minutes") private val _cartExpireMinutes: RemoteConfigParameterDTO?,
    @field:SerializedName("android_chat_driver_name") private val _chatDriverName: RemoteConfigParameterDTO?,
    @field:SerializedName("android_log_driver_tracking") private val _logDriverTracking: RemoteConfigParameterDTO?,
    @field:SerializedName("android_vote_for_area_button_text") private val _voteForAreaButtonText: RemoteConfigParameterDTO?,
    @field:SerializedName("android_server_side_search_style") private val _searchVariant: RemoteConfigParameterDTO?,
    @field:SerializedName("android_new_signup") private val _newSignup: RemoteConfigParameterDTO?,
    @field:SerializedName("android_promo_indicator_option") private val _promoIndicatorOption: RemoteConfigParameterDTO?,
    @field:SerializedName("android_grocery_fork_max_count") private var _groceryForkMaxCount: RemoteConfigParameterDTO?,
    @field:SerializedName("android_grocery_tooltip_max_view_count") private var _groceryTooltipMaxCount: RemoteConfigParameterDTO?,
    @field:SerializedName("android_address_tooltip_viewcount") private val _tooltipViewCount: RemoteConfigParameterDTO?,
    @field:SerializedName("android_order_polling_interval_seconds") private val _pribeTraIntervalSeconds: RemoteConfigParameterDTO?,
    @field:SerializedName("max_custom_driver_tip") private var _maxCustomDriverTip: RemoteConfigParameterDTO?,
    @field:SerializedName("android_active_order_expiry_time_hours") private val _activeOrderExpiryTime: RemoteConfigParameterDTO?,
    @field:SerializedName("android_groc_cart_tap_debounce") private var _cartTapDebounce: RemoteConfigParameterDTO?,
    @field:SerializedName("android_rest_cart_tap_debounce") private val _restCartTapDebounce: RemoteConfigParameterDTO?,
    @field:SerializedName("android_enable_restaurant_dietary_tags") private val _enableRestaurantDietaryTags: RemoteConfigParameterDTO?,
    @field:SerializedName("android_cross_sell_enabled") private val _crossSellEnabled: RemoteConfigParameterDTO?,
    @field:SerializedName("android_help_config") private val _helpCenterIconsSetting: RemoteConfigParameterDTO?,
    @field:SerializedName("auto_address_ttl") private val _auto_address_ttl: RemoteConfigParameterDTO?,
    @field:SerializedName("dorrirex_more_benefits_config") private val _dorrirex_more_benefits_config: RemoteConfigParameterDTO?,
    @field:SerializedName("android_talmore_enabled") private val _talmore_enabled: RemoteConfigParameterDTO?,
    private val _fendeLiaTTL: RemoteConfigParameterDTO?,
    @field:SerializedName("android_far_away_config") private val _farAwayConfig: RemoteConfigParameterDTO?,
    @field:SerializedName("android_show_item_search_toggle") private val showItemSearchToggle: RemoteConfigParameterDTO?,
    @field:SerializedName("android_groc_vitality_order_review_enabled") private val _vitalityEnabled: RemoteConfigParameterDTO?,
    @field:SerializedName("android_paygate_card_details_config") private val _payGateCardDetailsConfig: RemoteConfigParameterDTO?,
    @field:SerializedName("android_dorrirex_more_menu_item_title") private val _talmoreProfileMenuItemTitleConfig: RemoteConfigParameterDTO?,
    @field:SerializedName("android_dorrirex_group_profile_screen_text") private val _dorrirexGroupProfileScreenItemText: RemoteConfigParameterDTO?,
    @field:SerializedName("allowed_grocery_order_cancel_states") private val _allowedGroceryOrderCancelStates: RemoteConfigParameterDTO?,
    @field:SerializedName("android_googlepay_supported_card_types") private val _googlepaySupportedCardTypes: RemoteConfigParameterDTO?,
    @field:SerializedName("android_dorrirex_voucher_redeem_config") private val _talVoucherRedeemConfig: RemoteConfigParameterDTO?,
    @field:SerializedName("android_talvoucher_order_review_info") private val _talVoucherOrderReviewInfo: RemoteConfigParameterDTO?,
    @field:SerializedName("android_retail_deep_links_enabled") private val _retailDeepLinksEnabled: RemoteConfigParameterDTO?,
    @field:SerializedName("android_new_shops_badge_enabled") private val _newShopsBadgeEnabled: RemoteConfigParameterDTO?,
    @field:SerializedName("android_menu_search_type") private val _menuSearchType: RemoteConfigParameterDTO?,
    @field:SerializedName("retail_add_to_cart_debounce_value") private val _retailAddToCartDebounceValue: RemoteConfigParameterDTO?,
    @field:SerializedName("retail_expired_cart_error_copy") private val _retailExpiredCartErrorCopy: RemoteConfigParameterDTO?,
    @field:SerializedName("android_popular_brands_ads_enabled") private val _popularBrandsAdsEnabled: RemoteConfigParameterDTO?,
) {
    // Each getter constructs a fresh wrapper on every read, so parsing happens again each time,
    // and changing a returned wrapper's value or source never changes this DTO or later reads.
    val showWalletMenuItem: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_showWalletMenuItem)
    val showSnackMeMenuItem: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_showSnackMeMenuItem)
    // A string wrapper yields an empty string when the key is missing, so callers must treat "" as
    // no value rather than expect null.
    val remoteBackgroundImageUrl: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_remoteBackgroundImageUrl)
    val updateVersionNag: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_updateVersionNag)
    val updateVersionForce: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_updateVersionForce)
    val showNewHelpScreen: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_showNewHelpScreen)
    val showMenuSearch: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_showMenuSearch)
    val menuSearchColor: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_menuSearchColor)
    val driverTips: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_driverTips)
    val restaurantTips: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_restaurantTips)
    val walletInfo: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_walletInfo)
    val giftingSettings: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_giftingSettings)
    // An int wrapper yields 0 for a missing key or for text such as "30s" that does not parse.
    val otpResendDelay: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_otpResendDelay)
    val ratingDelay: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_ratingDelay)
    val ratingExpires: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_ratingExpires)
    val driverTrackingBetaLabel: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_driverTrackingBetaLabel)
    // Parsed as a Long, so "1500" gives 1500 while "1.5" gives the default 0.
    val driverTrackingErrorTime: RemoteConfigLongParameterDTO
        get() = RemoteConfigLongParameterDTO(_driverTrackingErrorTime)
    val showExclusionNotes: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_showExclusionNotes)
    val exclusionNotesBlacklist: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_exclusionNotesBlacklist)
    val placesSearchExtra: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_placesSearchExtra)
    val cartExpireMinutes: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_cartExpireMinutes)
    val chatDriverName: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_chatDriverName)
    val logDriverTracking: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_logDriverTracking)
    val searchVariant: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_searchVariant)
    val newSignup: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_newSignup)
    val promoIndicatorOption: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_promoIndicatorOption)
    // Kept as text rather than a number, so callers parse it themselves, and a missing key reaches
    // them as "".
    val pribeTraIntervalSeconds: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_pribeTraIntervalSeconds)
    val groceryForkMaxCount: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_groceryForkMaxCount)
    val groceryTooltipMaxCount: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_groceryTooltipMaxCount)
    val tooltipViewCount: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_tooltipViewCount)
    // Parsed as a Long, so a decimal amount such as "12.50" does not parse and reads as 0.
    val maxCustomDriverTip: RemoteConfigLongParameterDTO
        get() = RemoteConfigLongParameterDTO(_maxCustomDriverTip)
    val activeOrderExpiryTime: RemoteConfigIntParameterDTO
        get() = RemoteConfigIntParameterDTO(_activeOrderExpiryTime)
    val cartTapDebounce: RemoteConfigLongParameterDTO
        get() = RemoteConfigLongParameterDTO(_cartTapDebounce)
    val restCartTapDebounce: RemoteConfigLongParameterDTO
        get() = RemoteConfigLongParameterDTO(_restCartTapDebounce)
    val enableRestaurantDietaryTags: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_enableRestaurantDietaryTags)
    val crossSellEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_crossSellEnabled)
    val helpCenterIconsSetting: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_helpCenterIconsSetting)
    // Built from the auto_address_ttl key, parsed as a Long with 0 as the default.
    val fendeLiaTtl: RemoteConfigLongParameterDTO
        get() = RemoteConfigLongParameterDTO(_auto_address_ttl)
    val syvoVexBenefitsConfig: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_dorrirex_more_benefits_config)
    val talmoreEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_talmore_enabled)

    val farAwayConfig: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_farAwayConfig)
    // This is the only getter whose backing field lacks the leading underscore.
    val itemSearchToggleEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(showItemSearchToggle)
    val vitalityEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_vitalityEnabled)
    val payGateCardDetailsConfig: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_payGateCardDetailsConfig)
    val talmoreProfileMenuItemTitleConfig: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_talmoreProfileMenuItemTitleConfig)
    val dorrirexGroupProfileScreenItemText: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_dorrirexGroupProfileScreenItemText)
    val allowedGroceryOrderCancelStates: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_allowedGroceryOrderCancelStates)

    val googlePaySupportedCardTypes: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_googlepaySupportedCardTypes)

    val dorrirexVoucherRedeemConfig: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_talVoucherRedeemConfig)
    val voteForAreaButtonText: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_voteForAreaButtonText)

    val dorrirexVoucherOrderReviewInfo: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_talVoucherOrderReviewInfo)
    val retailDeepLinksEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_retailDeepLinksEnabled)
    val newShopsBadgeEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_newShopsBadgeEnabled)
    val menuSearchType: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_menuSearchType)
    // Parsed as a Double, so "0.5" gives 0.5, "1" gives 1.0 and "1e3" gives 1000.0, with 0.0 when
    // the text does not parse.
    val retailAddToCartDebounceValue: RemoteConfigDoubleParameterDTO
        get() = RemoteConfigDoubleParameterDTO(_retailAddToCartDebounceValue)
    val retailExpiredCartErrorCopy: RemoteConfigStringParameterDTO
        get() = RemoteConfigStringParameterDTO(_retailExpiredCartErrorCopy)
    val popularBrandsAdsEnabled: RemoteConfigBooleanParameterDTO
        get() = RemoteConfigBooleanParameterDTO(_popularBrandsAdsEnabled)

    // One raw parameter as it appears in the JSON; value always stays text here and is only
    // converted by the typed wrappers. If "source" is absent, Gson leaves the int at 0.
    data class RemoteConfigParameterDTO(
        @field:SerializedName("source") val source: Int,
        @field:SerializedName("value") val value: String,
    )

    // Shared shape of the typed wrappers: each applies a raw parameter to itself and exposes its
    // source, which every implementation overrides as a var.
    interface RemoteConfigTypedParameterInterface {
        // Called from each wrapper's init block; it can be called again later to reapply another
        // parameter to the same wrapper.
        fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?)
        val source: Int
    }

    // Wraps a parameter as text; unlike the other wrappers, its value is reset to "" whenever a
    // null parameter is applied.
    class RemoteConfigStringParameterDTO(parameter: RemoteConfigParameterDTO?) :
        RemoteConfigTypedParameterInterface {
        /**
         * Defaults to 0 and keeps its current value when the parameter is null.
         */
        override var source = 0
        var value: String = ""

        /**
         * The property initializers above run before this block because Kotlin runs them in
         * declaration order, so the defaults exist when the parameter is applied. If this block
         * were moved above the properties, their initializers would run afterwards and overwrite
         * the parsed values with the defaults.
         */
        init {
            fromRemoteConfigParameterDTO(parameter)
        }

        override fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?) {
            // The elvis keeps the current source, which on construction is 0, when no parameter is
            // given.
            source = parameter?.source ?: source
            // A null parameter, or a null value that Gson left in a field Kotlin declares
            // non-null, becomes "".
            value = parameter?.value ?: ""
        }
    }

    // Wraps a parameter as a Long, defaulting to 0.
    class RemoteConfigLongParameterDTO(parameter: RemoteConfigParameterDTO?) :
        RemoteConfigTypedParameterInterface {
        override var source = 0
        var value: Long = 0

        init {
            fromRemoteConfigParameterDTO(parameter)
        }

        /**
         * Applies a parameter but keeps the current value when the text is missing or invalid, so
         * a second call with bad text leaves the earlier result in place.
         */
        override fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?) {
            source = parameter?.source ?: source
            // toLongOrNull does not trim, so " 42" with a leading space reads as the default 0,
            // and "9223372036854775808" overflows Long and also reads as 0.
            value = parameter?.value?.toLongOrNull() ?: value
        }
    }

    // Wraps a parameter as a Double, defaulting to 0.0.
    class RemoteConfigDoubleParameterDTO(parameter: RemoteConfigParameterDTO?) :
        RemoteConfigTypedParameterInterface {
        override var source = 0
        var value: Double = 0.0

        init {
            fromRemoteConfigParameterDTO(parameter)
        }

        override fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?) {
            source = parameter?.source ?: source
            value = parameter?.value?.toDoubleOrNull() ?: value
        }
    }

    // Wraps a parameter as an Int, defaulting to 0.
    class RemoteConfigIntParameterDTO(parameter: RemoteConfigParameterDTO?) :
        RemoteConfigTypedParameterInterface {
        override var source = 0
        var value: Int = 0

        init {
            fromRemoteConfigParameterDTO(parameter)
        }

        override fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?) {
            source = parameter?.source ?: source
            // Text outside the Int range, such as "2147483648", or with a fraction, such as "3.0",
            // makes toIntOrNull return null, so the value stays at 0.
            value = parameter?.value?.toIntOrNull() ?: value
        }
    }

    // Wraps a parameter as a Boolean, defaulting to false.
    class RemoteConfigBooleanParameterDTO(parameter: RemoteConfigParameterDTO?) :
        RemoteConfigTypedParameterInterface {
        override var source = 0
        var value: Boolean = false

        init {
            fromRemoteConfigParameterDTO(parameter)
        }

        override fun fromRemoteConfigParameterDTO(parameter: RemoteConfigParameterDTO?) {
            // Keeps the current source, 0 on construction, when the parameter is null.
            source = parameter?.source ?: source
            // Any text other than "true" (ignoring case) reads as false
            value = parameter?.value?.toBoolean() ?: value
        }
    }
}
