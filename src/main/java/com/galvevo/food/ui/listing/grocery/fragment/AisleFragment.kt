/*
 * Shows one grocery aisle: a collapsing-toolbar header from view binding above a Compose area that
 * renders a loader, an error-retry screen or a sub-aisle pager from the activity-scoped view
 * model's UI state. onCreateView sets things up in a fixed order: it selects the aisle from the
 * arguments, sets the Compose content, registers observers and click listeners, then adds the
 * toolbar fade. Every aisle change (picker tap, fragment result or arguments) ends in
 * selectedAisle, whose observer updates the titles and hero image and fetches the aisle. The
 * fragment is also the listener for product, swimlane and aisle callbacks. It sorts quantity
 * changes and card attachments into analytics event variants by swimlaneMode, layout type and
 * whether the selected aisle is the deals aisle.
 */
package com.galvevo.food.ui.listing.grocery.fragment

import app.grocery.compose.SubAislePager
import app.aisles.AislePickerBottomSheet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.source.ItemListEvent as SourceItemListEvent
import com.google.android.material.appbar.AppBarLayout
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.landing.decodedTitle
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO.LayoutType
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnAisleItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import com.galvevo.food.presentation.interfaces.groceries.OnSwimlaneViewHolderAttachedListener
import app.model2.IconLoader
import databinding.CollapsingToolbarBinding
import ui.error.compose.ErrorRetryScreen
import app.feedback.ErrorAlertFragment
import app.feedback.ProductMenuPopup
import analytics.item.ProductListEvent as ItemListEvent
import analytics.item.ProductListEvent
import kotlinx.coroutines.launch
import loader.BlockLoaderGridSmall
import app.navigation.LandingNavigator
import app.grocery.productdetail.ProductDetailSheet
import app.grocery.search.GrocerySearchSheet
import theme2.AppTheme
import theme2.LocalAppColors
import app.ui.state.GroceryAisleUiState
import app.viewmodel.GroceryAisleViewModel
import app.widgets.ErrorToast
import app.widgets.ErrorToast.ErrorToastModel

/**
 * Acts as the click and attach listener for aisle rows, product cards and swimlanes rendered
 * inside SubAislePager and the aisle picker, so every callback below is routed back through the
 * shared view model.
 */
class AisleFragment : AisleListingBaseFragment(), OnAisleItemClickedListener,
    OnProductClickListener, OnSwimlaneViewHolderAttachedListener,
    OnProductViewHolderAttachedListener {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance. Its
     * state outlives this fragment's view, and selectedAisle and swimlaneMode keep their last
     * values when the view is recreated.
     */
    private val viewModel: GroceryAisleViewModel by activityViewModels()
    /**
     * Assigned first thing in onCreateView; every setup method and observer reads it, so none may
     * run before inflation.
     */
    private lateinit var binding: CollapsingToolbarBinding
    /**
     * Held so onAisleClicked can dismiss the sheet once an aisle is chosen; it is replaced each
     * time the picker is opened.
     */
    private var aislePicker: AislePickerBottomSheet? = null

    private fun loadAisle(endpoint: String) {
        viewModel.fetchAisles(endpoint)
    }

    /**
     * Reports the error before showing the dialog, and clears the cart error only after the dialog
     * has been shown under its fixed tag.
     */
    private fun showError(error: ErrorResponseDTO) {
        viewModel.reportError(error)
        val errorDialog = ErrorAlertFragment.newInstance(error)
        errorDialog.show(childFragmentManager, "aisle_error_dialog")
        viewModel.clearCartError()
    }

    /**
     * Shared by the top card, the back button and the system back callback, so all three leave the
     * aisle the same way.
     */
    private fun navigateBack() {
        LandingNavigator.navigateBackToStart(R.id.navigate_global_home_t)
    }

    /**
     * Resets swimlaneMode to 0, the value the analytics branches treat as the overview mode.
     * onMoreProductsClicked stores position + 1, so a "see all" view is never 0.
     */
    private fun setupComposeContent() {
        if (!isAdded) return
        binding.composeView.setContent { AislesContent() }
        viewModel.swimlaneMode.value = 0
    }

    @Composable
    private fun AislesContent() {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
        // the UI state is not collected while the fragment is stopped.
        val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        AppTheme {
            // Branch order sets the priority: while loading is true the loader wins even if an
            // error is also present.
            when {
                state.loading -> BlockLoaderGridSmall(Modifier, true)
                state.error != null -> ErrorRetryScreen(
                    modifier = Modifier.fillMaxSize(),
                    title = state.error?.error?.title,
                    subtitle = state.error?.error?.friendlyMessage,
                    onRetryClick = { refreshAisle() },
                )
                else -> {
                    // The nested-scroll interop connection passes Compose scrolling to the
                    // surrounding view hierarchy, so scrolling the grid can collapse the
                    // AppBarLayout whose offset drives the toolbar fade.
                    Surface(
                        modifier = Modifier
                            .nestedScroll(rememberNestedScrollInteropConnection())
                            .background(LocalAppColors.current.surface),
                    ) {
                        ProductGridContent(
                            state = state,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun ProductGridContent(state: GroceryAisleUiState) {
        // The fragment passes itself as all three listeners, so the pager's product, view-holder
        // and swimlane callbacks land in the override methods below.
        SubAislePager(
            layouts = state.layouts,
            cartQuantityState = viewModel.quantitiesFlow,
            listener = this,
            productViewHolderListener = this,
            swimlaneListener = this,
        )
    }

    private fun setupClickListeners() {
        // Bundle.getBoolean returns false for a missing key, so toggling is disabled when the flag
        // is absent as well as when it is false. Only null arguments (the safe call yields null)
        // or an explicit true keep the picker enabled.
        if (arguments?.getBoolean("can_toggle_aisles") == false) {
            // Passing 0 for all four sides removes the drawables, which hides the picker indicator
            // next to the title and the footer.
            binding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.middleCard.isClickable = false
            binding.middleCard.isFocusable = false
            binding.middleCard.setOnClickListener(null)
            binding.bottomCard.setOnClickListener(null)
        } else {
            binding.middleCard.setOnClickListener { showAislePicker() }
            binding.bottomCard.setOnClickListener { showAislePicker() }
        }
        binding.topCard.setOnClickListener { navigateBack() }
        binding.backButton.setOnClickListener { navigateBack() }
        binding.headerImage.setOnClickListener {
            showSearchSheet()
        }
        // Reloads the current aisle's endpoint; with no aisle selected, an empty string is passed
        // to fetchAisles.
        binding.actionButton.setOnClickListener { loadAisle(viewModel.selectedAisle.value?.endpoint.orEmpty()) }

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed. Constructed enabled, so it always replaces the default back behaviour while
        // the view exists.
        this.requireActivity().onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            },
        )
    }

    private fun observeViewModel() {
        viewModel.errorToast.observe(viewLifecycleOwner) { event ->
            if (isAdded) {
                // getContentIfNotHandled returns the content only on its first read, so a toast is
                // not shown again when the observer re-delivers the same event, for example after
                // view recreation.
                event?.getContentIfNotHandled()?.let { model -> ErrorToast.show(binding.root, model) }
            }
        }

        // LiveData delivers the current value when this observer is registered, so a recreated
        // view immediately re-fills the titles and image and refetches the already selected aisle.
        viewModel.selectedAisle.observe(viewLifecycleOwner) { aisle ->
            aisle?.let {
                val content = binding
                content.titleView.text = it.decodedTitle
                content.footerView.text = it.decodedTitle

                it.heroImage?.let { hero ->
                    lifecycleScope.launch {
                        val context = requireContext()
                        // Two image variants are requested with different arguments and passed to
                        // the loader as the thumbnail and the full image for the hero view.
                        val thumb = hero.getImage(5)
                        val icon = hero.getImage(1024)
                        IconLoader.loadImageInto(lifecycleScope, context, thumb, icon, binding.ivHeroImage)
                    }
                }

                // The pending position is set to the aisle id right before fetching.
                // onAisleClicked clears it first, but this observer sets it again once the posted
                // aisle arrives.
                viewModel.setPendingPosition(it.id)
                loadAisle(it.endpoint.orEmpty())
            }
        }

        viewModel.observeCartError(viewLifecycleOwner) { error ->
            error?.let { showError(it) }
        }

        // Only a non-null cart with a non-null item list updates the quantities; a null cart
        // leaves the previous quantities unchanged.
        viewModel.observeTempCart(viewLifecycleOwner) {
            it?.items?.let { items ->
                viewModel.setCartQuantities(items)
            }
        }
    }

    private fun setupContent() {
        val scrollView = binding

        // alpha is the expanded fraction: with totalScrollRange 300, offset 0 gives 1 (toolbar
        // transparent and GONE), offset -150 gives 0.5 (toolbar alpha 0.5, visible) and offset
        // -300 gives 0 (fully opaque). A zero scroll range makes the division NaN, which fails the
        // < 1.0 test, so the toolbar stays GONE.
        scrollView.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = (appBarLayout.totalScrollRange + verticalOffset).toFloat() / appBarLayout.totalScrollRange
            binding.toolbar.alpha = 1 - alpha
            if (alpha < 1.0) {
                binding.toolbar.visibility = View.VISIBLE
            } else {
                binding.toolbar.visibility = View.GONE
            }
        })
    }

    private fun showAislePicker() {
        // The sheet receives this fragment as its listener and the selectedAisle LiveData itself,
        // so a pick comes back through onAisleClicked.
        aislePicker = AislePickerBottomSheet.newInstance(this, viewModel.selectedAisle)
        aislePicker?.show(childFragmentManager, "aisle_picker_fragment")
    }

    private fun showSearchSheet() {
        // The store type is "combos_landing" when the selected aisle's id equals the deals layout
        // id. That includes the case where both ids are null, since a null subject matches a null
        // branch value.
        val aisle = viewModel.selectedAisle.value?.id
        val combosId = viewModel.groceryRepository.getDealsAisleLayoutResponseDTO()?.id
        val storeType = when (aisle) {
            combosId -> "combos_landing"
            else -> "aisle"
        }
        GrocerySearchSheet.newInstance(storeType).show(childFragmentManager, "grocery_search_sheet")
    }

    /**
     * Order matters: refreshAisle selects the aisle from the arguments before the observers are
     * attached, and the observers and listeners need binding, which is assigned on the previous
     * line.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CollapsingToolbarBinding.inflate(inflater, container, false)
        refreshAisle()
        setupComposeContent()
        observeViewModel()
        setupClickListeners()
        setupContent()
        // A result for the aisle already in the arguments only resets swimlaneMode to 0. A
        // different id overwrites aisle_id and can_toggle_aisles in the arguments and reselects. A
        // missing aisle_id reads as 0 on both sides.
        setFragmentResultListener("on_aisle_refresh_result") { _, result ->
            if (arguments?.getInt("aisle_id") == result.getInt("aisle_id")) {
                viewModel.swimlaneMode.postValue(0)
            } else {
                arguments?.putInt("aisle_id", result.getInt("aisle_id"))
                arguments?.putBoolean("can_toggle_aisles", result.getBoolean("can_toggle_aisles"))
                refreshAisle()
            }
        }
        // For the deals aisle the view model refreshes it; any other aisle, including none, is
        // only tracked as a landing.
        val selected = viewModel.selectedAisle.value
        if (viewModel.groceryRepository.getDealsAisleLayoutResponseDTO()?.id == selected?.id) {
            viewModel.refreshAisle(selected)
        } else {
            viewModel.trackAisleLanding(selected)
        }
        return binding.root
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        // The stored mode is position + 1, so position 0 becomes 1 and position 2 becomes 3, and 0
        // stays reserved for the overview set in setupComposeContent and the refresh result.
        viewModel.swimlaneMode.postValue(position + 1)
        // Only combo-deal swimlanes set the item list name, which is derived from the swimlane
        // layout type string.
        if (layout.isComboDealsSwimlane()) {
            viewModel.setItemListName(layout.getItemListName(LayoutType.SWIMLANE.toString()))
        }
    }

    /** Product card tap opens the product detail sheet. */
    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?,

        ) {
        // Loader placeholder cards ignore taps.
        if (product.viewType == ProductViewType.LOADER) {
        } else {
            if (!isAdded) return
            val f = ProductDetailSheet
                .newInstance(product)
                .apply {
                    // The detail sheet is given the current swimlane name state as its source.
                    arguments = bundleOf(
                        "source" to this@AisleFragment.viewModel.swimlaneNameState,
                    )

                }

            // The tag includes the catalogue key, so sheets for different products get distinct
            // tags.
            f.show(childFragmentManager, "p_d_p_" + product.catalogueKey)
        }
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {
        // Show the product menu after a short delay.
        view?.postDelayed({
            val popup = ProductMenuPopup(requireView())
            // The popup is told whether the product is already saved, and the chosen action is
            // routed through onProductMenuAction.
            popup.show(product.userSpecific?.savedList == true) { action ->
                onProductMenuAction(product, action)
            }
        }, 100L)
    }

    override fun onProductMenuAction(
        product: ProductDTO,
        action: GrocProductMenuActions,
    ) {
        // The when covers both menu actions and picks the confirmation text; the toast model is
        // handed to the view model along with the action.
        val message = when (action) {
            GrocProductMenuActions.SAVE -> getString(R.string.product_menu_action_save)
            GrocProductMenuActions.REMOVE_SAVED -> getString(R.string.product_menu_action_remove_saved)
        }

        val model = ErrorToastModel(message, image = product.imageUrl)
        viewModel.handleMenuAction(product, model, action)
    }

    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?,
    ) {
        // Analytics run only for a successful response where the quantity grew: initialQuantity 1
        // to quantity 2 is tracked, while a drop to 0 or a failed call records nothing.
        viewModel.addToCart(product, layout, position) { response, error ->
            if (response != null && product.quantity > product.initialQuantity) {
                val combosDealsId = viewModel.groceryRepository.getDealsAisleLayoutResponseDTO()?.id
                // The first matching branch wins, so the three mode-0 checks come first. A
                // combo-deal swimlane gives CombosSwimlane in mode 0 but CombosLanding in mode 3.
                when {
                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && layout != null && layout.isComboDealsSwimlane()
                    -> {
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(ItemListEvent.CombosSwimlane(position = position, item = product,swimlaneName = viewModel.swimlaneNameState))
                                viewModel.onCartEvent(SourceItemListEvent.CombosSwimlane(index = position, product = product))

                            }
                        viewModel.onCartUpdated()
                    }

                    // Reached in mode 0 when the layout is not a combo-deal swimlane; any product
                    // in the deals aisle then counts as a deals landing.
                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && viewModel.selectedAisle.value?.id == combosDealsId
                    -> {
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(ItemListEvent.DealsLanding(position = position, item = product,swimlaneName = viewModel.swimlaneNameState))
                                viewModel.onCartEvent(SourceItemListEvent.DealsLanding(index = position, product = product))

                            }
                        viewModel.onCartUpdated()

                    }

                    // Mode 0 outside the deals aisle with a plain swimlane layout; a missing
                    // layout title becomes an empty name.
                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && layout?.type ==
                            LayoutType.SWIMLANE.type
                    -> {
                        viewModel.viewModelScope.launch {
                            viewModel.onSwimlaneEvent(ItemListEvent.SubAisleSwimlane(item = product, position = position, subAisleName = layout.title ?: "",swimlaneName = viewModel.swimlaneNameState))
                            viewModel.onCartEvent(SourceItemListEvent.SubAisleSwimlane(product = product, index = position, itemListName = layout.title ?: ""))

                        }
                        viewModel.onCartUpdated()
                    }

                    // From here on, mode-0 cases were matched above unless the layout fitted none
                    // of them, so a combo-deal swimlane here means a non-zero or unset mode.
                    layout != null && layout.isComboDealsSwimlane() -> {
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(ItemListEvent.CombosLanding(position = position, item = product,swimlaneName = viewModel.swimlaneNameState))
                                viewModel.onCartEvent(SourceItemListEvent.CombosLanding(index = position, product = product))

                            }
                        viewModel.onCartUpdated()
                    }

                    // A swimlane opened from the deals aisle outside mode 0 counts as a deals
                    // sub-aisle "see all".
                    layout?.type == LayoutType.SWIMLANE.type && viewModel.selectedAisle.value?.id ==
                            combosDealsId
                    -> {
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(ItemListEvent.DealsSubAisleSeeAll(
                                        item = product,
                                        position = position,
                                        subAisleName = layout.title ?: "",
                                        swimlaneName = viewModel.swimlaneNameState
                                    )
                                )

                                viewModel.onCartEvent(
                                    SourceItemListEvent.DealsSubAisleSeeAll(
                                        product = product,
                                        index = position,
                                        itemListName = layout.title ?: ""
                                    )
                                )
                            }
                        viewModel.onCartUpdated()

                    }

                    // Any other swimlane layout outside mode 0 counts as a sub-aisle "see all".
                    layout?.type == LayoutType.SWIMLANE.type -> {
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(
                                    ItemListEvent.SubAisleSeeAll(
                                        item = product,
                                        position = position,
                                        subAisleName = layout.title ?: "",
                                        swimlaneName = viewModel.swimlaneNameState

                                    )
                                )
                                viewModel.onCartEvent(
                                    SourceItemListEvent.SubAisleSeeAll(
                                        product = product,
                                        index = position,
                                        itemListName = layout.title ?: ""
                                    )
                                )
                            }
                        viewModel.onCartUpdated()
                    }

                    else -> {
                        // Layouts that are neither swimlanes nor combo deals, or null layouts, get
                        // the default events.
                        viewModel.viewModelScope
                            .launch {
                                viewModel.onSwimlaneEvent(
                                    ItemListEvent.DefaultEvent(
                                        item = product, position = position,swimlaneName = viewModel.swimlaneNameState
                                    )
                                )
                                viewModel.onCartEvent(
                                    SourceItemListEvent.Default(
                                        product = product, index = position
                                    )
                                )
                            }
                        viewModel.onCartUpdated()
                    }
                }

                // Runs after whichever branch matched, so every tracked quantity increase also
                // records a product view.
                viewModel.trackProductView(product)
            }
        }
    }

    /**
     * Applies the same branch priority as onProductQuantityChanged to build a single view event;
     * null products and loader placeholders send nothing.
     */
    override fun onProductViewHolderAttached(product: ProductDTO?, position: Int, layout: GroceriesLayoutDTO?) {
        product?.let {
            if (it.viewType != ProductViewType.LOADER) {
                val combosDealsId = viewModel.groceryRepository.getDealsAisleLayoutResponseDTO()?.id

                val itemViewList = when {
                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && layout != null && layout.isComboDealsSwimlane() ->
                        ProductListEvent.CombosSwimlane(position = position, item = it,swimlaneName = viewModel.swimlaneNameState)

                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && viewModel.selectedAisle.value?.id == combosDealsId ->
                        ProductListEvent.DealsLanding(position = position, item = it,swimlaneName = viewModel.swimlaneNameState)

                    viewModel.swimlaneMode.value != null && viewModel.swimlaneMode.value == 0 && layout?.type ==
                            LayoutType.SWIMLANE.type ->
                        ProductListEvent.SubAisleSwimlane(position = position, subAisleName = layout.title ?: "", item = it,swimlaneName = viewModel.swimlaneNameState)

                    layout != null && layout.isComboDealsSwimlane() ->
                        ProductListEvent.CombosLanding(position = position, item = it,swimlaneName = viewModel.swimlaneNameState)

                    layout?.type == LayoutType.SWIMLANE.type && viewModel.selectedAisle.value?.id == combosDealsId ->
                        ProductListEvent.DealsSubAisleSeeAll(
                            position = position,
                            subAisleName = layout.title ?: "", item = it,swimlaneName = viewModel.swimlaneNameState
                        )

                    layout?.type == LayoutType.SWIMLANE.type ->
                        ProductListEvent.SubAisleSeeAll(position = position, subAisleName = layout.title ?: "", item = it,swimlaneName = viewModel.swimlaneNameState)

                    else -> ProductListEvent.DefaultEvent(position = position, item = it,swimlaneName = viewModel.swimlaneNameState)
                }

                // Unlike the quantity path, the view event is sent synchronously through onEvent,
                // not inside a launched coroutine.
                viewModel.onEvent(itemViewList)
            }
        }
    }


    override fun onSwimlaneViewHolderAttached(groceryLayout: GroceriesLayoutDTO?, position: Int) {
        // Swimlane content is requested only when its row is attached, passing the layout and its
        // position.
        viewModel.loadSwimlane(groceryLayout, position)
    }

    override fun onAisleClicked(aisle: AisleDTO, position: Int) {
        // postValue updates selectedAisle asynchronously, so the observer runs on a later
        // main-thread pass; the pending position is cleared first.
        viewModel.setPendingPosition(null)
        viewModel.selectedAisle.postValue(aisle)
        // Keep the selected aisle in the arguments
        arguments?.putSerializable("item", aisle)
        aislePicker?.dismissAllowingStateLoss()
        // Title, panel and footer are re-laid out because the new aisle title can change their
        // size.
        binding?.titleView?.requestLayout()
        binding?.leftPanel?.requestLayout()
        binding?.footerView?.requestLayout()
        viewModel.toggleAisleTracking(aisle, position)
    }

    /**
     * Called from onCreateView, the retry button and the refresh result. It reselects the aisle in
     * aisle_id and re-runs the embedded search button's search with the store type for that aisle.
     */
    fun refreshAisle() {
        if (arguments?.containsKey("aisle_id") == true) {
            // The -1 fallback applies only to null arguments, which the containsKey check already
            // rules out.
            viewModel.selectAisle(arguments?.getInt("aisle_id") ?: -1)
            val fileteroptionsFragment =
                childFragmentManager.findFragmentById(R.id.filter_frme_gwl) as? GrocerySearchButtonFragment
            if (fileteroptionsFragment != null) {
                val userselectedaisle = viewModel.selectedAisle.value
                val storeType = when (userselectedaisle?.id) {
                    viewModel.groceryRepository.getDealsAisleLayoutResponseDTO()?.id -> "combos_landing"
                    else -> "aisle"
                }
                fileteroptionsFragment.search(storeType, getString(R.string.global_search_hint))
            }
        }
        // A subaisle_id in the arguments restores the last sub-aisle position in the view model.
        if (arguments?.containsKey("subaisle_id") == true) {
            viewModel.setLastPosition(arguments?.getInt("subaisle_id"))
        }
    }
}
