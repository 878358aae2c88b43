/*
 * Shows a bottom sheet of cross-sell menu items for the restaurant cart, then sends the user to
 * the cart screen. The sheet is built in onCreateView: setupViews asks CrossSellViewModel to load
 * items for the stored suggestions, and observeViewModel connects the loading and enabled LiveData
 * to the overlay and spinner. Adapter callbacks update the title and log analytics, and
 * customising an item fills the activity-scoped MenuItemViewModel before the reusable detail sheet
 * opens. Every exit path goes through navigateAndDismiss, and onDismiss logs a dismissal only when
 * nothing was selected.
 */
package app.ui3

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.R
import app.adapters.CartCrossSellAdapter
import app.analytics7.CrossSellAnalytics
import app.databinding.CardListBinding2
import app.di4.OrderNavigationActions
import app.menuitem.MenuItemBottomSheet
import app.navigation.LandingNavigator
import app.viewmodel.CrossSellViewModel
import app.viewmodel.MenuItemViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.presentation.interfaces.OnCartCrossSellItemClickedListener

/**
 * A bottom sheet dialog fragment that displays cross-sell suggestions for the current cart.
 *
 * Items can be added, incremented, decremented or customised from the list, and analytics
 * events are logged for these interactions.
 *
 * The dialog uses data binding for UI elements and shares the menu item ViewModel with the
 * parent activity. It shows a loading state while work is in progress.
 *
 * @see CrossSellViewModel ViewModel managing cross-sell items and state
 * @see CartCrossSellAdapter RecyclerView adapter for displaying cross-sell items
 */
class CrossSellBottomSheet : AnimatedBottomSheet(), OnCartCrossSellItemClickedListener {

    private lateinit var binding: CardListBinding2
    private lateinit var viewModel: CrossSellViewModel
    private lateinit var menuItemDetailViewModel: MenuItemViewModel
    /**
     * Has to be set before onCreateView runs, because setupViews reads it once; if it is still
     * null there, no load starts and the list stays empty.
     */
    private var suggestions: CrossSellSuggestionsDTO? = null
    /**
     * One detail sheet instance is reused for every customise tap, and isAdded guards keep it from
     * being shown twice at once.
     */
    private val itemDetailDialog: MenuItemBottomSheet = MenuItemBottomSheet()

    companion object {
        /**
         * Creates a new instance of CrossSellBottomSheet with the provided suggestions.
         *
         * @param crossSellSuggestions The cross-sell suggestions data containing items to display
         * @return A new CrossSellBottomSheet instance
         */
        fun newInstance(crossSellSuggestions: CrossSellSuggestionsDTO): CrossSellBottomSheet {
            // The suggestions go into a plain field, not into the fragment arguments Bundle.
            return CrossSellBottomSheet().apply {
                suggestions = crossSellSuggestions
            }
        }
    }

    /**
     * Sets the cross-sell suggestions data for this bottom sheet.
     *
     * @param crossSellSuggestions The cross-sell suggestions containing items to display
     */
    fun setCrossSellSuggestions(crossSellSuggestions: CrossSellSuggestionsDTO) {
        suggestions = crossSellSuggestions
    }

    /**
     * Called when the suggested menu items have been loaded.
     * Updates the UI based on whether items were found.
     */
    private fun handleSuggestionsLoaded(itemResponse: List<MenuItemDTO>?) {
        // Turning enabled off first hides the overlay through updateOverlayVisibility, and it also
        // lets a later loading=false reach hideLoading in onLoadingChanged.
        viewModel.enabled.value = false
        // A null response is treated like an empty list, so it also goes straight to the cart.
        val items = itemResponse ?: emptyList()
        viewModel.updateItems(items)

        if (!items.isNullOrEmpty()) {
            // The adapter is built from the list just stored by updateItems and kept in
            // pendingFilter so that onMenuItemChanged can refresh it later.
            viewModel.pendingFilter = CartCrossSellAdapter(viewModel.items, this)

            binding.recyclerView.apply {
                adapter = viewModel.pendingFilter
            }

            CrossSellAnalytics.instance.logViewCrossSellScreen(viewModel.items)
        } else {
            // With no items to offer, the sheet is skipped and the user is sent to the cart at
            // once.
            navigateAndDismiss()
        }
    }

    private fun onAddClicked(view: View?) {
        if (viewModel.hasSelectedItems()) {
            // onCartResponse runs with whichever of the two values is set, so a failed add still
            // navigates and dismisses.
            viewModel.collectItems { cartResponse, errorResponse -> onCartResponse(cartResponse, errorResponse) }
        } else {
            navigateAndDismiss()
        }
    }

    private fun onCartResponse(cartResponse: CartResponseDTO?, errorResponse: ErrorResponseDTO?) {
        navigateAndDismiss()
        // The log runs after dismissal has been requested, reading the fragment-scoped view model
        // that is still referenced here.
        CrossSellAnalytics.instance.logContinueToCart(viewModel.items)
    }

    /**
     * Expands the bottom sheet fully once it is shown and disables collapsing and dragging.
     */
    private fun expandSheetAfterShow(dialog: Dialog?, sheet: DialogInterface?) {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Setting skipCollapsed together with turning off dragging means the user can only
            // leave the sheet through dismissal, not by swiping down to a collapsed state.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
        }
    }

    private fun setupViews() {
        binding.titleText.text = resources.getString(R.string.cross_sell_sheet_title)

        // The property is copied into a local val so it can be smart-cast to non-null.
        val s = suggestions

        if( s != null ){
            viewModel.loadCrossSellMenu(s)
            { itemResponse -> handleSuggestionsLoaded(itemResponse)}
        }

        binding.actionButton.setOnClickListener { view ->
            onAddClicked(view)
        }
    }

    /**
     * Runs for every dismissal, including the one started by navigateAndDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // When items were selected, the continue-to-cart event takes its place, so the two events
        // are not both logged.
        if (!viewModel.hasSelectedItems()) {
            CrossSellAnalytics.instance.logDismissCrossSellScreen(viewModel.items)
        }
    }

    /**
     * Does nothing unless the detail sheet is hidden, the cross-sell menu is loaded and the
     * current cart has a restaurant id.
     */
    private fun addItemToCart(item: MenuItemDTO) {
        if( !itemDetailDialog.isAdded ) {

            val menu = viewModel.menu

            if( menu != null ) {
                // The item's additionals are filled from the cross-sell menu, and then the item is
                // reset before it is handed to the detail view model.
                menu.populateItemAdditionals(item)
                item.resetMenuItem()

                menuItemDetailViewModel.getMenu2()?.populateItemAdditionals(item)
                menuItemDetailViewModel.setMenuItem(item)
                menuItemDetailViewModel.setIsDirty(true)

                // This reads the repository's current cart value synchronously, so it does not
                // wait for an update.
                val cartResponse = RestaurantCartRepository.getInstance().cartResponse.value

                cartResponse.let { cart ->
                    val restId = cart?.restaurant?.id

                    if (restId != null) {
                        menuItemDetailViewModel.loadRestaurant(restId)
                        menuItemDetailViewModel.setMenu(menu)

                        // The isAdded check is repeated right before show.
                        if (!itemDetailDialog.isAdded) {
                            itemDetailDialog.show(
                                parentFragmentManager, "item_detail_dialog"
                            )
                        }
                    }
                }
            }
        }
    }

    private fun createAnimation(): Animation {
        // The loaded animation is restarted from its own end callback, so it loops until the image
        // view becomes GONE.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotation_animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(endedAnimation: Animation?) {
                // Restart the rotation for as long as the loading indicator is visible
                if (binding.imageView.visibility == View.VISIBLE) {
                    binding.imageView.startAnimation(animation)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}
        })
        return animation
    }

    private fun showLoading() {
        binding.actionButton.setEnabled(false)
        binding.titleText.visibility = View.GONE
        binding.imageView.visibility = View.VISIBLE
        // Clearing first stops an earlier rotation, so repeated showLoading calls do not leave
        // stale animations on the view.
        binding.imageView.clearAnimation()
        binding.imageView.startAnimation(createAnimation())
    }

    private fun hideLoading() {
        binding.actionButton.setEnabled(true)
        binding.titleText.visibility = View.VISIBLE
        binding.imageView.visibility = View.GONE
        binding.imageView.clearAnimation()
    }

    /**
     * The spinner only follows this flag while loading is exactly false; a null loading value
     * leaves it untouched.
     */
    private fun updateOverlayVisibility(visible: Boolean) {
        if (visible) {
            binding.containerLayout.visibility = View.VISIBLE

            if (viewModel.loading.value == false) {
                showLoading()
            }
        } else {
            binding.containerLayout.visibility = View.GONE

            if (viewModel.loading.value == false) {
                hideLoading()
            }
        }
    }

    private fun updateTitle() {
        // The title changes to the go-to-cart text once any item has a selection, and it changes
        // back when the selection is cleared.
        binding.titleText.text = if (viewModel.hasSelectedItems()) {
            resources.getString(R.string.go_to_cart)
        } else {
            resources.getString(R.string.cross_sell_sheet_title)
        }
    }

    private fun navigateAndDismiss() {
        LandingNavigator
            .navigateAction(R.id.nav_order, OrderNavigationActions.actionToCart())
        // The state-loss variant lets this run from asynchronous callbacks after the fragment
        // state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    /**
     * Null values, including the one written in observeViewModel, are ignored. A non-null item is
     * merged into the cross-sell menu, and then the whole list is redrawn.
     */
    private fun onMenuItemChanged(item: MenuItemDTO?) {
        if (item != null) {
            val menu = viewModel.menu
            menu?.updateItemFromItem(item)
            viewModel.pendingFilter?.notifyDataSetChanged()
            updateTitle()
        }
    }

    private fun onLoadingChanged(value: Boolean) {
        if (value) {
            showLoading()
        } else if (viewModel.enabled.value == false) {
            hideLoading()
        }
    }

    private fun observeViewModel() {
        // Clear any stale item before observing
        menuItemDetailViewModel.getPendingLiveData().value = null
        menuItemDetailViewModel.getPendingLiveData().observe(viewLifecycleOwner, Observer { onMenuItemChanged(it) })

        viewModel.loading.observe(viewLifecycleOwner, Observer { onLoadingChanged(it) })
        viewModel.enabled.observe(viewLifecycleOwner, Observer { updateOverlayVisibility(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CardListBinding2.inflate(inflater, container, false)
        // This view model is scoped to this fragment, while the one below is scoped to the
        // activity and shared with the detail sheet.
        viewModel = ViewModelProvider(this).get(CrossSellViewModel::class.java)

        menuItemDetailViewModel = ViewModelProvider(requireActivity()).get(MenuItemViewModel::class.java)
        // These flags are reset so that the shared view model starts each sheet session in add
        // mode with no pending changes.
        menuItemDetailViewModel.setUpdateMode(false)
        menuItemDetailViewModel.setIsDirty(false)

        binding.lifecycleOwner = viewLifecycleOwner

        // setupViews runs before the observers are attached, but LiveData hands the latest loading
        // and enabled values to the observers once the view lifecycle is active.
        setupViews()
        observeViewModel()

        return binding.root
    }

    override fun getTheme(): Int = R.style.AppTheme_CrossSell

    /**
     * Creates and configures the dialog used to display the bottom sheet.
     * Sets up an OnShowListener that expands the sheet once it is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The listener runs after the dialog is shown, when the BottomSheetBehavior can be driven
        // into the expanded state.
        dialog.setOnShowListener { sheet -> expandSheetAfterShow(dialog, sheet) }

        return dialog
    }

    override fun onQuantityIncremented(item: MenuItemDTO) {
        updateTitle()

        // A quantity of 1 after an increment means the item has just been added; for example,
        // going from 0 to 1 logs an add, and going from 1 to 2 logs an increment.
        if (item.quantity == 1) {
            CrossSellAnalytics.instance.logAddCrossSellItem(item)
        } else {
            CrossSellAnalytics.instance.logIncrementCrossSellItem(item)
        }
    }

    override fun onQuantityDecremented(item: MenuItemDTO) {
        updateTitle()
        CrossSellAnalytics.instance.logDecrementCrossSellItem(item)
    }

    override fun onCustomise(item: MenuItemDTO) {
        // The add event is logged on every customise tap, including the cases where addItemToCart
        // returns without opening the sheet.
        addItemToCart(item)
        CrossSellAnalytics.instance.logAddCrossSellItem(item)
    }
}
