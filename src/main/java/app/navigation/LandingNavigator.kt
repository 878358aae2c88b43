/*
 * Routes navigation for the landing activity across two NavController levels: a root controller on
 * the landing nav host, and a nested controller inside the products nav host of the primary
 * navigation fragment's first child. Entry points sort a destination id using the id lists built
 * from NavDestinationId. Top-level ids go to the nested controller when it exists; otherwise they
 * reopen landing with the id passed as a start argument. Other landing ids go straight to the root
 * controller. Back handling pops whichever controller is found, falling back to navigating home or
 * finishing the activity. showDestinationChrome sets two inset flags and the system bar style, and
 * onApplyWindowInsets reads those flags to set margins on the content view, all through state held
 * in this singleton.
 */
package app.navigation

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import app.ui2.navigateToDestinationSafely
import app.ui2.navigateSafely
import app.ui2.popBackStackSafely
import app.ui2.popBackStackToSafely
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity
import app.model2.FeatureFlags
import app.model2.TaskRunner

/**
 * Navigation controller for the landing host.
 *
 * Centralizes navigation and window insets handling.
 */
object LandingNavigator : OnApplyWindowInsetsListener {
    private var previousDestinationId: Int? = null
    private var currentDestinationId: Int? = null
    /**
     * When true, onApplyWindowInsets uses a zero top margin instead of the system bars' top inset;
     * both branches of showDestinationChrome that write it set it to true.
     */
    private var topInsetHidden = false
    /**
     * When true, the bottom margin is zero; only the splash branch of showDestinationChrome sets
     * it true, and every other non-landing destination sets it back to false.
     */
    private var bottomInsetHidden = false
    /**
     * Starts at splash and is reset to splash by finishHost; setHomeDestinationId can replace it
     * with any id, including null.
     */
    private var homeDestinationId: Int? = R.id.splashFragment
    /**
     * The latest top-level id passed to recordBackStackEntry; popToTopLevel uses it as a fallback
     * target when no explicit id is given and the nested pop fails.
     */
    private var pendingDestinationId: Int? = null
    /**
     * Set by lockNavigationBriefly and cleared 500 ms later on the main looper; only
     * navigateAction checks it, so the other entry points are not throttled.
     */
    private var navigationLocked = false

    /**
     * Top-level ids ordered most recent first by recordBackStackEntry, each present at most once;
     * trimBackStackTo removes entries from the front.
     */
    private val backStackIds = mutableListOf<Int>()

    /**
     * Menu item ids of the bottom navigation; they count as top-level ids, and navigateWithinGraph
     * hands them to the nested controller even when the current graph has no matching action or
     * node.
     */
    private val bottomTabIds = listOf(
        R.id.bottom_nav_groceries,
        R.id.bottom_nav_order,
        R.id.bottom_nav_order_history,
        R.id.bottom_nav_shops,
        R.id.bottom_nav_profile
    )

    /**
     * Ids of the five tab screens, flattened from each entry's resIds; recordBackStackEntry
     * records only ids in this list, and popToTopLevel treats them as tab roots.
     */
    private val topLevelDestinationIds = listOf(
        NavDestinationId.ORDER_FRAGMENT,
        NavDestinationId.GROCERIES_FRAGMENT,
        NavDestinationId.SHOPS_FRAGMENT,
        NavDestinationId.ORDER_HISTORY_FRAGMENT,
        NavDestinationId.PROFILE_FRAGMENT
    ).flatMap { it.resIds.toList() }

    /**
     * While the current destination is one of these ids, both back handlers return without popping
     * or navigating.
     */
    private val groceryAcceptanceIds = listOf(
        NavDestinationId.GROCERY_ORDER_ACCEPTANCE
    ).flatMap { it.resIds.toList() }

    /**
     * Ids routed through the nested controller. isTopLevelDestination checks this list together
     * with bottomTabIds before landingDestinationIds is consulted, so an id in both lists, such as
     * the restaurant details ids, takes the top-level path.
     */
    private val fullNavigationIds = listOf(
        NavDestinationId.ORDER_FRAGMENT,
        NavDestinationId.GROCERIES_FRAGMENT,
        NavDestinationId.ORDER_HISTORY_FRAGMENT,
        NavDestinationId.SHOPS_FRAGMENT,
        NavDestinationId.GIFTS_FRAGMENT,
        NavDestinationId.PROFILE_FRAGMENT,
        NavDestinationId.RESTAURANT_LIST,
        NavDestinationId.RESTAURANT_DETAILS_FRAGMENT,
        NavDestinationId.RETAIL_FRAGMENT,
        NavDestinationId.RETAIL_SUBLIST_FRAGMENT,
        NavDestinationId.RETAIL_STORE_SEARCH_FRAGMENT,
        NavDestinationId.MENU_FRAGMENT,
        NavDestinationId.SWIMLANE_LIST_FRAGMENT,
        NavDestinationId.ITEM_MERCH_GRID_FRAGMENT,
        NavDestinationId.ITEM_SEARCH_OFFERS_FRAGMENT,
        NavDestinationId.ITEM_SEARCH_FRAGMENT,
        NavDestinationId.RESTAURANT_AND_SHOPS_SEARCH_FRAGMENT,
        NavDestinationId.PROMO_LIST_FRAGMENT,
        NavDestinationId.DEALS_FRAGMENT,
        NavDestinationId.SETTINGS_FRAGMENT,
        NavDestinationId.QA_SETTINGS_FRAGMENT,
        NavDestinationId.ABOUT_ACTIVITY,
        NavDestinationId.ORDER_HISTORY_ACTIVITY,
        NavDestinationId.HELP_MAIN_ACTIVITY,
        NavDestinationId.HELP_SECTIONS_ACTIVITY,
        NavDestinationId.HELP_ARTICLES_ACTIVITY,
        NavDestinationId.WEBVIEW_ACTIVITY,
        NavDestinationId.EDIT_USER_ACTIVITY,
        NavDestinationId.WALLET_ACTIVITY,
        NavDestinationId.WALLET_FRAGMENT,
        NavDestinationId.BANNER_DETAILS_FRAGMENT,
        NavDestinationId.AISLE_FRAGMENT,
        NavDestinationId.DORRIREX_MORE_FRAGMENT,
        NavDestinationId.SAVED_CARDS_FRAGMENT,
        NavDestinationId.MANAGE_CARD_FRAGMENT,
        NavDestinationId.ADD_CARD_FRAGMENT,
        NavDestinationId.COUPONS_AND_OFFERS
    ).flatMap { it.resIds.toList() }

    /**
     * Ids that navigate and navigateAction send to the root controller when they are not
     * top-level; an id in neither list makes both methods return without navigating.
     */
    private val landingDestinationIds = listOf(
        NavDestinationId.LANDING_FRAGMENT,
        NavDestinationId.FORK_FRAGMENT,
        NavDestinationId.RESTAURANT_DETAILS_FRAGMENT,
        NavDestinationId.RETAIL_FRAGMENT,
        NavDestinationId.RETAIL_SUBLIST_FRAGMENT,
        NavDestinationId.RETAIL_STORE_SEARCH_FRAGMENT,
        NavDestinationId.MENU_FRAGMENT,
        NavDestinationId.SWIMLANE_LIST_FRAGMENT,
        NavDestinationId.ITEM_MERCH_GRID_FRAGMENT,
        NavDestinationId.ITEM_SEARCH_OFFERS_FRAGMENT,
        NavDestinationId.ITEM_SEARCH_FRAGMENT,
        NavDestinationId.RESTAURANT_AND_SHOPS_SEARCH_FRAGMENT,
        NavDestinationId.SEARCH_LANDING_DEEPLINK,
        NavDestinationId.PROMO_LIST_FRAGMENT,
        NavDestinationId.DEALS_FRAGMENT,
        NavDestinationId.BRAND_FRAGMENT,
        NavDestinationId.RESTAURANT_GROUP_DEEPLINK,
        NavDestinationId.RESTAURANT_GROUP_LIST,
        NavDestinationId.LISTING_TO_MENU,
        NavDestinationId.DEEPLINK_ROUTES,
        NavDestinationId.GIFT_SEND_ACTIVITY,
        NavDestinationId.GIFT_ACCEPTANCE_ACTIVITY,
        NavDestinationId.ONBOARDING_ACTIVITY,
        NavDestinationId.ACCOUNT_VALIDATION_ACTIVITY,
        NavDestinationId.RATINGS_ACTIVITY,
        NavDestinationId.BECOME_A_DRIVER,
        NavDestinationId.BECOME_A_RESTAURANT_PARTNER,
        NavDestinationId.SETTINGS_FRAGMENT,
        NavDestinationId.GIFTS_FRAGMENT,
        NavDestinationId.QA_SETTINGS_FRAGMENT,
        NavDestinationId.DEBUG_SETTINGS,
        NavDestinationId.AISLE_FRAGMENT,
        NavDestinationId.PRODUCTS_GRID_FRAGMENT,
        NavDestinationId.GROCERY_ORDER_ACCEPTANCE,
        NavDestinationId.RESTAURANT_CART_FRAGMENT,
        NavDestinationId.BANNER_DETAILS_FRAGMENT,
        NavDestinationId.SMART_SHOPPER_FRAGMENT,
        NavDestinationId.DORRIREX_MORE_FRAGMENT,
        NavDestinationId.DORRIREX_VOUCHER_REDEMPTION_FRAGMENT,
        NavDestinationId.HELP_LIST,
        NavDestinationId.PROFILE_ROWS
    ).flatMap { it.resIds.toList() }

    // Resource ids that belong to each screen.
    private enum class NavDestinationId(vararg val resIds: Int) {
        ORDER_FRAGMENT(R.id.ordersWrapperFragment),
        GROCERIES_FRAGMENT(R.id.groceriesAllFragment),
        ORDER_HISTORY_FRAGMENT(R.id.orders_nav_graph),
        PROFILE_FRAGMENT(R.id.profile_nav_graph),
        SHOPS_FRAGMENT(R.id.shopsListFragment),
        /**
         * An entry can carry several ids, and the flatMap calls above add every one of them to the
         * lists that name the entry.
         */
        GIFTS_FRAGMENT(R.id.giftsFragment, R.id.giftList),
        SETTINGS_FRAGMENT(R.id.settingsFragment, R.id.settings),
        QA_SETTINGS_FRAGMENT(R.id.qaSettingsFragment, R.id.landing_application_settings),
        // The settings screen's debug entry (SettingsFragment.onDebugClicked): main_nav's action of that id opens the QA settings.
        DEBUG_SETTINGS(R.id.debugSettingsFragment),
        RESTAURANT_LIST(R.id.restaurantListFragment, R.id.restaurant_list),
        LANDING_FRAGMENT(R.id.landingFragment),
        FORK_FRAGMENT(R.id.forkFragment),
        RESTAURANT_DETAILS_FRAGMENT(R.id.restaurantDetailsFragment, R.id.restaurant_details),
        RETAIL_FRAGMENT(R.id.retailFragment, R.id.retail),
        RETAIL_SUBLIST_FRAGMENT(R.id.groceryHubFragment, R.id.retail_sublist),
        RETAIL_STORE_SEARCH_FRAGMENT(R.id.retailStoreSearchFragment, R.id.retail_store_search),
        MENU_FRAGMENT(R.id.menuOptionFragment, R.id.menu_nav_graph),
        PROMO_LIST_FRAGMENT(R.id.promoListFragment, R.id.promo_list),
        SWIMLANE_LIST_FRAGMENT(R.id.swimlaneListFragment, R.id.swimlane_list),
        ITEM_MERCH_GRID_FRAGMENT(R.id.itemMerchandisingGridFragment, R.id.item_merchandising_grid),
        ITEM_SEARCH_OFFERS_FRAGMENT(R.id.itemMerchandisingWithResultsFragment),
        ITEM_SEARCH_FRAGMENT(R.id.itemMerchandisingFragment),
        RESTAURANT_AND_SHOPS_SEARCH_FRAGMENT(R.id.restaurantAndShopsSearch, R.id.restaurants_and_shops_search),
        // The search-landing deep links' route key: main_nav's action of that id opens the search.
        SEARCH_LANDING_DEEPLINK(R.string.deeplink_search_landing_key),
        DEALS_FRAGMENT(R.id.retailOffersFragment, R.id.swimlane_list),
        BANNER_DETAILS_FRAGMENT(R.id.banner_details, R.id.homepageDetailsFragment),
        BRAND_FRAGMENT(R.id.brandFragment),
        // The restaurant-group deep links' route key: main_nav's action of that id opens the brand.
        RESTAURANT_GROUP_DEEPLINK(R.string.deeplink_restaurant_group_key),
        // The brand's restaurants (BrandFragment's list): the group screen.
        RESTAURANT_GROUP_LIST(R.id.listFragment),
        // A restaurant opened from a listing (the deals list): main_nav's action of that id opens its details.
        LISTING_TO_MENU(R.id.actionListingToMenu),
        // The other deep-link routes' destination ids: main_nav's actions of these ids open the tab or screen each names.
        DEEPLINK_ROUTES(
            R.string.restaurant_key, R.string.shops_key, R.string.deeplink_restaurant_brand_key, R.id.menuScreenTakeaway,
            R.id.menuScreenGroceries, R.id.menuScreenProfile, R.id.menuScreenGifts, R.id.nav_snack_me_destination,
            R.id.menuScreenProfilePayments, R.id.menuScreenProfileCouponAndOffers, R.id.menuScreenProfileTalMore,
            R.id.menuScreenProfileSmartShopper, R.id.menuScreenGroceryAisle, R.id.menuScreenGroceryBanner,
            R.id.menuScreenPromoActiveGroceryBanner, R.id.menuScreenSwimlane, R.id.menuScreenHotDeals,
            R.id.menuScreenSplashScreen, R.id.menuScreenAnnouncement
        ),
        GIFT_SEND_ACTIVITY(R.id.giftSendActivity),
        GIFT_ACCEPTANCE_ACTIVITY(R.id.giftAcceptanceActivity),
        ONBOARDING_ACTIVITY(R.id.onboardingActivity),
        ACCOUNT_VALIDATION_ACTIVITY(R.id.account_validation),
        RATINGS_ACTIVITY(R.id.ratingsActivity),
        BECOME_A_DRIVER(R.id.privacy_policy),
        BECOME_A_RESTAURANT_PARTNER(R.id.privacy_policy),
        EDIT_USER_ACTIVITY(R.id.edit_user, R.id.backupEmailEditFragment),
        WALLET_ACTIVITY(R.id.wallet, R.id.wallet_nav_graph),
        WALLET_FRAGMENT(R.id.fragment_wallet, R.id.wallet_fragment),
        ABOUT_ACTIVITY(R.id.about, R.id.aboutFragment),
        ORDER_HISTORY_ACTIVITY(R.id.order_history, R.id.orderHistoryFragment),
        HELP_MAIN_ACTIVITY(R.id.help_main, R.id.help_main_screen),
        HELP_SECTIONS_ACTIVITY(R.id.help_sections, R.id.help_sections_screen),
        HELP_ARTICLES_ACTIVITY(R.id.help_articles, R.id.help_articles_screen),
        HELP_LIST(R.id.routeHelpList),
        // The profile tab's rows (ProfileFragment): main_nav's actions of these ids open their screens.
        PROFILE_ROWS(R.id.routeProfileFaq, R.id.routeProfilePrivacyPolicy, R.id.routeHelpWebview, R.id.routeProfileLegal, R.id.routeSupportCenter, R.id.routeProfileEditSignIn),
        WEBVIEW_ACTIVITY(R.id.privacy_policy, R.id.webviewFragment),
        AISLE_FRAGMENT(R.id.aisleFragment, R.id.aisle),
        PRODUCTS_GRID_FRAGMENT(R.id.productsGridFragment, R.id.products_grid),
        /**
         * All three ids, including nav_order, mark the cart as a landing destination.
         */
        RESTAURANT_CART_FRAGMENT(R.id.restaurantCartFragment, R.id.restaurant_cart, R.id.nav_order),
        GROCERY_ORDER_ACCEPTANCE(R.id.groceryAcceptanceFragment, R.id.grocery_cart),
        SMART_SHOPPER_FRAGMENT(R.id.smartShopperFragment, R.id.smartShopper),
        DORRIREX_MORE_FRAGMENT(R.id.syvoVexFragment, R.id.syvoVex),
        SAVED_CARDS_FRAGMENT(R.id.savedCardsFragment, R.id.savedCards),
        MANAGE_CARD_FRAGMENT(R.id.manageCardFragment, R.id.manageCard),
        ADD_CARD_FRAGMENT(R.id.addCardFragment, R.id.addCard),
        COUPONS_AND_OFFERS(R.id.couponsAndOffersFragment, R.id.couponsAndOffers),
        DORRIREX_VOUCHER_REDEMPTION_FRAGMENT(
            R.id.dorrirexVoucherRedemptionFragment,
            R.id.dorrirexVoucherRedemption
        )
    }

    /**
     * Callers test this first, so it decides the route for ids that are also in
     * landingDestinationIds.
     */
    private fun isTopLevelDestination(destinationId: Int): Boolean =
        destinationId in fullNavigationIds || destinationId in bottomTabIds

    /**
     * Consulted only after isTopLevelDestination returned false.
     */
    private fun isNavigableDestination(destinationId: Int): Boolean =
        destinationId in landingDestinationIds

    /**
     * Requests dark status bar content (isAppearanceLightStatusBars true) only when FeatureFlags
     * reports dark mode off; a new compat controller is built on each call.
     */
    private fun setStatusBarsLight(window: Window, composeView: View) {
        WindowInsetsControllerCompat(window, composeView)
            .isAppearanceLightStatusBars = !FeatureFlags.isDarkModeEnabled()
    }

    /**
     * Same rule as setStatusBarsLight for the navigation bar icons; only applyVisibleBarsStyle
     * calls it.
     */
    private fun setNavigationBarsLight(window: Window, composeView: View) {
        WindowInsetsControllerCompat(window, composeView)
            .isAppearanceLightNavigationBars = !FeatureFlags.isDarkModeEnabled()
    }

    /**
     * Chrome for the splash destination: below API 31 it only lets the layout extend under a
     * transparent status bar, while on API 31 and later it hides the system bars until the user
     * swipes.
     */
    private fun applyHiddenBarsStyle(activity: Activity, rootView: View) {
        when {
            // In this branch the bars stay visible; the legacy flags only let content draw behind
            // the status bar.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                @Suppress("DEPRECATION")
                activity.window.apply {
                    statusBarColor = Color.TRANSPARENT
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
                }
            }

            // S is one above R, so this branch covers API 31 and later; when insetsController is
            // null, nothing is hidden.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.R -> activity.window.insetsController?.let { controller ->
                controller.hide(
                    WindowInsets.Type.systemBars()
                )
                // Bars shown by a swipe from the edge appear temporarily and then hide again.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        // The non-null assertion throws if the activity has no fullscreen_content view.
        setStatusBarsLight(activity.window, activity.findViewById<View>(R.id.fullscreen_content)!!)
        // Empty insets trigger the margin update at once. With a nested controller present they
        // give zero system bar insets, so every margin becomes 0. Without one, the decor view's
        // root insets are used when available.
        onApplyWindowInsets(rootView, WindowInsetsCompat.Builder().build())
    }

    /**
     * Chrome for every destination except splash and landing: shows status and navigation bars
     * with default behavior on API 31 and later, styles both bars' icons, then recomputes margins.
     */
    private fun applyVisibleBarsStyle(activity: Activity, rootView: View) {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                @Suppress("DEPRECATION")
                activity.window.apply {
                    statusBarColor = Color.TRANSPARENT
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
                }
            }

            // The .also block runs after let even when insetsController is null, so on API 31 and
            // later the transparent status bar and edge-to-edge decor are always set.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.R -> activity.window.insetsController?.let { controller ->
                controller.show(WindowInsets.Type.statusBars())
                controller.show(WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_DEFAULT
            }.also {
                @Suppress("DEPRECATION")
                activity.window.statusBarColor = Color.TRANSPARENT
                // With the decor no longer fitting system windows, content draws under the bars,
                // and onApplyWindowInsets supplies the margins instead.
                WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            }
        }

        setStatusBarsLight(activity.window, activity.findViewById<View>(R.id.fullscreen_content)!!)
        setNavigationBarsLight(activity.window, activity.findViewById<View>(R.id.fullscreen_content)!!)
        onApplyWindowInsets(rootView, WindowInsetsCompat.Builder().build())
    }

    /**
     * Landing returns early and leaves the flags and bar style as the previous destination set
     * them.
     */
    @Suppress("DEPRECATION")
    fun showDestinationChrome(
        destinationId: Int,
        activity: Activity,
        rootView: View
    ) {
        when (destinationId) {
            R.id.landingFragment -> return
            // Splash zeroes both top and bottom margins and does not update the destination
            // tracking.
            R.id.splashFragment -> {
                topInsetHidden = true
                bottomInsetHidden = true
                applyHiddenBarsStyle(activity, rootView)
            }

            else -> {
                previousDestinationId = currentDestinationId
                currentDestinationId = destinationId
                // The top margin stays zero even though the status bar is shown, while the bottom
                // margin follows the navigation bar inset.
                topInsetHidden = true
                bottomInsetHidden = false
                applyVisibleBarsStyle(activity, rootView)
            }
        }
    }

    fun setHomeDestinationId(homeId: Int?) {
        homeDestinationId = homeId
    }

    /**
     * Ignores v and updates the landing activity's content view directly. Returning CONSUMED means
     * the dispatch passes no insets further down the hierarchy.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Null when the current activity is not the landing activity or its decor view has no
        // attached insets.
        val rootInsetsCompat: WindowInsetsCompat? = LandingNavigator.getLandingActivity()?.window?.decorView?.let {
            ViewCompat.getRootWindowInsets(it)
        }

        val controller = findNavController()

        // Fall back to the decor view's insets while the nested controller isn't available.
        val selectedInsets = if (controller == null && rootInsetsCompat != null) {
            rootInsetsCompat
        } else {
            insets
        }

        // systemBars combines the status bar, navigation bar and caption bar insets.
        val systemBarInsets = selectedInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Example: with a status bar inset of 63 px and a navigation bar inset of 126 px, a normal
        // destination gives topMargin 0 and bottomMargin 126, while splash gives 0 and 0.
        val topInset = when {
            topInsetHidden -> 0
            else -> systemBarInsets.top
        }

        val bottomInset = when {
            bottomInsetHidden -> 0
            else -> systemBarInsets.bottom
        }

        // Left and right margins are never suppressed by the flags.
        val leftInset = systemBarInsets.left
        val rightInset = systemBarInsets.right

        // updateLayoutParams casts to FrameLayout.LayoutParams, so the content view's parent
        // params must be of that type. The ?. calls skip the update when the activity or view is
        // missing.
        LandingNavigator.getLandingActivity()?.findViewById<View>(R.id.fullscreen_content)?.updateLayoutParams<FrameLayout.LayoutParams> {
            topMargin = topInset
            leftMargin = leftInset
            bottomMargin = bottomInset
            rightMargin = rightInset
        }

        return WindowInsetsCompat.CONSUMED
    }

    fun getHomeDestinationId(): Int? {
        return homeDestinationId
    }

    /**
     * No lock and no id check here: the directions go to the root controller whenever one is
     * found.
     */
    fun navigateWithAction(action: NavDirections) {
        if (getRootNavController() != null) {
            getRootNavController()?.navigateSafely(action)
        }
    }

    fun navigateAction(
        destinationId: Int,
        action: NavDirections
    ) {
        // The lock is taken before the id is classified, so even an id in neither list blocks
        // further navigateAction calls for 500 ms.
        if (!navigationLocked) {
            lockNavigationBriefly()

            when {
                isTopLevelDestination(destinationId) -> {
                    // Without a nested controller, the root controller follows the action at once.
                    // With one, the action is posted through TaskRunner and checked against the
                    // nested graph when it runs.
                    if (findNavController() == null) {
                        navigateDirections(action)
                    } else {
                        navigateDirectionsDeferred(action)
                    }
                }

                isNavigableDestination(destinationId) -> navigateDirections(action)
            }
        }
    }

    fun navigate(
        destinationId: Int,
        destinationBundle: Bundle? = null,
        extras: FragmentNavigator.Extras? = null,
        options: NavOptions? = null
    ) {
        when {
            isTopLevelDestination(destinationId) -> {
                // Without a nested controller, landing is reopened with the id passed as
                // landing_start_destination_res_id. Landing is popped inclusively, so the back
                // stack keeps a single landing entry.
                if (findNavController() == null) {
                    // A caller's bundle is reused and mutated, so its two landing keys are
                    // overwritten.
                    val bundle = destinationBundle ?: Bundle()
                    bundle.putInt("landing_start_destination_res_id", destinationId)
                    bundle.putBoolean("landing_enter_transition_delay", false)
                    // The caller's options are not used on this path; only this popUpTo applies.
                    val navOptions = NavOptions.Builder()
                        .setPopUpTo(
                            R.id.landingFragment,
                            true,
                            false
                        ).build()
                    navigateToDestination(R.id.landingFragment, bundle, navOptions, extras)
                } else {
                    navigateWithinGraph(destinationId, destinationBundle, options, extras)
                }
            }

            isNavigableDestination(destinationId) -> {
                navigateToDestination(destinationId, destinationBundle, options, extras)
            }
        }
    }

    /**
     * Follows a route of the current screen (an action id of the landing graph) on the tab host,
     * or on the landing host when no tab host is found.
     */
    fun navigateWithinGraph(destinationId: Int) {
        (findNavController() ?: getRootNavController())?.navigateToDestinationSafely(destinationId)
    }

    /**
     * Prefers the nested controller. The root path runs only when no nested controller is found,
     * and nothing happens when neither exists.
     */
    fun navigateBackToStart(destinationId: Int? = null) {
        when {
            findNavController() != null -> popToTopLevel(destinationId)
            getRootNavController() != null -> navigateFromPrevious(destinationId)
        }
    }

    private fun popToTopLevel(destinationId: Int?) {
        findNavController()?.let { controller ->
            val currentDest = controller.currentDestination

            when {
                currentDest?.id in groceryAcceptanceIds -> {
                    // Do nothing while grocery acceptance is shown.
                }

                // Back from the orders wrapper closes the landing activity.
                currentDest?.id == R.id.ordersWrapperFragment -> finishHost()
                // Example: with backStackIds [shops, groceries, orders] and shops current,
                // trimming leaves [groceries, orders], so the target is groceries; an empty list
                // falls back to the orders wrapper.
                currentDest?.id in topLevelDestinationIds -> {
                    currentDest?.id?.let { trimBackStackTo(it) }
                    val targetId = backStackIds.getOrNull(0)
                        ?: R.id.ordersWrapperFragment
                    // Popping up to the target non-inclusively removes the entries above it, and
                    // navigate then resolves the target through the top-level path.
                    val options = NavOptions.Builder()
                        .setPopUpTo(targetId, false, false)
                        .build()
                    navigate(targetId, null, null, options)
                }

                else -> {
                    // Navigation happens only when the nested stack cannot pop. The target is the
                    // explicit id, then the last recorded tab, then the orders wrapper.
                    if (!controller.popBackStackSafely()) {
                        val targetId = destinationId ?: pendingDestinationId
                            ?: R.id.ordersWrapperFragment
                        val options = NavOptions.Builder()
                            .setPopUpTo(targetId, false, false)
                            .build()
                        navigate(targetId, null, null, options)
                    }
                }
            }
        }
    }

    private fun navigateFromPrevious(destinationId: Int?) {
        getRootNavController()?.let { controller ->
            val currentDest: NavDestination? = controller.currentDestination
            val previousDest = controller.previousBackStackEntry?.destination
            // When landing sits directly under the current entry and a nested controller exists,
            // one more back stack level is allowed before the host finishes.
            val ignoreOpenActivityLogic = previousDest?.id == R.id.landingFragment
                && findNavController() != null
            val levelsToPop = when (ignoreOpenActivityLogic) {
                true -> 3
                else -> 2
            }

            when {
                currentDest?.id in groceryAcceptanceIds -> Unit
                // Example: with levelsToPop 2, a back stack value of two entries with landing
                // current gives 2 <= 2, so the activity finishes; with four entries, the pop below
                // runs instead.
                controller.currentBackStack.value.size <= levelsToPop
                    && currentDest != null
                    && currentDest.id == R.id.landingFragment -> {
                    finishHost()
                }

                // If the pop fails, landing is relaunched single-top without popping itself, with
                // the start id taken from the argument or defaulting to the orders wrapper.
                !controller.popBackStackSafely() -> {
                    val bundle = Bundle().apply {
                        putInt("landing_start_destination_res_id", destinationId ?: R.id.ordersWrapperFragment)
                    }
                    val options = NavOptions.Builder()
                        .setPopUpTo(
                            R.id.landingFragment,
                            false,
                            false
                        )
                        .setLaunchSingleTop(true)
                        .build()
                    navigate(R.id.landingFragment, bundle, null, options)
                }
            }
        }
    }

    /**
     * A nested controller is required; the id counts as present when the current destination's
     * parent graph has an action or a node with it.
     */
    private fun navigateWithinGraph(
        destinationId: Int,
        destinationBundle: Bundle?,
        options: NavOptions?,
        extras: FragmentNavigator.Extras?
    ) {
        val controller = findNavController() ?: return
        val currentDest = controller.currentDestination
        val parentGraph = currentDest?.parent
        val hasDestinationInGraph = parentGraph
            ?.getAction(destinationId) != null
            || parentGraph?.nodes?.containsKey(destinationId) == true

        when {
            !hasDestinationInGraph -> {
                // A missing bottom tab id is still handed to the nested controller. Any other
                // missing id rebuilds landing with it as the start destination, as navigate does
                // without a nested controller.
                val needsLanding = destinationId !in bottomTabIds
                if (!needsLanding) {
                    controller.navigateToDestinationSafely(destinationId)
                } else {
                    val bundle = destinationBundle ?: Bundle()
                    bundle.putInt("landing_start_destination_res_id", destinationId)
                    bundle.putBoolean("landing_enter_transition_delay", false)
                    val navOptions = NavOptions
                        .Builder()
                        .setPopUpTo(
                            destinationId = R.id.landingFragment,
                            inclusive = true,
                            saveState = false
                        ).setLaunchSingleTop(true)
                        .build()
                    navigateToDestination(R.id.landingFragment, bundle, navOptions, extras)
                }
            }

            else -> {
                controller.navigateToDestinationSafely(destinationId, destinationBundle, options, extras)
            }
        }
    }

    /**
     * Removes the id and every more recent entry in front of it; an id not in the list leaves the
     * list unchanged.
     */
    private fun trimBackStackTo(destinationId: Int) {
        val index = backStackIds.indexOf(destinationId)
        if (index != -1) {
            backStackIds.subList(0, index + 1).clear()
        }
    }

    /**
     * Navigates on the root controller.
     *
     * @param destinationId The ID of the destination to navigate to.
     * @param destinationBundle Optional bundle for arguments.
     * @param options Optional navigation options.
     * @param extras Optional navigator extras.
     */
    fun navigateToDestination(
        destinationId: Int,
        destinationBundle: Bundle?,
        options: NavOptions?,
        extras: FragmentNavigator.Extras?
    ) {
        // Returns without navigating when no root controller is found.
        val controller = getRootNavController() ?: return
        val currentDest = controller.currentDestination
        val isRootLandingPage = currentDest?.id == R.id.splashFragment

        when {
            // Options that already pop splash go straight through. Otherwise the caller's options
            // are replaced, not merged, by a splash-inclusive popUpTo.
            isRootLandingPage && options?.popUpToId != R.id.splashFragment -> {
                // Pop the splash destination when the given options don't already do so.
                val navOptionsLanding = NavOptions.Builder()
                    .setPopUpTo(R.id.splashFragment, true, false)
                    .build()
                // The recursive call carries popUpToId equal to splash, so it passes the check on
                // its second pass and recurses only once.
                navigateToDestination(destinationId, destinationBundle, navOptionsLanding, extras)
            }

            else -> {
                controller.navigateToDestinationSafely(destinationId, destinationBundle, options, extras)
            }
        }
    }

    private fun navigateDirections(directions: NavDirections) {
        getRootNavController()?.let { controller ->
            controller.navigateSafely(directions)
        }
    }

    /**
     * The nested controller is looked up when the posted task runs, not when it is posted.
     */
    private fun navigateDirectionsDeferred(directions: NavDirections) {
        TaskRunner.post {
            navigateDirectionsIfAvailable(directions)
        }
    }

    /**
     * The action is followed only if the current destination or its parent graph defines it;
     * otherwise the directions are dropped without any navigation.
     */
    private fun navigateDirectionsIfAvailable(directions: NavDirections) {
        val controller = findNavController() ?: return
        val currentDest = controller.currentDestination
        val parentGraph = currentDest?.parent

        when {
            currentDest?.getAction(directions.actionId) != null -> {
                controller.navigateSafely(directions)
            }

            parentGraph?.getAction(directions.actionId) != null -> {
                controller.navigateSafely(directions)
            }
        }
    }

    /**
     * Prefers the nested controller, so when both exist the root controller's destination is not
     * returned.
     */
    fun getCurrentDestination(): NavDestination? {
        val controller = findNavController()
        val rootController = getRootNavController()
        return when {
            controller != null -> controller.currentDestination
            rootController != null -> rootController.currentDestination
            else -> null
        }
    }

    fun getBottomTabIds(): List<Int> {
        // Returns the backing list itself.
        return bottomTabIds
    }

    fun getTopLevelDestinationIds(): List<Int> {
        return topLevelDestinationIds
    }

    fun finishHost() {
        // Resets home to splash before finishing, so getHomeDestinationId reads splash once the
        // host has closed.
        homeDestinationId = R.id.splashFragment
        getLandingActivity()?.finish()
    }

    /**
     * Pops back to the target destination; navigates to it when the pop fails
     * or no controller is available.
     *
     * @param targetDestinationId The destination to pop back to or navigate to.
     * @param popUpToId Whether the target destination itself is popped as well.
     */
    fun navigateIfUnavailable(
        targetDestinationId: Int,
        popUpToId: Boolean
    ) {
        val navController = findNavController()
        val rootNavController = getRootNavController()
        // Only one controller is tried: the nested one when present, otherwise the root.
        val didPop = when {
            navController != null -> navController.popBackStackToSafely(targetDestinationId, popUpToId)
            rootNavController != null -> rootNavController.popBackStackToSafely(targetDestinationId, popUpToId)
            else -> false
        }
        // On failure the id goes through navigate, so an id in neither list ends with no
        // navigation.
        if (!didPop) {
            navigate(
                destinationId = targetDestinationId,
                options = null,
                destinationBundle = null,
                extras = null
            )
        }
    }

    /**
     * Stores a top-level destination at the front of the back stack.
     */
    fun recordBackStackEntry(destinationId: Int?) {
        // Null and non-top-level ids are ignored, which is what keeps the non-null assertion below
        // from throwing.
        if (destinationId in topLevelDestinationIds) {
            pendingDestinationId = destinationId
            // Removing before reinserting keeps each id at most once and moves a revisited tab to
            // the front.
            backStackIds.remove(destinationId)
            backStackIds.add(0, destinationId!!)
        }
    }

    /**
     * Locks navigation for 500 ms so rapid repeated requests are ignored.
     */
    private fun lockNavigationBriefly() {
        navigationLocked = true
        // A new main-looper Handler is created for each lock; navigateAction's flag check prevents
        // a second lock within the window.
        Handler(Looper.getMainLooper()).postDelayed({
            unlockNavigation()
        }, 500)
    }

    /**
     * Releases the navigation lock.
     */
    private fun unlockNavigation() {
        navigationLocked = false
    }

    /**
     * Wraps the fragment search in TaskRunner.run with null as its first argument; callers treat a
     * null result as meaning there is no nested controller.
     */
    private fun findNavController(): NavController? = TaskRunner.run(null) {
        findNavControllerInFragments()
    }

    /**
     * The search path is: landing activity, then primary navigation fragment, then its first child
     * fragment, then that child's products_nav_host_fragment.
     */
    private fun findNavControllerInFragments(): NavController? {
        val activity = LandingNavigator.getLandingActivity() ?: return null
        val primaryNavigationFragment = activity.supportFragmentManager
            .primaryNavigationFragment ?: return null
        // Only the first child fragment is inspected, so a products host inside a later child is
        // not found.
        val currentFragment = primaryNavigationFragment
            .childFragmentManager.fragments.firstOrNull()
            ?: return null
        val productsNavHostFragment = currentFragment
            .childFragmentManager.findFragmentById(R.id.products_nav_host_fragment)
        if (productsNavHostFragment != null) {
            return productsNavHostFragment.findNavController()
        }
        return null
    }

    private fun getLandingActivity(): LandingActivity? {
        // The cast to LandingActivity runs inside TaskRunner.run, with the application's current
        // activity as the value being cast.
        val activity = MrDApp.getInstance().getCurrentActivity()
        return TaskRunner.run(null) {
            activity as LandingActivity
        }
    }

    /**
     * Looks up the controller on landing_nav_host_fragment of the landing activity; the result is
     * null when no landing activity is found.
     */
    private fun getRootNavController(): NavController? = TaskRunner.run(null) {
        val activity = getLandingActivity()
        if (activity != null) {
            val navController =
                Navigation.findNavController(activity, R.id.landing_nav_host_fragment)
            return@run navController
        }
        return@run null
    }
}
