/*
 * Shows one menu item in a bottom sheet and turns the user's choices into a cart add. onCreateView
 * copies launch arguments into the activity-scoped view model and records an item view.
 * onViewCreated then builds the variant, extra and addon lists, the image, the unavailable or
 * sold-out state and an optional address panel, but only if a menu, an item and a restaurant are
 * all present. A tap on button b validates the selection. The sheet then either hands the item
 * back through the pending LiveData, or checks the cart's restaurant and address and calls
 * addItemToCart, asking first when they differ. dismissSheet and onDismiss share the
 * isAutomaticDismiss flag, so onDismiss calls trackItemAdded only when the user closes the sheet.
 */
package app.menuitem

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO
import com.galvevo.food.presentation.interfaces.OnExposureToggleSheetAddressSelected
import com.galvevo.food.presentation.map.MapActivity
import app.menu.ui.AddonGroupAdapter
import app.menu.ui.AddonItemAdapter
import app.menu.ui.ExtraGroupAdapter
import app.menu.ui.ExtraGroupAdapter2
import app.menu.ui.VariantAdapter
import app.presentation.address.AddressListAdapter
import app.promo2.ShopOptionsDialog
import app.feedback.AlertSheetDialog
import app.databinding.MenuItemSheetBinding
import app.viewmodel.MenuItemViewModel
import app.model2.SearchCategory
import calmezo.CartItemMapper
import app.ui2.isFragmentReady
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Also serves as the click listener for the variant, extra and addon adapters. Each of those
 * selections ends in viewModel.updateQuantityUI, so the quantity and price UI follows every
 * change.
 */
class MenuItemBottomSheet : BaseBottomSheetFragment(), VariantAdapter.OnVariantClickListener,
    ExtraGroupAdapter2.OnExtraClickListener, AddonItemAdapter.OnAddonClickListener {


    /**
     * Assigned in onCreateView, so every later callback relies on onCreateView having already run.
     */
    private lateinit var binding: MenuItemSheetBinding
    /**
     * Scoped to the host activity, so the menu item, restaurant and flags set by whoever opens the
     * sheet are the ones read here. They also outlive this sheet.
     */
    private val viewModel: MenuItemViewModel by activityViewModels()
    /**
     * Created only in exposure mode by setupBottomSheet. Each of its listener callbacks dismisses
     * it and shows panel a again.
     */
    private var addressDialog: ShopOptionsDialog? = null

    /**
     * Controls the nested panel a, not the dialog itself. It stays null outside exposure mode, so
     * every null-checked state change on it does nothing there.
     */
    private var sheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Passed to every tracking call. It stays null unless setNavigationSourceValue ran before the
     * view was created.
     */
    private var navigationSource: NavigationSource? = null
    private lateinit var mapActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Held in a plain field set by newInstance, not in arguments. A fragment that the framework
     * re-creates therefore starts with it null, and address selections are then not forwarded.
     */
    private var addressSelectedListener: OnExposureToggleSheetAddressSelected? = null
    /**
     * Set by dismissSheet and read once by onDismiss, which resets it. It separates programmatic
     * closes from user closes.
     */
    private var isAutomaticDismiss = false

    companion object {
        /**
         * The only place addressSelectedListener is set. Creating the sheet with a plain
         * constructor leaves it null.
         */
        fun newInstance(listener: OnExposureToggleSheetAddressSelected?): MenuItemBottomSheet {
            val menuItemBottomSheet = MenuItemBottomSheet()
            menuItemBottomSheet.addressSelectedListener = listener
            return menuItemBottomSheet
        }

        /**
         * Tells the tracking calls where the sheet was opened from.
         */
        enum class NavigationSource {
            MENU_FEATURED,
            MENU_SEARCH,
            MENU_SECTION,
            CART
        }
    }

    /**
     * The Activity Result API requires registration before the fragment reaches STARTED.
     * Registering in onCreate meets that, so openMapForAddress can launch at any later point.
     */
    override fun onCreate(saved: Bundle?) {
        super.onCreate(saved)
        mapActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onMapResult(result)
        }
    }

    /**
     * The show listener is what expands the sheet fully once the dialog appears.
     */
    override fun onCreateDialog(saved: Bundle?): Dialog {
        val dialog = super.onCreateDialog(saved)
        dialog.setOnShowListener { onDialogShown(it) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saved: Bundle?
    ): View {
        binding = MenuItemSheetBinding.inflate(inflater, container, false)
        // A lifecycle owner is needed for LiveData expressions in the layout to update. The view
        // lifecycle stops those updates when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        val bundle = arguments
        // Any id of zero or more turns exposure mode on. A missing key or missing arguments gives
        // -1 and turns it off. For example, an id of 0 gives true and no bundle gives false.
        val isExposure = (bundle?.getInt("exposure_restaurant_id", -1) ?: -1) > -1
        viewModel.setExposure(isExposure)

        val slug = bundle?.getString("menu_item_slug")
        val sourceName = bundle?.getString("search_term")
        viewModel.setVerticalSource(sourceName)
        val sourceVertical = bundle?.getString("menu_search_term")
        viewModel.setSourceName(sourceVertical)
        // A bundle without the key yields 0, while no bundle at all yields -1, so the two cases
        // pass different ids to the view model.
        val itemId = bundle?.getInt("item_index", 0) ?: -1
        viewModel.setCartItemId(itemId)
        val swimlaneSource = bundle?.getString("source")
        viewModel.setSourceVertical(swimlaneSource)
        val sectionTitle = bundle?.getString("menu_section_title")
        viewModel.setMenuSourceName(sectionTitle)
        // Missing keys become empty strings here rather than null, so the setters always receive a
        // value.
        val swimlaneKeyValue = bundle?.getString("merchandised_item_swimlane_key") ?: ""
        viewModel.setSwimlaneKey(swimlaneKeyValue)
        val bannerVerticalVale = bundle?.getString("banner_uuid") ?: ""
        viewModel.setBannerVertical(bannerVerticalVale)
        // Falls back to the restaurant category when no vertical key was passed.
        val searchCategoryKey = bundle?.getString("key_vertical") ?: SearchCategory.RESTAURANT.key
        viewModel.setLandingType(SearchCategory.fromKey(searchCategoryKey))

        // Runs before onViewCreated checks that an item and restaurant exist. Every value is
        // therefore read through nullable getters with fallbacks such as -1, 0.0 and an empty
        // string.
        viewModel.trackItemView(
            navigationSource = navigationSource,
            itemId = viewModel.getCartItemId(),
            campaignName = viewModel.getMenuItem()?.name,
            restaurantId = viewModel.getMenuItem()?.id,
            menuName = slug,
            menuId = viewModel.getSourceVertical(),
            listStatus = !viewModel.getMenuItem()?.getImageUrl().isNullOrBlank(),
            listPosition = viewModel.getRestaurant3()?.id ?: -1,
            categoryKey = viewModel.getMenuItem()?.getSelectedVariant()
                ?.menuDealAction,
            finalPrice = viewModel.getMenuItem()?.getSelectedVariant()?.price?.toDouble() ?: 0.0,
            vertical = viewModel.getRestaurant3()?.vertical ?: "",
            arguments
        )

        return binding.root
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)

        // Without any one of the three there is nothing to show. The close is marked automatic, so
        // onDismiss skips its tracking.
        if (viewModel.getMenu2() == null || viewModel.getMenuItem() == null || viewModel.getRestaurant3() == null) {
            dismissSheet(true)
            return
        }

        // Outside update mode the item's earlier selections are cleared through resetMenuItem. In
        // update mode they are kept as they stand.
        if (!viewModel.isUpdateModeFlag()) viewModel.getMenuItem()?.resetMenuItem()
        // Clears any item left from an earlier sheet, so that LiveData only carries an item after
        // a confirmed tap in onCartButtonClick.
        viewModel.getPendingLiveData().value = null

        // Observers are attached before the views are built, so quote updates that arrive during
        // setup still reach the price and quantity handling.
        observeViewModel()
        setupViews()
        setupBottomSheet()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A programmatic close only clears the flag and returns, so the next dismissal is judged
        // on its own.
        if (isAutomaticDismiss) {
            isAutomaticDismiss = false
            return
        }

        val args = arguments
        // Reached only for user closes such as the close button, a swipe or a tap outside. It
        // reports the item as it stands at that moment.
        viewModel.trackItemAdded(
            navigationSource = navigationSource,
            restaurantId = viewModel.getMenuItem()?.name,
            itemId = viewModel.getMenuItem()?.id,
            campaignName = args?.getString("menu_item_slug"),
            menuName = viewModel.getSourceVertical(),
            listStatud = !viewModel.getMenuItem()?.media?.baseUrl.isNullOrBlank(),
            listPosition = viewModel.getRestaurant3()?.id,
            categoryKey = viewModel.getMenuItem()?.variants?.mapNotNull { it.menuDealAction }
                ?.find { it.isNotBlank() },
            finalPrice = viewModel.getMenuItem()?.getSelectedVariant()?.price?.toDouble(),
            vertical = viewModel.getRestaurant3()?.vertical ?: "",
            args
        )
    }

    /**
     * Each variant brings its own groups. Adapter m lists option groups first, then extra groups,
     * and adapter l lists addon groups. Both are rebuilt on every variant change.
     */
    override fun onVariantSelected(variant: VariantDTO) {
        val extras = variant.optionGroups + variant.extraGroups
        binding.m.adapter = ExtraGroupAdapter(extras, this)
        binding.l.adapter = AddonGroupAdapter(variant.addonGroups, this, this)
        viewModel.updateQuantityUI()
    }

    override fun onExtraSelected(extra: ExtraItemDTO) = viewModel.updateQuantityUI()
    override fun onAddonSelected(addon: AddonItemDTO) = viewModel.updateQuantityUI()

    private fun setupViews() {
        binding.c.setOnClickListener { closeSheet(it) }

        // An unavailable restaurant hides button b and shows the message area z with the
        // unavailable texts.
        viewModel.getRestaurant3()?.let { restaurant ->
            if (!restaurant.isAvailable) {
                binding.b.visibility = View.GONE
                binding.z.visibility = View.VISIBLE

                context?.let {
                    binding.y.text = it.getString(R.string.menu_unavailable_error_title)
                    binding.x.text = it.getString(R.string.menu_unavailable_error_message)
                }
            }
        }

        // Checked after availability, so when both apply the sold-out icon and texts replace the
        // unavailable ones.
        if (viewModel.getMenuItem()?.isSoldOut() == true) {
            binding.b.visibility = View.GONE
            binding.h.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_sold_out
                )
            )
            binding.z.visibility = View.VISIBLE

            context?.let {
                binding.y.text = it.getString(R.string.sold_out_message)
                binding.x.text = it.getString(R.string.sold_out_description)

            }
        }

        // swimlaneLiveData follows whether the item has media, presumably for layout visibility
        // bound to the view model.
        if (viewModel.getMenuItem()?.media != null) {
            viewModel.swimlaneLiveData.value = true
            val displayMetrics = resources.displayMetrics
            // Width in dp, for example 1080 px at density 2.75 gives 392. That width and a height
            // of 300 are passed to getBannerImageUrl.
            val screenWidthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            val url = viewModel.getMenuItem()?.getBannerImageUrl(screenWidthDp, 300)

            // The image is centre-cropped and uses one drawable for both placeholder and error.
            // Loading gives up after 5000 ms. Only the two top corners are rounded, by 20 dp,
            // which leaves the bottom edge square.
            Glide.with(this)
                .load(url)
                .apply(
                    RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.loading_image_bg)
                        .error(R.drawable.loading_image_bg)
                        .timeout(5000)
                        .transform(
                            GranularRoundedCorners(
                                dpToPx(20),
                                dpToPx(20), 0f, 0f
                            )
                        )
                )
                .into(binding.f)
        } else {
            viewModel.swimlaneLiveData.value = false
        }


        // d calls decreaseQuantity and e calls increaseQuantity on the view model. Button b starts
        // the add flow.
        binding.d.setOnClickListener { onAddClick(it) }
        binding.e.setOnClickListener { onClearCartClick(it) }
        binding.b.setOnClickListener { onCartButtonClick(it) }
        // Must come last, because the variant adapter's selection fills the extra and addon lists
        // through onVariantSelected.
        setupVariantList()
    }

    /**
     * A user close, so onDismiss will track it.
     */
    private fun closeSheet(v: View) = dismissSheet(false)

    private fun onAddClick(v: View) = viewModel.decreaseQuantity()
    private fun onClearCartClick(v: View) = viewModel.increaseQuantity()

    /**
     * When isV holds and the selection is valid, b is disabled, the sheet closes without tracking
     * and the item goes onto the pending LiveData for an observer elsewhere. When isV holds but
     * the selection is invalid, only the validation message appears. Otherwise
     * checkRestaurantConflict runs, and it validates the selection itself.
     */
    private fun onCartButtonClick(v: View) {
        if (viewModel.isV() && validateSelection()) {
            binding.b.isClickable = false
            dismissSheet(true)
            viewModel.getPendingLiveData().value = viewModel.getMenuItem()
        } else if (!viewModel.isV()) {
            checkRestaurantConflict()
        }
    }

    /**
     * Uses the state-loss variant, so closing also works after the activity has saved its state,
     * such as from callbacks that arrive late.
     */
    private fun dismissSheet(isAutomatic: Boolean) {
        isAutomaticDismiss = isAutomatic
        dismissAllowingStateLoss()
    }

    /**
     * Disables b until an outcome is known, so repeated taps cannot start parallel checks. After a
     * direct add, b stays disabled here and onCartErrorReset re-enables it if the cart reports an
     * error.
     */
    private fun checkRestaurantConflict() {
        binding.b.isClickable = false
        lifecycleScope.launch {
            if (validateSelection()) {
                val isSameRestaurant = viewModel.isCurrentRestaurant()
                // isSameRestaurant is read once, before collecting. Only the first address is
                // taken, so the block runs once per tap and collection then ends.
                viewModel.getAddressFlow().take(1).collectLatest { address ->
                    val isSameAddress = viewModel.isCurrentAddress2(address)
                    // Same restaurant and same address means the item can join the existing cart
                    // with no prompt.
                    if (isSameRestaurant && isSameAddress) {
                        viewModel.getMenuItem()?.let { addToCart(it) }
                        return@collectLatest
                    }
                    // The cart belongs to another restaurant or address: ask before starting a new one
                    viewModel.trackLoad()
                    val restaurantName = viewModel.getCartRestaurant()?.name
                    // The first matching case wins. A different restaurant whose name is known
                    // gives alert_one_restaurant with that name, and an unnamed one gives the
                    // unknown-restaurant text. A same-restaurant, different-address case gives
                    // alert_one_address.
                    val msg = when {
                        !isSameRestaurant && !restaurantName.isNullOrBlank() ->
                            getString(R.string.alert_one_restaurant, restaurantName)

                        !isSameRestaurant ->
                            getString(R.string.alert_one_unknown_restaurant)

                        !isSameAddress ->
                            getString(R.string.alert_one_address)

                        else -> ""
                    }

                    // A restaurant mismatch decides the title even when the address also differs.
                    val alertTitle = if (!isSameRestaurant) {
                        getString(R.string.dialog_item_prevent_message)
                    } else {
                        getString(R.string.dialog_item_prevent_address_message)
                    }

                    val dialog = AlertSheetDialog.newInstance(alertTitle, msg)
                    // The content view only supplies layout params for the inflated buttons, since
                    // attachToRoot is false.
                    val root = requireActivity().findViewById<ViewGroup>(android.R.id.content)

                    val addBtn =
                        layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
                    addBtn.text = resources.getString(R.string.dialog_item_add_btn)
                    // Confirming calls clearCart3 with a block that resets the merch campaign and
                    // banner state and tracks the vertical. It then calls addToCart straight after
                    // clearCart3 returns, not from inside that block.
                    addBtn.setOnClickListener {
                        viewModel.trackSwimlaneItem()
                        viewModel.clearCart3 {
                            viewModel.saveItemMerchCampaign(requireContext(), null)
                            viewModel.saveBannerViewed(requireContext(), true)
                            viewModel.trackVertical(viewModel.getRestaurant3()?.vertical ?: "")
                        }
                        viewModel.getMenuItem()?.let { addToCart(it) }
                        dialog.dismissAllowingStateLoss()
                    }

                    val cancelBtn =
                        layoutInflater.inflate(R.layout.alert_sheet_button_primary, root, false) as MaterialButton
                    cancelBtn.text = resources.getString(android.R.string.cancel)
                    cancelBtn.setOnClickListener { dialog.dismissAllowingStateLoss() }

                    dialog.addButton(addBtn)
                    dialog.addButton(cancelBtn)
                    dialog.show(childFragmentManager, "AlertOneRestaurantTag")
                    // Re-enabled as soon as the alert is shown, whichever button the user later
                    // picks.
                    binding.b.isClickable = true
                }
            } else {
                binding.b.isClickable = true
            }
        }
    }

    /**
     * Saves the last cart vertical only while a context is attached. The dismiss lambda marks the
     * close as automatic, so an add never triggers trackItemAdded.
     */
    private fun addToCart(item: MenuItemDTO) {
        context?.let {
            viewModel.saveLastCartVertical(it)
        }
        viewModel.addItemToCart(
            item = item,
            dismiss = {
                dismissAutomatically()
            },
            callback = { cart, errorResponse ->
                onAddToCartResult(item, cart, errorResponse)
            }
        )

    }

    private fun dismissAutomatically() = dismissSheet(true)


    /**
     * A cart response and an error are handled on their own, so when both are non-null the
     * tracking runs and the retry alert is still shown.
     */
    private fun onAddToCartResult(
        item: MenuItemDTO,
        cart: CartResponseDTO?,
        error: ErrorResponseDTO?
    ) {
        cart?.let {
            val merchandisedSwimlaneKeys = viewModel.getMerchSwimlaneSources()
            // The campaign is saved only when the source vertical or the swimlane key counts as a
            // merch source and the first key of the pair is non-null.
            val shouldSaveMerchCampaign =
                viewModel.isMerchSource(viewModel.getSourceVertical()) ||
                        viewModel.isMerchSource(viewModel.getSwimlaneKey())

            // Runs off the main thread in the fragment's lifecycleScope, which the framework
            // cancels on destroy. The sheet may already be closing, so it checks isFragmentReady
            // and the context before using either.
            lifecycleScope.launch(Dispatchers.IO) {
                if (this@MenuItemBottomSheet.isFragmentReady() && merchandisedSwimlaneKeys.first != null && shouldSaveMerchCampaign) {
                    viewModel.saveItemMerchCampaign(
                        requireContext(),
                        merchandisedSwimlaneKeys
                    )
                }
                context?.let { viewModel.saveBannerViewed(it) }
            }

            viewModel.trackItemEvent(
                item,
                viewModel.getSourceVertical() ?: "",
                navigationSource,
                viewModel.getCartItemId(),
                viewModel.getRestaurant3()?.vertical ?: "",
                merchandisedSwimlaneKeys.first,
                merchandisedSwimlaneKeys.second,
                adminUuid = viewModel.getVerticalSource(),
                arguments
            )
        }

        if (error != null) {
            showAlertDialog(
                error.error?.title ?: "",
                error.error?.friendlyMessage,
                item
            )
        }
    }

    /**
     * The alert goes on parentFragmentManager, so it is not a child of this sheet. Its one button
     * retries the same item.
     */
    private fun showAlertDialog(title: String?, message: String?, item: MenuItemDTO) {
        activity?.let {
            val alert = AlertSheetDialog.newInstance(title, message)
            val root = it.findViewById<ViewGroup>(android.R.id.content)

            val addButton = layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
            addButton.text = resources.getString(R.string.try_again)
            addButton.setOnClickListener {
                confirmReplaceCartItem(item, alert, it)
            }

            alert.addButton(addButton)
            alert.show(parentFragmentManager, alert.tag)
        }
    }

    private fun confirmReplaceCartItem(
        item: MenuItemDTO,
        alert: AlertSheetDialog,
        view: View
    ) {
        addToCart(item)
        // addToCart is started before the alert closes, and its own dismiss lambda may then close
        // the sheet.
        alert.dismissAllowingStateLoss()
    }

    /**
     * Flags the field as invalid with the black font and red colour, then scrolls o so the field
     * sits about 60 dp below the top. For example, a relative top of 800 px at a system density of
     * 3 scrolls to 620.
     */
    private fun showValidationError(msg: String, focus: View?) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        focus?.isEnabled = true
        (focus as? TextView)?.apply {
            this.typeface = ResourcesCompat.getFont(requireContext(), R.font.buenos_aires_black)
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_wipeout
                )
            )
        }
        focus?.let { binding.o.smoothScrollTo(0, getRelativeTop(binding.o, it) - dpToPx(60).toInt()) }
    }

    /**
     * Adds each ancestor's top offset to the view's own top until it reaches parent, which gives
     * the view's y inside parent. For example, a view at 40 inside a container at 300 yields 340.
     * If parent is not an ancestor, the loop stops where the chain ends.
     */
    private fun getRelativeTop(parent: ViewGroup, view: View): Int {
        var top = view.top
        var currentView = view.parent as ViewGroup

        while (currentView != parent) {
            top += currentView.top
            if (currentView.parent != null) {
                currentView = currentView.parent as ViewGroup
            } else {
                break
            }
        }

        return top

    }

    /**
     * Uses the system display metrics rather than the activity's resources.
     */
    private fun dpToPx(dp: Number): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    )

    /**
     * Undoes the font and colour that showValidationError applies. It leaves the enabled state
     * alone.
     */
    private fun markFocusValid(focus: View?) {
        (focus as? TextView)?.apply {
            this.typeface = ResourcesCompat.getFont(requireContext(), R.font.buenos_aires_book)
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.smoky_black
                )
            )
        }
    }

    /**
     * The address panel a is used only in exposure mode. There it becomes a nested bottom sheet,
     * so BottomSheetBehavior.from needs a CoordinatorLayout parent for a.
     */
    private fun setupBottomSheet() {
        if (viewModel.isExposureFlag()) {
            addressDialog = ShopOptionsDialog(
                requireContext(),
                shopType = viewModel.getRestaurant3()?.vertical ?: "",
                object : ShopOptionsDialog.DialogListener {
                    override fun onPrimaryAction() {
                        addressDialog?.dismiss()
                        binding.a.visibility = View.VISIBLE
                    }

                    override fun onSecondaryAction() {
                        addressDialog?.dismiss()
                        binding.a.visibility = View.VISIBLE
                        // Only the secondary action also expands the panel. The other two just
                        // close the dialog and show a.
                        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    override fun onClose() {
                        addressDialog?.dismiss()
                        binding.a.visibility = View.VISIBLE
                    }

                }
            )
            addressDialog?.setCanceledOnTouchOutside(true)
            sheetBehavior = BottomSheetBehavior.from(binding.a)
            binding.a.visibility = View.VISIBLE
            binding.a.setOnClickListener { toggleSheetState(it) }
            // The panel's address list is filled once the user loads, through
            // onSavedAddressesLoaded.
            viewModel.loadUser(::onSavedAddressesLoaded)
            binding.a.findViewById<Button>(R.id.btn_change_address)
                ?.setOnClickListener {
                    onChangeAddressClick(it)
                }
            return
        }

       binding.a.visibility = View.GONE
    }

    /**
     * Flips panel a between expanded and collapsed. It treats any state other than expanded, such
     * as dragging, as collapsed.
     */
    private fun toggleSheetState(v: View) {
        sheetBehavior?.let {
            it.state =
                if (it.state == BottomSheetBehavior.STATE_EXPANDED)
                    BottomSheetBehavior.STATE_COLLAPSED
                else BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * A null user or null address list leaves the recycler empty. Choosing an address collapses
     * and hides the panel, stores the address in the view model and forwards it to the listener.
     */
    private fun onSavedAddressesLoaded(user: UserDTO?) {
        user?.savedAddresses?.let { addresses ->
            val recycler = binding.a.findViewById<RecyclerView>(R.id.rvAddresses)
            val adapter = AddressListAdapter(
                requireContext(),
                addresses.toList()
            )
            recycler.adapter = adapter
            adapter.setOnAddressSelectedListener(object : AddressListAdapter.OnAddressSelectedListener {
                override fun onAddressSelected(address: AddressDTO) {
                    sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    binding.a.visibility = View.GONE
                    viewModel.updateAddress(address)
                    addressSelectedListener?.onAddressSelected(address)
                }
            })
        }
    }

    /**
     * The panel is hidden before the map opens. onMapResult decides whether it comes back.
     */
    private fun onChangeAddressClick(v: View) {
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.a.visibility = View.GONE
        openMapForAddress()
    }

    /**
     * Checks run in a fixed order: a variant exists, the variant is not sold out, its option
     * groups, its extra groups, then each addon group and the nested groups of its selected
     * addons. The first failure shows its message, scrolls to its field and returns false, so
     * later groups keep their old styling.
     */
    private fun validateSelection(): Boolean {
        val selected = viewModel.getMenuItem()?.getSelectedVariant() ?: run {
            binding.u.visibility = View.VISIBLE
            binding.u.isEnabled = true
            binding.u.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.buenos_aires_black)
            // The plural quantity is 1 and the formatted minimum is 1.
            val msg = resources.getQuantityString(R.plurals.error_min_select, 1, 1)
            showValidationError(msg, binding.u)
            return false
        }
        binding.u.visibility = View.GONE

        binding.u.isEnabled = false
        markFocusValid(binding.u)

        if (selected.availability?.isSoldOut == true) {
            val message: String = getString(R.string.menu_item_sold_out)
            showValidationError(message, binding.u)
            return false
        }
        markFocusValid(binding.u)

        if (!validateExtraGroups(selected.optionGroups)) return false
        if (!validateExtraGroups(selected.extraGroups)) return false

        for (addonGroup in selected.addonGroups) {
            // Selection is stored as the isDefault flag on each item, and a null item list counts
            // as 0. For example, with minSelect 2 and one selected, error_min_select is built with
            // quantity 1 and the argument 2.
            val defaults = addonGroup.items?.count { it.isDefault } ?: 0
            if (defaults < addonGroup.minSelect) {
                val msg = resources.getQuantityString(
                    R.plurals.error_min_select,
                    defaults,
                    addonGroup.minSelect
                )
                addonGroup.focusView?.let { showValidationError(msg, it) }
                return false
            } else if (defaults > addonGroup.maxSelect) {
                val msg = resources.getQuantityString(
                    R.plurals.error_max_select,
                    defaults,
                    addonGroup.maxSelect
                )
                addonGroup.focusView?.let { showValidationError(msg, it) }
                return false
            }
            // A valid addon group is disabled and set back to the book font. Its text colour is
            // not changed here.
            addonGroup.focusView?.isEnabled = false
            addonGroup.focusView?.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.buenos_aires_book)
            addonGroup.items?.forEach { addon ->
                if (addon.isDefault) {
                    // forEach is inline, so these returns leave validateSelection itself and not
                    // just the lambda.
                    if (!validateExtraGroups(addon.optionGroups)) return false
                    if (!validateExtraGroups(addon.extraGroups)) return false
                }
            }
        }
        return true
    }

    /**
     * A null or empty list passes. Otherwise each group's count of selected items must fall
     * between minSelect and maxSelect, and a group inside those limits is marked valid.
     */
    private fun validateExtraGroups(groups: List<ExtraGroupDTO>?): Boolean {
        if (groups == null) return true
        for (group in groups) {
            val selected = group.items.count { it.isDefault }
            if (selected < group.minSelect) {
                val msg = resources.getQuantityString(
                    R.plurals.error_min_select,
                    selected,
                    group.minSelect
                )
                showValidationError(msg, group.focusView)
                return false
            } else if (selected > group.maxSelect) {
                val msg = resources.getQuantityString(
                    R.plurals.error_max_select,
                    selected,
                    group.maxSelect
                )
                showValidationError(msg, group.focusView)
                return false
            }
            group.focusView?.isEnabled = false
            markFocusValid(group.focusView)
        }
        return true
    }

    /**
     * Three streams are observed: quotes for price updates, quote errors and cart errors. Each
     * handler ignores null values.
     */
    private fun observeViewModel() {
        viewModel.observeQuote(this) { onCartUpdated(it) }
        viewModel.observeQuoteError(this) { onCartError(it) }
        viewModel.observeCartError(this) { onCartErrorReset(it) }
    }

    /**
     * Only the first quote item sets the price text. A null or empty list leaves the price as it
     * was.
     */
    private fun onCartUpdated(cart: CartResponseDTO?) {
        val items = cart?.items ?: return
        if (items.isEmpty()) return

        val item = items[0]
        viewModel.getPriceLiveData().value = resources.getString(R.string.cart_item_price, item.price)

        viewModel.getMenuItem()?.let {
            val dealType = viewModel.getRestaurant3()?.vertical ?: ""
            viewModel.onQuoteUpdated(it, dealType)
        }
    }

    /**
     * A too-many-items error restores the item from the quote. A BOGOF quantity error resets the
     * quantity to the default. Any other error, including one with no inner error, shows a generic
     * dialog with an empty title as fallback.
     */
    private fun onCartError(error: ErrorResponseDTO?) {
        if (error == null) return
        val err = error.error
        when {
            err?.isCartTooManyError() == true -> {
                showCartLimitDialog(err.title, err.friendlyMessage)
                refreshCartItem()
            }
            err?.isBOGOFQuantityExceeded() == true -> {
                showCartLimitDialog(err.title, err.friendlyMessage)
                viewModel.setDefaultQuantity()
            }
            else -> showCartErrorDialog(err?.title ?: "", err?.friendlyMessage)
        }
    }

    /**
     * Each non-null cart error re-enables button b, which undoes the disabling from
     * checkRestaurantConflict.
     */
    private fun onCartErrorReset(error: ErrorResponseDTO?) {
        if (error == null) return
        val err = error.error
        when {
            err?.isBOGOFQuantityExceeded() == true -> {
                showCartLimitDialog(err.title, err.friendlyMessage)
                binding.b.isClickable = true
            }
            else -> {
                showCartErrorDialog(err?.title ?: "", err?.friendlyMessage)
                binding.b.isClickable = true
            }
        }
    }

    /**
     * If no variant is flagged default, the first one is flagged, so the adapter opens with a
     * selection. The list is a new copy, but it holds the same variant objects.
     */
    private fun setupVariantList() {
        val item = viewModel.getMenuItem() ?: return
        item.variants.find { it.isDefault } ?: run { item.variants[0].isDefault = true }
        binding.n.adapter = VariantAdapter(
            requireActivity(),
            item.variants.toMutableList(),
            this
        )
    }

    /**
     * The view model flag records that the map was opened from here. CLEAR_TOP with SINGLE_TOP
     * reuses a MapActivity already on the stack instead of stacking a second one.
     */
    private fun openMapForAddress() {
        viewModel.setFromAddressDialog4(true)
        val intent = Intent(context, MapActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        mapActivityResultLauncher.launch(intent)
    }

    /**
     * Any result other than RESULT_OK, including a back press, shows panel a again.
     */
    private fun onMapResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            notifyAddressSelected()
        } else {
            hideBottomSheet()
        }
    }

    private fun hideBottomSheet() {
        binding.a.visibility = View.VISIBLE
    }

    /**
     * Hides the panel right away, then waits one second before reading the address flow's current
     * value and passing it to the listener. The wait is dropped if the fragment is destroyed
     * first.
     */
    private fun notifyAddressSelected() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.a.visibility = View.GONE

        lifecycleScope.launch {
            delay(1_000)
            addressSelectedListener?.onAddressSelected(viewModel.getAddressFlow().value!!)
        }
    }

    /**
     * Needs both the current item and its matching quote entry. Without either it does nothing.
     */
    private fun refreshCartItem() {
        val item = viewModel.getMenuItem() ?: return
        val quoteItem = viewModel.getQuoteItem2(item.id) ?: return
        viewModel.loadQuoteMenu { menu ->
            restoreCartItem(quoteItem, menu)
        }
    }

    /**
     * Rebuilds the item from the fresh menu. It clears the selections, flags the quote's variant
     * as default, applies the quote's options, extras and addons to that variant's groups, and
     * copies the quote's quantity. A variant id that is not found leaves the variant null, and the
     * group mapping then gets null groups.
     */
    private fun restoreCartItem(quoteItem: CartItemDTO, menu: MenuDTO?) {
        if (menu != null) {
            val item = menu.getItem(quoteItem.itemId)
            if (item != null) {
                menu.populateItemAdditionals(item)
                item.resetMenuItem()
                val variant = item.variants.find { it.id == quoteItem.variantId }
                variant?.isDefault = true
                CartItemMapper.mapGroups(quoteItem.options, variant?.optionGroups)
                CartItemMapper.mapGroups(quoteItem.extras, variant?.extraGroups)
                CartItemMapper.mapAddonGroups(quoteItem.addons, variant?.addonGroups)
                viewModel.setMenuItem(item)
                viewModel.getMenuItem()?.quantity = quoteItem.quantity
            }
        }
        // Reloads the restaurant and stores the menu whenever the quote carries a restaurant id,
        // even when menu is null.
        val quoteRestaurant = viewModel.getQuoteResponse2().value?.restaurant
        quoteRestaurant?.id?.let {
            viewModel.loadRestaurant(it)
            viewModel.setMenu(menu)
        }
        // Rebuilt in every case, so the variant list reflects either the restored item or the
        // unchanged one.
        setupVariantList()
    }

    /**
     * The "try again" button here only refreshes the quantity UI and closes the alert. It does not
     * resend the cart request.
     */
    private fun showCartErrorDialog(title: String?, message: String?) {
        activity?.let {
            val alert = AlertSheetDialog.newInstance(title, message)
            val root = it.findViewById<ViewGroup>(android.R.id.content)
            val addButton = layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
            addButton.text = resources.getString(R.string.try_again)
            addButton.setOnClickListener {
                clearCartAndDismiss(alert, it)
            }
            alert.addButton(addButton)
            alert.show(parentFragmentManager, alert.tag)
        }
    }

    private fun clearCartAndDismiss(
        alert: AlertSheetDialog,
        view: View
    ) {

        viewModel.updateQuantityUI()
        alert.dismissAllowingStateLoss()
    }

    /**
     * A single OK button that only closes the alert. The caller has already made any quantity or
     * item correction.
     */
    private fun showCartLimitDialog(title: String?, message: String?) {
        activity?.let {
            val alert = AlertSheetDialog.newInstance(title, message)
            val root = it.findViewById<ViewGroup>(android.R.id.content)
            val addButton = layoutInflater.inflate(R.layout.alert_sheet_button, root, false) as MaterialButton
            addButton.text = resources.getString(R.string.ok_dialog)
            addButton.setOnClickListener {
                dismissDialog(alert, it)
            }
            alert.addButton(addButton)
            alert.show(parentFragmentManager, alert.tag)
        }
    }

    private fun dismissDialog(alert: AlertSheetDialog, view: View) {
        alert.dismissAllowingStateLoss()
    }

    /**
     * Styles the dialog window that onCreateDialog returns.
     */
    override fun getTheme(): Int = R.style.Theme_BottomSheetDialog

    /**
     * The cast assumes the base class builds a BottomSheetDialog. skipCollapsed makes a downward
     * drag close the sheet instead of stopping half open, and the content starts scrolled to the
     * top.
     */
    private fun onDialogShown(dialogInterface: DialogInterface?) {
        dialog?.let {
            val bottomSheetDialog = it as BottomSheetDialog
            bottomSheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetDialog.behavior.skipCollapsed = true
            binding.o.scrollTo(0, 0)
        }
    }

    /**
     * Must be called before the view is created for trackItemView to receive it. trackItemAdded
     * reads the field only at dismissal.
     */
    fun setNavigationSourceValue(navigationSource: NavigationSource) {
        this.navigationSource = navigationSource
    }
}
