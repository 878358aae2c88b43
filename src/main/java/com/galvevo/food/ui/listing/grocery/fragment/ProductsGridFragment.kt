/*
 * Shows a grid of grocery products for a layout stored in the activity-scoped
 * GroceryProductViewModel, and reports cart changes and analytics for that grid. onCreateView
 * reads the "banner_uuid" argument into the view model's source and picks sourceKey from the
 * screen name. It also starts banner or occasion loading, puts a loader in composeTop and wires
 * header, scroll and cart observers. onViewCreated then reads the stored layout and either fetches
 * products through fetchBuyAgainProducts or uses the layout's own products, rendering them in
 * composeBottom. Grid callbacks open a detail sheet, update the cart and pick an analytics event
 * type from the screen name and whether a banner is loaded.
 */
package com.galvevo.food.ui.listing.grocery.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductViewHolderAttachedListener
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import app.databinding.CollapsingHeaderBinding3
import app.model2.BooleanEvent
import extensions.ifNotBlank
import app.ui2.navigateSafely
import app.grocery.compose.ProductsGrid
import app.grocery.productdetail.ProductDetailSheet
import app.grocery.search.GrocerySearchSheet
import app.ui.state.ProductGridUiState
import app.navigation.LandingNavigator
import app.viewmodel.GroceryLoadingViewModel
import app.viewmodel.grocery.GroceryProductViewModel
import app.widgets.ErrorToast
import kotlinx.coroutines.launch
import loader.BlockLoaderGridSmall
import theme2.AppTheme

/**
 * Renders a grid of products for a given layout, tracks analytics events
 * and shows a product detail sheet. Uses Compose for the list UI components.
 */
class ProductsGridFragment : ProductsGridBaseFragment(), OnProductClickListener,
    OnProductViewHolderAttachedListener {
    /**
     * Assigned in onCreateView; every listener, observer and onViewCreated reads it, so touching
     * it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CollapsingHeaderBinding3

    /**
     * Thin accessor used where the banner view model's loading state is read.
     */
    private fun getBannerViewModel(): GroceryLoadingViewModel {
        return bannerViewModel
    }

    /**
     * Forwards to the view model with the current sourceKey, so onCreateView must already have set
     * sourceKey; index carries the layout's sortKey.
     */
    private fun showLayoutProducts(
        title: String,
        subAisleID: String,
        index: Int,
        products: ArrayList<ProductDTO>
    ) {
        getProductsViewModel().loadSubAisleProducts(sourceKey, title, subAisleID, index, products)
    }

    /**
     * Both view models are activity-scoped, so other fragments in the same activity share their
     * state. The JvmName avoids a JVM signature clash between the generated getter and the private
     * getBannerViewModel/getProductsViewModel functions.
     */
    @get:JvmName("bannerViewModelValue") private val bannerViewModel: GroceryLoadingViewModel by activityViewModels()
    @get:JvmName("productsViewModelValue") private val productsViewModel: GroceryProductViewModel by activityViewModels()
    private fun getProductsViewModel(): GroceryProductViewModel {
        return productsViewModel
    }

    /**
     * Analytics and load key chosen in onCreateView, e.g. screen "occasion_landing_see_all" gives
     * "occasion_swimlane_see_all"; any other screen name is copied as is.
     */
    private var sourceKey: String = ""

    // Open the grocery search sheet
    private fun openSearchSheet() {
        // The tag lets childFragmentManager find this sheet again later.
        val sheet = GrocerySearchSheet.newInstance("occasion")
        sheet.show(childFragmentManager, "grocery_search_sheet")
    }


    /**
     * This method is called when the view is created.
     * It sets up the layout, listeners, and initiates data loading.
     *
     * @param inflater The LayoutInflater object to inflate the view.
     * @param container The parent view that this fragment's UI is attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CollapsingHeaderBinding3.inflate(inflater, container, false)

        // Configure the search bar
        val fragment = childFragmentManager.findFragmentById(R.id.search_bar_container)
        // The safe cast yields null when the container holds nothing or another fragment type, and
        // the search call is then skipped.
        val searchBarFragment = fragment as? GrocerySearchButtonFragment
        searchBarFragment?.search(getProductsViewModel().getScreenName())

        // A missing argument is stored as an empty string, so the see-all branches below read a
        // value that is never null.
        getProductsViewModel().setSource(arguments?.getString("banner_uuid") ?: "")

        // Configure for large banner see all screen
        if (getProductsViewModel().getScreenName() == "large_banner_landing_see_all") {
            sourceKey = "large_banner_swimlane_see_all"
            ifNotBlank(getProductsViewModel().getSource()) {
                handleLargeBannerSeeAll(it)
            }
            // Configure for occasion see all screen
        } else if (getProductsViewModel().getScreenName() == "occasion_landing_see_all") {
            sourceKey = "occasion_swimlane_see_all"
            ifNotBlank(getProductsViewModel().getSource()) {
                handleOccasionSeeAll(it)
            }
            // Configure for generic screen
        } else {
            sourceKey = getProductsViewModel().getScreenName()
        }

        binding.composeTop.run {
            // Disposes the composition with the view lifecycle, which matches collecting
            // loadingFlow with viewLifecycleOwner in composeContentRoot.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                composeContentRoot()
            }
        }

        // Starts in the loading state; only the direct-products branch of onViewCreated sets it
        // back to false.
        getProductsViewModel().setLoading(true)
        binding.avatarImage.setOnClickListener(::onHeaderClicked)
        binding.logoImage.setOnClickListener(::onSearchClicked)
        // This is the first of two temp-cart observers; this one refreshes quantities and
        // re-renders the grid, and both are tied to viewLifecycleOwner so they stop when the view
        // is destroyed.
        getProductsViewModel().observeTempCart(viewLifecycleOwner, ::onCartUpdated)
        getProductsViewModel().getToastLiveData().observe(viewLifecycleOwner, ::showCartMessage)
        // Drives toolbar fade and visibility from the collapse amount; see onAppBarOffsetChanged.
        binding.appBar.addOnOffsetChangedListener(::onAppBarOffsetChanged)
        binding.backButton.setOnClickListener(::onFooterClicked)
        // Only "fbi_landing" and "large_banner_landing_see_all" trigger a screen-level event;
        // every other screen name tracks nothing here.
        when (getProductsViewModel().getScreenName()) {
            "fbi_landing" -> {
                getProductsViewModel().trackLandingScreen()
            }

            "large_banner_landing_see_all" -> {
                // Passes the banner view model's current loading state, cast to BannerDTO?, as the
                // clicked banner.
                getProductsViewModel().trackBannerClick(getBannerViewModel().loadingState.value as BannerDTO?)
            }
        }

        // Observe cart items/quantities for this screen
        fun observeCartItems() {
            getProductsViewModel().observeTempCart(
                viewLifecycleOwner
            ) {
                // A null cart or a null item list leaves the quantities unchanged.
                it?.let {
                    it.items?.let { it1 ->
                        getProductsViewModel().updateQuantities(
                            it1
                        )
                    }
                }
            }
        }
        observeCartItems()

        return binding.root
    }

    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {
        // This resolves to the same activity-scoped instance as productsViewModel. Layout and
        // screen name are set before navigating so the destination reads them from shared state.
        val viewModel = ViewModelProvider(requireActivity())[GroceryProductViewModel::class.java]
        viewModel.setGroceriesLayout(layout)
        viewModel.setScreenName("aisle_see_all")
        val directions = GroceryFragmentDirections.toDirections()
        findNavController().navigateSafely(directions)
    }

    /**
     * product is clicked...
     * @param product product to bind
     * @param position position of the product in the list
     * @param layout the layout of the product
     * @param viewType the view type of the product
     */
    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // Loader placeholder cells are not real products and do nothing when tapped.
        if (product.viewType == ProductViewType.LOADER) return

        // childFragmentManager and the sheet need an attached fragment, so a click after detach is
        // ignored.
        if (isAdded) {
            // Show the product detail sheet
            val sheet = ProductDetailSheet.newInstance(product)

            // Pass the source via arguments
            val bundle = Bundle()
            bundle.putString("source", getProductsViewModel().getScreenName())
            sheet.arguments = bundle

            // Adding catalogueKey gives each product's sheet its own tag.
            sheet.show(childFragmentManager, "p_d_p_${product.catalogueKey}")

            // Track product view analytics
            getProductsViewModel().trackProductView(
                product, position, sourceKey
            )
        }
    }


    /**
     * on long pressed event.
     * @param product the product long-pressed
     * @param position position of the product in the list
     */
    override fun onProductLongPressed(product: ProductDTO, position: Int) {
        // Not implemented
    }

    /**
     * on product menu action
     * @param product the product
     * @param action the action that was clicked
     */
    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        // A when used as an expression must be exhaustive, so adding a GrocProductMenuActions
        // constant will not compile until it is handled here.
        val status = when (action) {
            GrocProductMenuActions.SAVE -> getString(R.string.saved_text)
            GrocProductMenuActions.REMOVE_SAVED -> getString(R.string.removed_text)
        }

        // The product image and the saved or removed text go to the view model together with the
        // action.
        val errorToastModel = ErrorToast.ErrorToastModel(text = status, image = product.imageUrl)
        getProductsViewModel().onProductMenuAction(product, errorToastModel, action)
    }

    /**
     * product quantity changed
     * Adds the product to the cart and tracks the change.
     */
    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // A non-null cart means the update succeeded; failures are not tracked.
        getProductsViewModel().addToCart(product, position) { cart, error ->
            // Only track when the quantity was increased
            if (cart != null) {
                // Only increases are tracked, e.g. initialQuantity 1 and quantity 2 is tracked,
                // while 2 down to 1 is not.
                if (product.quantity > product.initialQuantity) {
                    val banner = getProductsViewModel().getBanner()
                    // Events run on the activity-scoped view model's scope, so processing is not
                    // cancelled when this view is destroyed.
                    val viewModelScope = getProductsViewModel().viewModelScope
                    // Banner events need a loaded banner; on a see-all screen with a null banner,
                    // control falls through to the fbi check and then to Default.
                    if (getProductsViewModel().getScreenName() == "large_banner_landing_see_all" && banner != null) {
                        viewModelScope.launch {
                            val event =
                                ItemListEvent.LargeBannerSwimlaneSeeAll(
                                    itemListName = getProductsViewModel().getScreenName(),
                                    index = position,
                                    product = product,
                                    banner = banner,
                                    source = getProductsViewModel().getScreenName()
                                )
                            getProductsViewModel().processEvent(event)
                        }
                    } else if (getProductsViewModel().getScreenName() == "occasion_landing_see_all" && banner != null) {
                        viewModelScope.launch {
                            val event = ItemListEvent.OccasionBannerSwimlaneSeeAll(
                                itemListName = getProductsViewModel().getScreenName(),
                                index = position,
                                product = product,
                                banner = banner,
                                source = getProductsViewModel().getScreenName()
                            )
                            getProductsViewModel().processEvent(event)
                        }
                    } else if (getProductsViewModel().getScreenName() == "fbi_landing") {
                        viewModelScope.launch {
                            val event = ItemListEvent.FrequentlyBoughtItemsLanding(
                                index = position,
                                product = product,
                                source = getProductsViewModel().getScreenName()
                            )
                            getProductsViewModel().processEvent(event)
                        }
                    } else {
                        viewModelScope.launch {
                            val event = ItemListEvent.Default(
                                index = position,
                                product = product,
                                source = getProductsViewModel().getScreenName()
                            )
                            getProductsViewModel()
                                .processEvent(event)
                        }
                    }
                    // Runs once per tracked increase, whichever event branch was taken.
                    getProductsViewModel().trackProductEvents(product)
                }
            }
        }
    }

    /**
     * Called when a product view holder is attached to a product view.
     *
     * @param product The product item that was attached.
     * @param position The position of the view holder in the adapter.
     * @param layout The layout object associated with the view holder.
     */
    override fun onProductViewHolderAttached(
        product: ProductDTO?,
        position: Int,
        layout: GroceriesLayoutDTO?
    ) {
        // Null items and loader placeholders are not reported as impressions.
        if (product == null || product.viewType == ProductViewType.LOADER) return

        // The banner is read once, so the choice below and the event both use the same value.
        val banner = getProductsViewModel().getBanner()
        // Branch order mirrors onProductQuantityChanged. itemListName falls back to an empty
        // string when there is no layout or title. The occasion event is built without a source
        // argument.
        getProductsViewModel().dispatchEvent(
            when {
                getProductsViewModel().getScreenName() == "large_banner_landing_see_all" && banner != null ->
                    ProductListEvent.LargeBannerSwimlaneSeeAll(
                        itemListName = (getProductsViewModel().getGroceriesLayout()?.title
                            ?: ""),
                        index = position,
                        product = product,
                        banner = banner,
                        source = getProductsViewModel().getScreenName()
                    )

                getProductsViewModel().getScreenName() == "occasion_landing_see_all" && banner != null ->
                    ProductListEvent.OccasionBannerSwimlaneSeeAll(
                        itemListName = (getProductsViewModel().getGroceriesLayout()?.title
                            ?: ""),
                        index = position,
                        product = product,
                        banner = banner
                    )

                getProductsViewModel().getScreenName() == "fbi_landing" ->
                    ProductListEvent.FrequentlyBoughtItemsLanding(
                        itemListName = (getProductsViewModel().getGroceriesLayout()?.title
                            ?: ""),
                        index = position,
                        product = product,
                        source = getProductsViewModel().getScreenName()
                    )

                else -> ProductListEvent.DefaultEvent(
                    itemListName = (getProductsViewModel().getGroceriesLayout()?.title
                        ?: ""),
                    index = position,
                    product = product,
                    source = getProductsViewModel().getScreenName()
                )
            }
        )
    }


    /**
     * called after view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // With no stored layout the header and grid stay empty.
        val layout = getProductsViewModel().getGroceriesLayout() ?: return

        binding.captionText.text = layout.title
        binding.titleText.text = layout.title

        // A layout without products returns here, before any load starts, so the loading flag
        // keeps the true value set in onCreateView.
        val products = layout.products ?: return

        // GroceryFiltersDetailDTO data means products are fetched remotely; any other data uses
        // the layout's own product list.
        when (layout.data) {
            is GroceryFiltersDetailDTO -> {
                // The title falls back to "Products". The callback receives a result and an error,
                // handled separately below.
                getProductsViewModel().fetchBuyAgainProducts(
                    layout.title ?: "Products"
                ) { it2, it3 ->
                    val output = it2?.takeIf { it.layouts?.isNotEmpty() == true }
                    if (output != null) {
                        showProductsContent()
                        binding.actionRow.visibility = View.GONE
                        // Only the first returned layout is used: its first product's subAisleID
                        // (or empty), its sortKey (or 0) and its products.
                        showLayoutProducts(
                            layout.title ?: "", "${
                                output.layouts?.get(0)?.products?.firstOrNull()?.subAisleID ?: ""
                            }", output.layouts?.get(0)?.sortKey ?: 0,
                            (output.layouts?.get(0)?.products ?: arrayListOf<ProductDTO>()) as ArrayList<ProductDTO>
                        )
                    }
                    // An error shows actionRow, while a successful output above hides it.
                    if (it3 != null) {
                        binding.actionRow.visibility = View.VISIBLE
                    }
                }
            }

            else -> {
                // Quantities are refreshed before rendering so the grid starts with current cart
                // counts.
                getProductsViewModel().refreshCartQuantities()
                showProductsContent()
                showLayoutProducts(
                    layout.title ?: "",
                    "${products.firstOrNull()?.subAisleID ?: ""}",
                    layout.sortKey,
                    products as ArrayList<ProductDTO>
                )
                // Clears the flag set in onCreateView; composeProductsOrLoader then swaps its
                // loader for the grid.
                getProductsViewModel().setLoading(false)
            }
        }
    }


    // COMPOSE UI
    @Composable
    private fun composeContentRoot() {
        // Collected against viewLifecycleOwner, so collection stops when the fragment's view is
        // gone.
        val loadingState =
            getProductsViewModel().loadingFlow.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
        AppTheme {
            composeProductsGrid(loadingState)
        }
    }

    @Composable
    private fun composeProductsGrid(loadingState: State<ProductGridUiState>) {
        // Top loader, padded 24dp, shown while isLoading is true.
        BlockLoaderGridSmall(
            modifier = Modifier.padding(top = 24.dp),
            loading = loadingState.value.isLoading,
            isFullScreen = false
        )
    }

    /**
     * Passes the non-blank source from onCreateView to the banner load.
     */
    private fun handleLargeBannerSeeAll(it: String) {
        getProductsViewModel().loadBanner(it)
    }

    /**
     * Passes the non-blank source from onCreateView to the occasion load.
     */
    private fun handleOccasionSeeAll(it: String) {
        getProductsViewModel().loadOccasion(it)
    }

    /**
     * The header avatar and the back button both return to the landing start.
     */
    private fun onHeaderClicked(view: View) {
        LandingNavigator.navigateBackToStart()
    }

    private fun onSearchClicked(view: View) {
        openSearchSheet()
    }

    private fun onCartUpdated(it: LorroNoResponseDTO?) {
        getProductsViewModel().refreshCartQuantities()
        showProductsContent()
    }

    /**
     * Ignored after detach because binding.root may no longer be on screen.
     */
    private fun showCartMessage(it: BooleanEvent<*>) {
        if (isAdded) {
            // A null event content shows no toast.
            val model = it.getContent() as ErrorToast.ErrorToastModel? ?: return
            ErrorToast.show(binding.root, model)
        }
    }

    /**
     * With totalScrollRange 200: offset 0 (expanded) gives fraction 1, alpha 0 and GONE; offset
     * -50 gives 0.75, alpha 0.25 and VISIBLE; offset -200 (collapsed) gives 0, alpha 1 and
     * VISIBLE. A range of 0 gives NaN, which fails the < 1 test, so the toolbar is GONE.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val fraction: Float =
            (appBarLayout.totalScrollRange + offset).toFloat() / appBarLayout.totalScrollRange
        binding.toolbar.alpha = 1 - fraction
        if (fraction < 1) {
            binding.toolbar.visibility = View.VISIBLE
        } else {
            binding.toolbar.visibility = View.GONE
        }
    }

    private fun onFooterClicked(view: View) {
        LandingNavigator.navigateBackToStart()
    }

    /**
     * Each call replaces composeBottom's composition. It is called from onViewCreated and from
     * each temp-cart update.
     */
    private fun showProductsContent() {
        binding.composeBottom.setContent { composeShowProducts() }
    }

    @Composable
    private fun composeShowProducts() {
        AppTheme {
            composeProductsOrLoader()
        }
    }

    // Shows a loader while loading, else the products grid
    @Composable
    private fun composeProductsOrLoader() {
        // This collectAsStateWithLifecycle uses the composition's local lifecycle owner, not an
        // explicit viewLifecycleOwner.
        val viewModel = getProductsViewModel()
        if (viewModel.loadingFlow.collectAsStateWithLifecycle().value.isLoading) {
            BlockLoaderGridSmall(loading = true)
        } else {
            // The grid reads products from the stored layout, not from the list passed to
            // loadSubAisleProducts. A null layout or product list shows an empty grid.
            val layout = getProductsViewModel().getGroceriesLayout()
            val products = layout?.products ?: emptyList()
            val quantities = getProductsViewModel().quantities
            // This fragment is passed twice, as the click listener and as the view-holder-attached
            // listener.
            ProductsGrid(products, quantities, this, this)
        }
    }
}
