/*
 * Shows one product in a bottom sheet dialog where the user picks a quantity, chooses a
 * replacement product, saves the product, and adds it to or removes it from the cart through
 * ProductDetailViewModel. onCreateView wires everything up. It registers a receiver for "dismiss"
 * broadcasts, resets the quantity LiveData and the view model's productState, and then observes
 * cart responses, toast messages and productState. Those observers keep the primary button, the
 * left icon and the replacement panel in step with the cart entry. productState also feeds data
 * binding and two Compose views. Non-combo products load an info/ingredients/nutrition pager, and
 * linked products fill a list whose taps open nested sheets of this same class.
 */
package app.grocery.productdetail

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.toProductDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.imageUrl
import com.galvevo.domain.model.grocery.product.isCombo
import com.galvevo.domain.model.grocery.product.toCartItem
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ComboCataloguesTitlesDTO
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.AisleLayoutResponseDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductInfoResponseDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.ui.listing.grocery.fragment.AisleFragment
import app.cart.LorroNoSheet
import app.analytics7.GroceryAnalyticsTracker
import app.databinding.ProductDetailBinding
import app.aisles.ProductInfoFragment
import app.aisles.ProductIngredientsFragment
import app.aisles.ProductNutritionFragment
import grocery.adapters.ProductListAdapter
import grocery.adapters.FragmentPageAdapter
import app.viewmodel.ProductDetailViewModel
import app.widgets.ErrorToast
import grocery.productdetail.ProductDetailComponent
import grocery.productdetail.restartTopBar
import theme2.AppTheme
import app.feedback.AlertSheetDialog
import utils.isSafe
import app.ui2.navigateSafely
import app.ui2.dpToPx
import app.model2.VibrationHelper
import app.model2.ViewUtils2
import analytics.item.ProductListEvent
import analytics.page.PageType
import analytics.source.AnalyticsSource
import sheet.dismiss.DismissSheetReceiver
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.launch

/**
 * Implements both listener interfaces so AlternativeSelectionSheet can call back with a chosen
 * replacement, and ProductListAdapter can report taps and quantity changes for linked products.
 */
class ProductDetailSheet : HiltComponentDialogFragment(), OnAlternativeClickListener, OnProductClickListener {

    /**
     * Cart entry for the shown product's catalogueKey, or null when the product is not in the
     * cart. It is refreshed in setupProduct and onCartUpdated, and updateQuantityUi compares
     * quantity against it to choose the primary button text.
     */
    private var cartItem: LorroNoItemDTO? = null

    /**
     * Created in setupProduct; onCartUpdated and onLinkedProductsLoaded both use it, so they rely
     * on setupProduct having run with a non-null product.
     */
    private lateinit var catalogueItemsAdapter: ProductListAdapter

    /**
     * Filled by setTitle from the JSON stored under "combosCataloguesTitles" in the default
     * preferences.
     */
    private var comboTitles: ComboCataloguesTitlesDTO? = null
    internal val viewModel by viewModels<ProductDetailViewModel>(ownerProducer = { this })
    /**
     * Only written by setBanner and read by getBanner in this class.
     */
    internal var banner: BannerDTO? = null

    /**
     * Quantity the user is choosing, starting at 1. Increment and decrement taps change it,
     * onCartUpdated resets it, and its observer updateQuantityUi redraws the button and icon.
     */
    private var quantity = MutableLiveData(1)
    /**
     * Base product, set only by newInstance. productState may hold this product, a chosen
     * replacement or null, so UI code reads the two separately.
     */
    private var product: ProductDTO? = null
    internal lateinit var binding: ProductDetailBinding

    /**
     * Posts the delayed reset of the max-quantity message. onIncrementClicked clears its queue
     * before each post, so only one reset is ever pending.
     */
    private val limitHandler = Handler(Looper.getMainLooper())

    /**
     * Runs hideToastTask; showAddedToast removes that task before each call so a scheduled hide
     * cannot cut off a newly shown toast.
     */
    private val hideHandler = Handler(Looper.getMainLooper())

    /**
     * Passed through to addCartItem and removeCartItemWithCallback; the default does nothing.
     */
    private var onTempCart: (LorroNoResponseDTO?, String?) -> Unit = { _, _ ->

    }

    override fun getTheme(): Int = R.style.ProductPageBottomSheetDialogTheme

    companion object {
        /**
         * Stores a shallow copy() of the product, so the quantity, autoBackup and
         * alternativeProduct values this sheet writes land on the copy rather than on the caller's
         * object.
         */
        fun newInstance(
            product: ProductDTO,
            onTempCart: (LorroNoResponseDTO?, String?) -> Unit = { _, _ -> }
        ): ProductDetailSheet = ProductDetailSheet().apply {
            this.product = product.copy()
            this.onTempCart = onTempCart
        }
    }

    fun setBanner(banner: BannerDTO?) {
        this.banner = banner
    }

    fun getBanner(): BannerDTO? {
        return banner
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // product is bound before setupProduct runs, so the layout shows the base product even
        // before productState emits.
        binding = ProductDetailBinding.inflate(inflater, container, false)
        binding.product = product
        binding.lifecycleOwner = viewLifecycleOwner
        binding.scrollView.scrollTo(0, 0)

        // The receiver is registered on the activity, not on the dialog, so a "dismiss" broadcast
        // sent from anywhere in the app reaches it; onDestroyView unregisters it.
        dismissReceiver = DismissSheetReceiver(this)

        // The overload that takes export flags exists from API 33 (TIRAMISU);
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, and older versions fall back to
        // the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity?.registerReceiver(
            dismissReceiver,
            IntentFilter("dismiss"),
            Context.RECEIVER_NOT_EXPORTED
        ) else activity?.registerReceiver(
            dismissReceiver, IntentFilter(
                "dismiss"
            )
        )

        val source = arguments?.getString("source")
        // Falls back to "product_detail" when the caller passed no "source" argument.
        viewModel.trackingSource = source ?: "product_detail"

        viewModel.searchTerm = arguments?.getString("search_term")
        // The view model is owned by this fragment and outlives its view. Clearing the old value
        // stops LiveData from replaying a stale message to the observer that setupProduct adds.
        viewModel.errorToastLiveData.value = null

        val sponsoredIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_right)
        // Appends the arrow drawable after the current text; observeAisleEffects repeats this on
        // each aisle refresh.
        ViewUtils2.setTextWithIcon(sponsoredIcon, binding.tvSoldOutAlt, binding.tvSoldOutAlt.text.toString(), ViewUtils2.IconPosition.END)

        // These resets clear values left in the fragment-scoped view model by an earlier view.
        // setupProduct then sets productState again from the product.
        binding.chip.visibility = View.GONE
        quantity.value = 1
        viewModel.productState.value = null
        binding.quantity = quantity.value

        // setupProduct must run first because it creates catalogueItemsAdapter and seeds
        // productState; collectUiState then hands the same product to the view model.
        setupProduct()
        collectUiState()

        // The compositions are disposed with the view tree's lifecycle, matching the fragment view
        // rather than the fragment.
        binding.composeTop.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeTop.setContent {
            composeInfoBanner()
        }

        binding.composeBottom.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeBottom.setContent {
            composeProductDetail()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // This runs on the view's lifecycle, so collection ends when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeAisleEffects()
            }
        }

        // Receives whatever productState holds: the base product set in setupProduct, a cart
        // replacement, a replacement picked in AlternativeSelectionSheet, or null.
        viewModel.productState.asLiveData().observe(viewLifecycleOwner) { alternative ->
            updateProductUi(alternative)
        }

        val productModel = product
        // Combos and a missing product skip the info request and hide the info tabs, the extras
        // row and the pager.
        if (productModel != null && !productModel.isCombo()) {
            fetchProductInfo(isFirstLoad = true)
        } else {
            binding.tlTabLayoutInfo.visibility = View.GONE
            binding.extrasRow.visibility = View.GONE
            setTabsVisibility(View.GONE)
        }
        initOnClicks()

        // Analytics run only when a product is present; the referral falls back to an empty string
        // when no pending catalogue key is set.
        productModel?.let {
            val source = viewModel.trackingSource
            viewModel.handleTrackingEventSync(ProductListEvent.ProductDetail(product = it, referral = viewModel.pendingCatalogueKey ?: "", source = source))
            viewModel.handleCartEventSync(AnalyticsSource.ProductDetail)
            viewModel.setPageType(PageType.ProductDetail)
            viewModel.trackProductView(it)
        }
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized check keeps unregisterReceiver from touching a receiver that
        // onCreateView never created.
        if (::dismissReceiver.isInitialized) activity?.unregisterReceiver(dismissReceiver)
    }

    private lateinit var dismissReceiver: DismissSheetReceiver

    override fun onStart() {
        super.onStart()
        // The Material bottom sheet container is found by its library id; clipping to its outline
        // makes child content follow the shape of the sheet's background.
        val d = dialog
        if (d is BottomSheetDialog) {
            val bottomSheet = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setClipToOutline(true)
        }
    }

    override fun onAlternativeProductSelected(productDTO: ProductDTO?) {
        // Writing to productState updates updateProductUi, both composables and the replacement
        // that addToCart attaches.
        viewModel.productState.value = productDTO
    }


    override fun onMoreProductsClicked(layout: GroceriesLayoutDTO, position: Int) {}

    override fun onProductClick(
        product: ProductDTO, position: Int, layout: GroceriesLayoutDTO?, viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // Clears the view model's last tracked value before the nested sheet opens, then shows
        // that sheet in this sheet's child manager; the tag carries the tapped catalogueKey.
        viewModel.setLastTracked(null)
        newInstance(product).show(childFragmentManager, "p_d_p_${product.catalogueKey}")
    }

    override fun onProductLongPressed(product: ProductDTO, position: Int) {}
    override fun onProductMenuAction(product: ProductDTO, action: GrocProductMenuActions) {
        // Both actions go to saveProductToList with a toast model; only the shouldSave flag and
        // the message differ.
        when (action) {
            GrocProductMenuActions.SAVE -> {
                viewModel.saveProductToList(
                    productDTO = product,
                    shouldSave = true,
                    errorToastModel = ErrorToast.ErrorToastModel(
                        text = getString(R.string.added_to_saved),
                        image = product.imageUrl
                    )
                )
            }

            GrocProductMenuActions.REMOVE_SAVED -> {
                viewModel.saveProductToList(
                    productDTO = product,
                    shouldSave = false,
                    errorToastModel = ErrorToast.ErrorToastModel(
                        text = getString(R.string.removed_from_saved),
                        image = product.imageUrl
                    )
                )
            }
        }
    }


    override fun onProductQuantityChanged(
        product: ProductDTO, position: Int, layout: GroceriesLayoutDTO?, viewType: GroceriesLayoutDTO.LayoutViewType?
    ) {
        // Builds the metadata for an add from the linked products list. The source is fixed to
        // "product_detail", a missing priceNow becomes 0f, and a null layout gives an empty title.
        val catalogueKey = product.catalogueKey
        val quantity = product.quantity
        val productName = product.label
        val price = product.priceNow ?: 0f
        val listName = layout?.getItemListName(viewType.toString())
        val title = layout?.title ?: ""
        val aisleId = product.aisleID.toString()
        val subAisle = product.subAisleID.toString()
        val metadata = LorroNoItemMetadata(
            quantity,
            productName,
            price,
            position,
            catalogueKey,
            "product_detail",
            listName,
            title,
            aisleId,
            subAisle,
            sponsored = product.sponsored
        )
        // A quantity missing from the cart counts as 0. If the cart holds 2 and the list now shows
        // 3, the added toast appears; a drop from 2 to 1 shows nothing.
        val quantityInCart = viewModel.cartResponseLiveData.value?.items?.firstOrNull { it.catalogueKey == product.catalogueKey }?.quantity ?: 0
        if (quantityInCart < product.quantity) {
            showAddedToast(true)
        }
        // The add result is handled by onCartItemAdded, which tracks it and updates quantities.
        viewModel.addCartItem(product.toCartItem(), metadata, onTempCart) { cartResponseLiveData, errorMessageLiveData ->
            onCartItemAdded(product, cartResponseLiveData, errorMessageLiveData)
        }
    }

    private fun setupProduct() {
        // A null product leaves the adapter, observers and linked-product load unset.
        val productModel = product ?: return
        // productState is written up to three times here, and the last write wins: first the base
        // product, then the cart's replacement, then the repository cart's replacement.
        viewModel.productState.value = productModel
        setTitle(productModel)

        catalogueItemsAdapter = ProductListAdapter(this)
        binding.productRecycler.adapter = catalogueItemsAdapter

        // Out-of-stock products lose the overlay and primary button and show the sold-out text
        // instead.
        if (!productModel.inStock) {
            binding.overlay.visibility = View.GONE
            binding.primaryButton.visibility = View.GONE
            binding.soldOutText.visibility = View.VISIBLE
            binding.addedText.visibility = View.GONE
        }

        cartItem = viewModel.getCartItem(product?.catalogueKey)

        // Each observer is tied to viewLifecycleOwner, so it stops with the view and is added
        // again on the next onCreateView.
        viewModel.errorToastLiveData.observe(viewLifecycleOwner) {
            showSnackbar(it)
        }

        viewModel.cartResponseLiveData.observe(viewLifecycleOwner) {
            onCartUpdated(it)
        }

        quantity.observe(viewLifecycleOwner) {
            updateQuantityUi(it)
        }

        // Setting quantity to the cart quantity runs updateQuantityUi, which hits its
        // equal-quantity branch. A cart replacement is wrapped as the alternativeProduct of a new
        // ProductDTO.
        cartItem?.let {
            quantity.value = it.quantity
            it.alternativeItem?.let { alternative ->
                viewModel.productState.value = ProductDTO(alternativeProduct = alternative.toProductDTO())
            }
        }

        // Reads the repository's current cart directly. When the product is found there,
        // productState becomes that item's replacement, or null if it has none, which makes
        // updateProductUi show the "choose replacement" state.
        LorroNoRepository.instance.cartResponse.value?.let { cart ->
            val updatedItem = cart.items?.firstOrNull { it.catalogueKey == productModel.catalogueKey }
            updatedItem?.let {
                // Update product state in the UI
                product?.autoBackup = updatedItem.autoBackup
                viewModel.productState.value = updatedItem.alternativeItem?.toProductDTO()
                product?.alternativeProduct = updatedItem.alternativeItem?.toProductDTO()
            }
        }

        // Loaded last, once catalogueItemsAdapter exists to receive the linked items.
        loadLinkedProducts()
    }

    private fun updateProductUi(alternative: ProductDTO?) {
        // Combos never show the replacement panel, so they return before any of it is touched.
        if (product?.isCombo() == true) return
        if (cartItem != null) {
            // For an item already in the cart, picking a different replacement than the stored one
            // re-enables the button as an update.
            if (alternative?.catalogueKey != cartItem?.alternativeItem?.catalogueKey) {
                binding.primaryButton.text = getString(R.string.add_to_quote)
                binding.primaryButton.isEnabled = true
            }
        }
        if (alternative != null) {
            binding.tvSoldOutAlt.visibility = View.GONE
            binding.secondaryButton.text = getString(R.string.change_replacement)
            binding.alternativeLayout.visibility = View.VISIBLE
            // Center-crops the replacement image with 20dp rounded corners and gives up after a
            // 5000 ms timeout.
            Glide.with(requireContext())
                .load(alternative.imageUrl)
                .apply(RequestOptions.centerCropTransform().transform(RoundedCorners(20.dpToPx())).timeout(5000))
                .into(binding.ivAlternative)
            binding.tvAlternativeLabel.text = alternative.label
        } else {
            binding.tvSoldOutAlt.visibility = View.VISIBLE
            binding.secondaryButton.text = getString(R.string.choose_replacement)
            binding.alternativeLayout.visibility = View.GONE
        }
    }

    private fun showSnackbar(message: ErrorToast.ErrorToastModel?) {
        // Ignores null, which is the reset value set in onCreateView, and ignores messages that
        // arrive after the fragment is detached.
        if (isAdded && message != null) {
            ErrorToast.show(binding.root, message)
            // Every shown message also flips the chip, and onSaveCheckChanged then swaps its
            // label.
            binding.chip.isChecked = !binding.chip.isChecked
        }
    }

    private fun onCartUpdated(cartResponse: LorroNoResponseDTO?) {
        // Null responses are ignored. Otherwise the cart entry is looked up again, and quantity
        // follows the cart or falls back to 1 when the product is no longer there.
        if (cartResponse != null) {
            cartItem = viewModel.getCartItem(product?.catalogueKey)
            cartItem?.let { quantity.value = it.quantity }
            if (cartItem == null) {
                quantity.value = 1
                binding.quantity = 1
                if (!binding.primaryButton.isEnabled) binding.primaryButton.isEnabled = true
            }
            // Reports the bound quantity to the view model, and the callback writes the value it
            // returns back into the binding.
            viewModel.reportCartQuantity(binding.quantity, product) { quantityValue ->
                updateQuantityBinding(quantityValue)
            }
            // Linked product rows take their quantities from the same response.
            catalogueItemsAdapter.syncCartQuantities(cartResponse)
            // Passing false schedules the hide of a toast that is showing.
            showAddedToast(false)
        }
    }

    private fun updateQuantityBinding(quantityValue: Int) {
        binding.quantity = quantityValue
    }

    private fun updateQuantityUi(quantityValue: Int?) {
        binding.quantity = quantityValue
        // quantity_text is the default label; for a product already in the cart, the block below
        // overwrites it.
        binding.primaryButton.text = getString(R.string.quantity_text, quantityValue)
        // The left icon shows remove above 1, nothing at 1 when not in the cart, and delete at 1
        // when in the cart, where onDecrementClicked removes the item.
        if (quantityValue == null || quantityValue != 1) binding.iconLeft.setImageResource(R.drawable.ic_remove_from_cart)
        else if (cartItem == null) binding.iconLeft.setImageDrawable(null)
        else binding.iconLeft.setImageResource(R.drawable.ic_delete)


        // Compares the chosen quantity with the cart's. With 3 in the cart, choosing 5 shows
        // add_items_to_cart with "2", and choosing 1 shows remove_item with "2".
        cartItem?.let { item ->
            when {
                quantityValue!! < item.quantity -> {
                    binding.primaryButton.text = getString(R.string.remove_item, (item.quantity - quantityValue).toString())
                    binding.primaryButton.isEnabled = true
                }
                quantityValue > item.quantity -> {
                    binding.primaryButton.text = getString(R.string.add_items_to_cart, (quantityValue - item.quantity).toString())
                    binding.primaryButton.isEnabled = true
                }
                else -> {
                    // At an equal quantity, the button is disabled only when the current
                    // replacement key matches the cart's; two null keys also count as a match.
                    if (viewModel.productState.value?.catalogueKey == item.alternativeItem?.catalogueKey) {
                        binding.primaryButton.text = getString(R.string.replacement_added)
                        binding.primaryButton.isEnabled = false
                    } else {
                        binding.primaryButton.text = getString(R.string.add_to_quote)
                        binding.primaryButton.isEnabled = true
                    }
                }
            }
        }
    }

    private fun onCartItemAdded(dto: ProductDTO, cart: LorroNoResponseDTO?, error: ErrorResponseDTO?) {
        // Tracks only adds that succeeded and raised the quantity above initialQuantity; removals
        // and failures skip tracking and updateCartQuantity.
        if (cart != null && dto.quantity > dto.initialQuantity) {
            if (dto.isCombo()) {
                viewModel.viewModelScope.launch { viewModel.trackComboAddedToCart(dto) }
                viewModel.clearPending()
            } else {
                viewModel.viewModelScope.launch { viewModel.trackProductAddedToCart(dto) }
                viewModel.clearPending()
            }
            viewModel.updateCartQuantity(dto, dto.quantity, true)
        }
    }

    private fun collectUiState() {
        // Gives the view model the base product, then collects productState only while the view is
        // RESUMED; repeatOnLifecycle cancels collection on pause and restarts it on resume.
        val prod = product ?: return
        viewModel.setProduct(prod)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectUi(prod)
            }
        }
    }

    private suspend fun collectUi(product: ProductDTO) {
        viewModel.productState.collect { updated ->
            if (updated?.catalogueKey == product.catalogueKey) binding.product = updated
        }
    }

    private fun setTitle(product: ProductDTO) {
        try {
            // Titles stored as JSON in the default preferences take priority over the string
            // resources. A missing or empty value falls back to the combo or single-item string.
            val titlesJson = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
                .getString("combosCataloguesTitles", "")
            if (!titlesJson.isNullOrEmpty()) {
                comboTitles = Gson().fromJson(titlesJson, ComboCataloguesTitlesDTO::class.java)
                binding.subtitleText.text = if (product.isCombo()) comboTitles?.comboCatalogueItemTitle else comboTitles?.singleCatalogueItemTitle
                return
            }
            binding.subtitleText.text = if (product.isCombo()) getString(R.string.combo) else getString(R.string.radio_item_option_text)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun initOnClicks() {
        binding.imageExtra.setOnClickListener { onIncrementClicked(it) }
        binding.iconLeft.setOnClickListener { onDecrementClicked(it) }
        // The sold-out info sheet is wired only when the product is known and is not a combo.
        if (product?.isCombo() == false) binding.tvSoldOutAlt.setOnClickListener { showInfoSheet(it) }
        binding.secondaryButton.setOnClickListener { showAlternativesSheet(it) }
        binding.primaryButton.setOnClickListener { addToCart(it) }
        // The chip has two listeners: the checked-change listener swaps its label, and the click
        // listener saves or removes the product.
        binding.chip.setOnCheckedChangeListener { button, isChecked -> onSaveCheckChanged(button, isChecked) }
        binding.chip.setOnClickListener { onSaveClicked(it) }
        binding.cardHeader.setOnClickListener { showCartSheet(it) }
        binding.tabsLayout.setOnClickListener { hideTabs(it) }
        binding.tabFirst.setOnTabClick { onFirstTabClicked(it) }
        binding.tabSecond.setOnTabClick { onSecondTabClicked(it) }
        binding.tabThird.setOnTabClick { onThirdTabClicked(it) }
    }

    private fun onIncrementClicked(it: View) {
        val currentQuantity = quantity.value ?: return
        VibrationHelper.getInstance().vibrate()
        // A null maxOrderQuantity caps at 1000. With a max of 5, a tap at 5 shows the loading
        // layout for 3 seconds instead of incrementing, and each further tap restarts that
        // 3-second window.
        if (currentQuantity < (product?.maxOrderQuantity ?: 1000)) {
            quantity.value = currentQuantity + 1
        } else {
            setLoadingState(true)
            limitHandler.removeCallbacksAndMessages(null)
            limitHandler.postDelayed({ resetLimitMessage() }, 3000)
        }
    }

    private fun resetLimitMessage() {
        setLoadingState(false)
    }

    private fun onDecrementClicked(it: View) {
        val currentQuantity = quantity.value ?: return
        VibrationHelper.getInstance().vibrate()
        // At 1, a product in the cart is removed and the sheet closes; a product not in the cart
        // does nothing.
        if (currentQuantity > 1) quantity.value = currentQuantity - 1
        else if (cartItem != null) {
            viewModel.removeCartItemWithCallback(cartItem?.catalogueKey, onTempCart)
            dismiss()
        }
        // Clears the max-quantity message on every decrement tap, even while its delayed reset is
        // still pending.
        setLoadingState(false)
    }

    private fun onSecondTabClicked(it: View) {
        setCurrentItem(1)
    }

    private fun onThirdTabClicked(it: View) {
        setCurrentItem(2)
    }

    private fun showInfoSheet(it: View) {
        val alertSheetDialog = AlertSheetDialog.newInstance(getString(R.string.delivery_info), getString(R.string.dealine_info))
        // The activity's content view is passed only for layout params; attachToRoot is false, so
        // the AlertSheetDialog adds the button itself.
        val button = layoutInflater.inflate(R.layout.btn_dismiss, requireActivity().findViewById<ViewGroup>(android.R.id.content), false) as MaterialButton
        button.text = getString(R.string.close)
        button.setOnClickListener { dismissInfoSheet(alertSheetDialog, it) }
        alertSheetDialog.addButton(button)
        alertSheetDialog.show(childFragmentManager, "mrd_alert_dialog")
    }

    private fun dismissInfoSheet(d: AlertSheetDialog, it: View) {
        d.dismissAllowingStateLoss()
    }

    private fun showAlternativesSheet(it: View) {
        val subAisleId = product?.subAisleID
        val catalogueKey = product?.catalogueKey
        val alternativeKey = viewModel.productState.value?.catalogueKey
        // Passes the sub-aisle, this sheet as the listener, the base product key and the currently
        // selected replacement key.
        val sheet = AlternativeSelectionSheet.newInstance(subAisleId, this, catalogueKey, alternativeKey)
        sheet.show(childFragmentManager, "product_alternatives_sheet")
    }

    private fun addToCart(it: View) {
        val selectedProduct = product ?: return
        var cartItem = selectedProduct.toCartItem()
        // Non-combo products carry productState as their replacement, converted with
        // excludeAlternativeItem so it carries no replacement of its own.
        if (!selectedProduct.isCombo() && viewModel.productState.value != null) {
            cartItem = cartItem.copy(alternativeItem = viewModel.productState.value?.toCartItem(excludeAlternativeItem = true))
        }
        quantity.value?.let {
            // The chosen quantity goes into both the cart item and the base product, so
            // onAddToCartResult can compare it against initialQuantity.
            cartItem = cartItem.copy(quantity = it)
            selectedProduct.quantity = it
        }
        viewModel.addCartItem(cartItem, onTempCart = onTempCart) { cartResponseLiveData, errorMessageLiveData ->
            onAddToCartResult(selectedProduct, cartItem, cartResponseLiveData, errorMessageLiveData)
        }
        // The sheet is dismissed right after addCartItem returns, without waiting for its
        // callback.
        dismiss()
    }

    private fun onAddToCartResult(dto: ProductDTO, addedItem: LorroNoItemDTO, cart: LorroNoResponseDTO?, error: ErrorResponseDTO?) {
        // Same rule as onCartItemAdded, except the combo check uses this sheet's product and
        // updateCartQuantity gets the submitted quantity without the extra flag.
        if (cart != null && dto.quantity > dto.initialQuantity) {
            if (product?.isCombo() == true) {
                viewModel.viewModelScope.launch { viewModel.trackComboAddedToCart(dto) }
                viewModel.clearPending()
            } else {
                viewModel.viewModelScope.launch { viewModel.trackProductAddedToCart(dto) }
                viewModel.clearPending()
            }
            viewModel.updateCartQuantity(dto, addedItem.quantity)
        }
    }

    private fun onSaveCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.chip.text = if (isChecked) getString(R.string.saved) else getString(R.string.save)
    }

    private fun onSaveClicked(it: View) {
        // A checkable chip is toggled before its click listener runs, so isChecked is already the
        // new state here.
        val isChecked = binding.chip.isChecked
        val msg = if (isChecked) getString(R.string.added_to_saved) else getString(R.string.removed_from_saved)
        viewModel.saveProductToList(product, isChecked, ErrorToast.ErrorToastModel(msg, image = product?.imageUrl))
    }

    private fun showCartSheet(it: View) {
        // A tap on the toast header opens the cart sheet in this sheet's child manager.
        val sheet = LorroNoSheet()
        sheet.show(childFragmentManager, "grocery_cart_sheet")
    }

    private fun hideTabs(it: View) {
        setTabsVisibility(View.GONE)
    }

    private fun onFirstTabClicked(it: View) {
        setCurrentItem(0)
    }

    private fun setCurrentItem(position: Int) {
        // Scrolls the pager with animation and reveals it along with the tab row.
        binding.vpToggleInfo.setCurrentItem(position, true)
        setTabsVisibility(View.VISIBLE)
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // INVISIBLE keeps the space of the added text while the loading layout replaces it.
            binding.addedText.visibility = View.INVISIBLE
            binding.loadingLayout.visibility = View.VISIBLE
        } else {
            binding.loadingLayout.visibility = View.GONE
            binding.addedText.visibility = View.VISIBLE
        }
    }

    private fun showAddedToast(isVisible: Boolean) {
        // Cancel any previous hide action
        hideHandler.removeCallbacks(hideToastTask)

        // If context is null, the method returns before any view changes, but a pending hide has
        // already been cancelled.
        if (isVisible) {
            // Show the toast with animation
            val animIn = AnimationUtils.loadAnimation(context ?: return, R.anim.fade_in)
            binding.toastLayout.visibility = View.VISIBLE
            binding.hideLayout.visibility = View.GONE
            binding.toastLayout.startAnimation(animIn)
            binding.cardHeader.visibility = View.VISIBLE
        } else {
            // Hide the toast after 3 seconds
            if (binding.cardHeader.visibility == View.VISIBLE) {
                binding.toastLayout.visibility = View.GONE
                binding.hideLayout.visibility = View.VISIBLE
                binding.toastLayout.clearAnimation()
                hideHandler.postDelayed(hideToastTask, 3000)
            }
        }
    }
    
    /**
     * A single Runnable instance lets removeCallbacks find the task that postDelayed queued.
     */
    private val hideToastTask = Runnable { hideToast() }

    private fun setTabsVisibility(visibility: Int) {
        binding.tabsLayout.visibility = visibility
        binding.vpToggleInfo.visibility = visibility
        // Hiding also resets all three tab views, so no stale active tab shows when they reappear.
        if (visibility == View.GONE) {
            binding.tabFirst.reset()
            binding.tabSecond.reset()
            binding.tabThird.reset()
        }
    }

    // ------------------------------------------------------------------
    // Linked products (combo / alternative products)
    // ------------------------------------------------------------------

    private fun loadLinkedProducts() {
        // The loaded product arrives with its linked combos or linked items, and
        // onLinkedProductsLoaded handles it.
        viewModel.fetchCatalogueItem(product) { product, error ->
            onLinkedProductsLoaded(product, error)
        }
    }

    private fun onLinkedProductsLoaded(
        product: ProductDTO?,
        error: ErrorResponseDTO?
    ) {
        // The callback can come back after the sheet is removed, so binding is left alone then.
        if (!isAdded) return

        if (product != null) {
            val linked = ArrayList<ProductDTO>()

            // A combo lists its component products and replaces the replacement button with a
            // "choose item" hint; a single product lists the combos that contain it.
            if (product.isCombo()) {
                binding.subtitleText.isVisible = true
                binding.tvSoldOutAlt.text =
                    getString(R.string.text_choose_item)

                binding.secondaryButton.isGone = true

                linked += product.linkedProducts
                    .orEmpty()
                    .onEach { item        ->
                        val cartItem = viewModel.getCartItem(item.catalogueKey)
                        // Each linked item is changed in place to show its cart quantity, or 0
                        // when absent.
                        item.quantity = cartItem?.quantity ?: 0 }

            } else {
                if (product.linkedCombos.isNotEmpty()) {
                    binding.subtitleText.isVisible = true
                    binding.productRecycler.isVisible = true
                    linked += product.linkedCombos.onEach { item        ->
                        val cartItem = viewModel.getCartItem(item.catalogueKey)
                        item.quantity = cartItem?.quantity ?: 0
                    }
                } else {
                    // With no linked combos, the linked header and divider are hidden and an empty
                    // list is passed on.
                    binding.linkedHeader.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                }
            }

            binding.addedText.visibility = View.VISIBLE
            catalogueItemsAdapter.addItems(linked)
            // The divider ends up hidden whenever a product loaded, whatever the branch above.
            binding.divider.visibility = View.GONE
        }
        // Checked separately from the product, so a response carrying both fills the list and then
        // hides it.
        if (error != null) {
            binding.productRecycler.visibility = View.GONE
        }
    }

    // ------------------------------------------------------------------
    // Info / ingredients / nutrition tabs
    // ------------------------------------------------------------------

    /** Reloads the info tabs for the current product; called on each saved-items tick. */
    internal fun loadProductInfo() = fetchProductInfo()

    private fun fetchProductInfo(
        initialPosition: Int = 0,
        isFirstLoad: Boolean = false
    ) {
        // On first load, tlTabLayoutInfo is made INVISIBLE rather than GONE so it keeps its space,
        // and bottomLayout is shown until the result arrives.
        if (isFirstLoad) {
            binding.tabsLayout.visibility = View.GONE
            binding.tlTabLayoutInfo.visibility = View.INVISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
        }

        // A missing product requests info for an empty key.
        val catalogueKey = product?.catalogueKey ?: ""

        viewModel.fetchProductInfo(catalogueKey) { info, error ->
            onProductInfoResult(initialPosition, isFirstLoad, info, error)
        }
    }

    private fun onProductInfoResult(
        initialPosition: Int,
        isFirstLoad: Boolean,
        info: ProductInfoResponseDTO?,
        error: ErrorResponseDTO?
    ) {
        // Each non-null value rebuilds the pager, so a result with both info and an error builds
        // it twice, and the error build comes last.
        if (info != null) {
            showProductInfo(
                productInfoResponse = info,
                errorResponseDTO = null,
                initialPosition = initialPosition,
                isFirstLoad = isFirstLoad
            )
        }

        if (error != null) {
            showProductInfo(
                productInfoResponse = null,
                errorResponseDTO = error,
                initialPosition = initialPosition,
                isFirstLoad = isFirstLoad
            )
        }
    }

    private fun showProductInfo(
        productInfoResponse: ProductInfoResponseDTO?,
        errorResponseDTO: ErrorResponseDTO?,
        initialPosition: Int,
        isFirstLoad: Boolean
    ) {
        // FragmentPageAdapter needs the activity, so a detached fragment skips the rebuild.
        val activity = activity ?: return
        // Each page retries loading the product info and reopens on its own tab
        val fragments = listOf(
            ProductInfoFragment(productInfoResponse, errorResponseDTO) {
                fetchProductInfo()
            },
            ProductIngredientsFragment(productInfoResponse, errorResponseDTO) {
                fetchProductInfo(1)
            },
            ProductNutritionFragment(productInfoResponse, errorResponseDTO) {
                fetchProductInfo(2)
            }
        )

        if (isFirstLoad) {
            // The first successful or failed load hides bottomLayout and shows the tab row
            // container.
            binding.bottomLayout.visibility = View.GONE
        }

        if (binding.tlTabLayoutInfo.visibility != View.VISIBLE) {
            binding.tlTabLayoutInfo.visibility = View.VISIBLE
        }

        val adapter = FragmentPageAdapter(activity, fragments)
        binding.vpToggleInfo.adapter = adapter
        binding.vpToggleInfo.setCurrentItem(initialPosition, false)
        binding.vpToggleInfo.requestTransparentRegion(binding.vpToggleInfo)
        // Keeps all three pages alive so switching tabs does not recreate them.
        binding.vpToggleInfo.offscreenPageLimit = fragments.size

        // On first load, the pager and tabs stay hidden until the user taps a tab.
        if (isFirstLoad) {
            setTabsVisibility(View.GONE)
            binding.tabFirst.reset()
            binding.tabSecond.reset()
            binding.tabThird.reset()
        }

        // Removing the callback before adding it keeps repeated loads from registering it more
        // than once.
        binding.vpToggleInfo.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.vpToggleInfo.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * One shared instance, so the unregister call in showProductInfo matches the earlier
     * registration.
     */
    private val pageChangeCallback = object :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateTabSelection(position)
        }
    }

    private fun navigateBackToAisle() {
        // Does nothing unless the view model holds a deals aisle layout.
        val aisleLayout: AisleLayoutResponseDTO =
            viewModel.dealsAisleLayout ?: return

        // Walks the first fragment of each nested child manager three levels down, then looks for
        // an AisleFragment among the fragments at that level.
        val fragments = requireActivity().supportFragmentManager.fragments[0]
            .childFragmentManager.fragments[0]
            .childFragmentManager.fragments[0]
            .childFragmentManager.fragments
        val existingAisleFragment = fragments.firstOrNull { it is AisleFragment } as? AisleFragment
        // A null aisle id is sent as 0.
        val newAisleId = aisleLayout.id ?: 0

        if (existingAisleFragment != null) {
            // An existing AisleFragment gets a refresh result with toggling turned off, then a
            // "dismiss" broadcast goes out, which is the same action this class registers
            // DismissSheetReceiver for.
            val result = Bundle().apply {
                putInt("aisle_id", newAisleId)
                putBoolean("can_toggle_aisles", false)
            }
            existingAisleFragment.setFragmentResult("on_aisle_refresh_result", result)
            requireActivity().sendBroadcast(Intent("dismiss"))
        } else {
            // Otherwise the app navigates to a new aisle. It pops back to aisleFragment without
            // removing it, saves and restores state, and uses top slide animations.
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_top)
                .setPopExitAnim(R.anim.slide_out_top)
                .setRestoreState(true)
                .setPopUpTo(R.id.aisleFragment, false, true)
                .build()

            findNavController().navigateSafely(
                AisleDirections(aisleLayout),
                navOptions
            )

            // After the navigation call, this sheet is dismissed and "dismiss" is broadcast.
            dismissAllowingStateLoss()
            requireActivity().sendBroadcast(Intent("dismiss"))
        }
    }

    private fun updateTabSelection(position: Int) {
        // Any page change reveals the pager and tabs if they are hidden.
        if (binding.vpToggleInfo.visibility != View.VISIBLE) {
            setTabsVisibility(View.VISIBLE)
        }

        // Exactly one tab is marked active, and its label is sent to trackViewDealsLanding;
        // positions outside 0 to 2 change nothing.
        when (position) {
            0 -> {
                binding.tabFirst.tabSetToActive = true
                binding.tabSecond.tabSetToActive = false
                binding.tabThird.tabSetToActive = false
                GroceryAnalyticsTracker.instance
                    .trackViewDealsLanding(binding.tabFirst.label)
            }

            1 -> {
                binding.tabFirst.tabSetToActive = false
                binding.tabSecond.tabSetToActive = true
                binding.tabThird.tabSetToActive = false
                GroceryAnalyticsTracker.instance
                    .trackViewDealsLanding(binding.tabSecond.label)
            }

            2 -> {
                binding.tabFirst.tabSetToActive = false
                binding.tabSecond.tabSetToActive = false
                binding.tabThird.tabSetToActive = true
                GroceryAnalyticsTracker.instance
                    .trackViewDealsLanding(binding.tabThird.label)
            }
        }
    }

    private fun hideToast() {
        // Runs only when isSafe() returns true; a null context also skips the hide.
        if (isSafe()) {
            val animOut = AnimationUtils.loadAnimation(
                context ?: return,
                R.anim.fade_out
            )
            // The fade-out is attached to the header as it is set to GONE.
            binding.cardHeader.animation = animOut
            binding.cardHeader.visibility = View.GONE
        }
    }

    // ------------------------------------------------------------------
    // Compose integration
    // ------------------------------------------------------------------

    @Composable
    private fun composeInfoBanner() {
        // Collects productState on the view lifecycle, so the top bar follows the current product
        // or replacement and its last bought date.
        val productState = viewModel.productState.collectAsStateWithLifecycle(viewLifecycleOwner)

        AppTheme {
            restartTopBar(
                onClose = { dismissAllowingStateLoss() },
                boughtDate = productState.value?.userSpecific?.lastBoughtDate
            )
        }
    }

    /**
     * Nothing is drawn while productState is null. The component's action calls
     * navigateBackToAisle.
     */
    @Composable
    private fun composeProductDetail() {
        val productDTO = viewModel.productState.collectAsStateWithLifecycle(viewLifecycleOwner).value
        productDTO?.let {
            AppTheme {
                ProductDetailComponent(it) { navigateBackToAisle() }
            }
        }
    }

    private suspend fun observeAisleEffects() {
        // On each aisle refresh, the arrow icon is added again to tvSoldOutAlt's current text, the
        // same way as in onCreateView.
        viewModel.getAisleBridge()
            .aisleRefresh
            .collect {
                ViewUtils2.setTextWithIcon(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_arrow_right
                    ),
                    binding.tvSoldOutAlt,
                    binding.tvSoldOutAlt.text.toString(),
                    ViewUtils2.IconPosition.END
                )
            }
    }
}
