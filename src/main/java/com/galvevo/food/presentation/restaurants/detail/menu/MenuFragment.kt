/*
 * Shows a restaurant's menu as tabbed Compose sections and opens a bottom-sheet detail for a
 * tapped item, after filling the activity-scoped item view model. onCreateView reads the arguments
 * and starts two separate loads: the menu callback renders the tabs, and the restaurant callback
 * decides whether to run the exposure flow. For exposure restaurants a ShopOptionsDialog offers a
 * tag-filtered restaurant list, an address bottom sheet built on binding.divider, or closing.
 * Picking a saved address, returning OK from the map picker, or an onAddressSelected callback each
 * ends in fetchRestaurant, which reloads the restaurant and publishes it as a fragment result.
 */
package com.galvevo.food.presentation.restaurants.detail.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import com.galvevo.food.presentation.interfaces.OnExposureToggleSheetAddressSelected
import com.galvevo.food.presentation.map.MapActivity
import app.presentation.address.AddressListAdapter
import app.viewmodel.MenuItemViewModel
import app.viewmodel.RestaurantViewModel
import app.menuitem.showDialogWithArguments
import app.menuitem.MenuItemBottomSheet
import app.model2.SearchCategory
import app.databinding.AppBarProgressBinding
import app.navigation.LandingNavigator
import app.promo2.ShopOptionsDialog
import app.ui.TabbedLayout
import app.ui.TabData
import theme2.AppTheme
import ui.menu.MenuItemScreen
import menu.search.MenuSearchFragment
import menu.search.showItemDetailDialog
import kotlin.collections.ArrayList

class MenuFragment : Hilt_MenuFragment(), OnExposureToggleSheetAddressSelected {

    private val menuViewModel: RestaurantViewModel by viewModels()
    /**
     * Scoped to the activity, so item state set here is seen by the item bottom sheet and other
     * fragments of the same activity.
     */
    private val detailViewModel: MenuItemViewModel by activityViewModels()

    /**
     * Created only in showExposureDialog, so it stays null for restaurants that are not exposure
     * restaurants.
     */
    private var dialog: ShopOptionsDialog? = null
    /**
     * Wraps binding.divider once showExposureDialog runs. Before that it is null, and the calls
     * that use it with !! assume the exposure flow has started.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Kept so showItemDetail can skip creating a second sheet while one is still added, and so
     * address callbacks can dismiss it.
     */
    private var sheetFragment: MenuItemBottomSheet? = null
    private lateinit var binding: AppBarProgressBinding
    /**
     * Used only as the receiver for showItemDetailDialog when the search dialog is opened.
     */
    private var dialogManager: MenuSearchFragment = MenuSearchFragment()
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment reaches STARTED.
     */
    private lateinit var mapActivityResultLauncher: ActivityResultLauncher<Intent>

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener {
            onCloseClicked(it)
        }
        // The close button starts the search flow, not navigation. The back button returns to the
        // start destination.
        binding.closeButton.setOnClickListener {
            onSearchClicked(it)
        }
    }

    private fun onCloseClicked(view: View) {
        LandingNavigator.navigateBackToStart()
    }

    private fun onSearchClicked(view: View) {
        // The search dialog opens only from the tracking callback, so it appears after
        // trackRestaurantView hands control back.
        menuViewModel.trackRestaurantView {
            showSearchDialog()
        }
    }

    private fun showSearchDialog() {
        dialogManager.showItemDetailDialog(
            parentFragmentManager,
            "menu_search_dialog",
            bundleOf(
                "key_vertical" to menuViewModel.restaurantType.ordinal,
                "banner_uuid" to menuViewModel.callbackSource
            )
        )
    }

    private fun readArguments() {
        // Resets the shared item view model, which can still hold update mode or unsaved edits
        // from an earlier screen in the same activity.
        detailViewModel.setUpdateMode(false)
        detailViewModel.isDirty = false
        val args = arguments
        // -1 marks a missing id, so an id already held by the view model is overwritten only when
        // a real id (0 or more) is passed.
        val restaurantId = args?.getInt("restaurant_id", -1) ?: -1

        if (restaurantId > -1) {
            menuViewModel.restaurantId = restaurantId
        }
        // Bundle.getInt without a default returns 0 for a missing key, and the elvis also gives 0
        // when there are no arguments at all.
        menuViewModel.menuId = args?.getInt("menu_id") ?: 0
        menuViewModel.sectionIndex = args?.getInt("menu_section_index") ?: 0
        menuViewModel.displayTag = args?.getString("menu_section_title") ?: ""
        menuViewModel.referrer = args?.getString("source") ?: ""
        menuViewModel.entryPoint = args?.getString("restaurant_menu_item") ?: ""

        // The two loads are independent, and their callbacks may fire in either order. The menu
        // renders on its own, while item details need the restaurant (see showItemDetail).
        menuViewModel.loadMenu(::onMenuLoaded)
        menuViewModel.loadRestaurant(::onRestaurantLoaded)
    }

    private fun onMenuLoaded(menu: MenuDTO?) {
        renderMenu()
    }

    private fun onRestaurantLoaded(restaurant: RestaurantDTO?) {
        showExposureDialog()
    }

    private fun openMapPicker() {
        // Marks the view model before launching, so the map flow is known to come from the address
        // sheet. The result arrives in onMapResult.
        menuViewModel.setFromAddressDialog(true)

        val intent = Intent(context, MapActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        mapActivityResultLauncher.launch(intent)
    }

    private fun popBackLater() {
        // Posts the back press to the main looper, so it runs after the current dialog callback
        // has finished instead of inside it.
        Handler(Looper.getMainLooper()).post(this@MenuFragment::popBack)
    }

    private fun popBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun navigateToRestaurantList(title: String?, restaurantIds: List<Int?>) {
        val bundle = Bundle().apply {
            title?.let {
                putString("restaurant_filter_title", it)
            }
            // The nullable list is copied into an ArrayList because putIntegerArrayList needs that
            // type.
            putIntegerArrayList("restaurant_ids", ArrayList(restaurantIds))
            putString("source", "exposure_restaurant")
        }

        // Pops up to restaurantListFragment inclusively, so an existing list entry is replaced
        // rather than stacked under the new one.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.restaurantListFragment, true)
            .build()

        LandingNavigator.navigate(R.id.action_popup_restaurant_list_show, bundle, options = navOptions)
    }

    private fun onMapResult(activityResult: ActivityResult) {
        // Only RESULT_OK refreshes. A cancelled or failed map pick leaves the sheet view visible
        // so the user can choose again.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            collapseAndRefresh()
            return
        }

        showOverlay()
    }

    private fun showOverlay() {
        binding.divider.visibility = View.VISIBLE
    }

    private fun collapseAndRefresh() {
        // Assumes showExposureDialog has created the behavior, since the map picker is reached
        // only from the add-address button wired there.
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.divider.visibility = View.GONE
        fetchRestaurant()
    }

    private fun renderMenu() {
        // Returns without rendering if the menu failed to load or is still null.
        val menu = menuViewModel.menu ?: return

        binding.composeContent.setContent {
            renderMenuContent(menu)
        }

        // Clamps the index before the section lookup below, so an argument such as
        // menu_section_index 7 on a 3-section menu does not go out of range.
        menuViewModel.clampSectionIndex()

        // If the menu has no section list, section is null and the Crashlytics key records the
        // string "null".
        val section = menu.sections?.get(menuViewModel.sectionIndex ?: 0)
        FirebaseCrashlytics.getInstance().setCustomKey("section", section.toString())

        // Opens the item named by the "restaurant_menu_item" argument, if any
        val entryPoint = menuViewModel.entryPoint
        // When an item is named by the arguments, its detail opens straight away at position 0
        // within the current section.
        if (!entryPoint.isNullOrBlank()) {
            showItemDetail(0, section?.getItem(entryPoint))
        }
    }

    @Composable
    private fun renderMenuContent(menu: MenuDTO) {
        AppTheme {
            renderSectionTabs(menu)
        }
    }

    @Composable
    private fun renderSectionTabs(menu: MenuDTO) {
        val sections: List<TabData> = menu.sections?.map {
            TabData(
                tabData = it,
                tabTitle = it.name ?: "",
                tabIconUrl = it.iconImageUrlNew ?: it.iconImageUrl
            )
        } ?: emptyList()

        TabbedLayout(sections, menuViewModel.sectionIndex ?: 0) { section, itemIndex, _ ->
            renderSectionTab(section as SectionDTO, itemIndex)
        }
    }

    @Composable
    private fun renderSectionTab(section: SectionDTO, itemIndex: Int) {
        MenuItemScreen(
            section,
            onItemClickListener = { idx, item ->
                onMenuItemClicked(section, idx, item)
            }
        )
    }

    private fun onMenuItemClicked(section: SectionDTO, idx: Int, item: MenuItemDTO) {
        // Sets the tapped section's name as displayTag, so the sheet arguments carry the title of
        // the section the item came from.
        menuViewModel.displayTag = section.name
        showItemDetail(idx, item)
    }

    private fun showItemDetail(position: Int, menuItem: MenuItemDTO?) {
        menuItem ?: return
        val restaurant = menuViewModel.restaurant

        // Without a loaded restaurant, the item is not shown. The item view model is only asked to
        // load the restaurant by id, with 0 when the id is unknown.
        if (restaurant == null) {
            detailViewModel.loadRestaurant(menuViewModel.restaurantId ?: 0)
            return
        }

        detailViewModel.setMenu(menuViewModel.menu)
        // Additionals are filled on the menu held by the view model before the item is set, so the
        // sheet reads a completed item.
        detailViewModel.getMenu2()?.populateItemAdditionals(menuItem)
        detailViewModel.setMenuItem(menuItem)
        detailViewModel.isDirty = false

        // Prevents a second sheet while one is attached. The menu item is still updated above, so
        // the sheet that is already open sees the new item.
        if (sheetFragment != null && sheetFragment!!.isAdded) {
            return
        }

        sheetFragment = MenuItemBottomSheet.newInstance(this)
        sheetFragment?.let {
            val args = bundleOf(
                "menu_section_title" to menuViewModel.displayTag,
                "item_index" to position,
                "restaurant_id" to (menuViewModel.restaurantId ?: 0),
                "source" to (menuViewModel.referrer ?: ""),
                "banner_uuid" to menuViewModel.callbackSource,
                "key_vertical" to menuViewModel.restaurantType.key,
            )

            // exposure_restaurant_id is added only for exposure restaurants. For other restaurants
            // the arguments go out without it.
            menuViewModel.restaurant?.let { rst ->
                if (!rst.isExposure) {
                    return@let
                }
                menuViewModel.restaurant?.let {
                    args.putInt("exposure_restaurant_id", it.id)
                }
            }

            it.showDialogWithArguments(
                parentFragmentManager,
                "item_detail_dialog",
                args,
                MenuItemBottomSheet.Companion.NavigationSource.MENU_SECTION
            )
        }
        // Runs queued fragment transactions now instead of on a later pass, so the isAdded check
        // above can see the sheet on a quick second tap.
        parentFragmentManager.executePendingTransactions()
    }

    private fun showExposureDialog() {
        val restaurant = menuViewModel.restaurant
        // A restaurant that is missing or not an exposure restaurant hides the address sheet, and
        // no dialog or behavior is created.
        if (restaurant == null || !restaurant.isExposure) {
            binding.divider.visibility = View.GONE
            return
        }

        dialog = ShopOptionsDialog(requireContext(), menuViewModel.restaurant?.vertical.orEmpty(), object : ShopOptionsDialog.DialogListener {
            override fun onPrimaryAction() {
                dialog?.dismiss()
                binding.divider.visibility = View.VISIBLE
                // Navigates to nearby restaurants that share this restaurant's tags, or goes back
                // when none are found.
                applyTagFilter()
            }

            override fun onSecondaryAction() {
                dialog?.dismiss()
                sheetFragment?.dismissAllowingStateLoss()
                binding.divider.visibility = View.VISIBLE
                // Dismisses any open item sheet first, so the expanded address sheet is not
                // covered.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onClose() {
                dialog!!.dismiss()
                binding.divider.visibility = View.VISIBLE
            }
        })
        dialog!!.setCanceledOnTouchOutside(true)
        showExposureWindow()


        // BottomSheetBehavior.from throws if the divider's parent is not set up with a
        // BottomSheetBehavior, so the layout must provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.divider)
        binding.divider.visibility = View.VISIBLE
        binding.divider.setOnClickListener { view: View ->
            toggleSheet(view)
        }

        menuViewModel.loadUser {
            showSavedAddresses(it)
        }

        val addAddress = binding.divider.findViewById<Button>(R.id.add_address)
        addAddress?.setOnClickListener { view: View ->
            onAddAddressClicked(view)
        }
    }

    private fun toggleSheet(view: View) {
        if (bottomSheetBehavior == null) {
            return
        }
        // Only an expanded sheet collapses. Any other state, including collapsed, dragging or
        // half-expanded, expands it.
        bottomSheetBehavior!!.state =
            if (bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showSavedAddresses(user: UserDTO?) {
        // A null user or null address list leaves the list without an adapter, and no entries are
        // shown.
        user?.savedAddresses?.let {
            val addressRecyclerView = binding.divider.findViewById<RecyclerView>(R.id.address_list)
            val adapter = AddressListAdapter(requireContext(), it.toList())
            addressRecyclerView.adapter = adapter
            adapter.setOnAddressSelectedListener(object : AddressListAdapter.OnAddressSelectedListener {
                override fun onAddressSelected(item: AddressDTO) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    binding.divider.visibility = View.GONE
                    menuViewModel.updateAddress(item)
                    fetchRestaurant()
                }
            })
        }
    }

    private fun onAddAddressClicked(view: View) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.divider.visibility = View.GONE
        openMapPicker()
    }

    private fun fetchRestaurant() {
        binding.progressIndicator.visibility = View.VISIBLE

        // Loading stays on until onRestaurantFetched runs when an id exists. Without an id it is
        // cleared below in the same call.
        menuViewModel.loadingState.value = true
        menuViewModel.restaurant?.id?.let {
            menuViewModel.loadRestaurantById(it, ::onRestaurantFetched)
            return
        }

        // With no restaurant id to reload, the exposure dialog is shown again so the user can
        // choose another option.
        showExposureWindow()
        menuViewModel.loadingState.value = false
        binding.progressIndicator.visibility = View.GONE
    }

    private fun onRestaurantFetched(restaurant: RestaurantDTO?) {
        // A failed reload shows the exposure dialog again. Only a successful reload refreshes the
        // item view model and publishes the restaurant to listeners of
        // "restaurant_details_fragment".
        if (restaurant == null) {
            showExposureWindow()
        } else {
            detailViewModel.loadRestaurant(menuViewModel.restaurantId ?: 0)
            setFragmentResult(
                "restaurant_details_fragment",
                bundleOf("restaurant" to restaurant)
            )
        }

        menuViewModel.loadingState.value = false
        binding.progressIndicator.visibility = View.GONE
    }

    private fun showExposureWindow() {
        binding.divider.visibility = View.VISIBLE
        dialog?.show()
        // Assumes the dialog exists, so this is reached only after showExposureDialog has built
        // it.
        val window = dialog!!.window
        // The dialog spans the full width, and its height wraps its content.
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    private fun applyTagFilter() {
        val tags = mutableListOf<String>()
        // Null tags and tags without a name are skipped. For example, [A, null, unnamed, B] yields
        // ["A", "B"].
        menuViewModel.restaurant?.tags?.forEach {
            it?.name?.let { name ->
                tags.add(name)
            }
        }
        val ids = menuViewModel.getRestaurantIdsForTags(tags)
        if (ids.isNotEmpty()) {
            // It is vertical specific
            val title = if (menuViewModel.restaurant?.vertical == SearchCategory.SHOPS.key) {
                resources.getString(R.string.shop_in_warehouse_title_merchants_near_by)
            } else {
                resources.getString(R.string.shop_in_warehouse_title_restaurants_near_by)
            }
            navigateToRestaurantList(title, ids)
        } else {
            popBackLater()
        }
    }

    /**
     * Called through OnExposureToggleSheetAddressSelected; dismisses the item sheet and reloads
     * the restaurant for the chosen address.
     */
    override fun onAddressSelected(address: AddressDTO) {
        sheetFragment?.dismissAllowingStateLoss()
        binding.divider.visibility = View.GONE
        fetchRestaurant()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mapActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this@MenuFragment::onMapResult
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AppBarProgressBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(menuViewModel)

        // key_vertical is read as an index into SearchCategory.entries. It defaults to the first
        // entry when absent, and an index past the last entry throws.
        menuViewModel.restaurantType = SearchCategory.entries[arguments?.getInt("key_vertical") ?: 0]
        menuViewModel.callbackSource = arguments?.getString("banner_uuid")

        // binding must be inflated first, because the listeners and both load callbacks started by
        // readArguments use it.
        bindClickListeners()
        readArguments()
        return binding.root
    }
}
