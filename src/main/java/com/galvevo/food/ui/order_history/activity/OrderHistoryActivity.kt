/*
 * Shows a user's order history in two tabs, restaurant orders and grocery orders, using a
 * data-bound XML layout with two Compose views: one for the tab row and one for an overlay that
 * shows loading, error, empty and signed-out states. onCreate binds the layout, installs the inset
 * listener and calls bindUi. bindUi restores the last viewed tab from shared preferences, asks the
 * OrderStatusViewModel to load that tab's orders and sets up the ViewPager2. The view model's tab,
 * restaurant and grocery state flows drive both Compose views, and tab taps go through selectTab,
 * which keeps the pager and the view model in step. When the intent carries a help order query,
 * choosing an order opens help articles instead of order details.
 */
package com.galvevo.food.ui.order_history.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.analytics7.AnalyticsTracker
import app.databinding.OrderHistoryBinding
import app.grocery.orderdetails.PageFragmentAdapter
import app.navigation.LandingNavigator
import app.order.history.GroceryOrderHistoryUIState
import app.order.history.OrderHistoryError
import app.order.history.RestaurantOrderHistoryUIState
import app.orderhistory.ui.OrderHistoryEmptyScreen
import app.orderhistory.ui.OrderHistoryNotLoggedInScreen
import app.orderhistory.ui.TabLayout
import app.orders.list.GroceryOrdersFragment
import app.orders.list.RestaurantOrdersFragment
import app.orderstatus2.OrderStatusViewModel
import app.ui2.runDelayed
import order.ui.OrderHistoryUIState
import orderstatus.OrderStatusChecks
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import com.galvevo.food.presentation.orders.tracking.TrackingTabActivity
import orders2.RestaurantOrdersAdapter
import loader.BlockLoaderListMedium
import theme2.AppTheme
import ui.error.compose.ErrorRetry

class OrderHistoryActivity : OrderHistoryActivityBase(), RestaurantOrdersAdapter.OrderSelectionListener {

    /**
     * Scoped to this activity, so the Compose views, the data-bound layout and the tab logic all
     * read and change the same instance.
     */
    private val viewModel: OrderStatusViewModel by viewModels()
    /**
     * The "last_viewed_tab" key stores a menu resource id rather than a page index; setupViewPager
     * and bindUi both map it back, treating any value other than the grocery id as the restaurant
     * tab.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

    private lateinit var binding: OrderHistoryBinding

    /**
     * Saves the shown page as a resource id: position 0 maps to the restaurant id and any other
     * position to the grocery id. It is registered in onResume and unregistered in onPause, so
     * page changes are saved only while the activity is resumed.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                preferences.edit().putInt("last_viewed_tab", R.id.menu_restaurant_orders).apply()
            } else {
                preferences.edit().putInt("last_viewed_tab", R.id.menu_grocery_orders).apply()
            }
        }
    }

    /**
     * Page order is fixed here: index 0 is restaurants and 1 is grocery, matching selectTab,
     * bindUi and the preference mapping. bindUi calls this exactly once, either directly or after
     * a delay.
     */
    private fun setupViewPager() {
        val pagerAdapter = PageFragmentAdapter(
            supportFragmentManager, lifecycle,
            listOf(RestaurantOrdersFragment(), GroceryOrdersFragment.newInstance(false))
        )
        binding.viewPager.apply {
            adapter = pagerAdapter
            requestTransparentRegion(binding.viewPager)
            // With only two pages, this keeps the page that is not shown alive instead of
            // recreating it on each switch.
            offscreenPageLimit = 2
            val lastPos = preferences.getInt("last_viewed_tab", R.id.menu_restaurant_orders)
            if (lastPos == R.id.menu_grocery_orders) {
                // Passing false jumps straight to the restored page without a scroll animation.
                setCurrentItem(1, false)
            } else {
                setCurrentItem(0, false)
            }
        }
    }

    /**
     * Chooses the layout from the intent: in help mode a header holds the top inset, and otherwise
     * the tab row pads itself. It runs on each inset dispatch, so the analytics event fires each
     * time as well. Returning CONSUMED stops child views from applying the same insets again.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (viewModel.hasHelpOrderQuery(intent)) {
            AnalyticsTracker.HelpEvents.openOrderHelpList()
            binding.title.text = getString(R.string.order_help)
            // The header sits below the status bar through its top margin, and the tab row loses
            // its padding because the header already clears the bar.
            binding.header.visibility = View.VISIBLE
            (binding.header.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = windowInsets.top
                // Reassigning the params makes the view request a new layout; changing the fields
                // in place alone would not.
                binding.header.layoutParams = this
            }
            binding.tabRow.setPadding(0, 0, 0, 0)
        } else {
            AnalyticsTracker.trackSimpleEvent("view_order_hist_list")
            binding.header.visibility = View.GONE
            // Without the header, the tab row itself takes the top and side insets.
            binding.tabRow.setPadding(windowInsets.left, windowInsets.top, windowInsets.right, 0)
            (binding.header.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                binding.header.layoutParams = this
            }
        }
        // Both the pager and the overlay are padded by the bottom inset so their content clears
        // the navigation bar.
        binding.viewPager.setPadding(0, 0, 0, windowInsets.bottom)
        binding.scrollContentOverlay.setPadding(0, 0, 0, windowInsets.bottom)

        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The unused view parameter is there so the method fits OnClickListener as a method reference.
     */
    @Suppress("DEPRECATION")
    private fun onBackButtonClick(@Suppress("UNUSED_PARAMETER") v: View) {
        onBackPressed()
    }

    /**
     * Runs on every tab tap and reloads that tab's orders each time, even when the tab is already
     * selected. Swiping is disabled, so this and the initial restore are the only ways the page
     * changes. Indices other than 0 and 1 are ignored.
     */
    private fun selectTab(position: Int) {
        when(position) {
            0 -> {
                viewModel.loadRestaurantOrdersForUser()
                binding.viewPager.setCurrentItem(0)
                viewModel.selectTab(0)
            }

            1 -> {
                viewModel.loadGroceryOrdersForUser()
                binding.viewPager.setCurrentItem(1)
                viewModel.selectTab(1)
            }

            else -> {
                // no op
            }
        }
    }

    /**
     * Opened from the signed-out screen.
     */
    private fun openAccountValidation() {
        val intent = Intent(this, AccountValidationActivity::class.java)
        intent.putExtra("source", "landing")
        intent.putExtra("skip_signon", false)
        startActivity(intent)
    }

    private fun bindUi() {
        // Each composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view is detached.
        binding.tabRow.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.tabRow.setContent {
            bindTopBar(binding.tabRow)
        }

        binding.scrollContentOverlay.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.scrollContentOverlay.setContent {
            bindContent()
        }

        // Converts the stored resource id to a page index. For example, a stored grocery id gives
        // 1 and anything else gives 0. It then tells the view model which tab is selected, so the
        // tab row's initial index matches.
        var tabPos = preferences.getInt("last_viewed_tab", R.id.menu_restaurant_orders)

        if (tabPos == R.id.menu_grocery_orders) {
            tabPos = 1
            viewModel.selectTab(tabPos)
            AnalyticsTracker.trackTypedEvent("groceries", "view_order_history_tab")
        } else {
            tabPos = 0
            viewModel.selectTab(tabPos)
            AnalyticsTracker.trackTypedEvent("restaurants", "view_order_history_tab")
        }

        // Loading waits for the overlay's first pre-draw, after both compositions have been set
        // up.
        binding.scrollContentOverlay.doOnPreDraw {
            when (tabPos) {
                0 -> {
                    viewModel.loadRestaurantOrdersForUser()
                }

                1 -> {
                    viewModel.loadGroceryOrdersForUser()
                }

                else -> {
                    // no op
                }
            }
        }

        // While the selected tab is still in its initial state, the pager is set up with a short delay
        if ((tabPos == 0 && viewModel.restaurantStateFlow.value.shouldShowEmptyState)
            || (tabPos == 1 && viewModel.groceryStateFlow.value.shouldShowEmptyState)
        ) {
            // The check reads the current value of the selected tab's state flow. On this path the
            // pager waits for its own first pre-draw plus 300 ms, and the return keeps
            // setupViewPager from running twice.
            binding.viewPager.doOnPreDraw {
                runDelayed(300L) {
                    setupViewPager()
                }
            }
            return
        }

        setupViewPager()
    }

    /**
     * collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
     * resumes when it is above again.
     */
    @Composable
    private fun bindTopBar(view: ComposeView) {
        val tabUiState = viewModel.tabStateFlow.collectAsStateWithLifecycle(lifecycle = lifecycle)
        AppTheme {
            bindTabRow(view, tabUiState)
        }
    }

    @Composable
    private fun bindTabRow(view: ComposeView, tabUiState: State<OrderHistoryUIState>) {
        Column(
            modifier = Modifier.padding(top = 18.5.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Badge texts are read from the view model each time this column recomposes.
            val restaurantsTitle = viewModel.getRestaurantBadgeText(view.context)
            val groceryTitle = viewModel.getGroceryBadgeText(view.context)

            val tabs = listOf(
                restaurantsTitle,
                groceryTitle
            )
            // Only the initial index comes from state, and taps are sent to selectTab, which
            // updates that state.
            TabLayout(
                tabs,
                initialIndex = tabUiState.value.selectedTab,
                onTabSelected = { i ->
                    selectTab(i)
                }
            )
            Spacer(Modifier.height(8.dp))
        }
    }

    /**
     * This composable handles the body content of the screen.
     */
    @Composable
    private fun bindContent() {
        // The overlay body is derived from the three flows. The first flag is true while either
        // tab is loading, whichever tab is shown. The tab flags are true only when nothing is
        // loading, the shown tab's error is not ContentUiState and that tab is selected.
        val tabUiState = viewModel.tabStateFlow.collectAsStateWithLifecycle(lifecycle = lifecycle)
        val ordersUiState = viewModel.restaurantStateFlow.collectAsStateWithLifecycle(lifecycle = lifecycle)
        val groceryUiState = viewModel.groceryStateFlow.collectAsStateWithLifecycle(lifecycle = lifecycle)

        // Wrapping the flags in remember and derivedStateOf means a recomposition follows only
        // when a boolean result flips, not on every emission.
        val hasOrdersOrError = remember {
            derivedStateOf {
                ordersUiState.value.isLoading || groceryUiState.value.isLoading
            }
        }

        val isRestaurantTab = remember {
            derivedStateOf {
                !hasOrdersOrError.value
                        && ordersUiState.value.error !is OrderHistoryError.ContentUiState
                        && tabUiState.value.selectedTab == 0
            }
        }
        // For example, if tab 1 is selected, nothing is loading and the grocery error is
        // EmptyUiState, this flag is true. The combined flag is then true and the body shows the
        // signed-out screen.
        val isGroceryTab = remember {
            derivedStateOf {
                !hasOrdersOrError.value
                        && groceryUiState.value.error !is OrderHistoryError.ContentUiState
                        && tabUiState.value.selectedTab == 1
            }
        }

        val isRestoreOrReorderLoading = remember {
            derivedStateOf {
                isRestaurantTab.value || isGroceryTab.value
            }
        }

        AppTheme {
            bindContentBody(
                hasOrdersOrError,
                isRestoreOrReorderLoading,
                isRestaurantTab,
                ordersUiState,
                groceryUiState,
            )
        }
    }

    /**
     * The first parameter carries the loading flag. If neither flag is true, nothing is drawn in
     * the overlay.
     */
    @Composable
    private fun bindContentBody(
        isContentAvailable: State<Boolean>,
        isRestoreOrReorderLoading: State<Boolean>,
        isRestaurantTab: State<Boolean>,
        ordersUiState: State<RestaurantOrderHistoryUIState>,
        groceryUiState: State<GroceryOrderHistoryUIState>
    ) {
        when {
            isContentAvailable.value -> {
                BlockLoaderListMedium(
                    modifier = Modifier.padding(top = 24.dp), visible = true
                )
            }

            isRestoreOrReorderLoading.value -> {
                // Because isGroceryTab implies isRestaurantTab is false, this picks the error of
                // whichever tab is showing.
                val uiState =
                    if (isRestaurantTab.value)
                        ordersUiState.value.error
                    else
                        groceryUiState.value.error
                when (uiState) {
                    is OrderHistoryError.APIError -> {
                        // The title falls back to an empty string when the error detail is null,
                        // and retry reloads only the shown tab.
                        ErrorRetry(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 100.dp),
                            title = uiState.error.error?.title ?: "",
                            message = uiState.error.error?.friendlyMessage,
                            onRetryClick = { if (isRestaurantTab.value) viewModel.loadRestaurantOrdersForUser() else viewModel.loadGroceryOrdersForUser() }
                        )
                    }

                    // This branch shows the empty-orders screen, whose action navigates to the
                    // home menu destination.
                    OrderHistoryError.LoadingUiState -> {
                        OrderHistoryEmptyScreen(
                            modifier = Modifier.padding(bottom = 100.dp),
                            onAction = { LandingNavigator.navigateToDestination(R.id.menu_label_home_menu, null, null, null) }
                        )
                    }

                    // This branch shows the signed-out screen, which leads to account validation.
                    OrderHistoryError.EmptyUiState -> {
                        OrderHistoryNotLoggedInScreen(
                            modifier = Modifier.padding(bottom = 100.dp),
                            onAction = {openAccountValidation()}
                        )
                    }

                    // Both tab flags exclude ContentUiState, so this branch is not reached through
                    // them.
                    OrderHistoryError.ContentUiState -> {
                        // no op
                    }
                }

            }
        }
    }

    /**
     * An order with payment pending goes to the acceptance screen, and the return keeps it from
     * also opening tracking. All other orders open tracking with their vertical.
     */
    private fun openOrderDetails(order: RestaurantOrderDTO) {
        if (OrderStatusChecks.isPaymentPending(order.status)) {
            val intent = Intent(this, OrderAcceptanceActivity::class.java)
            intent.putExtra("order_id", order.id)
            startActivity(intent)
            return
        }
        val intent = Intent(this, TrackingTabActivity::class.java)
        intent.putExtra("order_id", order.id)
        intent.putExtra("order_vertical", order.getVertical())
        startActivity(intent)
    }

    /**
     * Uses request code 0. onActivityResult handles the outcome without checking the request code.
     */
    private fun openHelpArticles(order: RestaurantOrderDTO) {
        startActivityForResult(
            Intent(this, HelpArticlesActivity::class.java).apply {
                putExtra("order_id", order.id)
            },
            0
        )
    }

    /**
     * Called through the adapter's selection listener. The mode is checked from the intent on each
     * call.
     */
    override fun onOrderSelected(item: RestaurantOrderDTO) {
        if (viewModel.hasHelpOrderQuery(intent)) {
            openHelpArticles(item)
        } else {
            openOrderDetails(item)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 from any launched screen is passed back to this activity's caller and
        // closes it, while other codes leave it open.
        if (resultCode == 1) {
            setResult(resultCode)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView so the layout draws under the system bars and
        // applyWindowInsets supplies the padding.
        enableEdgeToEdge()
        binding = DataBindingUtil.setContentView(this, R.layout.order_history)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)
        binding.backButton.setOnClickListener(::onBackButtonClick)

        // The pager does not restore its own page, and swiping is disabled. The tab is restored
        // from preferences, and pages change only through selectTab, so the tab row and pager stay
        // in step.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.isUserInputEnabled = false

        // Lets the layout's bound expressions observe the view model with this activity's
        // lifecycle.
        binding.lifecycleOwner = this@OrderHistoryActivity
        binding.viewModel = viewModel

        // Must run after binding is assigned, because bindUi uses it throughout.
        bindUi()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the callback is attached at most once.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onResume() {
        super.onResume()
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }
}
