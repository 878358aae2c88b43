/*
 * Shows a promotional grocery landing for either a large banner or an occasion, picked by the
 * "source" navigation argument. onCreateView turns that argument into source and list-id strings
 * and asks GroceryViewModel to load the banner by uuid. Each banner emission configures the
 * collapsing header and hero image, then reloads products. The first emission per view also wires
 * click listeners and cart observers. Products render in a ComposeView as swimlanes or a grid,
 * with this fragment as every list callback. Quantity changes, clicks and view-holder attachments
 * send cart, navigation and analytics calls back through the view model, using the source strings
 * set in onCreateView.
 */
package com.galvevo.food.ui.listing.grocery.fragment

import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import analytics.source.ItemListEvent as AddToCartEvent
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.feedback.ErrorAlertFragment
import app.grocery.compose.AislesColumn
import app.grocery.compose.ProductsGrid
import app.grocery.productdetail.ProductDetailSheet
import app.grocery.search.GrocerySearchSheet
import app.model2.IconLoader
import app.navigation.LandingNavigator
import app.ui2.postDelayedIfAdded
import app.ui2.navigateSafely
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.grocery.GroceryProductViewModel
import app.viewmodel.grocery.GroceryViewModel
import app.widgets.ErrorToast
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.transition.MaterialContainerTransform
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.ViewDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import com.galvevo.food.presentation.interfaces.groceries.OnSubAisleClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnSwimlaneViewHolderAttachedListener
import com.galvevo.food.ui.landing.grocery.fragment.GroceriesFragmentDirections
import app.databinding.CollapsingHeaderBinding2
import kotlinx.coroutines.launch
import loader.BlockLoaderGridSmall
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import theme2.AppTheme
import java.util.Locale

/**
 * Implements the product, sub-aisle and view-holder callback interfaces itself, so showProducts
 * can pass this fragment into AislesColumn and ProductsGrid as every listener.
 */
class GroceryBannerPromoFragment : GroceryBannerPromoBaseFragment(),
    OnProductClickListener,
    OnSubAisleClickedListener,
    OnSwimlaneViewHolderAttachedListener,
    OnProductViewHolderAttachedListener {

    /**
     * Fragment-scoped view model that owns the banner LiveData, layouts, loading flow and cart
     * quantities read throughout this class.
     */
    private val viewModel: GroceryViewModel by viewModels()

    /**
     * Obtained from the activity's ViewModelProvider in onCreateView, so it is the activity-scoped
     * instance rather than one owned by this fragment.
     */
    private lateinit var productDetailViewModel: ProductDetailViewModel
    /**
     * Reassigned on every onCreateView, so listeners and observers always reach the current view's
     * binding.
     */
    private lateinit var binding: CollapsingHeaderBinding2

    /**
     * These stay empty unless the "source" argument is exactly "occasion" or
     * "large_banner_landing". With an empty sourceType, the analytics calls fall into their
     * default branches and addProductToCart receives "".
     */
    private var sourceType = ""
    private var landingSource = ""
    private var swimlaneListId = ""

    private var gridListId = ""

    /**
     * Reset to false on each view creation so setupClickListeners and the cart observers run once
     * per view, although bannerLiveData can emit many times.
     */
    private var bannerObserversAdded = false

    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so alpha runs
     * from 1 to 0. For example, a range of 300 and an offset of -150 give 0.5, and card and
     * toolbar are then equally faded.
     */
    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val alpha =
            (appBarLayout.totalScrollRange + verticalOffset).toFloat() / appBarLayout.totalScrollRange
        // Cross-fade between card and toolbar
        binding.card.alpha = alpha
        binding.toolbar.alpha = 1 - alpha
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing requireActivity() returns the activity-scoped instance, shared with anything
        // else that asks the same activity for this type.
        productDetailViewModel =
            ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java)
        binding = CollapsingHeaderBinding2.inflate(inflater, container, false)
        // Cleared before any observer is attached so the one-time setup in the banner observer
        // runs again for this new view.
        bannerObserversAdded = false
        binding.setViewModel(viewModel)
        // Lets data-binding expressions observe the view model's LiveData for as long as this
        // view's lifecycle lasts.
        binding.lifecycleOwner = viewLifecycleOwner

        // Container transform for the shared element entering this screen, with its length taken
        // from the motion_duration_large resource.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = resources.getInteger(R.integer.motion_duration_large).toLong()
        }

        // Set the source type based on the navigation argument
        when (arguments?.getString("source", "")) {
            "occasion" -> {
                // Occasion source: the landing source goes to the product detail sheet, and the
                // swimlane id is used for click, cart and impression events.
                sourceType = "occasion"
                landingSource = "occasion_landing"
                swimlaneListId = "occasion_banner_swimlane"
                gridListId = "occasion_banner_grid"
            }

            "large_banner_landing" -> {
                sourceType = "large_banner_landing"
                landingSource = "large_banner_landing"
                swimlaneListId = "larger_banner_swimlane"
                gridListId = "large_banner_grid"
            }
        }

        // Looks up the embedded search-button child fragment by id. The safe cast yields null if
        // it is absent or of another type, and then the search call is skipped.
        val searchFragment = childFragmentManager.findFragmentById(R.id.search_button_grocery_banner_search)
                as? GrocerySearchButtonFragment

        // Passes the raw source argument (or "") together with a localized example search term.
        searchFragment?.search(
            arguments?.getString("source") ?: "",
            context?.getString(R.string.grocery_search_promotional_example_search_term) ?: ""
        )

        // Accepts the uuid under either the lowercase key or the uppercase "UUID" key, falling
        // back to "" when neither is present.
        val uuid = arguments?.getString("uuid")
            ?: arguments?.getString("uuid".uppercase(Locale.ROOT)) ?: ""
        // setValue stores the value synchronously, so the read on the next line returns this uuid,
        // even when it is the empty fallback.
        viewModel.resultLiveData.setValue(uuid)
        viewModel.resultLiveData.value?.let { args ->

            if (arguments?.getString("source") == "large_banner_landing") {
                viewModel.loadBanner(args)

            } else {
                viewModel.loadOccasion(args)
            }


        }

        // Shows an error toast only while the fragment is attached, and only when
        // getContentIfNotHandled returns a model.
        viewModel.toastLiveData.observe(viewLifecycleOwner) { event ->
            if (isAdded) {
                event.getContentIfNotHandled()?.let { model ->
                    ErrorToast.show(binding.root, model)
                }
            }
        }

        // Runs on every banner emission. It sets the header behaviour, loads the hero image and
        // products, does one-time setup, and reports that the banner was shown.
        viewModel.bannerLiveData.observe(viewLifecycleOwner) {

            // With a hero image, the fade listener is removed before it is added so repeated
            // emissions never register it twice. Without one, the app bar is collapsed.
            viewModel.bannerLiveData.value?.view?.heroImage?.let { image ->
                binding.appBar.removeOnOffsetChangedListener(appBarOffsetListener)
                binding.appBar.addOnOffsetChangedListener(appBarOffsetListener)
            } ?: run {
                binding.appBar.setExpanded(false)
            }

            // loadHeroImage also redraws products and schedules loadProducts, so each banner
            // emission triggers a product reload.
            loadHeroImage()
            if (!bannerObserversAdded) {
                bannerObserversAdded = true
                setupClickListeners()

                // Cart updates push item quantities into the view model and then rebuild the
                // Compose content, which does not observe the banner data itself.
                viewModel.observeTempCart(viewLifecycleOwner, { cart ->
                    cart?.items?.let { items ->
                        viewModel.setCartQuantities(items)
                    }
                    showProducts()
                })
                // A non-null cart error shows the dialog and then redraws products.
                viewModel.observeCartError(viewLifecycleOwner, { error ->
                    error?.let { err ->
                        showError(err)
                        showProducts()
                    }
                })
            }

            viewModel.bannerLiveData.value?.let { banner ->
                if (banner.type == GroceryBannerDTO.LayoutType.OCCASION_BANNER.type && banner is GroceryBannerDTO) {
                    viewModel.onLargeBannerShown(banner)
                } else {
                    viewModel.onBannerShown(banner, arguments?.getInt("position") ?: 0)
                }
            }
        }

        return binding.root
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        // "More products" takes the same path as tapping a sub-aisle.
        onSubAisleClicked(layout, position)
    }

    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // Loader placeholder items are ignored, so tapping a skeleton opens nothing.
        if (product.viewType != ProductViewType.LOADER) {
            val productDetailFragment = ProductDetailSheet.newInstance(product)
            // The sheet gets the current banner plus a bundle whose only entry is "source", set to
            // landingSource.
            productDetailFragment.setBanner(viewModel.bannerLiveData.value)

            val bundle = Bundle()

            bundle.putString("source", landingSource)

            productDetailFragment.arguments = bundle

            // The tag includes the product's catalogueKey, so each product's sheet gets its own
            // tag.
            productDetailFragment.show(
                childFragmentManager, "p_d_p_${
                    product.catalogueKey
                }"
            )

            // Clicks are tracked only when the banner's view type is swimlanes. Grid clicks open
            // the sheet without tracking.
            if (viewModel.bannerLiveData.value?.view?.type == ViewDTO.ViewType.SWIMLANES.type) {
                viewModel.trackProductClick(product, position, swimlaneListId)
            }
        }
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {}

    override fun onProductMenuAction(
        product: ProductDTO,
        action: GrocProductMenuActions
    ) {

        // The when is exhaustive over the two menu actions. The message and the product image form
        // the toast model the view model uses for feedback.
        val text = when (action) {
            GrocProductMenuActions.SAVE -> {
                getString(R.string.groc_product_added)
            }

            GrocProductMenuActions.REMOVE_SAVED -> {
                getString(R.string.groc_product_removed)
            }
        }

        val image = product.imageUrl
        val model = ErrorToast.ErrorToastModel(text = text, image = image)
        viewModel.onProductMenuAction(product, model, action)
    }

    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {

        // Updates the cart with sourceType as the source. Everything below runs only when the
        // callback returns a non-null response.
        viewModel.addProductToCart(product, sourceType, position) { response, error ->

            if (response != null) {

                // Analytics and onProductAdded fire only on an increase over initialQuantity. For
                // example, 1 to 2 fires them, while 2 to 1 or 0 to 0 does not.
                if (product.quantity > product.initialQuantity) {

                    // The list name prefers the banner title, then the view title, and is "" when
                    // the banner or both titles are null.
                    val itemListName =
                        viewModel.bannerLiveData.value?.title ?: viewModel.bannerLiveData.value?.view?.title ?: ""
                    // Treated as not a swimlane when the banner, its view or the flag is null.
                    val isSwimlane = viewModel.bannerLiveData.value?.view?.isSwimlane == true

                    // Offer and cart events need a non-null banner. onProductAdded below runs even
                    // without one.
                    viewModel.bannerLiveData.value?.let { banner ->

                        when (sourceType) {
                            "occasion" -> {
                                if (isSwimlane) {
                                    // Both events are sent in order inside one viewModelScope
                                    // coroutine, so they are not tied to this fragment's view
                                    // lifecycle.
                                    viewModel.viewModelScope.launch {
                                        viewModel.handleOfferEvent(
                                            ItemListEvent.OccasionBannerSwimlane(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner,
                                                source = swimlaneListId
                                            )
                                        )
                                        viewModel.handleCartEvent(
                                            AddToCartEvent.OccasionBannerSwimlane(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner
                                            )
                                        )
                                    }
                                } else {
                                    viewModel.viewModelScope.launch {
                                        viewModel.handleOfferEvent(
                                            ItemListEvent.OccasionBannerLanding(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner,
                                                source = swimlaneListId
                                            )
                                        )
                                        viewModel.handleCartEvent(
                                            AddToCartEvent.OccasionBannerLanding(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner
                                            )
                                        )
                                    }
                                }

                                // launch returns immediately, so cancelJobs runs without waiting
                                // for the two events above to finish.
                                viewModel.cancelJobs()
                            }

                            "large_banner_landing" -> {
                                if (isSwimlane) {
                                    viewModel.viewModelScope.launch {
                                        viewModel.handleOfferEvent(
                                            ItemListEvent.LargeBannerSwimlane(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner,
                                                source = swimlaneListId
                                            )
                                        )
                                        viewModel.handleCartEvent(
                                            AddToCartEvent.LargeBannerSwimlane(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner
                                            )
                                        )
                                    }
                                } else {
                                    viewModel.viewModelScope.launch {
                                        // This branch alone passes sourceType as the offer event's
                                        // source. The other branches pass swimlaneListId.
                                        viewModel.handleOfferEvent(
                                            ItemListEvent.LargeBannerLanding(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner,
                                                source = sourceType
                                            )
                                        )
                                        viewModel.handleCartEvent(
                                            AddToCartEvent.LargeBannerLanding(
                                                itemListName = itemListName,
                                                index = position,
                                                product = product,
                                                banner = banner
                                            )
                                        )
                                    }
                                }
                                viewModel.cancelJobs()
                            }

                            else -> {
                                // Reached when sourceType is empty, that is, when the source
                                // argument matched neither known value.
                                viewModel.viewModelScope.launch {
                                    viewModel.handleOfferEvent(
                                        ItemListEvent.Default(
                                            itemListName = itemListName,
                                            index = position,
                                            product = product,
                                            banner = banner,
                                            source = swimlaneListId
                                        )
                                    )
                                    viewModel.handleCartEvent(
                                        AddToCartEvent.Default(
                                            itemListName = itemListName,
                                            index = position,
                                            product = product,
                                            banner = banner
                                        )
                                    )
                                }
                                viewModel.cancelJobs()
                            }
                        }
                    }

                    viewModel.onProductAdded(product)
                }
            }
        }
    }

    /**
     * Builds one list-impression event per attached product, chosen by sourceType and the swimlane
     * flag. A null product sends nothing. Occasion events carry swimlaneListId as their source,
     * while large-banner and default events carry sourceType.
     */
    override fun onProductViewHolderAttached(
        product: ProductDTO?,
        position: Int,
        layout: GroceriesLayoutDTO?
    ) {

        val banner = viewModel.bannerLiveData.value
        product?.let {

            val event: ProductListEvent = if (sourceType == "occasion") {
                val itemListName = banner?.title ?: banner?.view?.title ?: ""
                val isSwimlane = banner?.view?.isSwimlane == true
                if (isSwimlane) {
                    ProductListEvent.OccasionBannerSwimlane(
                        itemListName = itemListName,
                        position = position,
                        product = product,
                        banner = banner,
                        source = swimlaneListId
                    )
                } else {
                    ProductListEvent.OccasionBannerLanding(
                        itemListName = itemListName,
                        position = position,
                        product = product,
                        banner = banner,
                        source = swimlaneListId
                    )
                }
            } else if (sourceType == "large_banner_landing") {
                val itemListName = banner?.title ?: banner?.view?.title ?: ""
                val isSwimlane = banner?.view?.isSwimlane == true
                if (isSwimlane) {
                    ProductListEvent.LargeBannerSwimlane(
                        itemListName = itemListName,
                        position = position,
                        product = product,
                        banner = banner,
                        source = sourceType
                    )
                } else {
                    ProductListEvent.LargeBannerLanding(
                        itemListName = itemListName,
                        position = position,
                        product = product,
                        banner = banner,
                        source = sourceType
                    )
                }
            } else {
                ProductListEvent.DefaultEvent(
                    itemListName = banner?.title
                        ?: banner?.view?.title ?: "",
                    position = position,
                    product = product,
                    banner = banner,
                    source = sourceType
                )
            }

            // Every non-null attached product leads to exactly one onEvent call.
            viewModel.onEvent(event)
        }
    }


    override fun onSubAisleClicked(layout: GroceriesLayoutDTO?, position: Int) {
        // Activity-scoped, so the layout and screen name set here stay on an instance that
        // outlives this fragment across the navigation below.
        val productViewModel =
            ViewModelProvider(requireActivity()).get(GroceryProductViewModel::class.java)

        // Mutates the passed layout object, storing the tapped position in its sortKey. A null
        // layout is skipped but still handed to setGroceriesLayout.
        layout?.sortKey = position
        productViewModel.setGroceriesLayout(layout)

        // Known sources map to their "_see_all" screen names. Any other value is passed through
        // unchanged, or "" if absent.
        val source = when (arguments?.getString("source", "")) {
            "occasion" -> "occasion_landing_see_all"

            "large_banner_landing" -> "large_banner_landing_see_all"

            else -> {
                arguments?.getString("source", "") ?: ""
            }
        }

        productViewModel.setScreenName(source)
        // Navigates with the banner's uuid, which is null if no banner has loaded yet.
        val action =
            GroceryFragmentDirections.toDirections(viewModel.bannerLiveData.value?.uuid)
        findNavController().navigateSafely(action)

        // These loads are requested after navigation has been started, using the same source name
        // and position.
        viewModel.loadLayoutSwimlane(layout, source, position)

        viewModel.loadBannerSwimlane(position)
    }

    /**
     * Loads two image variants of the hero image into the logo view when one exists. Whether or
     * not it does, it redraws products and queues a reload.
     */
    private fun loadHeroImage() {
        val image = viewModel.bannerLiveData.value?.view?.heroImage
        image?.let {
            lifecycleScope.launch {
                val context = requireContext()
                IconLoader.loadImageInto(
                    lifecycleScope,
                    context,
                    image.getImage(5),
                    image.getImage(1024),
                    binding.logoImage
                )
            }
        }
        showProducts()
        // The reload waits 100 ms and runs only if the fragment is still added, so the first
        // showProducts pass draws before loading starts.
        postDelayedIfAdded(100) {
            loadProducts()
        }
    }

    /**
     * Sets loading on and hides the error container before fetching. Null or empty
     * productSelections just turn loading off, leaving whatever the last showProducts pass drew.
     */
    private fun loadProducts() {
        viewModel.setLoading(true)
        binding.containerLayout.visibility = View.GONE

        val value = viewModel.bannerLiveData.value?.view?.productSelections
        if (value.isNullOrEmpty()) {
            viewModel.setLoading(false)

        } else {

            viewModel.loadProductsForLayout(value) { response, error ->

                viewModel.setLoading(false)

                // Redraws only if the fragment still has a context, because the callback may
                // arrive after detachment.
                if (response != null && context != null) {
                    showProducts()
                }

                // On error, the product list is hidden and the error container shown. The error's
                // title goes into subtitleText and friendlyMessage into titleText.
                if (error != null) {
                    binding.composeView.visibility = View.GONE
                    binding.containerLayout.visibility = View.VISIBLE
                    binding.subtitleText.text = error.error?.title
                    binding.titleText.text = error.error?.friendlyMessage
                }
            }
        }
    }

    /**
     * Reports the error, shows it in a dialog tagged "aisle_error_dialog", then clears the cart
     * error held by the view model.
     */
    private fun showError(error: ErrorResponseDTO) {

        viewModel.reportError(error)

        val dialog = ErrorAlertFragment.newInstance(error)
        dialog.show(childFragmentManager, "aisle_error_dialog")
        viewModel.clearCartError()
    }

    private fun setupClickListeners() {
        with(binding) {
            // Opens the banner view's url in the web view, passing "" when the banner, view or url
            // is null.
            secondaryButton.setOnClickListener {

                val action = GroceriesFragmentDirections.actionToWebView(
                    viewModel.bannerLiveData.value?.view?.url ?: "", null
                )
                findNavController().navigateSafely(action)
            }

            primaryButton.setOnClickListener {
                // Retries the product load, which also resets the error container.
                loadProducts()
            }

            imageView.setOnClickListener {
                // Always opens search with the "large_banner_landing" source, even on an occasion
                // landing.
                val bottomSheet = GrocerySearchSheet.newInstance("large_banner_landing")
                bottomSheet.show(childFragmentManager, "grocery_search_sheet")
            }

            // The header card, the close button and back all return to the start of the grocery
            // landing.
            card.setOnClickListener {
                LandingNavigator.navigateBackToStart(R.id.grocery_landing_item)
            }

            closeButton.setOnClickListener {
                LandingNavigator.navigateBackToStart(R.id.grocery_landing_item)
            }

            // Created enabled and bound to viewLifecycleOwner, so back is intercepted until this
            // view is destroyed, when the callback is removed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        LandingNavigator.navigateBackToStart(R.id.grocery_landing_item)
                    }
                })
        }
    }

    /**
     * Replaces the whole composition on each call. The strategy disposes it when the view tree's
     * lifecycle is destroyed.
     */
    private fun showProducts() {

        binding.composeView.visibility = View.VISIBLE
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {

            // Only the loading state is collected reactively. Banner, layouts and products are
            // read as plain values, so new data shows only after showProducts is called again.
            val state by viewModel.loadingFlow.collectAsStateWithLifecycle(viewLifecycleOwner)

            AppTheme {
                Surface(
                    modifier = Modifier
                        .nestedScroll(rememberNestedScrollInteropConnection())
                ) {

                    // While loading, a non-scrollable skeleton grid takes the place of the
                    // content.
                    if (state.isLoading) {
                        BlockLoaderGridSmall(
                            Modifier.padding(top = 24.dp),
                            state.isLoading,
                            scrollEnabled = false
                        )

                    } else {
                        // The banner view type picks swimlanes or a grid. Any other or null type
                        // draws nothing inside the Surface.
                        when (viewModel.bannerLiveData.value?.view?.type) {

                            ViewDTO.ViewType.SWIMLANES.type -> {

                                // Null layouts render as an empty column. This fragment receives
                                // product clicks, view-holder attachments and sub-aisle taps.
                                AislesColumn(
                                    layouts = viewModel.layouts ?: emptyList(),
                                    cartQuantityState = viewModel.cartQuantitiesFlow,
                                    onProductClickListener = this@GroceryBannerPromoFragment,
                                    recyclerViewScrollListener = this@GroceryBannerPromoFragment,
                                    subAisleClickedListener = this@GroceryBannerPromoFragment,
                                )
                            }

                            ViewDTO.ViewType.GRID.type -> {

                                // The grid shows every product from getAllProducts, and this
                                // fragment handles clicks and attachments.
                                ProductsGrid(
                                    products = viewModel.getAllProducts(),
                                    cartQuantityState = viewModel.cartQuantitiesFlow,
                                    listener = this@GroceryBannerPromoFragment,
                                    viewHolderListener = this@GroceryBannerPromoFragment
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Loads a swimlane's products only once its view holder attaches, tagging the load with
     * swimlaneListId and the swimlane position.
     */
    override fun onSwimlaneViewHolderAttached(
        groceryLayout: GroceriesLayoutDTO?,
        position: Int
    ) {
        viewModel.loadLayoutProducts(groceryLayout, swimlaneListId, position)
    }
}
