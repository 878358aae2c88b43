/*
 * Decides where the app goes at launch. It starts logged-in services and an asynchronous Remote
 * Config fetch that copies values into default shared preferences. It then routes the launch to
 * one of several places: a pending launch activity, a pending payment recovery, a URI from the
 * intent or a Firebase Dynamic Link, a saved-address shortcut, onboarding, or the landing page.
 * The work follows the lifecycle: onCreate starts the asynchronous jobs, onPostCreate runs the
 * synchronous routes, and onResume waits briefly before falling back to onboarding or the landing
 * page. A deep link that arrives before the user is onboarded is stored as UserFacade's deep-link
 * path, and onActivityResult replays it through routeUri once onboarding succeeds.
 */
package com.galvevo.food.presentation.splashscreen

import android.app.Activity
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.adjust.sdk.Adjust
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import config.BuildFlags
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.order.GiftingSettingsDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LandingListRepository
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.deeplinking.BrandActivity
import com.galvevo.food.ui.friends.activity.InviteAcceptanceActivity
import com.galvevo.food.ui.gifting.activity.GiftAcceptanceActivity
import com.galvevo.food.presentation.gifting.GiftLandingPageActivity
import com.galvevo.food.ui.gifting.activity.GiftRequestActivity
import com.galvevo.food.presentation.gifting.GiftSendActivity
import com.galvevo.food.presentation.landinglist.LandingListActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.onboarding.OnboardingActivity
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity
import com.galvevo.food.presentation.user.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Started both by external links and by its own dynamic shortcuts, whose intents target this class
 * with ACTION_VIEW and a saved-address type as their data.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Request code for the onboarding screen; onActivityResult replays a stored deep link only
     * when a result arrives with this code and RESULT_OK.
     */
    private val onboardingRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Runs before any routing, so for a logged-in user the messaging token, session refresh
        // and Firestore connection start whichever screen opens next.
        initLoggedInServices()
        // Asynchronous: its listener writes preferences only when the fetch completes, which can
        // be after this activity has routed away, so screens opened now may read values stored by
        // an earlier launch.
        fetchRemoteConfig()
        if (intent.data != null) {
            // The launch URI goes to the Adjust SDK before this activity routes on the same URI in
            // onPostCreate.
            Adjust.appWillOpenUrl(intent.data, applicationContext)
        }
        // On success the dynamic link's target URI goes through the same routeUri as a plain
        // intent URI.
        handleFirebaseDynamicLink()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Order matters: a pending launch activity is sent first, then payment recovery, then the
        // intent URI. finish() does not stop this method, so every later step still runs after an
        // earlier one has started a screen.
        runLaunchActivity()
        resumePaymentRecovery()
        // intent.data comes from an external link or from a shortcut built in publishShortcuts;
        // routeUri ignores null.
        routeUri(intent.data)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only when the activity is first created.
        Analytics.trackEvent("view_splash_screen")
        // Dynamic shortcuts need API 25 (N_MR1), matching the RequiresApi on publishShortcuts.
        // They are republished on each resume, so they follow the current saved addresses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            publishShortcuts()
        }
        // Fallback for when no route has finished this activity: after a short delay, an onboarded
        // user goes to the landing page and anyone else goes to onboarding.
        if (isOnboarded()) {
            Handler().postDelayed({
                // Routing code such as handleRestaurantPath stores the link path before this delay
                // ends. The landing page is opened here only when UserFacade reports no deep link,
                // so a link whose screen is still loading is not overridden.
                if (!UserFacade.getInstance().hasDeepLink) {
                    openLandingPage()
                }
                // The link is done with, so a later start without one opens the landing page
                UserFacade.getInstance().updateDeepLinkPath(null)
            }, 500)
        } else {
            Handler().postDelayed({
                // With a deep link pending, onboarding is started for a result so onActivityResult
                // can replay the link afterwards. Otherwise it is started plainly, and this
                // activity is not finished.
                openOnboarding(UserFacade.getInstance().hasDeepLink)
            }, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful onboarding replays a stored link. A cancelled onboarding, or any other
        // request code, falls through to the landing page.
        if (requestCode == onboardingRequestCode && resultCode == Activity.RESULT_OK) {
            if (UserFacade.getInstance().deepLinkPath.isNotEmpty()) {
                // deepLinkPath holds either a bare path such as /restaurant/42 or a full URI
                // string stored by openLinkOnLanding. Uri.parse of either gives routeUri the same
                // path.
                routeUri(Uri.parse(UserFacade.getInstance().deepLinkPath))
            } else {
                openLandingPage()
            }
        } else {
            openLandingPage()
        }
    }

    /**
     * Reads the gifting settings JSON that fetchRemoteConfig stores under giftingSettings. A
     * missing key defaults to an empty string, for which Gson returns null, so reading
     * showMenuItem throws. That, unparseable JSON or any other exception is logged and counted as
     * disabled.
     */
    private fun isGiftingMenuEnabled(): Boolean {
        return try {
            val settingsString = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
                .getString("giftingSettings", "")
            settingsString != null && Gson().fromJson(settingsString, GiftingSettingsDTO::class.java).showMenuItem
        } catch (e: Exception) {
            ErrorLogger.logError(e)
            false
        }
    }

    /**
     * Absent means not onboarded; this flag chooses between onboarding and the direct routes in
     * onResume, the exposure loaders and openLinkOnLanding.
     */
    private fun isOnboarded(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
            .getBoolean("onboarded", false)
    }

    /**
     * For a user who is not onboarded nothing loads here. The caller still stores the path, and
     * the onboarding flow started by onResume replays it later.
     */
    private fun openExposureGroupIfOnboarded(groupId: String) {
        if (isOnboarded()) {
            loadExposureGroup(groupId)
        }
    }

    /**
     * Used after a shortcut has made a saved address the selected one, so the list opens for that
     * address.
     */
    private fun openLandingList() {
        val intent = Intent(this, LandingListActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun openLandingPage() {
        startActivity(LandingPageActivity.newIntent(this))
        finish()
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Does not finish this activity, so it is still present to receive onActivityResult when
     * onboarding was started for a result.
     */
    private fun openOnboarding(forResult: Boolean) {
        val intent = Intent(this, OnboardingActivity::class.java)
        if (forResult) {
            startActivityForResult(intent, onboardingRequestCode)
        } else {
            startActivity(intent)
        }
    }

    /**
     * Builds a back stack of OrderReviewActivity's declared parent chain followed by the review
     * screen, which carries the order id and recovery URL. Unlike most open methods it does not
     * call finish.
     */
    private fun openOrderReview(orderId: Int, paymentRecoveryUrl: String) {
        val orderReviewIntent = Intent(this, OrderReviewActivity::class.java)
        orderReviewIntent.putExtra("order_id", orderId)
        orderReviewIntent.putExtra("paymentRecoveryUrl", paymentRecoveryUrl)
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addParentStack(OrderReviewActivity::class.java)
        taskStackBuilder.addNextIntent(orderReviewIntent)
        try {
            taskStackBuilder.startActivities()
        } catch (e: NullPointerException) {
            // When TaskStackBuilder throws NullPointerException, the error is logged and the
            // review screen starts alone, without its parent stack.
            ErrorLogger.holder.error("TaskStackBuilder bug.", e)
            startActivity(orderReviewIntent)
        }

    }

    /**
     * Same gate as openExposureGroupIfOnboarded: a user who is not onboarded gets no lookup here,
     * only the path stored by the caller.
     */
    private fun openRestaurantIfOnboarded(restaurantId: Int) {
        if (isOnboarded()) {
            loadExposureRestaurant(restaurantId)
        }
    }

    private fun fetchRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Debuggable builds allow a new fetch every 10 seconds; other builds keep the library's
        // default minimum fetch interval.
        if (BuildFlags.DEBUGGABLE) {
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        }
        // Each key below gets its own edit/apply into default shared preferences. An empty Remote
        // Config string keeps whatever was stored before, except for the two keys noted as always
        // written.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnSuccessListener {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
                // Booleans are stored as value == "true", so only the exact lowercase string
                // enables a flag; "TRUE" or "1" store false.
                val showWalletMenuItem = firebaseRemoteConfig.getString("android_show_wallet_menu_item")
                if (!TextUtils.isEmpty(showWalletMenuItem)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("android_show_wallet_menu_item", showWalletMenuItem == "true")
                        .apply()
                }

                val showSnackMeMenuItem = firebaseRemoteConfig.getString("android_show_snackme_menu_item")
                if (!TextUtils.isEmpty(showSnackMeMenuItem)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("android_show_snackme_menu_item", showSnackMeMenuItem == "true")
                        .apply()
                }

                // Stored under nextBackgroundImageUrl, not the Remote Config key name; several
                // keys below are renamed the same way, so trace readers by the preference name.
                val backgroundUrl = firebaseRemoteConfig.getString("landing_page_background")
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    sharedPreferences
                        .edit()
                        .putString("nextBackgroundImageUrl", backgroundUrl)
                        .apply()
                }

                val updateVersionNag = firebaseRemoteConfig.getString("android_update_version_nag")
                if (!TextUtils.isEmpty(updateVersionNag)) {
                    sharedPreferences
                        .edit()
                        .putString("updateVersionNag", updateVersionNag)
                        .apply()
                }

                val updateVersionForce = firebaseRemoteConfig.getString("android_update_version_force")
                if (!TextUtils.isEmpty(updateVersionForce)) {
                    sharedPreferences
                        .edit()
                        .putString("updateVersionForce", updateVersionForce)
                        .apply()
                }

                val showNewHelpScreen = firebaseRemoteConfig.getString("android_show_new_help_screen")
                if (!TextUtils.isEmpty(showNewHelpScreen)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("showNewHelpScreen", showNewHelpScreen == "true")
                        .apply()
                }

                val showMenuSearch = firebaseRemoteConfig.getString("android_show_menu_search")
                if (!TextUtils.isEmpty(showMenuSearch)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("showMenuSearch", showMenuSearch == "true")
                        .apply()
                }

                val menuSearchColor = firebaseRemoteConfig.getString("android_menu_search_color")
                if (!TextUtils.isEmpty(menuSearchColor)) {
                    sharedPreferences
                        .edit()
                        .putString("menuSearchColor", menuSearchColor)
                        .apply()
                }

                // The preference names for both tips values come from string resources rather than
                // literals.
                var tips = firebaseRemoteConfig.getString("android_tips")
                if (!TextUtils.isEmpty(tips)) {
                    sharedPreferences
                        .edit()
                        .putString(getString(R.string.tips_key), tips)
                        .apply()
                }

                // Unlike most keys, restaurant tips are always written: an empty config value
                // replaces earlier tips with an empty string.
                tips = firebaseRemoteConfig.getString("android_restaurant_tips")
                if (TextUtils.isEmpty(tips)) {
                    tips = ""
                }
                sharedPreferences
                    .edit()
                    .putString(getString(R.string.restaurant_tips_key), tips)
                    .apply()

                val walletInfo = firebaseRemoteConfig.getString("android_wallet_info")
                if (!TextUtils.isEmpty(walletInfo)) {
                    sharedPreferences
                        .edit()
                        .putString("walletInfo", walletInfo)
                        .apply()
                }

                val giftingSettings = firebaseRemoteConfig.getString("android_gifting_settings")
                if (!TextUtils.isEmpty(giftingSettings)) {
                    sharedPreferences
                        .edit()
                        .putString("giftingSettings", giftingSettings)
                        .apply()
                }

                val minSpendTimes = firebaseRemoteConfig.getString("android_min_spend_times")
                if (!TextUtils.isEmpty(minSpendTimes)) {
                    sharedPreferences
                            .edit()
                            .putString("minSpendTimes", minSpendTimes)
                            .apply()
                }

                val showOrderPhoneButton = firebaseRemoteConfig.getString("android_show_order_phone")
                if (!TextUtils.isEmpty(showOrderPhoneButton)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("showOrderPhoneButton", showOrderPhoneButton == "true")
                        .apply()
                }

                val showOrderHelpButton = firebaseRemoteConfig.getString("android_show_order_help")
                if (!TextUtils.isEmpty(showOrderHelpButton)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("showOrderHelpButton", showOrderHelpButton == "true")
                        .apply()
                }

                val otpResendDelay = firebaseRemoteConfig.getString("android_otp_resend_delay")
                if (!TextUtils.isEmpty(otpResendDelay)) {
                    sharedPreferences
                        .edit()
                        .putString("otpResendDelay", otpResendDelay)
                        .apply()
                }

                val ratingExpireTime = firebaseRemoteConfig.getString("android_rating_expire_hours")
                if (!TextUtils.isEmpty(ratingExpireTime)) {
                    sharedPreferences
                        .edit()
                        .putString("ratingExpires", ratingExpireTime)
                        .apply()
                }

                // Also written unconditionally, so an empty config value overwrites the stored
                // label with an empty string.
                val driverTrackingBetaLabel = firebaseRemoteConfig.getString("android_driver_tracking_beta_label")
                sharedPreferences
                    .edit()
                    .putString("driverTrackingBetaLabel", driverTrackingBetaLabel)
                    .apply()

                // Precondition: the value is an integer string. It is parsed with toInt and
                // widened for putLong, and parsing happens inside this listener, so a value that
                // fails toInt throws and the keys after this one are not written on that fetch.
                val driverTrackingDebugTime = firebaseRemoteConfig.getString("android_driver_tracking_error_time")
                if (!TextUtils.isEmpty(driverTrackingDebugTime)) {
                    sharedPreferences
                        .edit()
                        .putLong("driverTrackingErrorTime", driverTrackingDebugTime.toInt().toLong())
                        .apply()
                }

                val showExclusionNotes = firebaseRemoteConfig.getString("android_show_exclusion_notes")
                if (!TextUtils.isEmpty(showExclusionNotes)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("showExclusionNotes", showExclusionNotes == "true")
                        .apply()
                }

                val exclusionNotesBlacklist = firebaseRemoteConfig.getString("android_exclusion_notes_blacklist")
                if (!TextUtils.isEmpty(exclusionNotesBlacklist)) {
                    sharedPreferences
                        .edit()
                        .putString("exclusionNotesBlacklist", exclusionNotesBlacklist)
                        .apply()
                }

                val placesSearchExtra = firebaseRemoteConfig.getString("android_places_search_extra")
                if (!TextUtils.isEmpty(placesSearchExtra)) {
                    sharedPreferences
                        .edit()
                        .putBoolean("placesSearchExtra", placesSearchExtra == "true")
                        .apply()
                }

                // Stored as an Int, with the same integer precondition and the same effect on
                // later keys as driverTrackingErrorTime.
                val cartExpireMinutes = firebaseRemoteConfig.getString("android_cart_expire_minutes")
                if (!TextUtils.isEmpty(cartExpireMinutes)) {
                    sharedPreferences
                        .edit()
                        .putInt("cartExpireMinutes", cartExpireMinutes.toInt())
                        .apply()
                }

                val chatDriverName = firebaseRemoteConfig.getString("android_chat_driver_name")
                if (!TextUtils.isEmpty(chatDriverName)) {
                    sharedPreferences
                        .edit()
                        .putString("chatDriverName", chatDriverName)
                        .apply()
                }

                val logDriverTracking = firebaseRemoteConfig.getString("android_log_driver_tracking")
                if (!TextUtils.isEmpty(logDriverTracking)) {
                    sharedPreferences
                            .edit()
                            .putBoolean("logDriverTracking", logDriverTracking == "true")
                            .apply()
                }

                val voteForAreaButtonText = firebaseRemoteConfig.getString("android_vote_for_area_button_text")
                if (!TextUtils.isEmpty(voteForAreaButtonText)) {
                    sharedPreferences
                            .edit()
                            .putString("voteForAreaButtonText", voteForAreaButtonText)
                            .apply()
                }

                val serverSideSearchVariant = firebaseRemoteConfig.getString("android_server_side_search_style")
                if (!TextUtils.isEmpty(serverSideSearchVariant)) {
                    sharedPreferences
                            .edit()
                            .putString("searchVariant", serverSideSearchVariant)
                            .apply()
                }
            }
            .addOnFailureListener(RemoteConfigFailureListener())
    }

    /**
     * Reached from the home, work and other shortcut paths. A saved address with coordinates
     * becomes the selected address and the landing list opens; a missing address, or one without
     * coordinates, falls back to the landing page.
     */
    private fun openSavedAddress(addressType: String) {
        Analytics.trackEvent("tap_shortcut")
        val userFacade = UserFacade.getInstance()
        val address = userFacade.getSavedAddress(addressType)
        if (address != null && address.hasLatLng()) {
            val addressFacade = AddressFacade.getInstance()
            addressFacade.setSelectedAddress(address)
            openLandingList()
        } else {
            openLandingPage()
        }
    }

    /**
     * The group id comes from the response body in loadExposureGroup, which has already stored the
     * group in LandingListRepository.
     */
    private fun openBrand(groupId: Int) {
        val brandIntent = Intent(this, BrandActivity::class.java)
        brandIntent.putExtra("group_id", groupId)
        startActivity(brandIntent)
        finish()
    }

    /**
     * Back stack: LandingPageActivity's declared parent chain, then the restaurant detail.
     * loadExposureRestaurant has already put the restaurant in LandingListRepository.restaurants
     * under this id.
     */
    private fun openRestaurantDetail(restaurantId: Int) {
        val restaurantDetailIntent = Intent(this, RestaurantDetailActivity::class.java)
        restaurantDetailIntent.putExtra("restaurant_id", restaurantId)
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addParentStack(LandingPageActivity::class.java)
        taskStackBuilder.addNextIntent(restaurantDetailIntent)
        try {
            taskStackBuilder.startActivities()
        } catch (e: NullPointerException) {
            // Same fallback as in openOrderReview: the error is logged and only the detail screen
            // starts.
            ErrorLogger.holder.error("TaskStackBuilder bug.", e)
            startActivity(restaurantDetailIntent)
        }
        finish()
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun publishShortcuts() {
        try {
            // The shortcut manager may be null; any exception in this method, including from the
            // !! on a null saved-address list, is wrapped, logged and ends publishing without
            // affecting routing.
            val shortcutManager: ShortcutManager? = ContextCompat.getSystemService(this, ShortcutManager::class.java)
            val savedAddresses: List<AddressDTO> = UserFacade.getInstance().savedAddresses!!
            // With no saved addresses nothing is published, so shortcuts set on an earlier launch
            // stay as they were.
            if (!savedAddresses.isEmpty()) {
                val shortcuts = mutableListOf<ShortcutInfo>()
                for (address: AddressDTO in savedAddresses) {

                    // Each shortcut re-enters this activity with the address type as its URI. For
                    // example Uri.parse("home") has the path "home" with no leading slash, which
                    // routeUri matches in its home branch.
                    val shortcutIntent = Intent(this, SplashActivity::class.java)
                    shortcutIntent.action = Intent.ACTION_VIEW
                    shortcutIntent.data = Uri.parse(address.addressType)
                    val label: String
                    val icon: Int
                    val rank: Int
                    // Home ranks 1, work 2 and any other type 3. The address type doubles as the
                    // shortcut id passed to the builder.
                    if (address.addressType == "home") {
                        label = getString(R.string.lbl_saved_address_home)
                        icon = R.drawable.ic_shortcut_home
                        rank = 1
                    } else if (address.addressType == "work") {
                        label = getString(R.string.lbl_saved_address_work)
                        icon = R.drawable.ic_shortcut_work
                        rank = 2
                    } else {
                        label = getString(R.string.lbl_saved_address_other)
                        icon = R.drawable.ic_shortcut_other
                        rank = 3
                    }
                    val shortcut = ShortcutInfo.Builder(this, address.addressType)
                        .setShortLabel(label)
                        .setIcon(Icon.createWithResource(this, icon))
                        .setIntent(shortcutIntent)
                        .setRank(rank)
                        .build()
                    shortcuts.add(shortcut)
                }
                if (shortcuts.size > 0) {
                    // setDynamicShortcuts replaces the whole published set with this list.
                    shortcutManager!!.dynamicShortcuts = shortcuts
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logError(Exception(e))
        }
    }

    private fun initLoggedInServices() {
        val userFacade = UserFacade.getInstance()
        if (userFacade.isLoggedIn) {
            MrdFirebaseMessagingService.updateToken(userFacade.fcmToken)
            UserFacade.getInstance().refreshSession()
            FirestoreRepository.instance.connect()
        }
    }

    /**
     * A recovery needs both a stored order id other than -1 and a non-empty URL. For example, id
     * 57 with a stored URL opens the order review; id 57 with no URL, or a URL with id -1, is
     * treated as stale and both keys are cleared.
     */
    private fun resumePaymentRecovery() {
        val paymentRecoveryOrderId = getPaymentRecoveryOrderId()
        val paymentRecoveryUrl = getPaymentRecoveryUrl()
        if (paymentRecoveryOrderId != -1 && !TextUtils.isEmpty(paymentRecoveryUrl)) {
            // The let only narrows the nullable type; the isEmpty check above already excludes
            // null.
            paymentRecoveryUrl?.let {
                openOrderReview(paymentRecoveryOrderId, it)
            }
        } else if (paymentRecoveryOrderId != -1 || !TextUtils.isEmpty(paymentRecoveryUrl)) {
            clearPaymentRecovery()
        }
    }

    /**
     * A caller can put a PendingIntent in the launchActivity extra. Sending it hands the launch to
     * that target, and this activity finishes.
     */
    private fun runLaunchActivity() {
        try {
            intent.getParcelableExtra<PendingIntent>("launchActivity")?.let { pendingIntent ->
                try {
                    pendingIntent.send()
                    finish()
                } catch (e: PendingIntent.CanceledException) {
                    // A cancelled PendingIntent is logged and the splash goes on with its normal
                    // routing.
                    ErrorLogger.logError(e)
                }
            }
        } catch (e: BadParcelableException) {
            // Reading the extra throws BadParcelableException when the Parcelable in the intent
            // can't be unmarshalled; it is logged and treated as no launch activity.
            ErrorLogger.logError(e)
        }
    }

    /**
     * Resets both keys to what the two getters treat as absent: -1 for the order id and null for
     * the URL.
     */
    private fun clearPaymentRecovery() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        val editor = sharedPreferences.edit()
        editor.putInt("paymentRecoveryOrderId", -1)
        editor.putString("paymentRecoveryUrl", null)
        editor.apply()
    }

    /**
     * The exposure is tracked before the request is made. A network error, a non-2xx response or
     * an empty body all end on the landing page. On success the group is cached in
     * LandingListRepository, then the brand screen opens with the id from the response.
     */
    private fun loadExposureGroup(groupId: String) {
        Analytics.trackExposureGroup(groupId)
        ApiClient.getService().getExposureGroup(groupId)
            .enqueue(object: Callback<ExposureBrandDTO> {
                override fun onFailure(call: Call<ExposureBrandDTO>, t: Throwable) {
                    openLandingPage()
                }
                override fun onResponse(call: Call<ExposureBrandDTO>, response: Response<ExposureBrandDTO>) {
                    if (response.isSuccessful) {
                        val exposureGroup = response.body()
                        if (exposureGroup != null) {
                            LandingListRepository.instance.exposureBrand = exposureGroup
                            openBrand(exposureGroup.id)
                        } else {
                            openLandingPage()
                        }
                    } else {
                        openLandingPage()
                    }
                }
            })
    }

    /**
     * On success the restaurant is cached in the repository's restaurants map under its own id,
     * then the detail screen opens for that id. A network error, a non-2xx response or an empty
     * body all go to the landing page.
     */
    private fun loadExposureRestaurant(restaurantId: Int) {
        Analytics.trackExposureRestaurant(restaurantId)
        ApiClient.getService().getExposureRestaurant(restaurantId)
            .enqueue(object: Callback<RestaurantDTO> {
                override fun onFailure(call: Call<RestaurantDTO>, t: Throwable) {
                    openLandingPage()
                }
                override fun onResponse(call: Call<RestaurantDTO>, response: Response<RestaurantDTO>) {
                    if (response.isSuccessful) {
                        val exposureRestaurant = response.body()
                        if (exposureRestaurant != null) {
                            LandingListRepository.instance.restaurants[exposureRestaurant.id] = exposureRestaurant
                            openRestaurantDetail(exposureRestaurant.id)
                        } else {
                            openLandingPage()
                        }
                    } else {
                        openLandingPage()
                    }
                }
            })
    }

    private fun getPaymentRecoveryOrderId(): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        // -1 marks no pending recovery; resumePaymentRecovery compares against it.
        return sharedPreferences.getInt("paymentRecoveryOrderId", -1)
    }

    private fun getPaymentRecoveryUrl(): String? {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
        // Null marks no pending recovery URL.
        return sharedPreferences.getString("paymentRecoveryUrl", null)
    }

    /**
     * Dispatches on the URI path alone: scheme and host are ignored, and queries are read only
     * inside the gifting branches. A null URI or null path does nothing, leaving the onResume
     * fallback to route.
     */
    private fun routeUri(uri: Uri?) {
        val path = uri?.path
        if (uri != null && path != null) {
            // Exact matches are tried first. Link paths start with a slash, while the shortcut
            // types home, work and other have none. Anything else goes by its first segment:
            // /restaurant/42 gives "restaurant" and /restaurants/burgers gives "restaurants", both
            // sent to handleRestaurantPath, while /orders/9 gives "orders" and goes to
            // openLinkOnLanding.
            when (path) {
                "/login" -> {
                    openLogin()
                }
                "/gifts" -> {
                    // /gifts and /snackme both open gift acceptance, which reads the gift query
                    // parameter.
                    openGiftAcceptance(uri)
                }
                "/snackme" -> {
                    openGiftAcceptance(uri)
                }
                "/snackme/types" -> {
                    openGiftSend(uri)
                }
                "/gifts/request" -> {
                    openGiftRequest(uri)
                }
                "/friends" -> {
                    openFriendInvite(uri)
                }
                "home" -> {
                    openSavedAddress("home")
                }
                "work" -> {
                    openSavedAddress("work")
                }
                "other" -> {
                    openSavedAddress("other")
                }
                else -> {
                    // The legacy restaurant paths open here; any other link is one of the newer
                    // deep-link routes, which the landing's router follows.
                    if (path.substringAfter("/").substringBefore("/") in setOf("restaurant", "restaurants")) handleRestaurantPath(path) else openLinkOnLanding(uri)
                }
            }
        }
    }

    /**
     * The landing (the running one, if any) takes the link and opens what its route names. As with
     * the restaurant links, a user not yet onboarded is onboarded first (onResume), and the link
     * is kept for the landing that opens after sign-in.
     */
    private fun openLinkOnLanding(uri: Uri) {
        // Returning the Unit call ends the method. The full URI string is kept so onActivityResult
        // can parse it back after onboarding, which onResume opens for this user.
        if (!isOnboarded()) return UserFacade.getInstance().updateDeepLinkPath(uri.toString())
        // CLEAR_TOP with SINGLE_TOP: if a LandingActivity is already in the task, the activities
        // above it are cleared and it receives this URI through onNewIntent instead of a new
        // instance being created.
        startActivity(LandingActivity.createIntent(this).setData(uri).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }

    /**
     * This gate differs from isGiftingMenuEnabled. Only settings that parse with showMenuItem
     * false stop the invite; empty or unreadable settings throw, are logged, and the invite still
     * opens.
     */
    private fun openFriendInvite(uri: Uri) {
        try {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.appContext())
            val settingsString = sharedPreferences.getString("giftingSettings", "")
            if (settingsString != null && !Gson().fromJson(settingsString, GiftingSettingsDTO::class.java).showMenuItem) {
                return
            }
            Log.d("FRIEND_URI", uri.toString())
        } catch (e: java.lang.Exception) {
            ErrorLogger.logError(e)
        }
        val landingPageIntent = Intent(this, LandingPageActivity::class.java)
        val giftLandingPageIntent = Intent(this, GiftLandingPageActivity::class.java)
        val inviteAcceptanceIntent = Intent(this, InviteAcceptanceActivity::class.java)
        inviteAcceptanceIntent.putExtra("source", "friend_invite_link")
        // Back stack: landing page, gift landing page, then invite acceptance, so Back from the
        // invite passes through the gifting landing first.
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(landingPageIntent)
        taskStackBuilder.addNextIntent(giftLandingPageIntent)
        taskStackBuilder.addNextIntent(inviteAcceptanceIntent)
        taskStackBuilder.startActivities()
        finish()
    }

    private fun openGiftRequest(uri: Uri) {
        // When gifting is disabled the method returns without starting anything or finishing,
        // leaving this activity to the onResume fallback.
        if (!isGiftingMenuEnabled()) {
            return
        }

        val landingPageIntent = Intent(this, LandingPageActivity::class.java)
        val giftLandingPageIntent = Intent(this, GiftLandingPageActivity::class.java)
        val giftRequestPageIntent = Intent(this, GiftRequestActivity::class.java)

        // A missing phone or name becomes an empty string. The FriendDTO travels to the request
        // screen as an intent extra.
        val requestPhone = uri.getQueryParameter("phone") ?: ""
        val requestName = uri.getQueryParameter("name") ?: ""

        val friendData = FriendDTO(
            friendPhone = requestPhone,
            friendName = requestName,
            viewType = FriendDTO.FriendViewType.GIFT_REQUEST
        )

        giftRequestPageIntent.putExtra("friend_data", friendData)
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(landingPageIntent)
        taskStackBuilder.addNextIntent(giftLandingPageIntent)
        taskStackBuilder.addNextIntent(giftRequestPageIntent)
        taskStackBuilder.startActivities()
        finish()
    }

    private fun openGiftSend(uri: Uri) {
        if (!isGiftingMenuEnabled()) {
            return
        }

        val landingPageIntent = Intent(this, LandingPageActivity::class.java)
        val giftLandingPageIntent = Intent(this, GiftLandingPageActivity::class.java)
        // Nothing from the URI is passed on; the send screen opens without extras.
        val sendGiftIntent = Intent(this, GiftSendActivity::class.java)
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(landingPageIntent)
        taskStackBuilder.addNextIntent(giftLandingPageIntent)
        taskStackBuilder.addNextIntent(sendGiftIntent)
        taskStackBuilder.startActivities()
        finish()
    }

    private fun openGiftAcceptance(uri: Uri) {
        if (!isGiftingMenuEnabled()) {
            return
        }

        val landingPageIntent = Intent(this, LandingPageActivity::class.java)
        val giftLandingPageIntent = Intent(this, GiftLandingPageActivity::class.java)
        val giftAcceptanceIntent = Intent(this, GiftAcceptanceActivity::class.java)
        // When the URI has no gift parameter the extra holds null.
        giftAcceptanceIntent.putExtra("gift_id", uri.getQueryParameter("gift"))
        giftAcceptanceIntent.putExtra("source", "gift_accept_link")
        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(landingPageIntent)
        taskStackBuilder.addNextIntent(giftLandingPageIntent)
        taskStackBuilder.addNextIntent(giftAcceptanceIntent)
        taskStackBuilder.startActivities()
        finish()
    }

    // Handles "restaurant/<id>" and "restaurants/<group>" deep link paths
    private fun handleRestaurantPath(path: String) {
        try {
            // Example: /restaurant/42 gives the section "restaurant" and, after the last slash,
            // the id "42", which becomes 42. A trailing slash gives an empty id and nothing
            // happens. A non-numeric id throws from toInt and is logged at info level.
            val pathSection = path.substringAfter("/").substringBefore("/")
            if (pathSection == "restaurant") {
                val restaurantId = path.substring(path.lastIndexOf("/") + 1)
                if (!restaurantId.isEmpty()) {
                    openRestaurantIfOnboarded(restaurantId.toInt())
                    // For a user who is not onboarded, this stored path is what onActivityResult
                    // replays after onboarding.
                    UserFacade.getInstance().updateDeepLinkPath(path)
                }
            } else if (pathSection == "restaurants") {
                // /restaurants/burgers/menu yields "burgers"; the group id stays a string and is
                // sent to the API as-is.
                val restaurantGroupId = path.substringAfter("/restaurants/").substringBefore("/")
                if (!restaurantGroupId.isEmpty()) {
                    openExposureGroupIfOnboarded(restaurantGroupId)
                    UserFacade.getInstance().updateDeepLinkPath(path)
                }
            }
        } catch (e: java.lang.Exception) {
            ErrorLogger.holder.info("invalid url: $path error: ${e.message}")
        }
    }

    private fun handleFirebaseDynamicLink() {
        // Listeners are registered with this activity, so the Tasks API removes them when the
        // activity stops and a late result does not route a stopped screen.
        Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        // The data is null when the intent carries no dynamic link; a null link
                        // inside it is ignored by routeUri.
                        routeUri(pendingDynamicLinkData.link)
                    }
                }
                .addOnFailureListener(this, DeepLinkFailureListener())
    }

    /**
     * A fetch failure is only logged at error level; the stored preferences keep their earlier
     * values.
     */
    class RemoteConfigFailureListener: OnFailureListener {
        override fun onFailure(e: Exception) {
            ErrorLogger.holder.error("Unable to load Firebase Remote Config", e)
        }
    }

    /**
     * A dynamic-link failure is only logged at info level; the onResume fallback still routes the
     * user.
     */
    private class DeepLinkFailureListener: OnFailureListener {
        override fun onFailure(e: Exception) {
            ErrorLogger.holder.info("Error loading firebase deeplink: ${e.localizedMessage}")
        }
    }
}
