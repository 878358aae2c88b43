/*
 * Shows a two-tab order history, with restaurant orders at index 0 and grocery orders at index 1.
 * A ViewPager2 hosts the pages, and Compose draws the tab row and a status screen that is a
 * loader, an error, an empty screen or a signed-out screen. All state comes from an
 * OrderStatusViewModel scoped to the activity: tabStateFlow holds the selected tab, while
 * restaurantStateFlow and groceryStateFlow hold each list's loading flag and error. A tab tap goes
 * through selectTab, which loads that tab's orders, moves the pager and updates the view model.
 * The page change callback stores the tab in shared preferences under "last_viewed_tab", and
 * bindUi and setupViewPager read it back to pick the starting tab.
 */
package com.galvevo.food.ui.order_history.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.analytics7.AnalyticsTracker
import app.databinding.PagerComposeBinding
import app.events.LocationAction
import app.grocery.orderdetails.PageFragmentAdapter
import app.navigation.LandingNavigator
import app.order.history.GroceryOrderHistoryUIState
import app.order.history.OrderHistoryError
import app.order.history.RestaurantOrderHistoryUIState
import app.orderhistory.ui.OrderHistoryEmptyScreen
import app.orderhistory.ui.OrderHistoryNotLoggedInScreen
import app.orderhistory.ui.TabLayout
import app.orderstatus2.OrderStatusViewModel
import app.orders.list.GroceryOrdersFragment
import app.orders.list.RestaurantOrdersFragment
import app.ui2.postDelayedIfAdded
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.presentation.user.signup.AccountValidationActivity
import loader.BlockLoaderListMedium
import order.ui.OrderHistoryUIState
import theme2.AppTheme
import ui.error.compose.ErrorRetry

class OrderHistoryFragment : Fragment() {
    private lateinit var binding: PagerComposeBinding
    /**
     * Scoped to the activity's ViewModelStore, so the same instance is shared with other fragments
     * of that activity and outlives this fragment's view.
     */
    private val viewModelLazy by createViewModelLazy(OrderStatusViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)

    /**
     * Maps pager position 0 to R.id.menu1 and any other position to R.id.menu2. It is registered
     * only between onResume and onPause, so page changes outside that window are not stored.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                preferences.edit().putInt("last_viewed_tab", R.id.menu1).apply()
            } else {
                preferences.edit().putInt("last_viewed_tab", R.id.menu2).apply()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PagerComposeBinding.inflate(inflater, container, false)
        // With state saving off, the framework does not restore the pager position; setupViewPager
        // takes it from preferences instead.
        binding.pager.setSaveEnabled(false)
        // Swiping is off, so pages change only through selectTab and setupViewPager.
        binding.pager.isUserInputEnabled = false
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setPagerState(viewModelLazy)

        bindUi()

        return binding.root
    }


    @Composable
    private fun renderTabs(composeView: ComposeView) {
        // Collection follows the view lifecycle, so it pauses while the view is below STARTED and
        // restarts with the latest value.
        val uiState_ by viewModelLazy.tabStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
        AppTheme(
            darkTheme = false,
            dynamicColor = false
        ) {
            renderTabRow(composeView, uiState_)
        }
    }

    @Composable
    private fun renderTabRow(composeView: ComposeView, uiState_: OrderHistoryUIState) {
        Column(
            modifier = Modifier
                .padding(top = 37.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            // Title order must match the tab indices used by selectTab: restaurant badge at 0,
            // grocery badge at 1.
            val titles = listOf<String>(viewModelLazy.getRestaurantBadgeText(composeView.context), viewModelLazy.getGroceryBadgeText(composeView.context))
            TabLayout(titles, uiState_.selectedTab) {
                selectTab(it)
            }
            Spacer(
                modifier = Modifier.height(8.dp)
            )
        }
    }

    @Composable
    private fun renderScreen() {
        val tabUiState by viewModelLazy.tabStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
        val uiState by viewModelLazy.restaurantStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
        val groceryUiState by viewModelLazy.groceryStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)
        // derivedStateOf tracks the delegated state reads, so this is recomputed whenever either
        // flow emits. It is true while either list is loading, and the whole content area then
        // shows only the loader.
        val isTabLoading by remember {
            derivedStateOf {
                isTabLoading(uiState, groceryUiState)
            }
        }

        // True only when nothing is loading, tab 0 is selected and the restaurant state's error is
        // anything other than ContentUiState.
        val shouldShowGroceries by remember {
            derivedStateOf {
                shouldShowGroceries(isTabLoading,uiState, tabUiState)
            }
        }
        val shouldShowRestaurants by remember {
            derivedStateOf {
                shouldShowRestaurants(isTabLoading,groceryUiState, tabUiState)
            }
        }

        // True when the selected tab's state carries a non-content error. Example: tab 1 is
        // selected, nothing is loading and the grocery error is APIError, so shouldShowRestaurants
        // is true, isLoading is true and ErrorRetry is shown.
        val isLoading by remember {
            derivedStateOf {
                isAnyLoading(shouldShowGroceries, shouldShowRestaurants)
            }
        }

        AppTheme(
            darkTheme = false,
            dynamicColor = false
        ) {
            renderTabContent(isTabLoading,isLoading, shouldShowGroceries, uiState, groceryUiState)

        }
    }


    @Composable
    private fun renderTabContent(
        isTabLoading_: Boolean,
        isLoading_: Boolean,
        shouldShowGroceries: Boolean,
        uiState: RestaurantOrderHistoryUIState,
        groceryUiState: GroceryOrderHistoryUIState
    ) {
        // The loader takes priority, and the error screens are considered only once both lists
        // have finished loading.
        if (readLoadingState(isTabLoading_)) {
            BlockLoaderListMedium(visible = true)
        } else if (readBooleanState(isLoading_)) {
            // shouldShowGroceries is true only for tab 0, so tab 0 takes its error from the
            // restaurant state and tab 1 takes it from the grocery state.
            val error = if (readGroceriesLoading(shouldShowGroceries)) {
                readTabState(uiState).error
            } else {
                readUiState(groceryUiState).error
            }
            when (error) {
                is OrderHistoryError.APIError -> {
                    // The title falls back to an empty string when the nested error is null; the
                    // friendly message is passed as it is, possibly null.
                    ErrorRetry(
                        Modifier
                            .fillMaxSize()
                            .padding(bottom = 100.dp),
                        error.error.error?.title ?: "",
                        error.error.error?.friendlyMessage
                    ) {
                        onRetryRestaurants(it)
                    }
                }

                // The LoadingUiState case shows the empty screen, whose action navigates to the
                // landing destination.
                OrderHistoryError.LoadingUiState -> {
                    OrderHistoryEmptyScreen(
                        Modifier
                            .padding(bottom = 100.dp)
                    ) {
                        onEmptyAction(it)
                    }

                }

                // The EmptyUiState case (signed out) shows the not-logged-in screen, and its action
                // opens account validation.
                OrderHistoryError.EmptyUiState -> {
                    OrderHistoryNotLoggedInScreen(
                        Modifier
                            .padding(bottom = 100.dp)
                    ) {
                        onSignInRequested(it)
                    }
                }

                // With tab 0 or 1 selected, isLoading_ is true only when the chosen error is not
                // ContentUiState, so this branch, which draws nothing, is reached only for another
                // selectedTab value.
                OrderHistoryError.ContentUiState -> {

                }
            }
        }
    }

    /**
     * The action argument is ignored. The list to reload is chosen from tabStateFlow's value at
     * click time, not from the state that drew the error.
     */
    private fun onRetryRestaurants(it: LocationAction) {
        if (viewModelLazy.tabStateFlow.value.selectedTab == 0) {
            viewModelLazy.loadRestaurantOrdersForUser()
        } else {
            viewModelLazy.loadGroceryOrdersForUser()
        }
    }

    /**
     * The action argument is ignored, and the navigation always targets the landing menu
     * destination with no extra arguments.
     */
    private fun onEmptyAction(it: LocationAction) {
        LandingNavigator.navigateToDestination(R.id.menu_landing_fragment, null, null, null)
    }

    private fun onSignInRequested(it: LocationAction) {
        openAccountValidation()
    }

    /**
     * This and the following read helpers return their argument unchanged.
     */
    private fun readUiState(groceryUiState: GroceryOrderHistoryUIState): GroceryOrderHistoryUIState {
        return groceryUiState
    }

    private fun readTabState(uiState: RestaurantOrderHistoryUIState): RestaurantOrderHistoryUIState {
        return uiState
    }

    private fun readBooleanState(isLoading_: Boolean): Boolean {
        return isLoading_
    }

    private fun readLoadingState(isTabLoading_: Boolean): Boolean {
        return isTabLoading_
    }

    private fun readGroceriesLoading(shouldShowGroceries: Boolean): Boolean {
        return shouldShowGroceries
    }

    private fun readRestaurantsLoading(shouldShowRestaurants: Boolean): Boolean {
        return shouldShowRestaurants
    }


    private fun isTabLoading(uiState: RestaurantOrderHistoryUIState, groceryUiState: GroceryOrderHistoryUIState): Boolean {
        return uiState.isLoading || groceryUiState.isLoading
    }

    private fun shouldShowGroceries(
        isTabLoading_: Boolean,
        uiState: RestaurantOrderHistoryUIState,
        tabUiState: OrderHistoryUIState
    ): Boolean {
        return !isTabLoading_ && uiState.error !is OrderHistoryError.ContentUiState && tabUiState.selectedTab == 0
    }

    /**
     * Mirror of shouldShowGroceries for tab 1, tested against the grocery state's error.
     */
    private fun shouldShowRestaurants(
        isTabLoading_: Boolean,
        groceryUiState: GroceryOrderHistoryUIState,
        tabUiState: OrderHistoryUIState
    ): Boolean {
        return !isTabLoading_ && groceryUiState.error !is OrderHistoryError.ContentUiState && tabUiState.selectedTab == 1
    }

    private fun isAnyLoading(shouldShowGroceries: Boolean, shouldShowRestaurants: Boolean): Boolean {
        return readGroceriesLoading(shouldShowGroceries) || readRestaurantsLoading(shouldShowRestaurants)
    }

    /**
     * Loads first, then moves the pager with smooth scrolling, then records the selection in the
     * view model. While resumed, the pager move fires pageChangeCallback, which persists the tab.
     * Indices other than 0 and 1 do nothing.
     */
    private fun selectTab(tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                viewModelLazy.loadRestaurantOrdersForUser()
                binding.pager.setCurrentItem(tabIndex)
                viewModelLazy.selectTab(0)
            }

            1 -> {
                viewModelLazy.loadGroceryOrdersForUser()
                binding.pager.setCurrentItem(tabIndex)
                viewModelLazy.selectTab(1)

            }
        }
    }

    /**
     * New page fragments are created on each call. Page order must match the tab indices:
     * restaurant at 0, grocery at 1.
     */
    private fun setupViewPager() {
        // Set up the ViewPager with the sections adapter.
        val adapter = PageFragmentAdapter(
            childFragmentManager,
            lifecycle,
            listOf(RestaurantOrdersFragment(), GroceryOrdersFragment()),
        )

        binding.pager.adapter = adapter
        binding.pager.requestTransparentRegion(binding.pager)
        // With two pages and a limit of 2, both pages stay created as the position changes.
        binding.pager.offscreenPageLimit = 2
        // A missing key falls back to R.id.menu1 and so to page 0. The jump is not animated.
        if (preferences.getInt("last_viewed_tab", R.id.menu1) == R.id.menu2) {
            binding.pager.setCurrentItem(1, false)
        } else {
            binding.pager.setCurrentItem(0, false)
        }
    }

    private fun openAccountValidation() {
        // The extras send "source" as "landing" and "skip_signon" as false to the validation
        // activity.
        val intent = Intent(context, AccountValidationActivity::class.java)
        intent.putExtra("source","landing")
        intent.putExtra("skip_signon",false)
        startActivity(intent)
    }

    /**
     * The footer ComposeView hosts the tab row and the header ComposeView hosts the status screen.
     * Both compositions are disposed when the view tree's lifecycle is destroyed.
     */
    private fun bindUi() {
        binding.footerCompose.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                renderTabs(this)
            }
        }

        // Stays true when starting on tab 0 and becomes false for tab 1. It decides which state's
        // shouldShowEmptyState controls the delayed pager setup below.
        var showGroceries = true
        binding.headerCompose.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                renderScreen()
            }
            val tabIndex: Int
            var event: String
            // The starting tab comes from the stored menu id, read before the pager exists, so the
            // view model's selection matches the page that setupViewPager will show.
            if (preferences.getInt("last_viewed_tab", R.id.menu1) == R.id.menu2) {
                tabIndex = 1
                showGroceries = false
                viewModelLazy.selectTab(tabIndex)
                event = "groceries"
            } else {
                tabIndex = 0
                viewModelLazy.selectTab(tabIndex)
                event = "restaurants"
            }
            // Sends "restaurants" or "groceries" with the tab-view event name once per view
            // creation.
            AnalyticsTracker.trackTypedEvent(event, "view_order_history_tab")

            // Loading waits for the header's first pre-draw and covers only the starting tab; the
            // other tab loads when selectTab picks it.
            this.doOnPreDraw {
                if (tabIndex == 0) {
                    viewModelLazy.loadRestaurantOrdersForUser()
                } else if (tabIndex == 1) {
                    viewModelLazy.loadGroceryOrdersForUser()
                }
            }
        }


        // Delay the pager setup when the selected tab will show its empty state
        if ((showGroceries && viewModelLazy.restaurantStateFlow.value.shouldShowEmptyState) || (!showGroceries && viewModelLazy.groceryStateFlow.value.shouldShowEmptyState)) {
            // The check reads the flows' current values once, at bind time. If the starting tab's
            // state wants its empty screen, the pager is set up after the first pre-draw through
            // postDelayedIfAdded with 300; otherwise it is set up at once.
            binding.pager.doOnPreDraw {
                this.postDelayedIfAdded(300) {
                   setupViewPager()

                }
            }
        } else {
            setupViewPager()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the callback is never registered twice
        // across pause and resume cycles.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
    override fun onResume() {
        super.onResume()
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        // Runs on every resume, including the first one after onCreateView.
        viewModelLazy.refreshIfSignedIn()
    }

    /** Views that OrderHistoryFragment_ViewBinding (ButterKnife) sets by id. */
    @JvmField var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    @JvmField var emptyView: android.view.View? = null
    @JvmField var loadingView: android.view.View? = null
}
