/*
 * Drives the grocery landing screen: a RecyclerView whose adapter is kept in the activity-scoped
 * GroceryHomeViewModel, plus Compose views for the header, the far-away modal and the
 * friendly-message dialog. onCreate creates or rewires that adapter, onCreateView attaches it, and
 * onViewCreated binds the UI and observers, then reloads stores or layout if an earlier error or
 * missing aisles is cached. The view-model observers switch between shimmer, out-of-area, error
 * and content views. When aisles arrive, the observer handles deep-link arguments, checks
 * location, submits the items and syncs cart quantities. Adapter callbacks land here and turn into
 * product-sheet, aisle and banner navigation, cart updates and analytics calls.
 */
package com.galvevo.food.ui.landing.grocery.fragment

import app.ui.tooltip.ToolTipAction
import deliveryinfo.DeliveryInfoBottomSheet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.grocery.banner.BannerClickListener
import app.ui.AppButton
import com.google.android.material.transition.MaterialElevationScale
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.grocery.cart.toProductDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.enums.GroceryErrorType
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.SwimlaneProductsResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import app.databinding.MainScreenBinding3
import app.ui.dialog.MrDAlertCustomDialog
import analytics.item.ProductListEvent
import app.extensions.launchRepeatOnLifecycle
import app.extensions.openUrl
import header.GroceryHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import grocery.landing.GroceryLandingAdapter
import app.grocery.landing.GroceryLandingListener
import banner.FarAwayLocationModal
import notification.DeliveryTimeBanner
import app.grocery.productdetail.ProductDetailSheet
import app.viewmodel.grocery.GroceryProductViewModel
import app.groceries.state.GroceriesUIState
import app.groceries.state.LoadState
import theme2.AppTheme
import tooltip.TooltipState
import app.analytics7.AnalyticsTracker
import utils.isSafe
import utils.isValidUrl
import app.ui2.navigateSafely
import app.ui2.navigateSafelyWithExtras
import app.viewmodel.GroceryAisleViewModel
import app.viewmodel.GroceryHomeViewModel
import app.viewmodel.GroceryLoadingViewModel
import app.viewmodel.MainViewModel
import app.viewmodel.ProductDetailViewModel
import app.widgets.ErrorToast
import java.util.concurrent.TimeUnit

/**
 * Implements the adapter's listener interfaces itself, so the same instance is passed several
 * times to the adapter constructor and to every submitItems call.
 */
class GroceriesFragment : GroceryLandingBaseFragment(), OnAisleItemClickedListener, GroceryLandingListener,
    OnProductClickListener,
    OnProductViewHolderAttachedListener {

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: MainScreenBinding3
    /**
     * All view models here are activity-scoped, so their state (adapter, aisles, errors, cart)
     * outlives this fragment's view and is shared with sibling fragments.
     */
    private val viewModel: MainViewModel by activityViewModels()
    internal val groceryViewModel: GroceryHomeViewModel by activityViewModels()
    private val viewModelGrocery: GroceryLoadingViewModel by activityViewModels()
    private val groceryProductViewModel: GroceryProductViewModel by activityViewModels()
    private val navigationViewModel: GroceryAisleViewModel by activityViewModels()

    /**
     * One pool is handed both to the adapter and to the RecyclerView in bindUI, so the two share
     * view holders.
     */
    private val recycledViewPool =
        RecyclerView.RecycledViewPool()

    /**
     * Looked up once in onCreateView and null when that child is absent. Its search is cleared
     * each time non-null aisles arrive.
     */
    private var buttonFragment: GrocerySearchButtonFragment? = null

    /**
     * Set by applyStore only when a newly selected, open store carries a store notification.
     * refreshContent reads it to scroll to the top and show the tooltip with notificationMessage.
     */
    private var hasNotification = false
    /**
     * Raised by requestRefresh after a pull-to-refresh event and lowered when the tooltip is
     * dismissed without the change-address tooltip. While it is true, refreshContent shows the
     * address prompt or scrolls to the top.
     */
    private var refreshRequested = false
    private var notificationMessage = ""

    /**
     * Blocks a second aisle navigation while one is in flight. It is set in navigateToAisle and
     * cleared only in onResume.
     */
    private var isNavigatingToAisle = false

    /**
     * A single instance is reused for the adapter constructor and every submitItems call, so
     * banner taps always reach navigateToBanner on this fragment.
     */
    private val bannerClickListener =
        BannerClickListener { banner, adapterPosition, sharedElement ->
            navigateToBanner(banner, adapterPosition, sharedElement)
        }

    // --- LIFECYCLE METHODS ---

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding's viewModel and lifecycleOwner feed the layout's data-binding expressions.
        // The adapter already exists here because onCreate runs first.
        binding = MainScreenBinding3.inflate(inflater, container, false).apply {
            viewModel = groceryViewModel
            lifecycleOwner = viewLifecycleOwner
            recyclerView.adapter = groceryViewModel.adapter
        }
        // The safe cast yields null when the container holds no fragment or a different type, and
        // every later use is null-tolerant.
        val f = childFragmentManager.findFragmentById(R.id.searchButtonFragment) as? GrocerySearchButtonFragment
        buttonFragment = f
        f?.search("groceries_landing", getString(R.string.search_within_groceries))
        // The enter transition waits for at most 300 ms. The framework then starts it anyway if
        // nothing started it earlier.
        postponeEnterTransition(300, TimeUnit.MILLISECONDS)
        // Needs the inflated binding and a view lifecycle owner, which is why it is called here
        // rather than in onCreate.
        setupErrorDialog()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The UI is bound before observers are registered, and the saved scroll state is applied
        // only after the adapter is attached in onCreateView.
        bindUI()
        observeViewModel()
        restoreLayoutState()

        // A cached stores error wins over a layout error. If neither error is set but aisles is
        // null (for example, on first entry), showErrorState(null) shows the content layout and
        // the layout is loaded with isEdit = true.
        if (groceryViewModel.storesError.value != null) {
            showErrorState(groceryViewModel.storesError.value, GroceryErrorType.STORES_ERROR)
            lifecycleScope.launch(Dispatchers.Main) { groceryViewModel.loadStores(isRefreshing = true) }
        } else if (groceryViewModel.layoutError.value != null || groceryViewModel.aisles.value == null) {
            showErrorState(groceryViewModel.layoutError.value, GroceryErrorType.LAYOUT_ERROR)
            lifecycleScope.launch(Dispatchers.Main) { groceryViewModel.loadStoreLayout(isEdit = true) }
        }

        groceryViewModel.updateLatestInteraction()
    }

    override fun onResume() {
        super.onResume()
        // Reset transition animations when returning to this fragment
        exitTransition = null
        reenterTransition = null
        // Cleared on every return to this screen, so aisle taps can navigate again after coming
        // back from an aisle.
        isNavigatingToAisle = false
        groceryViewModel.updateLatestInteraction()
        // The cart is requested again on every resume, so quantities and padding follow changes
        // made on other screens.
        groceryViewModel.getCartDetails()
    }

    override fun onPause() {
        // Hides the tooltip before pausing, so it is not left visible while the screen is in the
        // background.
        groceryViewModel.syncTooltipState(context, false)
        super.onPause()
    }

    override fun onDestroyView() {
        // The adapter lives in the activity-scoped view model, so it is detached from this view's
        // RecyclerView before the view is destroyed.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dropping the adapter with the fragment makes the next instance build a fresh one in
        // onCreate. That fresh adapter gets its own listeners instead of ones bound to this
        // destroyed instance.
        groceryViewModel.adapter = null
        super.onDestroy()
    }

    // --- UI BINDING & OBSERVERS ---
    private fun bindUI() {
        binding.apply {
            // --- HEADER ---
            composeHeader.apply {
                // The composition is disposed when the view tree's lifecycle (the fragment's view
                // lifecycle) is destroyed.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // The ComposeView is passed down only so the header can give its Context to
                    // refreshStoresPeriodically.
                    TopContent(composeHeader)
                }
            }
            composeStore.apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // Despite the name, this content only renders the far-away location modal.
                    LoadingContent()
                }
            }

            // --- REFRESH ---
            swipeRefresh.setOnRefreshListener {
                // Pull-to-refresh reloads stores with isRefreshing = true in the fragment's scope
                // and also reports the gesture through onPullToRefresh.
                lifecycleScope.launch(Dispatchers.Main) {
                    groceryViewModel.loadStores(isRefreshing = true)
                }
                groceryViewModel.onPullToRefresh()
            }

            groceryViewModel.adapter?.viewPool = recycledViewPool
            recyclerView.setRecycledViewPool(recycledViewPool)

            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops whenever the lifecycle drops below RESUMED and restarts on
                // resume. Only true emissions trigger updateLocationData.
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    groceryViewModel.showSearchDialog.collect { show ->
                        if (show) {
                            groceryViewModel.updateLocationData()
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {

        groceryViewModel.pullToRefresh.observe(viewLifecycleOwner) {
            // The event wrapper hands out its content once, so a re-registered observer does not
            // replay an old refresh request.
            if (it.getContentIfNotHandled() == true) {
                requestRefresh()
            }
        }

        groceryViewModel.ErrorMessage.observe(
            this.viewLifecycleOwner
        ) {
            // Toasts are skipped when the fragment is no longer added, which avoids touching a
            // binding whose view is gone.
            if (this.isAdded) {
                it.getContentIfNotHandled()?.let { model ->
                    ErrorToast.show(binding.root, model)
                }
            }
        }

        groceryViewModel.apply {
            // fetchCompleted holds a View visibility constant; VISIBLE means the fetch finished,
            // and only that value triggers refreshContent.
            fetchCompleted.observe(viewLifecycleOwner) {
                if (it == View.VISIBLE) {
                    lifecycleScope.launch { refreshContent() }
                }
            }

            showInitialLoadObs.observe(viewLifecycleOwner) {
                // Only VISIBLE starts the initial load: the store state becomes loading, the
                // shimmer fades in, and the out-of-area and progress views are hidden.
                if (it == View.VISIBLE) {
                    setLoadState(LoadState.LoadingState)
                    binding.apply {
                        shimmer.shimmerContainer.visibility = View.VISIBLE
                        shimmer.shimmerContainer.animate().alpha(1f)
                        outOfArea.container.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }
                }
            }
            // loadingObs controls the out-of-area container's visibility directly. VISIBLE hides
            // the list, stops the shimmer, ends any refresh and logs out-of-area analytics.
            loadingObs.observe(viewLifecycleOwner) { visibility ->
                binding.apply {
                    // The !! throws if null is ever posted to loadingObs.
                    outOfArea.container.visibility = visibility!!
                    if (visibility == View.VISIBLE) {
                        recyclerView.visibility = View.GONE
                        scrollToTop()
                        shimmerView.stopShimmer()
                        setLoadState(LoadState.IdleState)
                        shimmer.shimmerContainer.visibility = View.GONE
                        swipeRefresh.isRefreshing = false
                        shimmer.shimmerContainer.animate().alpha(0f)

                        registerOutOfAreaEvents(storeLiveData.value, "out_of_area")
                        trackLandingView("out_of_area", "view_groceries_tab")

                    } else {
                        // The list is shown only when swimlaneLiveData is exactly false. A value
                        // of true or null hides it, because false == null is false.
                        binding.recyclerView.isVisible = false == swimlaneLiveData.value
                        shimmerView.startShimmer()
                    }
                }
            }

            lifecycleScope.launchRepeatOnLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
                // Every emitted address, null included, goes through applyAddress. A null address
                // triggers the no-address flow.
                addressDeselectionObs.collectLatest { address ->
                    applyAddress(address)
                }
            }

            swimlaneLiveData.observe(viewLifecycleOwner) { isLoading ->
                binding.recyclerView.apply {
                    // The shimmer replaces the list only while swimlanes load and out-of-area is
                    // not showing. For example, loading true with loadingObs VISIBLE takes the
                    // else branch and shows the list.
                    if (isLoading && loadingObs.value != View.VISIBLE) {
                        isVisible = false
                        binding.shimmer.shimmerContainer.apply {
                            visibility = View.VISIBLE
                            animate().alpha(1f)
                        }
                    } else {
                        isVisible = true
                        binding.shimmer.shimmerContainer.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false
                        binding.shimmer.shimmerContainer.animate().alpha(0f)
                    }
                }
            }

            aisles.observe(viewLifecycleOwner) { layouts ->
                landingLayouts = layouts
                if (layouts != null) {
                    // This runs on every non-null emission. The banner and product keys are
                    // removed from the arguments once read, so those deep links act only once.
                    handleArguments()
                    if (shouldCheckLocation()) {
                        // Current location is requested when no address is selected or the current
                        // location is in use, and only if no request is already pending. The
                        // far-away check then uses whatever address uiState holds.
                        if ((!this@GroceriesFragment.viewModel.isAddressSelected() ||
                                this@GroceriesFragment.viewModel.isUsingCurrentLocation()) &&
                            !isLocationRequested()
                        ) {
                            requestCurrentLocation()
                        }
                        uiState.value.address?.let { checkFarAwayLocation(it) }
                        this@GroceriesFragment.viewModel.onLocationChecked()
                    }
                    // The items are submitted before syncCartQuantities, because the sync updates
                    // the adapter per layout index and needs those layouts in place.
                    adapter?.submitItems(
                        lifecycleScope, layouts, bannerClickListener, this@GroceriesFragment,
                        this@GroceriesFragment,
                        this@GroceriesFragment
                    )
                    AnalyticsTracker.trackTypedEvent("groceries_landing", "view_groceries_tab")
                    syncCartQuantities()
                    buttonFragment?.clearSearch()
                } else {
                    // A null layout list clears the landing by submitting an empty list with the
                    // same listeners.
                    adapter?.submitItems(
                        lifecycleScope, emptyList(), bannerClickListener, this@GroceriesFragment,
                        this@GroceriesFragment,
                        this@GroceriesFragment
                    )
                }
                if (layouts != null) {
                    registerOutOfAreaEvents(storeLiveData.value, "groceries_landing")
                }
            }

            // A null error hides the error layout and shows the content. Only a non-null error is
            // also logged as an out-of-area "error" event.
            storesError.observe(viewLifecycleOwner) {
                showErrorState(it, GroceryErrorType.STORES_ERROR)
                it?.let {
                    registerOutOfAreaEvents(storeLiveData.value, "error")
                }
            }

            layoutError.observe(viewLifecycleOwner) {
                showErrorState(it, GroceryErrorType.LAYOUT_ERROR)
            }

            cartLiveData.observe(viewLifecycleOwner) { cart ->
                val itemSize = cart?.items?.size ?: 0
                binding.recyclerView.apply {
                    if (itemSize > 0) {
                        setPadding(0, 0, 0, 200)
                    } else {
                        setPadding(0, 0, 0, 0)
                    }
                }
            }

            // Null stores are ignored, so the last applied store stays in effect.
            storeLiveData.observe(viewLifecycleOwner) { store ->
                store?.let {
                    applyStore(it)
                }
            }

            occasionAisles.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) {
                    binding.occasionsLayout.visibility = View.VISIBLE
                    // Setting loadingObs to GONE goes through the observer above, which hides the
                    // out-of-area container and shows the list if swimlanes are not loading.
                    loadingObs.value = View.GONE
                } else {
                    binding.occasionsLayout.visibility = View.GONE
                }
            }

            // Every cart change rewrites product quantities in the landing layouts from the cart.
            observeCartChanges(viewLifecycleOwner) { syncCartQuantities() }
        }
    }

    @Composable
    private fun HeaderContent(composeView: ComposeView) {
        val viewModel = groceryViewModel

        // The UI state is collected against the view lifecycle, so collection pauses with the
        // fragment's view and not with the composition host alone.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)

        // The tooltip is reset while the store is still loading
        val headerState by remember {
            // derivedStateOf tracks the delegated uiState read inside it. The remembered value
            // therefore updates whenever uiState changes, even though remember has no keys.
            derivedStateOf {
                if (uiState.storeState is LoadState.LoadingState) {
                    TooltipState()
                } else {
                    uiState.tooltipState
                }
            }
        }

        // Without an address, the header shows the "select store" text.
        val storeText = uiState.address?.streetSuburbTownAddress ?: stringResource(R.string.select_store)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A tooltip click opens the delivery info sheet. A dismiss always hides the tooltip.
            // If the change-address tooltip was showing, it is hidden and, when delivery time is
            // available, replaced by the address prompt. Otherwise, if isSafe() passes,
            // refreshRequested is reset and periodic store refresh restarts.
            GroceryHeader(headerState, storeText, uiState.storeState) { event ->
                when (event) {
                    is ToolTipAction.Click -> {
                        DeliveryInfoBottomSheet.newInstance(true).show(childFragmentManager, "address_toggle_sheet")
                    }

                    is ToolTipAction.DismissToolTip -> {
                        viewModel.syncTooltipState(show = false)

                        if (event.showChangeAddressTooltip) {
                            viewModel.showChangeAddressTooltip(false)

                            if (event.deliveryTimeAvailable) {
                                viewModel.syncTooltipState(
                                    show = true,
                                    message = getString(R.string.enter_address_at_prompt),
                                )
                            }
                        } else if (isSafe()) {
                            refreshRequested = false
                            viewModel.refreshStoresPeriodically(true, composeView.context)
                        }
                    }
                }
            }

            val storeState = uiState.storeState
            // The delivery banner appears only for a loaded store whose landing notifications have
            // a warning title. The null check above is what the !! relies on, since a smart cast
            // does not reach through the property chain.
            if (storeState is LoadState.LoadedState) {
                val deliveryMsg = storeState.data.landingNotifications
                val shouldShowMessage = deliveryMsg != null && deliveryMsg.warningTitle != null
                if (shouldShowMessage) {
                    Spacer(modifier = Modifier.height(8.dp))
                    DeliveryTimeBanner(notification = deliveryMsg!!)
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }
        }
    }

    @Composable
    private fun TopContent(composeView: ComposeView) {
        // Wraps the header in the app theme so GroceryHeader picks up its colours and typography.
        AppTheme {
            HeaderContent(composeView)
        }
    }

    @Composable
    private fun LoadingContent() {
        val viewModel = groceryViewModel

        // This is a second, independent collection of the same uiState, used only for the far-away
        // modal.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)

        AppTheme {
            LoadingProgressIndicator(uiState)
        }
    }

    @Composable
    private fun LoadingProgressIndicator(uiState: GroceriesUIState) {
        val showFarAwaySheet = uiState.showFarAwayModal

        // The modal is composed only while showFarAwayModal is true. Both dismiss paths call
        // updateLocationData, and "change location" opens the address sheet.
        if (showFarAwaySheet) {
            FarAwayLocationModal(
                isModalOpened = showFarAwaySheet,
                onChangeLocationClick = { showAddressDialog() },
                onDismissClick = { groceryViewModel.updateLocationData() },
                onDismissRequest = { groceryViewModel.updateLocationData() })
        }
    }

    private fun setupErrorDialog() {
        binding.composeErrorDialog.apply {
            // The composition is tied to the fragment's view lifecycle, so it is disposed together
            // with the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                val friendlyMessage by groceryViewModel.friendlyMessage.collectAsStateWithLifecycle()
                // Nothing renders while friendlyMessage is null. A non-null value is destructured
                // into a title and a deep-link type, and both the button and the outside dismiss
                // clear it.
                friendlyMessage?.let { (title, deepLinkType) ->
                    AppTheme {
                        MrDAlertCustomDialog(
                            title = title,
                            message = getDeepLinkTitle(deepLinkType),
                            actions = listOf<@Composable () -> Unit>({
                                AppButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = stringResource(R.string.string_ca),
                                    onClick = { groceryViewModel.dismissFriendlyMessage() }
                                )
                            }),
                            onDismissRequest = { groceryViewModel.dismissFriendlyMessage() }
                        )
                    }
                }
            }
        }
    }

    // --- UI INTERACTIONS ---
    private fun handleFriendlyMessage(): Boolean {
        // Returns true only when the arguments carry a friendly message. That result makes
        // handleArguments skip the banner and product deep links.
        val args = arguments ?: return false
        val friendlyMessage = args.getString("friendly_message")
        val deepLinkType = args.getString("grocery_deep_link_type")

        return if (friendlyMessage != null) {
            groceryViewModel.showFriendlyMessage(friendlyMessage, deepLinkType)
            true
        } else {
            false
        }
    }

    private fun handleArguments() {
        // A friendly message excludes the other deep links. Banner handling runs before product
        // handling.
        if (handleFriendlyMessage()) {
            return
        }
        handleBannerArgument()
        handleProductArgument()
    }

    private fun handleProductArgument() {
        val args = arguments ?: return
        // The key is removed before the lookup, so the deep link is consumed once even when
        // getProductForPDP finds nothing. A found product opens as if tapped at position 0 with no
        // layout.
        if (args.containsKey("GROC_CATALOGUE_KEY")) {
            val itemKey = args.getString("GROC_CATALOGUE_KEY")
            itemKey?.let {
                args.remove("GROC_CATALOGUE_KEY")
                groceryViewModel.getProductForPDP(it)?.let { product ->
                    onProductClick(product, 0)
                }
            }
        }
    }

    private fun handleBannerArgument() {
        val args = arguments ?: return
        // The key is consumed first, as for products. A found banner is opened at position 0 with
        // no shared element.
        if (args.containsKey("nav_banner_uuid")) {
            val bannerKey = args.getString("nav_banner_uuid")
            bannerKey?.let {
                args.remove("nav_banner_uuid")
                groceryViewModel.getBannerByKey(it)?.let { banner ->
                    navigateToBanner(banner, 0, null)
                }
            }
        }
    }

    private fun restoreLayoutState() {
        // Scroll position is restored only when the view model holds a saved layout-manager state.
        // Otherwise the list starts at the top.
        groceryViewModel.layoutManagerState?.let { state ->
            binding.recyclerView.layoutManager?.onRestoreInstanceState(state)
        }
    }

    private fun scrollToTop() {
        binding.apply {
            recyclerView.scrollToPosition(0)
            // Expanding the app bar along with scrolling to position 0 shows the full header
            // again.
            appBar.setExpanded(true)
        }
    }

    private fun navigateToBanner(
        banner: BannerDTO, adapterPosition: Int, sharedElement: View?
    ) {
        // The tooltip is hidden and the banner is stored in the loading view model, where the
        // destination can read it.
        groceryViewModel.syncTooltipState(context, false)
        viewModelGrocery.bannerDetail.value = banner

        // Configure directions and shared element transition
        val extras = if (sharedElement != null && sharedElement.transitionName != null) {
            FragmentNavigatorExtras(sharedElement to getString(R.string.product_detail_image_transition))
        } else {
            null
        }

        // Exit and Reenter Transitions
        exitTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.detail_motion_duration_large).toLong()
        }
        reenterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.detail_motion_duration_large).toLong()
        }

        // A banner without a uuid neither navigates nor tracks.
        banner.uuid?.let { bannerId ->
            val directions = if (banner.type == GroceryBannerDTO.LayoutType.OCCASION_BANNER.type) {
                groceryViewModel.updateOccasionBannerTracking(banner as GroceryBannerDTO, adapterPosition)
                GroceriesFragmentDirections.navigateToGrocery(
                    lat = bannerId, store = "occasion", restaurantid = adapterPosition
                )
            } else {
                groceryViewModel.updateBannerTracking(banner, adapterPosition)
                val redirectionURL = banner.display?.url
                if (banner.isRedirect() && banner.display?.url?.isValidUrl() == true) {
                    openUrl(redirectionURL)
                    null
                } else {
                    GroceriesFragmentDirections.navigateToGrocery(
                        lat = bannerId, store = "large_banner_landing", restaurantid = adapterPosition
                    )
                }
            }

            // Navigate to destination
            directions?.let { direction ->
                extras?.let {
                    // The shared-element route is used only when extras exist. Otherwise plain
                    // safe navigation is used.
                    findNavController().navigateSafelyWithExtras(direction, it)
                } ?: findNavController().navigateSafely(direction)
            }
        }
    }

    // --- ERROR HANDLING ---
    private fun showErrorState(error: ErrorResponseDTO?, errorType: GroceryErrorType) {
        // A non-null error stops loading, hides the shimmer and occasions, shows the error title
        // and friendly message, and wires retry to the given error type. A null error only reveals
        // the content and hides the error layout.
        if (error != null) {
            groceryViewModel.setLoadState(LoadState.IdleState)
            binding.apply {
                shimmer.shimmerContainer.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                shimmer.shimmerContainer.animate().alpha(0f)
                swipeRefresh.isRefreshing = false
                errorState.layoutWithTap.visibility = View.VISIBLE
                errorState.errorTitle.text = error.error?.title
                errorState.errorMsg.text = error.error?.friendlyMessage
                occasionsLayout.visibility = View.GONE
                errorState.btnRetry.visibility = View.VISIBLE
                errorState.btnRetry.setOnClickListener { onErrorRetry(errorType, this@GroceriesFragment) }
                AnalyticsTracker.trackTypedEvent("error", "view_groceries_tab")
            }
        } else {
            binding.apply {
                contentLayout.visibility = View.VISIBLE
                errorState.layoutWithTap.visibility = View.GONE
            }
        }
    }

    private fun onErrorRetry(
        errorType: GroceryErrorType, fragment: GroceriesFragment
    ) {
        // A layout error retries the store layout with isEdit = true, and a stores error reloads
        // stores with isRefreshing = true.
        when (errorType) {
            GroceryErrorType.LAYOUT_ERROR -> fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.groceryViewModel.loadStoreLayout(
                    isEdit = true
                )
            }

            GroceryErrorType.STORES_ERROR -> fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.groceryViewModel.loadStores(isRefreshing = true)
            }
        }
    }

    private fun getDeepLinkTitle(deepLinkType: String?): String? {
        // Only "pdp" and "aisle" map to a dialog message. Any other type, including null, gives a
        // null message.
        return when (deepLinkType) {
            "pdp" -> getString(R.string.shopping_item)
            "aisle" -> getString(R.string.shopping_category)
            else -> null
        }
    }

    private fun applyStore(store: StoreDTO) {
        // Any selected aisle is cleared and the store is marked loaded on every store emission,
        // before the change check.
        navigationViewModel.setSelectedAisle(null)
        groceryViewModel.setLoadState(LoadState.LoadedState(store))
        // Check if store changed
        if (groceryViewModel.selectedStoreID != store.storeID) {
            groceryViewModel.selectedStoreID = store.storeID
            hasNotification = false
            notificationMessage = ""
            store.landingNotifications?.let { notifications ->
                val storeNotification = notifications.storeNotification
                // A notification is kept only while the store is open. A closed store leaves
                // hasNotification false after the reset above.
                if (storeNotification != null && store.open) {
                    notificationMessage = storeNotification
                    hasNotification = true
                    groceryViewModel.showChangeAddressTooltip(true)
                    refreshContent()
                }
            }
        } else {
            hasNotification = false
            notificationMessage = ""
            groceryViewModel.showChangeAddressTooltip(false)
        }
    }

    internal fun applyAddress(addressDTO: AddressDTO?) {
        // A non-null address enables pull-to-refresh, swaps the error layout for the far-away view
        // and, if a context exists, asks the view model to resolve the selected address.
        if (addressDTO != null) {
            groceryViewModel.setSelectedAddress(addressDTO)

            // Update UI state
            binding.swipeRefresh.isEnabled = true
            binding.errorLayout.visibility = View.GONE
            binding.farAway.visibility = View.VISIBLE

            // Refresh content
            context?.let {
                groceryViewModel.getSelectedAddress(it)
            }
        } else {
            // Handle no address selected
            groceryViewModel.setSelectedAddress(null)
            groceryViewModel.setLoadState(LoadState.IdleState)
            binding.swipeRefresh.isEnabled = false

            // Show address selection dialog
            groceryViewModel.showAddressSelection(
                childFragmentManager,
                layoutInflater,
                activity
            )

            // Update UI
            groceryViewModel.loadingObs.value = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
            binding.farAway.visibility = View.GONE
            binding.occasionsLayout.visibility = View.GONE

            AnalyticsTracker.trackTypedEvent("no_address", "view_groceries_tab")
            groceryViewModel.registerOutOfAreaEvents(groceryViewModel.storeLiveData.value, "no_address")
        }
    }

    // --- POPUP/DIALOG/BOTTOMSHEET ---
    private fun showAddressDialog() {
        // isSafe() gates the dialog, so the sheet is shown only when that check passes.
        if (!isSafe()) return
        val dialogAddress = DeliveryInfoBottomSheet.newInstance(true)
        // showNow runs the transaction immediately, so the sheet's view can be inspected right
        // after. Location data is refreshed after its first layout pass.
        dialogAddress.showNow(
            requireActivity().supportFragmentManager, dialogAddress.tag
        )
        dialogAddress.view?.let { view ->
            if (!view.isLaidOut || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        groceryViewModel.updateLocationData()
                    }
                })
            } else {
                groceryViewModel.updateLocationData()
            }
        }
    }

    private fun navigateToAisle(aisle: AisleDTO, position: Int) {
        if (!isNavigatingToAisle) { // Prevent double navigation
            val currentDestination = findNavController().currentDestination
            // Navigation happens only while the current destination is the landing graph entry.
            // This also ignores taps that arrive after the user has already left.
            if (currentDestination?.id == R.id.groceriesAllFragment) {
                isNavigatingToAisle = true

                groceryViewModel.syncTooltipState(context, false)

                val directions = GroceriesFragmentDirections.actionToAisleFragment(
                    aisleId = aisle.id
                )
                // The "landing" origin is recorded before navigating, and the same origin is
                // passed to the tracking call.
                navigationViewModel.setNavigation("landing")
                findNavController().navigateSafely(directions)

                // Track navigation event
                groceryViewModel.onNavigationEvent(aisle, position, "landing")
            }
        }
    }

    //REFRESH SECTION
    private fun requestRefresh() {
        // Setting the flag before refreshContent makes the refresh show the address prompt or
        // scroll to the top.
        refreshRequested = true
        refreshContent()
    }

    internal fun refreshContent() {
        // Before the fetch completes, the address prompt appears (when a refresh was requested)
        // and periodic store refresh starts without the forced flag. After completion, the list
        // scrolls to the top for a notification or a requested refresh, and a notification also
        // shows the tooltip with its message.
        if (groceryViewModel.fetchCompleted.value != View.VISIBLE) {
            context?.let {
                if (refreshRequested) {
                    groceryViewModel.showAddressPrompt(
                        it,
                        getString(R.string.enter_address_at_prompt)
                    )
                }
                groceryViewModel.refreshStoresPeriodically(false, it)
            }
        } else {
            if (hasNotification || refreshRequested) {
                scrollToTop()
            }

            if (hasNotification) {
                groceryViewModel.syncTooltipState(context, true, notificationMessage)
            }
        }
    }

    private fun requestCurrentLocation() {
        // Only a successful lookup that resolved an address updates the current address and
        // reports the location with its accuracy.
        groceryViewModel.getCurrentLocation { isSuccess, accuracy, location, address ->
            if (isSuccess && address != null) {
                groceryViewModel.setCurrentAddress(address)
                groceryViewModel.onLocationReceived(location, accuracy)
            }
        }
    }

    private fun syncCartQuantities(fromOptimisticUpdate: Boolean = false) {
        // Each product is reset to zero before the lookup, so items removed from the cart drop
        // back to zero. Optimistic syncs read the temporary consignment instead of the confirmed
        // cart.
        groceryViewModel.landingLayouts
            ?.forEachIndexed { layoutIndex, layout ->
                layout.products?.forEachIndexed { _, product ->
                    product.quantity = 0
                    val cartItem = if (fromOptimisticUpdate) {
                        groceryViewModel.getTempCartConsignment(product.catalogueKey)
                    } else {
                        groceryViewModel.getCartItem(product.catalogueKey)
                    }
                    cartItem?.let {
                        product.quantity = it.quantity
                        product.alternativeProduct = it.alternativeItem?.toProductDTO()
                    }
                }
                // The adapter is updated per layout index. A layout without products sends an
                // empty list.
                groceryViewModel.adapter?.updateProducts(lifecycleScope, layoutIndex, layout.products ?: mutableListOf())
            }
    }

    //PRODUCT CLICK ACTION
    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        // This when covers the two menu actions, and each maps to the message shown in the toast
        // with the product's image.
        val friendlyMsg = when (action) {
            GrocProductMenuActions.SAVE -> getString(R.string.saved_to_save_list)
            GrocProductMenuActions.REMOVE_SAVED -> getString(R.string.removed_from_save_list)
        }
        val snackBarModel = ErrorToast.ErrorToastModel(friendlyMsg, image = product.imageUrl)
        groceryViewModel.onSaveListSuccess(product, snackBarModel, action)
    }

    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // The save and change callbacks go to the activity-scoped detail view model before the
        // loader check, so they are set even for loader taps.
        ViewModelProvider(requireActivity())[ProductDetailViewModel::class.java].let { viewModel ->
            viewModel.setOnSaveCallback {
                groceryViewModel.getCartDetails()
            }
            viewModel.setOnAfterChangeCallback {
                groceryViewModel.refreshCart()
            }
        }

        // Loader placeholders never open the product sheet.
        if (product.viewType == ProductViewType.LOADER) return

        // When the sheet reports a change, quantities are synced from the temporary consignment,
        // not the confirmed cart.
        ProductDetailSheet.newInstance(product) { _, _ ->
            syncCartQuantities(true)
        }.apply {
            arguments = Bundle().apply {
                // Buy-again layouts use their designation as the source. Others use their type, so
                // a layout of type "x" gives "x_swimlane" and a null layout gives "null_swimlane".
                putString(
                    "source", if (layout?.type == GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type) {
                        "${layout.designation}_swimlane"
                    } else {
                        "${layout?.type}_swimlane"
                    }
                )
            }
            // The tag includes the catalogue key, so sheets for different products get different
            // tags.
            show(this@GroceriesFragment.childFragmentManager, "p_d_p_${product.catalogueKey}")

            if (layout?.type == GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type) {
                groceryViewModel.onTrackNonUIEvent(
                    event = "item", clearance = layout.type
                )
            }

            if (layout?.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) {
                groceryViewModel.onMPIItemClicked(
                    clearance = "deals_product", listName = layout.type
                )
            }
        }
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {}

    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        groceryViewModel.apply {
            // The callback acts only for a returned item whose quantity rose above its initial
            // quantity. For example, initial 1 to 2 dispatches, but 2 to 1 does not.
            handleAddToCart(
                product, layout, listName = "groceries_landing", position = position
            ) { item, _ ->
                if (item != null) {
                    if (product.quantity > product.initialQuantity) {
                        // Branches are checked in order: deals type, then buy-again,
                        // frequently-bought, saved items, and finally the generic handler. Each
                        // runs in the view model's scope.
                        when {
                            layout?.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type -> viewModelScope.launch {
                                onDealsQuantityChanged(
                                    position, product
                                )
                            }

                            layout?.isBuyAgainSwimlane() == true -> viewModelScope.launch {
                                onBuyAgainQuantityChanged(
                                    position, product
                                )
                            }

                            layout?.isFrequentlyBoughtSwimlane() == true -> viewModelScope.launch {
                                onFrequentlyBoughtQuantityChanged(
                                    position, product
                                )
                            }

                            layout?.isSavedItemsSwimlane() == true -> viewModelScope.launch {
                                onSaveListQuantityChanged(
                                    position, product
                                )
                            }

                            else -> viewModelScope.launch { onProductQuantityChanged(
                                position, product
                            ) }
                        }

                        triggerAddToCart()
                    }
                }
            }
            // This runs right after handleAddToCart is called, not inside its callback. It logs
            // buy-again add-to-cart whenever the quantity is positive, decreases included.
            if (product.quantity > 0 && layout?.type == GroceriesLayoutDTO.LayoutType.BUY_AGAIN.type) {
                onTrackNonUIEvent(
                    event = "add_to_cart", clearance = layout.type
                )
            }
        }
    }

    override fun onProductViewHolderAttached(
        product: ProductDTO?, position: Int, layoutDTO: GroceriesLayoutDTO?
    ) {
        // Visibility tracking is debounced by 100 ms. It is recorded only while totalAppUsageMills
        // is below minFlowTTL and the product is non-null.
        groceryViewModel.productActionDebounce(100L) {
            if (groceryViewModel.totalAppUsageMills < groceryViewModel.minFlowTTL && product != null) {
                groceryViewModel.trackProductVisible(
                    when {
                        // The event type follows the same swimlane order as quantity changes, with
                        // Landing as the fallback.
                        layoutDTO?.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type -> ProductListEvent.DealsForYou(
                            position = position, product = product, listName = "groceries_landing"
                        )

                        layoutDTO?.isBuyAgainSwimlane() == true -> ProductListEvent.BuyAgain(
                            position = position, product = product, listName = "groceries_landing"
                        )

                        layoutDTO?.isFrequentlyBoughtSwimlane() == true -> ProductListEvent.FrequentlyBought(
                            position = position, product = product, listName = "groceries_landing"
                        )

                        layoutDTO?.isSavedItemsSwimlane() == true -> ProductListEvent.SavedItems(
                            position = position, product = product, listName = "groceries_landing"
                        )

                        else -> ProductListEvent.Landing(
                            position = position, product = product, listName = "groceries_landing"
                        )
                    }
                )
            }
        }
    }

    override fun onAisleClicked(aisle: AisleDTO, position: Int) {
        navigateToAisle(aisle, position)
    }

    override fun onOccasionImpression(occasion: GroceryBannerDTO?, position: Int) {
        // Null occasions and banners are ignored. Non-null ones are forwarded with their adapter
        // position.
        occasion?.let {
            groceryViewModel.trackAisleEvent2(it, position)
        }
    }

    override fun onBannerImpression(banner: BannerDTO?, position: Int) {
        banner?.let {
            groceryViewModel.trackAisleEvent(it, position)
        }
    }

    override fun onTrackImpression(name: String, type: String) {
        // The interface's default handling runs first, then the view model's.
        super<GroceryLandingListener>.onTrackImpression(name, type)
        groceryViewModel.onTrackImpression(name, type)
    }

    override fun onAisleImpression(aisle: AisleDTO?, position: Int) {
        // Null aisles produce no impression event.
        aisle?.let {
            groceryViewModel.trackAisleImpression(it, position)
        }
    }

    override fun onTrackEvent(name: String, type: String) {
        super<GroceryLandingListener>.onTrackEvent(name, type)
        groceryViewModel.onTrackEvent(name, type)
    }

    /**
     * This runs before onCreateView, so the adapter exists by the time the binding attaches it to
     * the RecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter lives in the activity-scoped view model while this fragment exists. A
        // reused adapter gets this instance's listeners and the current aisles through
        // setBannerData, or an empty list when there are none.
        if (groceryViewModel.adapter == null) {
            groceryViewModel.adapter = GroceryLandingAdapter(
                bannerClickListener, this, this, this, this
            )
        } else {
            groceryViewModel.adapter?.apply {
                submitItems(
                    this@GroceriesFragment.lifecycleScope, groceryViewModel.aisles.value
                        ?: mutableListOf(), bannerClickListener, this@GroceriesFragment,
                    this@GroceriesFragment,
                    this@GroceriesFragment
                )
            }
        }
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        // Filter layouts route by designation: buy-again opens the flagged list with false and the
        // save list with true. Any other designation first hands the layout and screen name to the
        // product view model. The designation is tracked as "see_all" in every case where it is
        // non-null.
        when (layout.data) {
            is GroceryFiltersDetailDTO -> {
                val filterData = (layout.data as GroceryFiltersDetailDTO)
                when (filterData.designation) {
                    GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value -> {
                        GroceriesFragmentDirections.actionWithFlag(false).let {
                            findNavController().navigateSafely(it)
                        }
                    }

                    GroceryFiltersDetailDTO.DesignationTypes.SAVE_LIST.value -> {
                        GroceriesFragmentDirections.actionWithFlag(true).let {
                            findNavController().navigateSafely(it)
                        }
                    }

                    else -> {
                        groceryProductViewModel.setGroceriesLayout(layout)
                        groceryProductViewModel.setScreenName("fbi_landing")
                        GroceriesFragmentDirections.actionWithText().let {
                            findNavController().navigateSafely(it)
                        }
                    }
                }
                filterData.designation?.let {
                    groceryViewModel.onTrackNonUIEvent("see_all", it)
                }
            }

            is SwimlaneProductsResponseDTO -> {
                val data = (layout.data as SwimlaneProductsResponseDTO)
                // Only deals swimlanes react. The deals aisle opens with aisle toggling disabled,
                // and a null aisle id becomes 0. The "see_all" click and seen events are tracked
                // even when no deals aisle is found. Other data types are ignored.
                if (data.type == GroceriesLayoutDTO.LayoutType.DEALS_FOR_YOU.type) {
                    val dealsAisle = groceryViewModel.storeModel.getDealsAisleLayoutResponseDTO()
                    dealsAisle?.let {
                        GroceriesFragmentDirections.actionToAisleFragment(aisleId = it.id ?: 0, canToggleAisles = false)
                            .let { directions ->
                                navigationViewModel.setNavigation("landing")
                                findNavController().navigateSafely(directions)
                            }
                    }
                    groceryViewModel.onMPIItemClicked(clearance = "see_all", listName = data.type)
                    groceryViewModel.onMPIItemSeen(clearance = data.type)
                }
            }

        }
    }

    companion object
}
