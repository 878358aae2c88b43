/*
 * Hosts the landing screen: a bottom navigation bar wired to a nested NavController, with tab
 * badges and a timed grocery tooltip. onCreateView copies the arguments into the view model's
 * saved state and picks the current tab, and onViewCreated sets up the tooltip and the orders
 * badge. Each onResume rebuilds the graph when needed and reattaches the item listener, the
 * destination listener and the content card collection, which onPause tears down. Item selection,
 * graph setup and the destination listener all write the view model's currentTabId. setupNavGraph
 * reads the saved state and the last viewed tab to pick the start destination.
 */
package com.galvevo.food.presentation.fragments.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.galvevo.food.R
import app.databinding.MainNavBinding
import app.ui2.isGraphAvailable
import app.ui2.popBackStackToSafely
import app.ui2.valueIfAtLeast
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.LandingNavigator
import app.model2.TaskRunner
import app.viewmodel.MainTabViewModel

class LandingFragment : LandingFragmentBase() {
    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: MainNavBinding
    private val viewModel: MainTabViewModel by viewModels()
    /**
     * Kept so the same listener can be removed in onPause and before a new one is added, which
     * leaves at most one registered.
     */
    private var destinationListener: NavController.OnDestinationChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainNavBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Hang onto the passed in arguments to pass to the first Fragment we land on.
        arguments?.let { viewModel.savedState = Bundle(it) }

        // Defer the enter transition unless the arguments turn the delay off.
        if (arguments?.getBoolean("landing_enter_transition_delay", true) != false) {
            // The timeout lets the transition start after 100 ms even if nothing resumes it
            // sooner. A missing key reads as true, so only an explicit false skips the delay.
            postponeEnterTransition(100, TimeUnit.MILLISECONDS)
        }

        // A start destination passed in the arguments overrides the last viewed tab.
        val startDestinationFromArguments =
            arguments?.getInt("landing_start_destination_res_id", 0)
                ?.valueIfAtLeast(1)
        viewModel.currentTabId = startDestinationFromArguments ?: viewModel.lastViewedTab
        // Arguments are used only once. The copy in savedState survives because Bundle(it) built a
        // new bundle, but a recreated view no longer sees the start destination or the delay flag.
        arguments?.clear()

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops the content card collection that onResume starts through observeContentCardCount,
        // so each resume and pause stay paired.
        viewModel.cancelCollection()
        destinationListener?.let {
            binding.landingBottomNavContainer.findNavController().removeOnDestinationChangedListener(it)
        }
        destinationListener = null
    }

    override fun onResume() {
        super.onResume()
        val navHostFragment = binding.landingBottomNavContainer.findNavController()
        // The graph is rebuilt only when the view model reports the controller off a tab or
        // isGraphAvailable is false, so an ordinary resume keeps the current back stack.
        if (
            viewModel.checkNotOnTab(navHostFragment)
            || !navHostFragment.isGraphAvailable
        ) {
            setupNavGraph()
        }

        binding.navigationBar.setOnItemSelectedListener { menuItem ->
            onNavItemSelected(menuItem)
        }
        // Re-added on every resume because onPause removes it.
        addDestinationListener()
        observeContentCardCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showGroceryPopup()
        // Observed with viewLifecycleOwner, so this observer ends with the view rather than with
        // onPause.
        observeBadgeCounts()
        setupPopupDismiss()
    }

    private fun setupPopupDismiss() {
        binding.searchBar.closeButton.setOnClickListener {
            binding.searchBar.popup.visibility = View.GONE
        }
    }

    private fun observeContentCardCount() {
        // The callback gets a Boolean rather than a count: true shows a text badge on the inbox
        // item, and false removes it.
        viewModel.collectContentCardCount { count ->
            if (count) {
                val badge = binding.navigationBar.getOrCreateBadge(R.id.inboxFragmentContainerView)
                badge.text = getString(R.string.text_content_card_badge)
                badge.verticalOffset = 20
                badge.setTextAppearance(R.style.ContentCardBadgeTextAppearance)
                badge.backgroundColor = ContextCompat.getColor(requireContext(), R.color.red)
                badge.badgeTextColor = ContextCompat.getColor(requireContext(), R.color.White)
            } else {
                binding.navigationBar.removeBadge(R.id.inboxFragmentContainerView)
            }
        }
    }

    private fun observeBadgeCounts() {
        viewModel.getContentCardCountsLiveData().observe(viewLifecycleOwner) { count ->
            if (count != 0) {
                val badge =
                    binding.navigationBar.getOrCreateBadge(R.id.ordersFragmentContainerView)
                badge.setNumber(count!!)
                badge.verticalOffset = 20
                badge.setTextAppearance(R.style.ContentCardBadgeTextAppearance)

                // Colors are set only while the fragment has a context; otherwise the badge keeps
                // its number without them.
                context?.let {
                    badge.backgroundColor = ContextCompat.getColor(
                        it,
                        R.color.red
                    )
                    badge.badgeTextColor = ContextCompat.getColor(
                        it,
                        R.color.White
                    )
                }
            } else {
                binding.navigationBar.removeBadge(R.id.ordersFragmentContainerView)
            }
        }
    }

    private fun onNavItemSelected(menuItem: MenuItem): Boolean {
        // The block returns true to mark the item as selected; false is the value given as the
        // default.
        return TaskRunner.runOrDefault(false) {
            val navController = binding.landingBottomNavContainer.findNavController()
            // Only three items record a last viewed tab, and they store the tab's root fragment id
            // rather than the menu item id. Other items, such as orders, leave it unchanged.
            when (menuItem.itemId) {
                R.id.inboxFragmentContainerView ->
                    viewModel.saveLastViewedTab(R.id.InboxFragment)

                R.id.myListFragmentContainerView ->
                    viewModel.saveLastViewedTab(R.id.recipeBoxFragment)

                R.id.homeFragmentContainerView ->
                    viewModel.saveLastViewedTab(R.id.myGroceriesFragment)
            }
            // Menu item ids double as graph node ids, and a nested graph is resolved to its start
            // destination. For example, if the node is a graph starting at InboxFragment,
            // currentTabId becomes InboxFragment's id, not the graph's.
            val destinationNode = navController.graph.findNode(menuItem.itemId)
            val destination =
                if (destinationNode is NavGraph) {
                    destinationNode.findStartDestination()
                } else {
                    destinationNode
                }
            destination?.let {
                viewModel.currentTabId = it.id
            }
            NavigationUI.onNavDestinationSelected(menuItem, navController)
            // Popping to the tab's root without removing it sends a reselected tab back to its
            // first screen instead of where it was left.
            destination?.let {
                navController.popBackStackToSafely(it.id, false)
            }
            true
        }
    }

    // An ignore flag in the saved state decides first; otherwise the last viewed tab must be top level.
    private val isGroceryPopupSuppressed: Boolean
        get() {
            val viewModelState = viewModel.savedState
            val isPaused =
                viewModelState?.containsKey("ignore_groc_popup") == true
            val isFirstLoad =
                viewModelState?.getBoolean("ignore_groc_popup") == true
            // For example, a saved state with the flag set to false lets the popup through
            // whatever the last viewed tab is.
            return if (isPaused) {
                isFirstLoad
            } else {
                viewModel.lastViewedTab !in LandingNavigator.getTopLevelDestinationIds()
            }
        }

    private fun setupNavGraph() {
        TaskRunner.runDeferred {
            val navController = binding.landingBottomNavContainer.findNavController()
            // A fresh graph is inflated each time so that its start destination can be set before
            // it is attached.
            val navHostGraph = navController.navInflater.inflate(R.navigation.main_nav)
            // A tab the arguments name (LandingNavigator's start destination, e.g. a link's tab)
            // comes before the last viewed tab.
            val lastViewedTab = viewModel.savedState?.getInt("landing_start_destination_res_id")
                ?.takeIf { it in LandingNavigator.getBottomTabIds() } ?: viewModel.lastViewedTab
            val startDestination =
                // Start on the last viewed tab, or on the nested graph that contains it.
                // If neither is found, fall back to the groceries tab.
                when {
                    // If lastViewedTab sits one level inside a nested graph, that graph's id
                    // becomes the start destination. The search checks only direct children and
                    // takes the first match in the nodes' ascending key order. It yields null when
                    // nothing matches.
                    navHostGraph.findNode(lastViewedTab) != null ->
                        lastViewedTab
                    else -> {
                        var lastViewedNavHostItem: Int? = null
                        navHostGraph.nodes.let { nodes ->
                            for (index in 0 until nodes.size()) {
                                val nodeId = nodes.keyAt(index)
                                val node = nodes.valueAt(index)
                                if (node is NavGraph && node.nodes.containsKey(lastViewedTab)) {
                                    lastViewedNavHostItem = nodeId
                                    break
                                }
                            }
                        }
                        lastViewedNavHostItem
                    }
                } ?: viewModel.groceriesTabId.also {
                    viewModel.currentTabId = viewModel.homeTabId
                }
            navHostGraph.setStartDestination(startDestination)
            // When the graph starts elsewhere, navigate back to the last viewed tab afterwards.
            val reselectSavedTab: Int? =
                if (startDestination != lastViewedTab) {
                    lastViewedTab.also {
                        viewModel.currentTabId = startDestination
                    }
                } else {
                    null
                }
            // This is the destination from before the graph is replaced. A screen that is not a
            // tab is popped, inclusive, so it isn't left on top.
            val finalRoute = navController.currentDestination
            if (
                finalRoute != null
                && finalRoute.id !in LandingNavigator.getBottomTabIds()
            ) {
                navController.popBackStackToSafely(finalRoute.id, true)
            }
            // savedState becomes the arguments of the start destination.
            navController.setGraph(
                navHostGraph,
                viewModel.savedState
            )
            reselectSavedTab?.let {
                // Single top keeps a second copy of the tab from stacking when it is already on
                // top.
                LandingNavigator.navigate(
                    it,
                    viewModel.savedState,
                    options = NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .build()
                )
            }
        }
    }

    private fun addDestinationListener() {
        TaskRunner.runDeferred {
            val navController = binding.landingBottomNavContainer.findNavController()
            // Removing any earlier listener first keeps one registration even if this runs twice
            // before onPause.
            destinationListener?.let { navController.removeOnDestinationChangedListener(it) }
            destinationListener = NavController.OnDestinationChangedListener { _, navDestination, navArguments ->
                    viewModel.currentTabId = navDestination.id
                    val navHostDestination = navDestination.parent
                    // The nearest graph above the destination that is a bottom bar item: a tab's
                    // graph may hold a nested graph (Orders, Profile); none outside the tabs.
                    val navHostDestinationId: Int? = generateSequence(navHostDestination) { it.parent }
                        .map { it.id }.firstOrNull { binding.navigationBar.menu.findItem(it) != null }
                    // Last selected tab's ID.
                    val navHostDestinationSelectedTabIb =
                        binding.navigationBar.selectedItemId

                    // The direct parent's start destination is handed to LandingNavigator for its
                    // back stack record; at the root this is null.
                    val navHostDestinationStartDestinationId: Int? =
                        navHostDestination?.findStartDestination()?.id
                    LandingNavigator.recordBackStackEntry(navHostDestinationStartDestinationId)

                    // That graph's id doubles as the bottom bar menu item id, so it marks the tab
                    // that holds this destination.
                    if (navHostDestinationId != null
                        && navHostDestinationId != navHostDestinationSelectedTabIb
                    ) {
                        // Set tab at bottom navigation icon
                        binding.navigationBar.menu.findItem(
                            navHostDestinationId
                        ).isChecked = true
                    }
                    LandingNavigator.showDestinationChrome(
                        navDestination.id,
                        requireActivity(),
                        binding.root
                    )
                    // A destination argument of landing_hide_bottom_nav set to true hides the bar
                    // whatever the destination is.
                    updateBottomNav(
                        navDestination,
                        navArguments != null && navArguments.getBoolean(
                            "landing_hide_bottom_nav",
                            false
                        )
                    )
                }.also { navController.addOnDestinationChangedListener(it) }
        }
    }

    private fun updateBottomNav(destination: NavDestination, forceHideBottomNav: Boolean) {
        // The argument flag wins over the destination list below.
        if (forceHideBottomNav) {
            binding.navigationBar.visibility = View.GONE
            return
        }
        when (destination.id) {
            R.id.InboxFragment,
            R.id.recipeBoxFragment,
            R.id.recipeFeedFragment,
            R.id.myGroceriesFragment,
            R.id.myListFragment,
            R.id.ordersWrapperFragment,
            R.id.shopsListFragment,
            R.id.groceriesAllFragment,
            R.id.orderHistoryFragment,
            R.id.profileFragment -> {
                binding.navigationBar.visibility = View.VISIBLE
                val menu = binding.navigationBar.menu
                val navHostDestination = destination.parent
                // Only the direct parent graph is matched here, unlike the ancestor walk in the
                // destination listener. With no parent, 0 is looked up, and the safe call covers a
                // missing item.
                val tabToSelect = navHostDestination?.id ?: 0
                val tabMenuItem = menu.findItem(tabToSelect)
                tabMenuItem?.isChecked = true
            }

            else -> {
                // Every destination outside the list hides the bar.
                binding.navigationBar.visibility = View.GONE
            }
        }
    }

    private fun showGroceryPopup() {
        // Hidden first, so the popup starts hidden whether or not it is shown below.
        binding.searchBar.popup.visibility = View.GONE
        if (isGroceryPopupSuppressed) {
            return
        }
        if (viewModel.shouldShowGroceryTooltip()) {
            viewModel.tooltipSuppressed = true
            binding.searchBar.popup.visibility = View.VISIBLE
            viewModel.incrementGroceryTooltipCount()

            // The coroutine runs in the fragment's lifecycleScope and is cancelled with it. The
            // close button wired in setupPopupDismiss can hide the popup sooner.
            lifecycleScope.launch {
                delay(2000) // Show for 2 seconds
                binding.searchBar.popup.visibility = View.GONE
            }
        }
    }

}
