/*
 * Shows the grocery cart as a bottom sheet that opens expanded, and builds its content only once
 * the sheet first reaches the expanded state. onCreateView inflates the binding, registers a
 * receiver for the "dismiss" broadcast, clears any pending payment and asks the view model to
 * reload the cart. The show listener in onCreateDialog then calls ensureUiBound, which runs
 * setupViews once to wire the adapter, the Compose hosts and three flow collectors. Each cart
 * screen state goes through bindCart, which fills the labels, promotion bubbles, item list and
 * totals, or dismisses the sheet when there is nothing to show. Checkout runs through checkout2 in
 * this order: sign-in check, backup check, repository checkout, payment readiness, then navigation
 * to order review and a delayed dismiss.
 */
package app.cart

import app.cart.adapter.CartItemAdapter
import alerts.CartAlertBanner
import alerts.AlertDialog
import alertstate.CartAlertState
import app.analytics7.LorroNoAnalytics
import app.analytics7.GroceryAnalyticsTracker
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import links.ExternalLinks
import analytics.item.ProductListEvent
import cartui.CartUiState
import checkout.CheckoutViewModel
import app.checkout.grocery.GroceryCheckoutViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.grocery.cart.toProductDTO
import com.galvevo.domain.model.grocery.cart_metadata.LorroNoItemMetadata
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.groceries.enums.GrocProductMenuActions
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.customViews.QuantityComponent
import com.galvevo.food.presentation.groceries.fragments.GrocerySearchButtonFragment
import com.galvevo.food.presentation.interfaces.groceries.OnAlternativeClickListener
import com.galvevo.food.presentation.interfaces.groceries.OnCartItemClickedListener
import com.galvevo.food.presentation.interfaces.groceries.OnProductClickListener
import com.galvevo.food.presentation.orders.OrderTotalsFragment
import components.ClickableContainer
import components.SearchButton
import databinding.SheetGroceryCartBinding
import feedback.ContentFragment
import feedback.LoadingDialog
import app.ui2.dpToPx
import app.grocery.usecase.GroceryEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.di4.OrderNavigationActions
import navigation.navigateTo
import app.ui.layout.CalmeZo as CartNudgeContent
import app.cart.nudge.CalmeZoUiState
import app.cart.nudge.CalmeZoPosition
import analytics.item.ItemListEvent
import app.grocery.productdetail.AlternativeSelectionSheet
import app.grocery.productdetail.LorroNoCrossSellGridSheet
import app.grocery.compose.CrossSellSwimlane
import app.ui.crosssell.CrossSellAction
import app.grocery.productdetail.ProductDetailSheet
import sheet.dismiss.DismissSheetReceiver
import app.grocery.search.GrocerySearchSheet
import theme2.AppTheme
import utils.isSafe
import app.viewmodel.LorroNoViewModel
import app.lorrono.LorroNoItemModel

/**
 * Acts both as the cart item adapter's listener (quantity, click, alternative selection) and as a
 * product click listener; onProductMenuAction, onMoreProductsClicked and onProductLongPressed have
 * empty bodies.
 */
class LorroNoSheet :
    Hilt_LorroNoSheet(),
    OnCartItemClickedListener,
    OnProductClickListener {
    /**
     * Stays null until setupViews runs, so bindCart's safe call drops item updates that arrive
     * before the sheet has expanded.
     */
    private var cartItemsAdapter: CartItemAdapter? = null

    /**
     * Built when the fragment is constructed from the grocery and cart repository singletons plus
     * the app's analytics instance; only the two suspend helpers below use it.
     */
    private val cartInteractor =
        GroceryEventHandler(
            GroceryRepository.instance,
            LorroNoRepository.instance,
            MrDApp.getInstance().firebaseAnalytics,
        )
    /**
     * These view models are scoped to the activity, so other fragments in the same activity see
     * the same instances and the state outlives this sheet.
     */
    private val cartViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Most of what this sheet shows comes from this LorroNoViewModel: screen state, UI state,
     * alerts, up-sell suggestions and the checkout checks.
     */
    private val checkoutViewModel: LorroNoViewModel by activityViewModels()
    private val groceryCheckoutViewModel: GroceryCheckoutViewModel by activityViewModels()
    /**
     * Created in setupViews; until then the debounce observer in onViewCreated sees null and never
     * shows it.
     */
    private var loadingFragment: LoadingDialog? = null
    private var orderTotalsFragment: OrderTotalsFragment? = null
    /**
     * Assigned in onCreateView; onDestroy checks isInitialized so it does not unregister a
     * receiver that was never registered.
     */
    private lateinit var dismissReceiver: DismissSheetReceiver
    /**
     * Reset to false in every onCreateView, so a recreated view is bound again when the sheet next
     * expands.
     */
    private var uiBound = false
    private lateinit var binding: SheetGroceryCartBinding

    /**
     * Hands cart events to the shared GroceryEventHandler; it suspends, so callers need a
     * coroutine.
     */
    suspend fun handleCartEvent(event: ProductListEvent) = cartInteractor.handleCartEvent(event)

    /**
     * Fetches product details through the same handler, also from a coroutine.
     */
    suspend fun handleProductEvent(event: ItemListEvent) = cartInteractor.fetchDetails(event)

    /**
     * Gives the dialog the app's bottom sheet dialog theme.
     */
    override fun getTheme() = R.style.BottomSheetDialogTheme

    /**
     * Dialog creation only sets up sheet behaviour; the views are not bound here but from the show
     * listener, once the sheet is expanded.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Runs when the dialog is shown. skipCollapsed makes a dragged-down sheet hide instead of
        // stopping at the collapsed height.
        dialog.setOnShowListener {

            if (dialog is BottomSheetDialog) {
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.behavior.isDraggable = true
                dialog.behavior.skipCollapsed = true

                val sheetStateCallback =
                    object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(
                            bottomSheet: View,
                            newState: Int,
                        ) {
                            // The sheet content is bound once the sheet is fully open
                            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                // ensureUiBound ignores every call after the first, so repeated
                                // expand events are harmless.
                                ensureUiBound()
                            }
                        }

                        override fun onSlide(
                            bottomSheet: View,
                            slideOffset: Float,
                        ) {
                        }
                    }

                // The callback only reacts to state changes; onSlide is left empty.
                dialog.behavior.addBottomSheetCallback(
                    sheetStateCallback,
                )
                // A sheet that needs no settling is expanded already, before its callback was added.
                if (dialog.behavior.state == BottomSheetBehavior.STATE_EXPANDED) ensureUiBound()
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is rebuilt on each view creation and is read by every later method, so none
        // of them may run before this line.
        binding = SheetGroceryCartBinding.inflate(inflater, container, false)
        // Replaces the window background with the app's alert dialog background colour.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.alertDialogBackgroundColor)))
        uiBound = false

        // The receiver gets this fragment and is registered on the host activity for the "dismiss"
        // action.
        dismissReceiver = DismissSheetReceiver(this)
        // RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) and keeps broadcasts from other apps
        // out; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(
                dismissReceiver,
                IntentFilter("dismiss"),
                Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            activity?.registerReceiver(dismissReceiver, IntentFilter("dismiss"))
        }

        // If a payment is still pending, the repository's paymentDto is cleared in viewModelScope,
        // a scope that does not end with this view.
        val paymentDTO = checkoutViewModel.pendingPayment()

        if (paymentDTO != null) {
            checkoutViewModel.viewModelScope.launch {
                LorroNoRepository.instance.paymentDto = null
            }
        }
        // View model state is reset before the reload below, so no state from an earlier cart
        // session carries over.
        checkoutViewModel.resetState()

        // Starts the reload at once, though the flows that put cart data on screen are collected
        // only after the sheet expands.
        observeCart()

        return binding.root
    }

    /**
     * Unregisters from the activity, which is where onCreateView registered the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::dismissReceiver.isInitialized) {
            activity?.unregisterReceiver(dismissReceiver)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Tracks the repository's debounce flag for the view's lifetime. When it is true and the
        // dialog exists and is not yet added, the dialog is shown; for false, null, or a dialog
        // that is already showing, an added dialog is dismissed.
        LorroNoRepository.instance.cartUpdatingAfterDebounce.observe(viewLifecycleOwner) { showLoadingFragment ->
            if (showLoadingFragment == true && loadingFragment != null && !loadingFragment!!.isAdded) {
                loadingFragment?.show(childFragmentManager, "loading_fragment")
            } else {
                if (loadingFragment?.isAdded == true) {
                    loadingFragment?.dismiss()
                }
            }
        }
    }

    /**
     * One-shot guard. The flag is set before setupViews runs, so a nested expand event cannot bind
     * twice.
     */
    private fun ensureUiBound() {
        if (uiBound) return
        uiBound = true
        setupViews()
    }

    private fun setupViews() {
        // uiBound is already true at this point, so if this check returns early, nothing binds
        // again until onCreateView resets the flag.
        if (!isSafe(this)) return

        // This dialog is the one the debounce observer shows and dismisses.
        loadingFragment = LoadingDialog.newInstance(getString(R.string.checking_out), false)
        cartItemsAdapter = CartItemAdapter(this)
        binding.rvCartItems.adapter = cartItemsAdapter

        // The totals fragment is looked up in the child fragment manager by layout id; if it is
        // missing, every later call on it is skipped.
        val orderTotalsFragment = childFragmentManager.findFragmentById(R.id.totals_fragment) as OrderTotalsFragment?

        this.orderTotalsFragment = orderTotalsFragment
        this.orderTotalsFragment?.setSummaryOptions(isGroceriesView = true, showSummaryTitle = false)
        // dismissAllowingStateLoss still closes the sheet after the host has saved its state.
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The button is disabled first, so a second tap cannot start another checkout; checkout2
        // turns it back on when it stops early or gets a result.
        binding.checkoutButton.setOnClickListener {
            setCheckoutEnabled(false)
            checkout2()
        }
        (childFragmentManager.findFragmentById(R.id.search_host) as? GrocerySearchButtonFragment)?.search(hint = getString(R.string.search_variety_or_brand))
        binding.searchComposeView.apply {
            // With this strategy, the composition is disposed when the view tree's lifecycle owner
            // is destroyed, not when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { SearchContent() }
        }
        // Hosts the alert banner that doubles as a checkout button.
        binding.bottomComposeView.setContent { BottomContent() }
        // The cross-sell swimlane is added at runtime, so extrasContainer gets one ComposeView per
        // view binding.
        binding.extrasContainer.addView(
            ComposeView(requireContext()).apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { CrossSellContent() }
            },
        )

        lifecycleScope.launch {
            // The swimlane's own actions: adds and quantity changes are made by the view model;
            // a product opens its detail sheet and the see-more tile the cross-sell grid.
            checkoutViewModel.events.collectLatest { action ->
                when (action) {
                    is CrossSellAction.ItemClick -> showProductDetailSheet(action.product)
                    is CrossSellAction.SeeMoreClick -> showCrossSellSheet(action.products)
                    else -> return@collectLatest
                }
                // Only the two handled actions reach this line; the else branch leaves any other
                // action uncleared.
                checkoutViewModel.clearEvent()
            }
        }

        lifecycleScope.launch {
            // An error opens the retry banner, yet the same state is still bound, so partial cart
            // data can show under the error.
            checkoutViewModel.cartScreenState().collectLatest { screenState ->
                screenState.error?.let { showCartLoadError(it) }
                bindCart(
                    screenState.isSignedIn,
                    screenState.hasPrimaryItems,
                    screenState.cart,
                    screenState.cartItems,
                    screenState.hasSelectedAlternative,
                )
            }
        }

        lifecycleScope.launch {
            // While the view model reports loading, hideLoadingLayout swaps the checkout label for
            // the spinner and disables checkout; otherwise showLoadingLayout restores the label.
            checkoutViewModel.uiState().collectLatest { uiState ->
                if (uiState.isLoading()) {
                    hideLoadingLayout()
                } else {
                    showLoadingLayout()
                }
            }
        }
    }

    /**
     * A search button styled by the app theme that opens the grocery search sheet.
     */
    @Composable
    private fun SearchContent() {
        AppTheme {
            SearchButton(
                text = stringResource(R.string.search_variety_or_brand),
                onClick = {
                    showSearchSheet()
                },
            )
        }
    }

    /**
     * Collects the UI and alert flows against the view's lifecycle. The banner is composed only
     * when the cart is both not loading and ready.
     */
    @Composable
    private fun BottomContent() {
        AppTheme {
            val cartUiState = checkoutViewModel.uiState().collectAsStateWithLifecycle(viewLifecycleOwner)
            val alertState = checkoutViewModel.alertState().collectAsStateWithLifecycle(viewLifecycleOwner)

            if (!readUiState(cartUiState).isLoading() && readUiState(cartUiState).isReady()) {
                ClickableContainer(
                    onClick = {
                        if (readCartState(alertState).isActionEnabled() && binding.checkoutButton.isEnabled) {
                            setCheckoutEnabled(false)
                            // checkout2 does not suspend; the launch only runs it inside
                            // viewModelScope.
                            checkoutViewModel.viewModelScope.launch {
                                checkout2()
                            }
                        }
                    },
                    enabled = readCartState(alertState).isActionEnabled(),
                    pressedAlpha = 0.1f,
                    disabledAlpha = 0.5f,
                ) {
                    // Banner events, such as its own buttons, go straight to the view model.
                    CartAlertBanner(
                        readCartState(alertState),
                        { event ->
                            checkoutViewModel.onAlertEvent(event)
                        },
                    )
                }
            }
        }
    }

    /** The up-sell suggestions for the cart (GET suggestions/{uuid}) as a swimlane. */
    @Composable
    private fun CrossSellContent() {
        AppTheme {
            // Up-sell state is read with the view's lifecycle; swimlane events go to onEvent, and
            // item and see-more clicks come back through the events flow collected in setupViews.
            val upSellState = checkoutViewModel.upSellUiState.collectAsStateWithLifecycle(lifecycleOwner = viewLifecycleOwner)
            CrossSellSwimlane(uiState = upSellState.value, onEvent = checkoutViewModel::onEvent)
        }
    }

    /**
     * Reading value inside composition makes the caller recompose when the alert state changes.
     */
    private fun readCartState(state: State<CartAlertState>): CartAlertState = state.value

    /**
     * Same as readCartState, for the cart UI state.
     */
    private fun readUiState(state: State<CartUiState>): CartUiState = state.value

    /**
     * Runs the checkout chain. Each branch that stops re-enables the button, except the callback
     * path, which re-enables it on the UI thread after the payment check.
     */
    private fun checkout2() {
        // The repository is told checkout began before any checks run, so this happens even when
        // sign-in or backups stop the flow.
        checkoutViewModel.viewModelScope.launch {
            LorroNoRepository.instance.onCheckoutStarted()
        }

        // The callback's flag decides the path: when it is false, the account validation flow
        // starts instead of checkout.
        checkoutViewModel.checkGooglePayEligibility { isSignedIn ->
            if (!isSignedIn) {
                // The fragment's own context, not the application context; it is null when the
                // fragment is detached.
                val applicationContext = context

                if (applicationContext != null) {
                    // The activity's own intent is changed in place and then wrapped, so the extra
                    // also stays on the running activity's intent.
                    val intent = requireActivity().intent
                    intent.putExtra("landing_ignore_launch", true)

                    // ONE_SHOT lets the intent fire once, CANCEL_CURRENT drops any earlier
                    // matching PendingIntent, and IMMUTABLE stops the receiver from filling in
                    // extras.
                    val pendingIntent =
                        PendingIntent.getActivity(
                            applicationContext,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )

                    // The validation flow gets the "checkout" source and the pending intent to
                    // return through.
                    ExternalLinks.startAccountValidation(applicationContext, "checkout", pendingIntent, false, false)
                }

                setCheckoutEnabled(true)
                return@checkGooglePayEligibility
            }

            // Checkout stops when some items are low on stock and not every one has a backup
            // chosen. Example: 3 low-stock items with 2 backups chosen opens the backup sheet.
            if (checkoutViewModel.getLowStockItems().isNotEmpty() && !checkoutViewModel.hasAllBackupsChosen(checkoutViewModel.getLowStockItems().size)) {
                val sheet = BackupSheetDialog()
                sheet.show(childFragmentManager, "choose_backups_sheets")
                setCheckoutEnabled(true)
                return@checkGooglePayEligibility
            }

            // This dialog is separate from loadingFragment; every path below dismisses this
            // instance directly.
            val loadingDialog = LoadingDialog.newInstance(getString(R.string.payment_methods_loading), false)

            loadingDialog.show(childFragmentManager, "checkoutLoadingFragment")

            // The callback may bring an incomplete order, an error or both; the two checks are
            // independent, so both branches can run.
            LorroNoRepository.instance.checkout { incomplete, error ->
                if (incomplete != null) {
                    // Dismissal and re-enabling are posted to the UI thread, while the rest of the
                    // callback runs on whatever thread delivers it.
                    checkoutViewModel.checkGooglePayReadiness(incomplete, requireContext()) { methods, paymentError ->
                        requireActivity().runOnUiThread {
                            loadingDialog.dismiss()
                            setCheckoutEnabled(true)
                        }

                        if (methods != null) {
                            // Prepares the activity-scoped checkout state (grocery mode, payment
                            // methods, empty comment, cleared selection) before moving to order
                            // review.
                            cartViewModel.setGroceryCheckout(true)

                            // postValue is used, so the update is delivered on the main thread
                            // whichever thread this runs on.
                            groceryCheckoutViewModel.supportedPaymentMethods.postValue(methods)

                            cartViewModel.setComment("")

                            cartViewModel.clearSelection()

                            checkoutViewModel.setCheckingOut(false)

                            // The order is stored in the order repository's map under its id,
                            // wrapped in LiveData.
                            GroceryOrderRepository.getInstance().getOrders().put(
                                incomplete.id,
                                MutableLiveData<GroceryOrderDTO>(incomplete),
                            )

                            val directions = OrderNavigationActions.orderReview(incomplete.id)

                            // The emit runs in a new main-thread scope that is not tied to this
                            // fragment, so dismissing the sheet does not cancel it.
                            CoroutineScope(Dispatchers.Main).launch {
                                LorroNoRepository.instance.navigationEvents.emit(directions)
                            }

                            // The sheet is dismissed 500 ms later on the main looper, after the
                            // navigation emit has been launched.
                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    dismissAllowingStateLoss()
                                },
                                500,
                            )
                        }

                        // A payment error also dismisses the dialog here, in addition to the
                        // UI-thread dismissal above.
                        if (paymentError != null) {
                            loadingDialog.dismiss()
                            showCheckoutError(paymentError)
                        }
                    }
                }

                // Checkout failed before any order existed: the dialog is closed, the button
                // re-enabled and the error shown.
                if (error != null) {
                    loadingDialog.dismiss()
                    setCheckoutEnabled(true)
                    showCheckoutError(error)
                }
            }
        }
    }

    /**
     * The enabled flag is always set; the colours change only while the fragment is added and has
     * a context.
     */
    private fun setCheckoutEnabled(enable: Boolean) {
        binding.checkoutButton.isEnabled = enable

        if (isAdded) {
            val context = context ?: return

            // White text and arrow when enabled, the disabled colour otherwise; SRC_ATOP tints the
            // arrow while keeping its transparency.
            if (enable) {
                binding.checkoutButtonText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.whiteTextColor,
                    ),
                )
                binding.checkoutArrow.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.whiteTextColor,
                    ),
                    PorterDuff.Mode.SRC_ATOP,
                )
            } else {
                binding.checkoutButtonText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.disabledColorTextColor,
                    ),
                )
                binding.checkoutArrow.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.disabledColorTextColor,
                    ),
                    PorterDuff.Mode.SRC_ATOP,
                )
            }
        }
    }

    /**
     * Reports the error to the repository, shows a dialog and then clears the repository's
     * cartError.
     */
    private fun showCheckoutError(error: ErrorResponseDTO) {
        checkoutViewModel.viewModelScope.launch {
            LorroNoRepository.instance.onCheckoutError(error)
        }

        // Alcohol checkout errors get a dialog with an okay button; all others get one labelled
        // retry. Both buttons only dismiss the dialog.
        if (error.error?.isNoAlcoholCheckout() == true) {
            showAlertDialog(error.error?.title, error.error?.friendlyMessage)
        } else {
            showErrorAlert(error.error?.title, error.error?.friendlyMessage)
        }
        LorroNoRepository.instance.cartError.postValue(null)
    }

    /**
     * Reloads the cart, and when a cart comes back, requests up-sell suggestions for the swimlane;
     * the callback's second value is ignored.
     */
    private fun observeCart() {
        checkoutViewModel.reloadCart { cart, _ ->
            if (cart != null) {
                checkoutViewModel.loadUpSellSuggestions()
            }
        }
    }

    // Shows the cart error in the banner with a button that reloads the cart
    private fun showCartLoadError(error: ErrorResponseDTO) {
        if (!isSafe(this)) return
        val activity = activity ?: return

        // The retry button is inflated against the activity's content view only for layout params,
        // because attachToRoot is false.
        val list = ArrayList<MaterialButton>()
        val retryBtn =
            layoutInflater
                .inflate(
                    R.layout.error_button,
                    activity.findViewById(android.R.id.content),
                    false,
                ) as MaterialButton
        retryBtn.text = getString(R.string.try_again)
        // Retry reruns the whole reload, including the up-sell request.
        retryBtn.setOnClickListener {
            observeCart()
        }
        list.add(retryBtn)

        // Missing titles or messages are passed as empty strings.
        showButtonDialog(
            error.error?.title ?: "",
            error.error?.friendlyMessage ?: "",
            list,
        )
    }

    /**
     * Binds one cart state to the views in order: an early dismiss, the delivery or unavailable
     * text, promotions, items, totals, the checkout button and the summary line.
     */
    private fun bindCart(
        isSignedIn: Boolean,
        hasPrimaryItems: Boolean,
        cart: LorroNoResponseDTO?,
        cartItems: List<LorroNoItemModel>?,
        hasSelectedAlternative: Boolean,
    ) {
        if (!isSafe(this)) return

        // The sheet closes when the cart has no items and there are no primary items; for example,
        // a null cart with hasPrimaryItems false dismisses it.
        val hasCartItems = cart?.items?.isNotEmpty() ?: false
        if (!hasCartItems && !hasPrimaryItems) {
            dismissAllowingStateLoss()
            return
        }

        // Each bind starts with the error banner hidden.
        binding.bannerContainer.visibility = View.GONE

        // Either the unavailable reason or the delivery message is shown; INVISIBLE keeps the
        // other's space, so the row height stays the same.
        if (!cart?.unavailableReason.isNullOrEmpty()) {
            binding.unavailableReasonText.visibility = View.VISIBLE
            binding.deliveryMessageText.visibility = View.INVISIBLE
            binding.unavailableReasonText.text = cart?.unavailableReason
        } else {
            binding.deliveryMessageText.visibility = View.VISIBLE
            binding.unavailableReasonText.visibility = View.INVISIBLE
            binding.deliveryMessageText.text = cart?.deliveryMessage
        }

        // Bubbles are rebuilt from scratch on each bind. All text views share one LayoutParams
        // with a 4 dp start margin.
        cart?.promotion?.textBubble?.let { bubbles ->
            binding.promotionContainer.removeAllViews()
            val params =
                LinearLayout
                    .LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { setMargins(4.dpToPx(), 0, 0, 0) }

            for (bubble in bubbles) {
                val tv =
                    TextView(context).apply {
                        text = bubble.text
                        layoutParams = params
                    }
                binding.promotionContainer.addView(tv)

                // The bubble type string is matched against the enum's type values; BOLD uses
                // B5Accent, HIGHLIGHT uses SuccessText, and any other value plain B5.
                when (bubble.type) {
                    LorroNoResponseDTO.PromotionDTO.PromotionTextDTO.PromotionTextType.BOLD.type -> {
                        TextViewCompat.setTextAppearance(tv, R.style.B5Accent)
                    }

                    LorroNoResponseDTO.PromotionDTO.PromotionTextDTO.PromotionTextType.HIGHLIGHT.type -> {
                        TextViewCompat.setTextAppearance(tv, R.style.SuccessText)
                    }

                    else -> {
                        TextViewCompat.setTextAppearance(tv, R.style.B5)
                    }
                }
            }

            binding.promotionLayout.visibility = View.VISIBLE
        }

        cartItems?.let { items ->
            if (checkoutViewModel.uiState().value.isReady()) {
                cartItemsAdapter?.updateItems(
                    lifecycleScope,
                    items,
                    hasSelectedAlternative,
                    cart?.collectable,
                )
            }
            // If the list is already laid out, the reveal runs now; otherwise it waits for the
            // next layout.
            if (binding.rvCartItems.isLaidOut && !binding.rvCartItems.isLayoutRequested) {
                lifecycleScope.launch {
                    if (hasPrimaryItems) animateLoadingThenShowContent() else showLoadingState()
                }
            } else {
                binding.rvCartItems.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            l: Int,
                            t: Int,
                            r: Int,
                            b: Int,
                            oL: Int,
                            oT: Int,
                            oR: Int,
                            oB: Int,
                        ) {
                            // The listener removes itself first, so it fires once per bind.
                            v.removeOnLayoutChangeListener(this)
                            lifecycleScope.launch {
                                // With primary items, the content is revealed; without them, the
                                // skeleton stays.
                                if (hasPrimaryItems) animateLoadingThenShowContent() else showLoadingState()
                            }
                        }
                    },
                )
            }
        }

        // The totals fragment gets the whole cart whenever one is present.
        cart?.let { orderTotalsFragment?.setLorroNo(it) }

        // Both conditions must hold: canCheckOut true with the unavailable reason "Closed" gives a
        // disabled button labelled view_cart.
        val canCheckout =
            cart?.canCheckOut == true &&
                (cart.unavailableReason.isNullOrEmpty())

        setCheckoutEnabled(canCheckout)

        if (cart?.canCheckOut == true) {
            binding.checkoutMessageText.visibility = View.GONE

            // Signed-out users see the sign-in label even when the cart can check out.
            if (isSignedIn) {
                if (cart.unavailableReason.isNullOrEmpty()) {
                    binding.checkoutButtonText.text = getString(R.string.proceed_to_checkout)
                    binding.checkoutArrow.visibility = View.VISIBLE
                } else {
                    binding.checkoutButtonText.text = getString(R.string.view_cart)
                }
            } else {
                binding.checkoutButtonText.text = getString(R.string.sign_in_to_checkout)
            }
        } else {
            // When checkout is not allowed, the server message and button text replace the current
            // ones only if present; otherwise the previous text stays.
            cart?.checkOutMessage?.let { checkOutMessage ->
                binding.checkoutMessageText.text = checkOutMessage
                binding.checkoutMessageText.visibility = View.VISIBLE
            }

            cart?.checkoutButtonText?.let { checkoutButtonText ->
                binding.checkoutButtonText.text = checkoutButtonText
            }

            binding.checkoutArrow.visibility = View.GONE
        }

        // Units count the quantities, not the lines: two lines with quantities 2 and 1 give 3.
        val totalUnits: Int = cart?.items?.sumOf { it.quantity } ?: 0

        // Starts as a Float 0 and becomes a Double sum. Example: 1.5 × 2 + 3.0 × 1 = 6.0,
        // formatted through toFloat.
        var totalPrice: Number = 0f
        cart?.items?.let { items ->
            var sum = 0.0
            for (item in items) {
                sum += item.price.toDouble() * item.quantity
            }
            totalPrice = sum
        }
        binding.itemCountText.text = resources.getQuantityString(R.plurals.items, totalUnits, totalUnits)
        binding.totalPriceText.text = resources.getString(R.string.total_price_with_arg, totalPrice.toFloat())
    }

    /**
     * Places the nudge from the view model each time the cart response changes; a null nudge
     * leaves both views as they were.
     */
    private fun observeCartUpdating() {
        // The view can be gone by then: checkout navigates away and the sheet's view goes with it.
        if (isSafe(this) && view != null) {
            checkoutViewModel.cartResponseLiveData.observe(viewLifecycleOwner) {
                val calmeZoUiState: CalmeZoUiState? = checkoutViewModel.getCalmeZo()

                if (calmeZoUiState != null) {
                    // TOP and BOTTOM show one nudge view and hide the other; UNKNOWN hides both.
                    when (calmeZoUiState.position) {
                        CalmeZoPosition.TOP -> {
                            binding.bottomTalmoreNudge.visibility = View.GONE
                            binding.topTalmoreNudge.visibility = View.VISIBLE
                            showCalmeZo(binding.topTalmoreNudge, calmeZoUiState)
                        }

                        CalmeZoPosition.BOTTOM -> {
                            binding.topTalmoreNudge.visibility = View.GONE
                            binding.bottomTalmoreNudge.visibility = View.VISIBLE
                            showCalmeZo(binding.bottomTalmoreNudge, calmeZoUiState)
                        }

                        CalmeZoPosition.UNKNOWN -> {
                            binding.topTalmoreNudge.visibility = View.GONE
                            binding.bottomTalmoreNudge.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Content is set again on every call, replacing the previous composition in that view.
     */
    private fun showCalmeZo(
        calmeZo: ComposeView,
        calmeZoUiState: CalmeZoUiState,
    ) {
        calmeZo.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { CalmeZo(calmeZoUiState) }
        }
    }

    /**
     * A tap on the container tracks the scenario label; the nudge's own button event also tracks
     * it and navigates to the body's button URL.
     */
    @Composable
    private fun CalmeZo(uiState: CalmeZoUiState) {
        AppTheme {
            ClickableContainer(
                onClick = {
                    viewLifecycleOwner.lifecycleScope.launch {
                        checkoutViewModel.trackNudgeTap(uiState.scenario?.label.orEmpty())
                    }
                },
            ) {
                CartNudgeContent(
                    uiState,
                    { uiEvent ->
                        checkoutViewModel.trackNudgeTap(uiEvent.scenario?.label.orEmpty())
                        navigateTo(this@LorroNoSheet, uiEvent.body?.buttonUrl)
                    },
                )
            }
        }
    }

    /**
     * Timeline: the list becomes visible at once; at 300 ms the skeletons hide, the content shows
     * and the spinner stops; at 600 ms the nudge observer starts.
     */
    private fun animateLoadingThenShowContent(): Job =
        lifecycleScope.launch {
            binding.rvCartItems.isVisible = true
            delay(300)
            binding.loadingSkeleton.isVisible = false
            binding.loadingSkeletonFooter.isVisible = false
            binding.cartContent.isVisible = true
            binding.ivLoading.apply {
                clearAnimation()
                isVisible = false
            }
            delay(300)
            observeCartUpdating()
        }

    /**
     * cartContent is made INVISIBLE rather than GONE, so its layout space is kept while the
     * skeleton shows.
     */
    private fun showLoadingState() {
        binding.loadingSkeleton.isVisible = true
        binding.loadingSkeletonFooter.isVisible = true
        binding.cartContent.isInvisible = true
        binding.rvCartItems.isVisible = false
        binding.bannerContainer.isVisible = false
        binding.extrasContainer.isVisible = false
        binding.footerContent.isVisible = false
    }

    // Stops the checkout spinner and shows the checkout label again
    private fun showLoadingLayout() {
        binding.ivLoading.apply {
            clearAnimation()
            isVisible = false
        }
        binding.checkoutLoadingLayout.isVisible = false
        binding.checkoutLabelLayout.isVisible = true
    }

    // Replaces the checkout label with a looping spinner and disables checkout
    private fun hideLoadingLayout() {
        binding.checkoutLabelLayout.isVisible = false
        binding.ivLoading.isVisible = true
        // The bottom nudge is hidden while loading, and only observeCartUpdating shows it again.
        binding.bottomTalmoreNudge.isGone = true

        // The animation restarts itself each time it ends, as long as the spinner is visible;
        // hiding the spinner ends the loop.
        view?.context?.let { ctx ->
            val animation = AnimationUtils.loadAnimation(ctx, R.anim.flip_in_x)

            animation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(endedAnimation: Animation?) {}

                    override fun onAnimationEnd(endedAnimation: Animation?) {
                        if (binding.ivLoading.isVisible) {
                            binding.ivLoading.startAnimation(animation)
                        }
                    }

                    override fun onAnimationStart(endedAnimation: Animation?) {}
                },
            )
            binding.ivLoading.startAnimation(animation)
        }

        binding.checkoutLoadingLayout.isVisible = true
        binding.footerContent.isVisible = false
        binding.checkoutMessageText.isVisible = false
        // Checkout stays disabled until a later bind or checkout result enables it.
        setCheckoutEnabled(false)
    }

    /**
     * Shows a dialog whose single okay button only dismisses it.
     */
    private fun showAlertDialog(
        title: String?,
        message: String?,
    ) {
        if (!isSafe(this)) return
        val activity = activity ?: return

        val alertDialog = AlertDialog.newInstance(title, message)
        val addBtn =
            layoutInflater
                .inflate(
                    R.layout.error_button,
                    activity.findViewById(android.R.id.content),
                    false,
                ) as MaterialButton
        addBtn.text = resources.getString(R.string.okay)
        addBtn.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.addButton(addBtn)
        alertDialog.show(childFragmentManager, "cart_alert_dialog")
    }

    /**
     * Makes the banner container visible and puts the ContentFragment into it with a replace
     * committed allowing state loss.
     */
    private fun showButtonDialog(
        title: String?,
        message: String?,
        buttons: ArrayList<MaterialButton>,
    ) {
        if (isSafe(this)) {
            binding.bannerContainer.visibility = View.VISIBLE
            val dialog =
                ContentFragment.create(
                    ContentFragment.Orientation.VERTICAL,
                    R.drawable.group_open_successfully_icon,
                    null,
                    title ?: "",
                    message ?: "",
                    buttons,
                )

            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.banner_container,
                    dialog,
                )

            childFragmentManager
                .beginTransaction()
                .replace(R.id.banner_container, dialog)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The button reads retry but only dismisses the dialog; nothing is run again.
     */
    private fun showErrorAlert(
        title: String?,
        message: String?,
    ) {
        if (!isSafe(this)) return

        val activity = activity ?: return

        val alertDialog = AlertDialog.newInstance(title, message)
        val addBtn =
            layoutInflater
                .inflate(
                    R.layout.error_button,
                    activity.findViewById(android.R.id.content),
                    false,
                ) as MaterialButton
        addBtn.text = resources.getString(R.string.retry)
        addBtn.setOnClickListener { alertDialog.dismiss() }
        alertDialog.addButton(addBtn)
        alertDialog.show(childFragmentManager, "cart_alert_dialog")
    }

    /**
     * After a change, the detail sheet's callback gives the cart response and message to the view
     * model; the tag includes the catalogue key.
     */
    private fun showProductDetailSheet(product: ProductDTO) {
        val sheet =
            ProductDetailSheet.newInstance(product) { responseDTO, message ->
                checkoutViewModel.updateCart(responseDTO, message)
            }
        sheet.show(childFragmentManager, "p_d_p_${product.catalogueKey}")
    }

    /**
     * Opens the grocery search sheet from the search button.
     */
    private fun showSearchSheet() {
        val sheet = GrocerySearchSheet()
        sheet.show(childFragmentManager, "GrocerySearchSheet")
    }

    /**
     * Opens the cross-sell grid with the products from the see-more action.
     */
    private fun showCrossSellSheet(products: List<ProductDTO>) {
        val sheet = LorroNoCrossSellGridSheet.createWithProducts(products)
        sheet.show(childFragmentManager, "PDP_LorroNoCrossSellGridSheet")
    }

    override fun onQuantityChanged(
        item: LorroNoItemDTO,
        position: Int,
        qtyComponent: QuantityComponent,
    ) {
        // A quantity below 1 resets the component, and the update is still sent. For example,
        // quantity 0 resets the control and forwards 0.
        if (item.quantity < 1) {
            qtyComponent.reset()
        }

        checkoutViewModel.updateQuantity(item.toProductDTO(), showSheet = false)
    }

    /**
     * Opens the detail sheet for the tapped cart line and logs the selection with its list
     * position.
     */
    override fun onCartItemClicked(
        item: LorroNoItemDTO,
        position: Int,
    ) {
        showProductDetailSheet(item.toProductDTO())

        LorroNoAnalytics
            .getInstance()
            .logSelectItem(item, position)
    }

    override fun onProductMenuAction(
        product: ProductDTO,
        action: GrocProductMenuActions,
    ) {
    }

    /**
     * Builds the item metadata with "cart" and "cart_view" as source values; a missing priceNow
     * becomes 0f, and the aisle IDs are turned into strings.
     */
    override fun onProductQuantityChanged(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?,
    ) {
        checkoutViewModel.updateItem(
            product,
            LorroNoItemMetadata(
                product.quantity,
                product.label,
                product.priceNow ?: 0f,
                position,
                product.catalogueKey,
                "cart",
                "cart_view",
                "cart_view",
                product.aisleID.toString(),
                product.subAisleID.toString(),
                sponsored = product.sponsored,
            ),
            false,
        )
    }

    /**
     * A product tap opens the same detail sheet as a cart line tap.
     */
    override fun onProductClick(
        product: ProductDTO,
        position: Int,
        layout: GroceriesLayoutDTO?,
        viewType: GroceriesLayoutDTO.LayoutViewType?,
    ) {
        showProductDetailSheet(product)
    }

    /**
     * Opens the alternatives sheet for the item's sub-aisle, passing its catalogue key and the
     * current alternative's key, then tracks the tap with the selected store's ID.
     */
    override fun onSelectAlternative(
        item: LorroNoItemDTO,
        position: Int,
    ) {
        val sheet =
            AlternativeSelectionSheet.newInstance(
                item.subAisleID,
                object : OnAlternativeClickListener {
                    override fun onAlternativeProductSelected(product: ProductDTO?) {
                        // The selection can arrive after this sheet is detached, so it stops
                        // without a context.
                        if (!isAdded) return
                        val context = context ?: return
                        checkoutViewModel.setAlternative(
                            context,
                            item.catalogueKey,
                            product,
                        ) { _, error ->
                            if (error != null && isSafe(this@LorroNoSheet)) {
                                val hostActivity = activity
                                if (hostActivity != null) {
                                    val list = ArrayList<MaterialButton>()

                                    val addBtn =
                                        layoutInflater
                                            .inflate(
                                                R.layout.error_button,
                                                hostActivity.findViewById(android.R.id.content),
                                                false,
                                            ) as MaterialButton
                                    addBtn.text = getString(R.string.retry)
                                    addBtn.setOnClickListener {
                                        binding.bannerContainer.visibility = View.GONE
                                    }
                                    list.add(addBtn)

                                    showButtonDialog(
                                        error.error?.title ?: "",
                                        error.error?.friendlyMessage ?: "",
                                        list,
                                    )
                                }
                            }
                        }
                    }
                },
                item.catalogueKey,
                item.alternativeItem?.catalogueKey,
            )

        sheet.show(childFragmentManager, "product_alternatives_sheet")

        GroceryAnalyticsTracker.instance.trackTapSelectBackup(GroceryRepository.instance.getSelectedStore().value?.storeID ?: "", item.catalogueKey)
    }

    override fun onMoreProductsClicked(
        layout: GroceriesLayoutDTO,
        position: Int,
    ) {
    }

    override fun onProductLongPressed(
        product: ProductDTO,
        position: Int,
    ) {
    }
}
