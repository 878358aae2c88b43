/*
 * Reads Firebase Remote Config and copies its values into the app's default SharedPreferences, so
 * other code can read flags, limits and texts from preferences instead of from Remote Config. One
 * shared instance, reached through the companion object, holds the preferences handle.
 * loadRemoteConfig first seeds a couple of preference entries, then chains three asynchronous
 * steps: install the XML defaults, fetch and activate, then copy each key across. String keys are
 * mostly copied only when non-blank, so an earlier stored value survives, while several numeric
 * keys swap zero for a fallback. The caller's callback runs after the copy or after a failure is
 * reported to Crashlytics.
 */
package com.galvevo.food.core.repositories

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import config.DebugFlags2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import java.util.concurrent.TimeUnit

/**
 * Has no constructor arguments; it pulls the application context from MrDApp, so it can only be
 * built once that application instance exists.
 */
class FirebaseRemoteConfigRepository {
    /**
     * Default SharedPreferences of the application, the single store every value below is written
     * to.
     */
    private val preferences: SharedPreferences
    
    init {
        // Uses the application context rather than an Activity, so the held preferences handle
        // does not tie this object to any screen's lifetime.
        preferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance().applicationContext)
    }
    
    /**
     * onResult is invoked from the fetch listener, so it runs later on the thread Task listeners
     * use by default (the main thread), not before this method returns.
     */
    fun loadRemoteConfig(onResult: () -> Unit) {
        val applicationContext = MrDApp.getInstance().applicationContext
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        
        // Debug builds fetch more often
        if (DebugFlags2.isDebug) {
            // Ten seconds lets a debug build refetch almost at once; release builds keep the
            // library's default minimum fetch interval.
            val built = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10L)
                .build()
            firebaseRemoteConfig.setConfigSettingsAsync(built)
        }

        // Rewrites the custom tips key with its own current value, or an empty string when absent,
        // so the key exists before any fetch; the second entry is always overwritten with a fixed
        // value.
        preferences.edit().putString(applicationContext.getString(R.string.key_custom_tips), preferences.getString(applicationContext.getString(R.string.key_custom_tips), ""))
                .putString("custom_connect_url", "https://api.shop.example")
                .apply()

        // Defaults are set first and the fetch is only started in their completion listener, so
        // keys missing from the server fall back to the XML values instead of the library's empty
        // or zero values.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(
                OnCompleteListener {
                    firebaseRemoteConfig.fetchAndActivate()
                            .addOnCompleteListener {
                                // On success the active values are copied key by key; each write
                                // is its own editor with apply(), so the disk writes are
                                // asynchronous and not grouped into one transaction.
                                if (it.isSuccessful) {
                                    // getString yields an empty string when neither the server nor
                                    // the defaults define the key, which the isBlank guard below
                                    // treats as "keep what is stored".
                                    val showWalletMenuItem = firebaseRemoteConfig.getString("android_show_wallet_menu_item")
                                    if (!showWalletMenuItem.isBlank()) {
                                        // Only the exact text "true" gives true; "TRUE", "1" or
                                        // "yes" all store false. The same rule holds for every
                                        // string-to-boolean key below.
                                        preferences.edit().putBoolean("android_show_wallet_menu_item", showWalletMenuItem == "true").apply()
                                    }
                                    val showSnackmeMenuItem = firebaseRemoteConfig.getString("android_show_snackme_menu_item")
                                    if (!showSnackmeMenuItem.isBlank()) {
                                        preferences.edit().putBoolean("android_show_snackme_menu_item", showSnackmeMenuItem == "true").apply()
                                    }
                                    val landingPageBackground = firebaseRemoteConfig.getString("landing_page_background")
                                    if (!landingPageBackground.isBlank()) {
                                        preferences.edit().putString(
                                                "nextBackgroundImageUrl",
                                                landingPageBackground
                                        ).apply()
                                    }
                                    val updateNag = firebaseRemoteConfig.getString("android_update_nag")
                                    if (!updateNag.isBlank()) {
                                        preferences.edit().putString("updateVersionNag", updateNag).apply()
                                    }
                                    val updateForce = firebaseRemoteConfig.getString("android_update_force")
                                    if (!updateForce.isBlank()) {
                                        preferences.edit().putString("updateVersionForce", updateForce).apply()
                                    }
                                    val showNewHelpScreen = firebaseRemoteConfig.getString("android_show_new_help_screen")
                                    if (!showNewHelpScreen.isBlank()) {
                                        preferences.edit().putBoolean("showNewHelpScreen", showNewHelpScreen == "true").apply()
                                    }
                                    val showMenuSearch = firebaseRemoteConfig.getString("android_show_menu_search")
                                    if (!showMenuSearch.isBlank()) {
                                        preferences.edit().putBoolean("showMenuSearch", showMenuSearch == "true").apply()
                                    }
                                    val menuSearchColor = firebaseRemoteConfig.getString("android_menu_search_color")
                                    if (!menuSearchColor.isBlank()) {
                                        preferences.edit().putString("menuSearchColor", menuSearchColor).apply()
                                    }
                                    // Blank values, such as "   ", are normalised to an empty
                                    // string, and unlike most keys this one is written every time,
                                    // so a blank remote value clears the tips seeded earlier.
                                    val androidRestaurantTips = firebaseRemoteConfig.getString("android_restaurant_tips").let { if (it.isBlank()) "" else it }
                                    preferences.edit().putString(applicationContext.getString(R.string.key_custom_tips), androidRestaurantTips).apply()
                                    
                                    val walletInfo = firebaseRemoteConfig.getString("android_wallet_info")
                                    if (!walletInfo.isBlank()) {
                                        preferences.edit().putString("walletInfo", walletInfo).apply()
                                    }
    
                                    val otpDelay = firebaseRemoteConfig.getString("android_otp_resend_delay")
                                    if (!otpDelay.isBlank()) {
                                        preferences.edit().putString("otpResendDelay", otpDelay).apply()
                                    }
    
                                    val ratingExpireTime = firebaseRemoteConfig.getString("android_rating_expire_hours")
                                    if (!ratingExpireTime.isBlank()) {
                                        preferences.edit().putString("ratingExpires", ratingExpireTime).apply()
                                    }
    
                                    val trackingBetaLabel = firebaseRemoteConfig.getString("android_driver_tracking_beta_label")
                                    // Written without a blank check, so an unset key stores an
                                    // empty label over any earlier one.
                                    preferences.edit().putString("driverTrackingBetaLabel", trackingBetaLabel).apply()

                                    val driverErrorTime = firebaseRemoteConfig.getString("android_driver_tracking_error_time")
                                    if (!driverErrorTime.isBlank()) {
                                        // The value is parsed with toInt before widening, so it
                                        // must be a whole decimal number within Int range; "30"
                                        // stores 30L.
                                        preferences.edit().putLong("driverTrackingErrorTime", driverErrorTime.toInt().toLong()).apply()
                                    }
    
                                    val showExclusionNotes = firebaseRemoteConfig.getString("android_show_exclusion_notes")
                                    if (!showExclusionNotes.isBlank()) {
                                        preferences.edit().putBoolean("showExclusionNotes", showExclusionNotes == "true").apply()
                                    }
    
                                    val restaurantBlacklist = firebaseRemoteConfig.getString("android_exclusion_notes_blacklist")
                                    if (!restaurantBlacklist.isBlank()) {
                                        preferences.edit().putString("exclusionNotesBlacklist", restaurantBlacklist).apply()
                                    }

                                    // The KTX edit block applies rather than commits by default,
                                    // matching the apply() calls around it; getBoolean gives false
                                    // when the key is unset.
                                    preferences.edit {
                                        putBoolean(
                                            "placesSearchEnabled",
                                            firebaseRemoteConfig.getBoolean("android_places_search_enabled")
                                        )
                                    }
                                    
                                    val cartExpireMinutes = firebaseRemoteConfig.getString("android_cart_expire_minutes")
                                    if (!cartExpireMinutes.isBlank()) {
                                        // Parsed with toInt, so the remote text must be an integer
                                        // string such as "45", stored as the Int 45.
                                        preferences.edit().putInt("cartExpireMinutes", cartExpireMinutes.toInt()).apply()
                                    }
                                    
                                    val driverName = firebaseRemoteConfig.getString("android_chat_driver_name")
                                    if (!driverName.isBlank()) {
                                        preferences.edit().putString("chatDriverName", driverName).apply()
                                    }

                                    val logDriverLocations = firebaseRemoteConfig.getString("android_log_driver_tracking")
                                    if (!logDriverLocations.isBlank()) {
                                        preferences.edit().putBoolean("logDriverTracking", logDriverLocations == "true").apply()
                                    }

                                    val voteButtonText = firebaseRemoteConfig.getString("android_vote_for_area_button_text")
                                    if (!voteButtonText.isBlank()) {
                                        preferences.edit().putString("voteForAreaButtonText", voteButtonText).apply()
                                    }

                                    val serverSideSearchType = firebaseRemoteConfig.getString("android_server_side_search_style")
                                    if (!serverSideSearchType.isBlank()) {
                                        preferences.edit().putString("searchVariant", serverSideSearchType).apply()
                                    }

                                    val newSignup = firebaseRemoteConfig.getBoolean("android_new_signup")
                                    preferences.edit().putBoolean("newSignup", newSignup).apply()
                                    
                                    // getLong returns 0 for an unset or non-numeric key, and this
                                    // value is stored as is, with no fallback.
                                    val promoVal = firebaseRemoteConfig.getLong("android_promo_indicator_option")
                                    preferences.edit().putLong("promoIndicatorOption", promoVal).apply()

                                    val maxGroceryCount = firebaseRemoteConfig.getLong("android_grocery_fork_max_count")
                                    // Zero, whether unset or sent as 0, is replaced by 3; any
                                    // other value, for example 5, is stored unchanged.
                                    preferences.edit().putLong("grocery_fork_max_count", if (maxGroceryCount == 0L) 3L else maxGroceryCount).apply()

                                    val maxGroceryTooltip = firebaseRemoteConfig.getLong("android_grocery_tooltip_max_view_count")
                                    preferences.edit().putLong("grocery_tooltip_max_count", if (maxGroceryTooltip == 0L) 3L else maxGroceryTooltip).apply()

                                    val addressTooltipCount = firebaseRemoteConfig.getLong("android_address_tooltip_viewcount")
                                    preferences.edit().putLong("ADDRESS_TOOLTIP_VIEW_COUNT", addressTooltipCount).apply()

                                    val pribeTra = firebaseRemoteConfig.getString("android_order_polling_interval_seconds")
                                    // Kept as a string, and written even when blank, so readers
                                    // must parse it and handle an empty value themselves.
                                    preferences.edit().putString("order_polling_interval_seconds", pribeTra).apply()

                                    val customTip = firebaseRemoteConfig.getLong("max_custom_driver_tip")
                                    // Zero maps to 1000, otherwise the remote number is stored as
                                    // sent.
                                    preferences.edit().putLong("max_custom_driver_tip", if (customTip == 0L) 1000L else customTip).apply()

                                    val activeExpiry = firebaseRemoteConfig.getLong("android_active_order_expiry_time_hours")
                                    // Zero maps to 43200000, stored under a key whose name speaks
                                    // of hours; other values pass through unchanged.
                                    preferences.edit().putLong("active_order_expiry_time_hours", if (activeExpiry == 0L) 43200000L else activeExpiry).apply()


                                    val grocCartDebounce = firebaseRemoteConfig.getLong("android_groc_cart_tap_debounce")
                                    // Zero maps to 500, while the restaurant debounce just below
                                    // has no fallback and can store 0.
                                    preferences.edit().putLong("groc_cart_tap_debounce", if (grocCartDebounce == 0L) 500L else grocCartDebounce).apply()

                                    val restCartDebounce = firebaseRemoteConfig.getLong("android_rest_cart_tap_debounce")
                                    preferences.edit().putLong("rest_cart_tap_debounce", restCartDebounce).apply()

                                    preferences.edit().putBoolean("RESTAURANT_DIETARY_TAGS", firebaseRemoteConfig.getBoolean("android_enable_restaurant_dietary_tags")).apply()

                                    val addressCacheExpiry = firebaseRemoteConfig.getLong("auto_address_ttl")
                                    // Positive values are treated as minutes and stored in
                                    // milliseconds, so 15 becomes 900000; zero or negative values
                                    // are stored unconverted.
                                    preferences.edit().putLong("aa_cache_time", if (addressCacheExpiry > 0) TimeUnit.MINUTES.toMillis(addressCacheExpiry) else addressCacheExpiry).apply()

                                    val groc_cart_debounce = firebaseRemoteConfig.getLong("android_groc_cart_debounce")
                                    // Only positive values are written; zero or negative leaves
                                    // the previously stored debounce in place.
                                    if (groc_cart_debounce > 0) preferences.edit().putLong("groc_cart_debounce", groc_cart_debounce).apply()

                                    val crossSellEnabled = firebaseRemoteConfig.getBoolean("android_cross_sell_enabled")
                                    preferences.edit().putBoolean("cross_sell_enabled", crossSellEnabled).apply()

                                    val helpCenterIconsSetting = firebaseRemoteConfig.getString("android_help_config")
                                    if (!helpCenterIconsSetting.isBlank()) {
                                        preferences.edit().putString("helpCenterIconsSetting", helpCenterIconsSetting).apply()
                                    }

                                    val maxGrocItemQuantity = firebaseRemoteConfig.getLong("default_max_groc_item_quantity")
                                    // A zero or missing quantity stores 1, so readers never see a
                                    // cap of 0 for this key.
                                    if (maxGrocItemQuantity == 0L) {
                                        preferences.edit().putLong("default_max_groc_item_quantity", 1L).apply()
                                    } else {
                                        preferences.edit().putLong("default_max_groc_item_quantity", maxGrocItemQuantity).apply()
                                    }

                                    val combosCatalogueTitleConfig = firebaseRemoteConfig.getString("android_combo_catalogue_title_config")
                                    if (!combosCatalogueTitleConfig.isBlank()) {
                                        preferences.edit().putString("combosCataloguesTitles", combosCatalogueTitleConfig).apply()
                                    }


                                } else {
                                    // On failure nothing in preferences changes, so values from an
                                    // earlier run or the seeding above stay in effect; the task's
                                    // exception is wrapped as the cause for Crashlytics.
                                    FirebaseCrashlytics.getInstance().recordException(Throwable("Unable to load Firebase Remote Config", it.exception))
                                }
                                // Reached after either branch, so callers are released even when
                                // the fetch fails.
                                onResult.invoke()
                            }
                })
    }
    
    companion object {
        /**
         * Built when the companion object is first used, and every caller of instance shares this
         * one object.
         */
        val instance = FirebaseRemoteConfigRepository()
    }
    
}
