/*
 * Shows the detail screen for one restaurant or shop and drives its loading, menu, deals and
 * address flow. onCreateView copies the navigation arguments into an activity-scoped
 * RestaurantLandingViewModel, and onViewCreated calls loadData, which either rebinds the
 * restaurant already held there or asks the view model to load it, then observes menu, error and
 * restaurant LiveData. bindRestaurant fills the header, deals, distance and analytics keys and
 * starts the menu fetch; the menu observer renders featured items and sections in Compose, whose
 * clicks open the item sheet or a section screen. For exposure restaurants a saved-address bottom
 * sheet is shown, and choosing an address or returning from MapActivity with RESULT_OK refetches
 * the restaurant; if that yields nothing, ShopOptionsDialog offers similar venues or another
 * address. A back callback registered in onResume sends the user to the matching landing screen
 * when there is no other previous destination.
 */
package com.galvevo.food.ui.detail.restaurant_and_shop.fragment

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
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
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.transition.MaterialContainerTransform
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import com.galvevo.food.core.datamodel.dto.menu.SelectedEntityDTO
import com.galvevo.food.presentation.interfaces.OnExposureToggleSheetAddressSelected
import com.galvevo.food.presentation.map.MapActivity
import app.menuitem.showDialogWithArguments
import app.menuitem.MenuItemBottomSheet
import app.menuitem.RestaurantShopDetailsFragment
import landing.RestaurantLandingViewModel
import app.viewmodel.MenuItemViewModel
import app.ui.SearchControl
import app.analytics7.AnalyticsTracker
import app.menu.card.MenuEvent
import app.menu.card.featureAndSectionView
import menu.search.MenuSearchFragment
import menu.search.showItemDetailDialog
import app.ui2.resolveThemeColor
import app.ui2.isFragmentReady
import extensions.runSafely
import app.navigation.LandingNavigator
import app.feedback.AlertSheetDialog
import app.promo.PromoItem
import app.promo2.ShopOptionsDialog
import app.promo2.PromoAdapter
import app.presentation.address.AddressListAdapter
import app.model2.SearchCategory
import app.databinding.RestaurantCardBindingBase
import theme2.AppTheme
import java.util.Locale
import kotlin.math.abs

/**
 * Also receives address picks through OnExposureToggleSheetAddressSelected, which refetch the
 * restaurant for the new address.
 */
class RestaurantAndShopDetailFragment : BaseRestaurantAndShopFragment(),
    OnExposureToggleSheetAddressSelected {

    /**
     * Activity-scoped, so the restaurant, menu and copied arguments outlive this fragment's view
     * and are shared with any other fragment of the same activity that uses this view model;
     * loadData relies on this to reuse an already loaded restaurant.
     */
    private val detailViewModel: RestaurantLandingViewModel by activityViewModels()
    /**
     * Shared with the item detail sheet; showItemDetail writes the item, menu and edit flags here
     * before the sheet opens.
     */
    private val menuViewModel: MenuItemViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; every method that touches it must run after that, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var binding: RestaurantCardBindingBase
    /**
     * List of saved addresses inside the address sheet, looked up in bindUI; setupExposureSheet
     * attaches its adapter.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * One instance per fragment, shown by both the info button and the info container.
     */
    private var restaurantInfoDialog: RestaurantShopDetailsFragment = RestaurantShopDetailsFragment()
    /**
     * Stays null until setupExposureSheet runs for an exposure restaurant; the sheet toggling,
     * address selection and map result paths cast it and expect it to be set by then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Reused for every search opened from this screen.
     */
    private val menuSearchDialog = MenuSearchFragment()
    /**
     * Replaced each time showRestaurantDialog runs; the listener callbacks dismiss whichever
     * instance is current.
     */
    private var sheetDialog: ShopOptionsDialog? = null
    /**
     * The latest item sheet; its isAdded check in showItemDetail keeps a second sheet from opening
     * over the first.
     */
    private var detailDialog: MenuItemBottomSheet? = null
    /**
     * Kept so onResume can remove the previous callback before adding a new one, which stops
     * callbacks piling up across resumes.
     */
    private var backCallback: OnBackPressedCallback? = null

    private val animationDuration: Long = 350
    /**
     * Registered in onCreate and launched by openMapForAddress; the result is handled in the
     * registration callback.
     */
    private lateinit var mapActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Read from the arguments in onCreateView and forwarded to the item sheet, as an empty string
     * when absent.
     */
    private var menuItemSlug: String? = null
    /**
     * -1 means the arguments carried no restaurant id; it is passed on to the item sheet and menu
     * search as is.
     */
    private var restaurantId: Int = -1

    /**
     * Reads everything from the current restaurantLiveData value, so it must run after a
     * restaurant has been set. The logo is circle-cropped, with the same placeholder used while
     * loading and on failure, and gives up after 5 seconds.
     */
    private fun loadRestaurantImages() {
        val screenWidth: Int = MrDApp.instance.getScreenWidth()
        val logoOptions: RequestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.ic_restaurant_logo_placeholder)
            .error(R.drawable.ic_restaurant_logo_placeholder)
            .timeout(5000)
        // AUTOMATIC lets Glide decide per source whether to cache the original data, the
        // transformed result, or both.
        val cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC
        Glide.with(requireContext())
            .load(detailViewModel.restaurantLiveData.value?.logoUrl)
            .apply(logoOptions)
            .apply(RequestOptions.diskCacheStrategyOf(cacheStrategy))
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(binding.logoImage)

        // The full header is requested at screen width and the thumbnail at a tenth of it, then
        // sized with override(screenWidth); on a 1080 px wide screen the URLs are built for 1080
        // and 108, so the 108 image fills the view until the 1080 one arrives.
        val headerOptions: RequestOptions = RequestOptions.centerCropTransform()
            .error(R.drawable.ic_restaurant_header_placeholder)
            .timeout(5000)
        // A low resolution version of the header is shown while the full one loads
        Glide.with(requireContext())
            .load(detailViewModel.restaurantLiveData.value?.images?.restaurantHeader?.getDynamicUrl(screenWidth))
            .thumbnail(
                Glide.with(requireContext())
                    .load(
                        detailViewModel.restaurantLiveData.value?.images?.restaurantHeader
                            ?.getDynamicUrl(screenWidth / 10)
                    )
                    .override(screenWidth)
                    .apply(headerOptions)
                    .apply(RequestOptions.diskCacheStrategyOf(cacheStrategy))
            )
            .apply(headerOptions)
            .apply(RequestOptions.diskCacheStrategyOf(cacheStrategy))
            .into(binding.headerImage)

        // Rating and count are only written when the count string is non-blank; otherwise both
        // views keep whatever they showed before.
        val numberOfRatings = detailViewModel.restaurantLiveData.value?.statistics?.numberOfRatingsString
        if (!numberOfRatings.isNullOrBlank()) {
            binding.ratingsCountText.text =
                detailViewModel.restaurantLiveData.value?.statistics?.numberOfRatingsString
            // Locale.ENGLISH fixes the decimal point regardless of device language, and %.1f
            // rounds half up, so 4.25 shows as 4.3.
            binding.ratingText.text = String.format(
                Locale.ENGLISH,
                "%.1f",
                detailViewModel.restaurantLiveData.value?.statistics?.avgFoodQualityRating
            )
        }
    }

    /**
     * Does nothing once the fragment is no longer added. The sheet cannot be cancelled, so its
     * single button is the only way out: it triggers a back press and then closes the sheet.
     */
    private fun showErrorDialog() {
        if (isAdded) {
            val title = context?.resources?.getString(R.string.dialog_default_title)
            val message = context?.resources?.getString(R.string.dialog_default_error)
            val alertDialog = AlertSheetDialog.newInstance(title, message)
            val parentView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
            // Inflated against the content view without attaching, so the button gets layout
            // params from a parent before the sheet adds it.
            val retryButton = layoutInflater
                .inflate(R.layout.button_alert_full, parentView, false) as MaterialButton
            retryButton.text = retryButton.resources.getString(R.string.retry)
            retryButton.setOnClickListener {
                // By the time the button is tapped the fragment may be detached, where
                // requireActivity would throw; the call runs inside runSafely.
                runSafely {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
                // Allows dismissal even after the activity has saved its state, where a plain
                // dismiss throws.
                alertDialog.dismissAllowingStateLoss()
            }
            alertDialog.addButton(retryButton)
            alertDialog.isCancelable = false
            // Showing through a destroyed fragment manager throws, so the sheet is skipped in that
            // case.
            if (!requireActivity().supportFragmentManager.isDestroyed) {
                alertDialog.show(requireActivity().supportFragmentManager, "error_dialog")
            }
        }
    }

    /**
     * Used for menu load errors: the title is always the restaurant-closed string and the message
     * is the error's friendly text. Nothing is shown when the fragment has no context.
     */
    private fun showErrorMessage(errorDescription: String) {
        context?.let { c ->
            val view = layoutInflater.inflate(R.layout.error_dialog, null)
            val builder = AlertDialog.Builder(c)
            builder.setView(view)
            val dialog = builder.create()
            // A transparent window background lets the inflated layout's own background and
            // corners show instead of the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view.findViewById<TextView>(R.id.title).text = getString(R.string.error_restaurant_closed)
            view.findViewById<TextView>(R.id.errorMessage).text = errorDescription
            val retryButton = view.findViewById<MaterialButton>(R.id.submit)
            retryButton.text = getString(R.string.done)
            // Tapping Done tracks the details again and forces a fresh menu fetch; the dialog
            // closes right away rather than waiting for that fetch to finish.
            retryButton.setOnClickListener {
                detailViewModel.trackRestaurantDetails {
                    detailViewModel.fetchMenu(true) { selectedEntity ->
                        openMenuItemFromEntity(selectedEntity)
                    }
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Opens the filtered list with the given ids, tagging the source as an exposure restaurant;
     * the title is only put in the bundle when non-null.
     */
    private fun openFilteredRestaurantList(title: String?, restaurantIds: List<Int>) {
        val args = Bundle().apply {
            title?.let {
                putString("restaurant_filter_title", it)
            }
            putIntegerArrayList("restaurant_ids", ArrayList(restaurantIds))
            putString("source", "exposure_restaurant")
        }

        // Popping up to this destination inclusively removes the detail screen from the back
        // stack, so back from the list does not return here.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.restaurantAndShopDetailFragment, true)
            .build()

        LandingNavigator.navigate(
            R.id.filteredRestaurantListFragment,
            args,
            options = navOptions
        )
    }

    /**
     * Shown when a refetch after an address change yields no restaurant. Primary lists restaurants
     * sharing this one's tags, secondary closes any open item sheet and expands the address sheet
     * to pick another address, and close only dismisses; every path leaves the address sheet
     * visible. A null vertical becomes an empty string.
     */
    private fun showRestaurantDialog() {
        context?.let { c ->
            val restaurantVertical = detailViewModel.restaurantLiveData.value?.vertical
            sheetDialog = ShopOptionsDialog(
                c, restaurantVertical.orEmpty(), object : ShopOptionsDialog.DialogListener {
                    override fun onPrimaryAction() {
                        sheetDialog?.dismiss()
                        openTagRestaurants()
                        binding.addressBottomSheet.visibility = View.VISIBLE
                    }

                    override fun onSecondaryAction() {
                        sheetDialog?.dismiss()
                        detailDialog?.dismissAllowingStateLoss()
                        binding.addressBottomSheet.visibility = View.VISIBLE
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    override fun onClose() {
                        sheetDialog?.dismiss()
                        binding.addressBottomSheet.visibility = View.VISIBLE
                    }
                })
            // The dialog was assigned on the line above, so the non-null assertion holds here.
            sheetDialog!!.setCanceledOnTouchOutside(true)
            binding.addressBottomSheet.visibility = View.VISIBLE
            sheetDialog?.show()
            // The width is set after show() so the window spans the screen with height fitting its
            // content.
            sheetDialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Gathers the non-null tag names of the current restaurant, e.g. tags [null, "Pizza"] give
     * ["Pizza"], and asks the view model for the matching ids. With ids it opens the filtered list
     * titled for shops or restaurants by vertical; with none it leaves this screen.
     */
    private fun openTagRestaurants() {
        val tags = ArrayList<String>()
        detailViewModel.restaurantLiveData.value?.let {
            it.tags?.forEach { tag ->
                tag?.name?.let { it1 -> tags.add(it1) }
            }
        }

        val restaurants = detailViewModel.getAllIDs(tags)

        if (restaurants.isNotEmpty()) {
            val title = if (detailViewModel.restaurantLiveData.value?.vertical == SearchCategory.SHOPS.key) {
                resources.getString(R.string.see_other_shops_message)
            } else {
                resources.getString(R.string.see_other_restaurants_message)
            }
            openFilteredRestaurantList(title, restaurants)
        } else {
            goBackDeferred()
        }
    }

    /**
     * Posting to the main looper delays the back press until the current callback, such as a
     * dialog button handler, has returned.
     */
    private fun goBackDeferred() {
        Handler(Looper.getMainLooper()).post {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Only acts when isFragmentReady passes. With the current restaurant not flagged as exposure,
     * including when it is null, it simply hides the address sheet. Otherwise it hides the child
     * exposure postcode fragment's view, shows this screen's own sheet and wires the saved-address
     * list and add-address button once the user is fetched.
     */
    private fun setupExposureSheet() {

        if (isFragmentReady()) {

            val shouldShowPostCodeSheet =
                detailViewModel.restaurantLiveData.value?.isExposure == true
            if (shouldShowPostCodeSheet) {
                val exposurePostCodeSheetFragment: Fragment? =
                    childFragmentManager.findFragmentById(R.id.fragment_exposure_bottom_sheet)
                if (exposurePostCodeSheetFragment != null) {
                    exposurePostCodeSheetFragment.view?.visibility = View.GONE
                }

                binding.addressBottomSheet.visibility = View.VISIBLE
                // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a
                // direct child of a CoordinatorLayout with a bottom sheet behavior.
                bottomSheetBehavior = BottomSheetBehavior.from(binding.addressBottomSheet)
                // A tap on the sheet collapses it when expanded and expands it from any other
                // state, e.g. collapsed or hidden.
                binding.addressBottomSheet.setOnClickListener {
                    (bottomSheetBehavior as BottomSheetBehavior<*>).state =
                        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            BottomSheetBehavior.STATE_COLLAPSED
                        } else {
                            BottomSheetBehavior.STATE_EXPANDED
                        }
                }

                // Each call fetches the user again and installs a fresh adapter, so repeated calls
                // from bindRestaurant or the restaurant observer replace the list rather than
                // append to it.
                detailViewModel.fetchUser { user ->
                    if (user?.savedAddresses != null) {
                        context?.let { c ->
                            val layoutManager = LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false)
                            val addressAdapter =
                                AddressListAdapter(c, user.savedAddresses?.toList() ?: emptyList())
                            recyclerView?.layoutManager = layoutManager
                            recyclerView?.adapter = addressAdapter
                            // Picking an address collapses and hides the sheet, stores the choice
                            // in the view model and refetches the restaurant for it.
                            addressAdapter.setOnAddressSelectedListener(object : AddressListAdapter.OnAddressSelectedListener {
                                override fun onAddressSelected(address: AddressDTO) {
                                    (bottomSheetBehavior as BottomSheetBehavior<*>).state =
                                        BottomSheetBehavior.STATE_COLLAPSED
                                    binding.addressBottomSheet.visibility = View.GONE
                                    detailViewModel.setSelectedAddress(address)
                                    fetchRestaurant()
                                }
                            })
                        }
                    }
                    // Wired even when the user or their saved addresses are null, so a new address
                    // can still be added from the map.
                    binding.addressBottomSheet.findViewById<MaterialButton>(R.id.btn_add_new_address)
                        ?.setOnClickListener {
                            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                            binding.addressBottomSheet.visibility = View.GONE
                            openMapForAddress()
                        }
                }
            } else {
                binding.addressBottomSheet.visibility = View.GONE
            }
        }
    }

    /**
     * Called when the map returns without RESULT_OK, so the user can choose again.
     */
    private fun showBottomSheetContainer() {
        binding.addressBottomSheet.visibility = View.VISIBLE
    }

    /**
     * Called when the map returns RESULT_OK; bottomSheetBehavior must already be set by
     * setupExposureSheet, as the cast fails on null.
     */
    private fun collapseSheetAndRefresh() {
        (bottomSheetBehavior as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_COLLAPSED
        binding.addressBottomSheet.visibility = View.GONE
        fetchRestaurant()
    }

    /**
     * Opens the item the menu fetch selected, only when the menu is loaded, the entity has an item
     * id and the menu holds that item. The position comes from the original arguments' item_index,
     * defaulting to 0, and isItemClicked false lets search context be forwarded.
     */
    private fun openMenuItemFromEntity(menuEntity: SelectedEntityDTO) {
        detailViewModel.menuLiveData.value?.let { menu ->
            menuEntity.itemId?.let { itemId ->
                menu.getItem(itemId)?.let { itemDTO ->
                    showItemDetail(
                        itemDTO,
                        position = detailViewModel.bundleArguments?.getInt("item_index", 0) ?: 0,
                        isItemClicked = false
                    )
                }
            }
        }
    }

    /**
     * Requires isFragmentReady. populateItemAdditionals is run on the item before it is handed to
     * menuViewModel, then menu, update mode and dirty flag are set, so the sheet starts in add
     * mode with no unsaved changes.
     */
    private fun showItemDetail(
        menuItem: MenuItemDTO,
        title: String? = null,
        menuItemDetailNavigationSource: MenuItemBottomSheet.Companion.NavigationSource? = null,
        position: Int,
        isItemClicked: Boolean
    ) {

        if (isFragmentReady()) {

            detailViewModel.menuLiveData.value?.populateItemAdditionals(menuItem)

            menuViewModel.setMenuItem(menuItem)
            menuViewModel.setMenu(detailViewModel.menuLiveData.value)
            menuViewModel.setUpdateMode(false)
            menuViewModel.setIsDirty(false)

            // Stops a second sheet from stacking when an automatic open and a tap, or two quick
            // taps, land together.
            if (detailDialog?.isAdded == true) {
                return
            }

            detailDialog = MenuItemBottomSheet.newInstance(this)
            val bundle = Bundle().apply {

                // The exposure restaurant id is only added for exposure restaurants, so the sheet
                // can tell the two cases apart by the key's presence.
                if (detailViewModel.restaurantLiveData.value?.isExposure == true) {
                    detailViewModel.restaurantLiveData.value?.let { restaurant ->
                        putInt("exposure_restaurant_id", restaurant.id)
                    }
                }
                putString("key_vertical", detailViewModel.verticalType.key)
                putString("menu_section_title", title)
                putString("menu_item_slug", menuItemSlug ?: "")
                putInt("restaurant_id", restaurantId)
                putString("source", detailViewModel.analyticsSource ?: "")
                putString("meal_deal", menuItem.toCartItem().menuDealAction)
                putInt("item_index", position)

                // Search term and swimlane key are only forwarded when the item was opened
                // automatically, not by a tap in the menu; banner and restaurant_menu_item are
                // forwarded in both cases.
                detailViewModel.bundleArguments?.let { bundle ->

                    if (!isItemClicked) {
                        bundle.getString("search_term")?.let { searchTerm ->
                            putString("search_term", searchTerm)
                        }
                        bundle.getString("merchandised_item_swimlane_key")?.let { swimlaneKey ->
                            putString("merchandised_item_swimlane_key", swimlaneKey)
                        }
                    }

                    bundle.getString("banner_uuid")?.let { bannerUuid ->
                        putString("banner_uuid", bannerUuid)
                    }
                    bundle.getString("restaurant_menu_item")?.let { restaurantMenuItem ->
                        putString("restaurant_menu_item", restaurantMenuItem)
                    }
                }
            }

            // Shown on the parent fragment manager under a fixed tag, with the navigation source
            // passed separately from the bundle.
            detailDialog?.showDialogWithArguments(
                parentFragmentManager,
                "item_detail_dialog",
                bundle,
                menuItemDetailNavigationSource
            )
        }
    }

    /**
     * Requires isFragmentReady. Order of work: set the restaurant id on menuViewModel, track then
     * fetch the menu, fill deals, set up the address sheet, record analytics and crash keys,
     * restore the saved search term, load images with a fade-in, show distance and finally let the
     * view model apply the arguments using the restaurant's uclid.
     */
    private fun bindRestaurant(restaurant: RestaurantDTO) {
        if (isFragmentReady()) {
            menuViewModel.setRestaurantId(restaurant.id)

            detailViewModel.trackRestaurantDetails {
                detailViewModel.fetchMenu { selectedEntity ->
                    openMenuItemFromEntity(selectedEntity)
                }
            }
            val dealItems: List<PromoItem> =
                buildDealItems(detailViewModel.getSortedDeals(), detailViewModel.getSortedTalMoreDeals(), restaurant.isCollectOnly)

            // The adapter is created on the first bind only; later binds submit a new list to the
            // same adapter.
            if (binding.dealsRecyclerView.adapter == null) {
                binding.dealsRecyclerView.adapter = PromoAdapter()
            }
            (binding.dealsRecyclerView.adapter as? PromoAdapter)?.submitList(dealItems)

            setupExposureSheet()

            AnalyticsTracker.trackRestaurantViewed(restaurant)
            FirebaseCrashlytics.getInstance().setCustomKey("restaurant", restaurant.logName)
            // A missing menu id is recorded as 0.
            FirebaseCrashlytics.getInstance().setCustomKey("menu", restaurant.menuId ?: 0)

            val sharedPreferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(MrDApp.instance)
            // The key for the stored term is a string resource; a missing context or missing
            // stored value both give an empty term.
            val searchTerm = context?.resources?.getString(R.string.restaurant_search_term)?.let { key ->
                sharedPreferences.getString(key, "")
            } ?: ""
            detailViewModel.setSavedSearchTerm(searchTerm)

            loadRestaurantImages()
            val fadeIn: Animation =
                AnimationUtils.loadAnimation(context, R.anim.restaurant_detail_fade_in_slow)
            binding.headerImage.startAnimation(fadeIn)

            // Values of 1000 and above use the kilometre string with distance / 1000, smaller ones
            // the metre string with the raw value; e.g. 999 shows as metres and 1000 as
            // kilometres. A null distance leaves the text empty.
            val distance = restaurant.distanceRoundedMetres
            var formattedDistance = ""
            if (distance != null) {
                formattedDistance = if (distance >= 1000) {
                    context?.resources?.getString(R.string.text_distance_kilometres, distance / 1000)
                } else {
                    context?.resources?.getString(R.string.text_distance_metres, distance)
                }.orEmpty()
            }
            binding.distanceText.text = formattedDistance

            detailViewModel.loadRestaurantFromBundle(detailViewModel.bundleArguments ?: bundleOf(), restaurant.uclid)
        }
    }

    /**
     * Deals come first, in the order given, then TalMore deals, which are dropped for collect-only
     * restaurants; 2 deals and 3 TalMore deals give 5 items, or 2 when collect-only.
     */
    private fun buildDealItems(
        dealList: List<RestaurantDTO.DealDTO>,
        talMoreDealsList: List<RestaurantDTO.TalMoreDealDTO>,
        isCollectOnly: Boolean
    ): List<PromoItem> {
        val items = mutableListOf<PromoItem>()
        dealList.forEach {
            items += PromoItem(it.label, R.drawable.ic_deal)
        }
        if (!isCollectOnly) {
            talMoreDealsList.forEach {
                items += PromoItem(it.message, R.drawable.ic_deal_collection)
            }
        }
        return items
    }

    /**
     * Run from onCreateView once binding exists. Both back buttons go through the dispatcher, so
     * the callback added in onResume decides where back leads.
     */
    private fun bindUI() {
        recyclerView = binding.root.findViewById(R.id.rv_saved_addresses)
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbarBackButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.infoButton.setOnClickListener {
            restaurantInfoDialog.show(parentFragmentManager, "restaurant_info_dialog")
        }
        binding.infoContainer.setOnClickListener {
            restaurantInfoDialog.show(parentFragmentManager, "restaurant_info_dialog")
        }
        binding.searchButton.setOnClickListener {
            openMenuSearch()
        }
        // Disposing on view tree lifecycle destruction ties the composition to the fragment's view
        // rather than to the fragment itself.
        binding.searchComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    SearchControl(
                        Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                        stringResource(
                            R.string.search_in_restaurant,
                            detailViewModel.restaurantLiveData.value?.displayName ?: ""
                        ),
                        onClick = { openMenuSearch() }
                    )
                }
            }
        }
        // verticalOffset is 0 fully expanded and -totalScrollRange fully collapsed; with a range
        // of 600, -600 gives 0 and sets VISIBLE, while -300 sets GONE.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                // The toolbar is only shown once the app bar is fully collapsed
                if (abs(verticalOffset) - layout.totalScrollRange == 0) {
                    detailViewModel.mapVisibilityLiveData.value = View.VISIBLE
                } else {
                    detailViewModel.mapVisibilityLiveData.value = View.GONE
                }
            }
        )
    }

    /**
     * Opens search only after the details are tracked. The vertical goes as its ordinal here,
     * while the item sheet receives its key string.
     */
    private fun openMenuSearch() {
        detailViewModel.trackRestaurantDetails {
            menuSearchDialog.showItemDetailDialog(
                parentFragmentManager,
                "menu_search_dialog",
                bundleOf(
                    "restaurant_id" to restaurantId,
                    "source" to detailViewModel.analyticsSource,
                    "key_vertical" to detailViewModel.verticalType.ordinal,
                    "banner_uuid" to detailViewModel.bannerKey
                )
            )
        }
    }

    /**
     * Returns without navigating while either the restaurant or the menu is not loaded, after
     * which it records the item-list view and navigates to the section screen.
     */
    private fun openMenuSection(sectionIndex: Int, section: SectionDTO) {
        val restaurant = detailViewModel.restaurantLiveData.value ?: return
        val menu = detailViewModel.menuLiveData.value ?: return
        AnalyticsTracker.viewItemList(section, restaurant.id, restaurant.restaurantGroupId)
        val directions = if (restaurant.isExposure) {
            RestaurantAndShopDetailFragmentDirections.actionToMenuSection(
                restaurantId = restaurant.id,
                menuId = menu.id,
                vertical = detailViewModel.verticalType.ordinal,
                sectionIndex = sectionIndex,
                source = detailViewModel.analyticsSource ?: "",
                bannerUuid = detailViewModel.bannerKey,
                sectionName = section.name ?: ""
            )
        } else {
            RestaurantAndShopDetailFragmentDirections.actionToMenuSection(
                restaurantId = restaurant.id,
                menuId = detailViewModel.menuLiveData.value?.id ?: -1,
                vertical = detailViewModel.verticalType.ordinal,
                sectionIndex = sectionIndex,
                source = detailViewModel.analyticsSource ?: "",
                bannerUuid = detailViewModel.bannerKey,
                sectionName = section.name ?: ""
            )
        }
        LandingNavigator.navigateWithAction(directions)
    }

    /**
     * Runs with forceUpdate false from onViewCreated and true from the fragment result listener. A
     * missing id (-1) shows the error dialog; the same restaurant without force rebinds the held
     * value, if any, without calling loadRestaurant; a different restaurant or a forced call loads
     * it. Observers follow on the unforced call only.
     */
    private fun loadData(forceUpdate: Boolean = false) {
        val bundleRestaurantId = detailViewModel.bundleArguments?.getInt("restaurant_id", -1) ?: -1
        // A source in the arguments overrides the analytics source; without one the previous value
        // stays.
        detailViewModel.bundleArguments?.getString("source")?.let { source ->
            detailViewModel.analyticsSource = source
        }
        if (bundleRestaurantId > -1) {
            if (!forceUpdate && !detailViewModel.isDifferentRestaurant(bundleRestaurantId)) {
                if (detailViewModel.restaurantLiveData.value != null) {
                    detailViewModel.refreshCachedState()
                    // The value was checked non-null on the line above.
                    bindRestaurant(detailViewModel.restaurantLiveData.value!!)
                    detailViewModel.onRestaurantLoaded()
                }
            } else {
                detailViewModel.loadRestaurant(bundleRestaurantId) { restaurant ->
                    if (restaurant != null) {
                        bindRestaurant(restaurant)
                        detailViewModel.onRestaurantLoaded()
                    }
                }
            }
        } else {
            showErrorDialog()
        }
        // The source is saved on every call, including when the restaurant id was missing.
        detailViewModel.saveRestaurantDetailsSource(requireContext(), detailViewModel.analyticsSource)
        // Observers are registered once per view, on the first load; forced reloads reuse them.
        if (forceUpdate) return

        // A null menu resets the menu id to -1 and leaves the current menu content in place; each
        // non-null menu rebuilds the Compose menu.
        detailViewModel.menuLiveData.observe(viewLifecycleOwner) { menu ->
            menuViewModel.setMenuId(menu?.id ?: -1)
            if (menu != null) {
                initMenuFeatureItemsAndSections(menu)
            }
        }
        // The dialog only shows when the event's getContentIfNotHandled returns true.
        detailViewModel.addressErrorLiveData.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() == true) {
                showErrorDialog()
            }
        }
        detailViewModel.menuErrorLiveData.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                showErrorMessage(error.error.friendlyMessage)
            }
        }
        // A null restaurant makes setupExposureSheet take its non-exposure branch, so the address
        // sheet is hidden.
        detailViewModel.restaurantLiveData.observe(viewLifecycleOwner) { restaurant ->
            if (restaurant == null) {
                setupExposureSheet()
            }
        }
    }

    /**
     * Each call sets new content on the same ComposeView, replacing the previous menu. Taps on an
     * item open the sheet as a featured click; taps on a section open that section by its
     * position.
     */
    private fun initMenuFeatureItemsAndSections(menu: MenuDTO) {
        val featuredItems = menu.getValidatedFeaturedItems()
        val sections = menu.sections ?: emptyList()
        binding.menuComposeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    featureAndSectionView(featuredItems, sections) { event ->
                        when (event) {
                            is MenuEvent.MenuItemClick -> showItemDetail(
                                event.item,
                                event.title,
                                MenuItemBottomSheet.Companion.NavigationSource.MENU_FEATURED,
                                event.position,
                                true
                            )

                            is MenuEvent.MenuSectionClick -> openMenuSection(event.position, event.section)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets loading true for the duration of the refetch. With a current restaurant id, a null
     * result opens the options dialog and a non-null one is rebound, clearing loading inside the
     * callback; without an id the dialog opens at once. The return keeps the no-id path from also
     * running.
     */
    private fun fetchRestaurant() {
        detailViewModel.loadingLiveData.value = true
        val currentRestaurantId = detailViewModel.restaurantLiveData.value?.id
        if (currentRestaurantId != null) {
            detailViewModel.loadRestaurantDetails(currentRestaurantId) { restaurant ->
                if (restaurant == null) {
                    showRestaurantDialog()
                } else {
                    bindRestaurant(restaurant)
                }
                detailViewModel.loadingLiveData.value = false
            }
            return
        }
        showRestaurantDialog()
        detailViewModel.loadingLiveData.value = false
    }

    /**
     * The view model is flagged as coming from the address dialog before the map opens. CLEAR_TOP
     * with SINGLE_TOP reuses a MapActivity already at the top of the task instead of stacking a
     * new one.
     */
    private fun openMapForAddress() {
        detailViewModel.setFromAddressDialog(true)
        Intent(context, MapActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            mapActivityResultLauncher.launch(this)
        }
    }

    /**
     * Closes any open item sheet, hides the address sheet and refetches the restaurant, without
     * going through the saved-address list.
     */
    override fun onAddressSelected(address: AddressDTO) {
        detailDialog?.dismissAllowingStateLoss()
        binding.addressBottomSheet.visibility = View.GONE
        fetchRestaurant()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the fragment is started, so it is done here rather
        // than when the map is opened.
        mapActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    collapseSheetAndRefresh()
                } else {
                    showBottomSheetContainer()
                }
            }
    }

    /**
     * Arguments are only copied when they carry restaurant_id. Bundle(arguments) is a copy, so
     * removing the slug and swimlane keys from the fragment's own arguments afterwards leaves the
     * view model's copy intact while a later onCreateView for this instance no longer sees them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RestaurantCardBindingBase.inflate(inflater, container, false)
        // Data binding expressions then follow LiveData only while the view's lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        if (arguments?.containsKey("restaurant_id") == true) {
            detailViewModel.bundleArguments = Bundle(arguments)
            detailViewModel.bannerKey = arguments?.getString("banner_uuid")
            // A missing key_vertical reads as 0, picking the first entry; an ordinal outside
            // entries throws IndexOutOfBoundsException.
            detailViewModel.verticalType = SearchCategory.entries[arguments?.getInt("key_vertical") ?: 0]
            menuItemSlug = arguments?.getString("menu_item_slug")
            restaurantId = arguments?.getInt("restaurant_id") ?: -1
            arguments?.remove("menu_item_slug")
            arguments?.remove("menu_item_variant_name")
            arguments?.remove("merchandised_item_swimlane_type")
            arguments?.remove("merchandised_item_swimlane_endpoint")
        }
        // A cached restaurant with the same id is put into LiveData at once, so the bound views
        // have data before loadData runs.
        detailViewModel.bundleArguments?.let { bundle ->
            val cachedRestaurantId = bundle.getInt("restaurant_id", -1)
            detailViewModel.findRestaurant(cachedRestaurantId)?.let { restaurant ->
                detailViewModel.restaurantLiveData.value = restaurant
            }
        }
        binding.setViewModel(detailViewModel)

        // The shared-element entry uses a transparent scrim and the theme's surface colour for all
        // containers, with its duration from an integer resource.
        val transform = MaterialContainerTransform()
        transform.duration = resources.getInteger(R.integer.transition_duration).toLong()
        transform.scrimColor = Color.TRANSPARENT
        transform.setAllContainerColors(requireContext().resolveThemeColor(R.attr.colorSurface))
        sharedElementEnterTransition = transform

        // Defaults to the RESTAURANT ordinal when no arguments were stored or they lack
        // key_vertical.
        menuViewModel.setVerticalType(
            SearchCategory.entries[
                detailViewModel.bundleArguments?.getInt("key_vertical", SearchCategory.RESTAURANT.ordinal)
                    ?: SearchCategory.RESTAURANT.ordinal
            ]
        )
        bindUI()
        return binding.root
    }

    override fun onDestroyView() {
        // The result listener is registered in onViewCreated and would otherwise stay active with
        // no view; clearing it here stops loadData running against a destroyed view, and the next
        // onViewCreated registers it again.
        clearFragmentResultListener("restaurant_details_fragment")
        super.onDestroyView()
    }

    /**
     * The callback is tied to viewLifecycleOwner and re-created on every resume. If the previous
     * destination exists and is not the landing screen, it disables itself and re-dispatches so
     * back pops normally; otherwise it goes back to the shops or restaurants landing start, chosen
     * by vertical.
     */
    override fun onResume() {
        super.onResume()
        backCallback?.remove()
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val previousDestinationId = findNavController().previousBackStackEntry?.destination?.id
                    if (detailViewModel.restaurantLiveData.value?.vertical == SearchCategory.SHOPS.key) {
                        if (previousDestinationId != R.id.landingFragment && previousDestinationId != null) {
                            // Disabling first keeps the re-dispatched back press from reaching
                            // this same callback again.
                            isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                            return
                        }
                        LandingNavigator.navigateBackToStart(R.id.shopsLandingFragment)
                        return
                    }
                    if (previousDestinationId != R.id.landingFragment && previousDestinationId != null) {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        return
                    }
                    LandingNavigator.navigateBackToStart(R.id.restaurantsLandingFragment)
                }
            }.also { backCallback = it }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sender passes a serialized restaurant; on API 33 and above the typed getSerializable
        // overload is used, below it a checked cast yields null for a wrong type.
        setFragmentResultListener("restaurant_details_fragment") { _, bundle ->
            val restaurant = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("restaurant", RestaurantDTO::class.java)
            } else {
                bundle.getSerializable("restaurant") as? RestaurantDTO
            }
            val currentRestaurant = detailViewModel.restaurantLiveData.value
            // A forced reload happens when nothing is shown yet or isEqual reports a difference;
            // forcing skips the observer registration already done by the first load.
            if (currentRestaurant == null || !currentRestaurant.isEqual(restaurant)) {
                loadData(true)
            }
        }
        // The first, unforced load registers the LiveData observers for this view.
        loadData()
    }

    companion object
}
