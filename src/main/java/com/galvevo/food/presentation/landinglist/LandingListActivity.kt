/*
 * Runs the landing screen for the current delivery address. It builds the item list, search
 * results, notification banner, popup alert and address picker from LiveData in
 * LandingListViewModel, and turns taps into navigation. onCreate leaves early when there is no
 * current address; otherwise it binds views, registers observers and starts the first reload. Each
 * landingList emission refreshes notifications, items, empty state, analytics, the distance check
 * and the search request. onResume rebuilds the address picker and reloads stale data. The
 * navigating flag, cleared only in onResume, lets one tap start only one screen, and
 * distanceWarned with locationCheckSuspended limits the distance warning to once per address.
 */
package com.galvevo.food.presentation.landinglist

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.IdReferenceDTO
import com.galvevo.food.core.datamodel.dto.OptionDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.streetAddress
import com.galvevo.domain.model.address.title
import address.domain.iconId
import app.util2.findSamePlaceAddress
import com.galvevo.domain.model.address.location
import com.galvevo.food.core.datamodel.dto.areanotserviced.AreaNotServicedDTO
import com.galvevo.food.core.datamodel.dto.landingItem.AnnouncementDTO
import com.galvevo.food.core.datamodel.dto.landingItem.FilterDTO
import com.galvevo.food.core.datamodel.dto.landingItem.LandingListDTO
import com.galvevo.food.core.datamodel.dto.landingItem.NotificationItemDTO
import com.galvevo.food.core.datamodel.dto.landingItem.PromotionDTO
import com.galvevo.food.core.datamodel.dto.landingItem.RestaurantGroupDTO
import com.galvevo.food.core.datamodel.dto.landingItem.SpecialFilterDTO
import com.galvevo.food.core.datamodel.dto.search.SearchRequestDTO
import com.galvevo.food.core.datamodel.dto.search.SearchResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.repositories.LandingListRepository
import com.galvevo.food.core.repositories.OrdersRepository
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.util.location.LocationCallback
import com.galvevo.food.util.forms.FieldValidators
import com.galvevo.food.facades.AddressFacade
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import com.galvevo.food.presentation.listeners.LandingActionListener
import com.galvevo.food.presentation.listeners.RestaurantClickListener
import com.galvevo.food.presentation.viewModels.LandingListViewModel
import com.galvevo.food.presentation.landingpage.BaseActivity
import com.galvevo.food.presentation.restaurants.detail.RestaurantDetailActivity
import com.galvevo.food.presentation.restaurants.list.RestaurantListActivity
import com.galvevo.food.presentation.restaurants.list.RestaurantListCollapsingActivity
import com.galvevo.food.presentation.AddressPickerDialog
import com.galvevo.food.presentation.AddressPickerListener
import com.galvevo.food.databinding.ActivityLandingListBinding
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class LandingListActivity : BaseActivity(), LandingActionListener, RestaurantClickListener, MrDFoodApp.LocationListener, LocationCallback {

    /**
     * Created again on every onResume by setupAddresses. Both the address button and the distance
     * warning's primary action open it.
     */
    private var addressDialog: AddressPickerDialog? = null
    private var adapter: LandingListAdapter? = null
    /**
     * Set after the first popup alert is shown, so later reloads in the same activity instance
     * never show another popup.
     */
    private var popupShown = false
    /**
     * Set by every click handler that starts an activity and cleared in onResume, so repeated taps
     * before the new screen covers this one open nothing more.
     */
    private var navigating = false
    /**
     * Set when window focus is lost; onFocusChanged uses it to reload once focus comes back.
     */
    private var wasPaused = false
    /**
     * True between onLocationCheckSuspended and onLocationRefreshed. While it is true,
     * checkLocationDistance finds the distance but shows no warning.
     */
    private var locationCheckSuspended = false
    /**
     * Makes the distance warning appear at most once. It is reset when a different address is
     * picked or when a showing warning is dismissed by suspension.
     */
    private var distanceWarned = false
    private var distanceDialog: DistanceWarningDialog? = null
    /**
     * The one live countdown in the notification banner. showNotifications and onDestroy cancel it
     * so an old timer can't keep updating views that were removed.
     */
    private var notificationTimer: CountDownTimer? = null

    private var searchAdapter: SearchAdapter? = null

    /**
     * Puts the current address first when the user's saved list has no address at the same place,
     * then adds the saved addresses. With no user, only the current address is listed. The options
     * list is built in the same order, so the index the dialog reports maps straight back into
     * savedAddresses.
     */
    private fun setupAddresses() {
        val savedAddresses = ArrayList<AddressDTO>()
        val user = UserFacade.getInstance().user
        if (user != null) {
            // The !! here and below assumes onCreate's check still holds, meaning a current
            // address exists whenever the screen resumes.
            if (user.findSamePlaceAddress(AddressFacade.getInstance().currentAddress) == null) {
                savedAddresses.add(AddressFacade.getInstance().currentAddress!!)
            }

            if (user.savedAddresses != null) {
                savedAddresses.addAll(user.savedAddresses)
            }
        } else {
            savedAddresses.add(AddressFacade.getInstance().currentAddress!!)
        }

        // 24 dp in pixels; at density 2.0 this gives 48 px per option icon.
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        val options = ArrayList<OptionDTO>()
        for (address in savedAddresses) {
            options.add(OptionDTO(address.title, address.streetAddress, resources.getColor(R.color.grey_dark), address.iconId, iconSize))
        }

        val listener = object : AddressPickerListener {
            override fun onAddressSelected(index: Int) {
                // The view model always gets the tapped address. The facade update, search reset
                // and reload below run only when the choice differs from the current address, so
                // re-picking the same one does not reload.
                landingListViewModel.selectedAddress.value = savedAddresses[index]
                if (AddressFacade.getInstance().currentAddress != savedAddresses[index]) {
                    searchAdapter?.clearResults()
                    AddressFacade.getInstance().currentAddress = savedAddresses[index]
                    // A new address may be far from the device, so the distance warning is allowed
                    // again for it.
                    distanceWarned = false
                    landingListViewModel.reload()
                    landingListViewModel.searchVisibility.postValue(View.GONE)
                }
            }

            override fun onAddNewLocation() {
                // The landing page is opened and this screen closes, so the new location is picked
                // there and not added to this picker.
                openLandingList()
                finish()
            }
        }

        addressDialog = AddressPickerDialog(this, "Delivering to:", options, listener, "Add New Location?")

        binding.btnAddress.setOnClickListener {
            // Taps are ignored while a load is running, so the address can't change in the middle
            // of a reload.
            if (!landingListViewModel.landingState.loading.value!!) {
                addressDialog?.show()
            }
        }


        // Marks the current address as selected in the dialog by comparing each entry with the
        // facade's address.
        for ((i, address) in savedAddresses.withIndex()) {
            if (address == AddressFacade.getInstance().currentAddress) {
                addressDialog?.selectIndex(i)
            }
        }
    }

    /**
     * Only the first notification is rendered. The banner is emptied and any running timer is
     * cancelled first, so each call replaces the previous banner. A null or empty list, or a
     * finishing activity, just hides the banner.
     */
    private fun showNotifications(notifications: List<NotificationItemDTO>?) {
        notificationTimer?.cancel()
        notificationTimer = null
        if (!isFinishing && !notifications.isNullOrEmpty()) {
            landingListViewModel.notificationsVisible.value = true

            binding.llNotifications.removeAllViews()

            val layoutInflater = LayoutInflater.from(this)
            val firstNotification = notifications!![0]

            // Types other than the two handled here leave the banner visible but empty.
            if (firstNotification.type == "capacity_delay") {
                val capacity = firstNotification.payloadObject as NotificationItemDTO.CapacityDelayNotificationDTO

                // Passing true attaches the inflated layout to llNotifications; the returned view
                // is that container, which findViewById then searches.
                val notificationView = layoutInflater.inflate(R.layout.include_notification_capacity_delay, binding.llNotifications, true) as ViewGroup
                val tvTitle = notificationView.findViewById<TextView>(R.id.tvTitle)
                val tvSubtitle = notificationView.findViewById<TextView>(R.id.tvSubtitle)
                val tvTimeLabel = notificationView.findViewById<TextView>(R.id.tvTimeLabel)
                val tvTimeValue = notificationView.findViewById<TextView>(R.id.tvTimeValue)
                val tvTimeFormat = notificationView.findViewById<TextView>(R.id.tvTimeFormat)
                val layoutRetryCountdown = notificationView.findViewById<ViewGroup>(R.id.layoutRetryCountdown)
                val buttonRetry = notificationView.findViewById<ViewGroup>(R.id.buttonRetry)
                val ivImage = notificationView.findViewById<ImageView>(R.id.ivButtonImage)

                Glide.with(applicationContext)
                    .load(capacity.buttonImageUrl)
                    .transition(withCrossFade(500))
                    .into(ivImage)

                tvTitle.text = capacity.title
                tvSubtitle.text = capacity.subtitle

                // The retry button only starts a reload. The reloaded data comes back through the
                // landingList observer, which calls this method again and rebuilds the banner.
                buttonRetry.setOnClickListener {
                    landingListViewModel.reload()
                }

                when {

                    //A capacity delay of over an hour shows a generic label instead of a countdown
                    capacity.refreshDelay > 60 * 60 -> {
                        tvTimeLabel.text = "Check delivery in a few minutes"
                        tvTimeValue.visibility = View.GONE
                        tvTimeFormat.visibility = View.GONE
                    }

                    //Normal layout, countdown
                    capacity.refreshDelay > 60 -> {
                        tvTimeFormat.text = "minutes"

                        // 10,000 ms is added because integer division truncates. For 300 s the
                        // timer runs 310,000 ms and the first tick reads 310,000 / 60,000 = 5
                        // minutes; a first tick just under 300,000 ms would read 4. Ticks come
                        // every minute.
                        notificationTimer = object : CountDownTimer(((capacity.refreshDelay * 1000) + 10000).toLong(), 60000) {
                            override fun onTick(millisUntilFinished: Long) {
                                val minutes = millisUntilFinished / 60000
                                // The unit label is only switched to the singular once, when the
                                // remaining minutes reach 1, and stays singular after that.
                                if (minutes == 1L) {
                                    tvTimeFormat.text = "minute"
                                }
                                if (minutes > 0L) {
                                    tvTimeValue.text = String.format(Locale.ENGLISH, "%d", minutes)
                                } else {
                                    // A tick that truncates to 0 minutes shows the retry button
                                    // early, without waiting for the timer's own finish.
                                    onFinish()
                                }
                            }

                            override fun onFinish() {
                                layoutRetryCountdown.visibility = View.GONE
                                buttonRetry.visibility = View.VISIBLE
                            }
                        }.start()
                    }

                    else -> {
                        tvTimeFormat.text = "seconds"

                        // The extra 1000 ms offsets truncation. For 45 s the timer runs 46,000 ms,
                        // so the first tick shows about 45 and not 44.
                        notificationTimer = object : CountDownTimer((capacity.refreshDelay * 1000 + 1000).toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                tvTimeValue.text = String.format(Locale.ENGLISH, "%d", millisUntilFinished / 1000)
                            }

                            override fun onFinish() {
                                layoutRetryCountdown.visibility = View.GONE
                                buttonRetry.visibility = View.VISIBLE
                            }
                        }.start()

                    }
                }

            } else if (notifications!![0].type == "breakfast") {

                val breakfast = firstNotification.payloadObject as NotificationItemDTO.BreakfastNotificationDTO

                val notificationView = layoutInflater.inflate(R.layout.include_notification_breakfast, binding.llNotifications, true) as ViewGroup
                val ivImage = notificationView.findViewById<ImageView>(R.id.ivImage)
                val tvTitle = notificationView.findViewById<TextView>(R.id.tvTitle)
                val tvSubtitle = notificationView.findViewById<TextView>(R.id.tvSubtitle)

                Glide.with(this)
                    .load(breakfast.imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .transition(withCrossFade(500))
                    .into(ivImage)

                tvTitle.text = breakfast.title
                tvSubtitle.text = breakfast.subtitle
            }

            // Posted so the scroll runs after the banner has been added and laid out, bringing it
            // into view at the top.
            binding.llNotifications.post {
                binding.rvLandingItems.smoothScrollToPosition(0)
            }
        } else {
            landingListViewModel.notificationsVisible.value = false
        }
    }

    /**
     * Builds a custom-layout AlertDialog with title, header image and message. The close and OK
     * buttons both only dismiss it.
     */
    private fun showPopupAlert(popupAlert: LandingListDTO.PopupAlertDTO) {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_alert_home, findViewById(android.R.id.content), false)
        builder.setView(dialogView)

        val title = dialogView.findViewById<TextView>(R.id.tvTitle)
        title.text = popupAlert.title

        val imageView = dialogView.findViewById<ImageView>(R.id.ivHeaderImage)
        val context = baseContext
        // The image load gives up after 5000 ms and caches the fetched data on disk, so the dialog
        // is not held up by a slow image.
        Glide.with(context)
            .load(popupAlert.mainImageUrl)
            .transition(withCrossFade(500))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).timeout(5000))
            .into(imageView)

        val message = dialogView.findViewById<TextView>(R.id.tvMain)
        message.text = popupAlert.message

        val alertDialog = builder.create()
        if (alertDialog.window != null) {
            // Colour 0 is fully transparent, so only the inflated layout is drawn and not the
            // default dialog frame.
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        }

        val buttonClose = dialogView.findViewById<ImageButton>(R.id.buttonClose)

        buttonClose.setOnClickListener {
            alertDialog.dismiss()
        }

        val buttonOk = dialogView.findViewById<Button>(R.id.buttonOk)

        buttonOk.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Takes the last known fix from every enabled provider and keeps the one with the smallest
     * accuracy radius. If that fix is more than 500 m from the current address, the warning dialog
     * is shown once. With no fix, no address location or no permission, nothing happens.
     */
    private fun checkLocationDistance() {
        val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, the method returns at once if neither fine nor coarse location
                // is granted; getLastKnownLocation needs one of them.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            val l = locationManager.getLastKnownLocation(provider) ?: continue
            // accuracy is a radius in metres, so a lower value is the more precise fix. A 20 m fix
            // replaces a 100 m one.
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }

        if (bestLocation != null) {
            val currentAddress = AddressFacade.getInstance().currentAddress
            if (currentAddress != null && currentAddress.location != null) {
                var distance: Float? = null
                if (currentAddress.location != null) {
                    // distanceTo returns metres, which makes 500 below mean half a kilometre.
                    distance = currentAddress.location!!.distanceTo(bestLocation)
                }
                if (distance != null && distance > 500 && !distanceWarned && !locationCheckSuspended) {
                    // The show is posted to the UI thread so it works whichever thread calls this.
                    // The flag is set at once, so a second call before the post runs does not warn
                    // again.
                    runOnUiThread {
                        distanceDialog?.show()
                    }
                    distanceWarned = true
                }
            }
        }
    }

    private fun hideKeyboard() {
        // Hides the soft keyboard once the email field has been laid out
        binding.etEmail.post {
            // The email field's window token is the activity window's, so this also closes a
            // keyboard opened by the search field.
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(binding.etEmail.windowToken, 0)
        }
    }

    /**
     * Location updates end the suspension and check the distance again, unless the user has
     * already been warned for this address.
     */
    override fun onLocationRefreshed() {
        locationCheckSuspended = false
        if (!distanceWarned) { //Only auto-recheck distance if we haven't thrown an error
            checkLocationDistance()
        }
    }

    override fun onLocationCheckSuspended() {
        locationCheckSuspended = true

        // Dismissing a showing warning also clears distanceWarned, so it can appear again after
        // the next refresh.
        if (distanceDialog?.isShowing == true) {
            distanceDialog!!.dismiss()
            distanceWarned = false
        }
    }


    /**
     * Regaining focus after losing it reloads the list and, if search is open, resets it. The
     * reload happens once per focus loss, not on every focus gain.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            if (wasPaused) {
                landingListViewModel.reload()
                wasPaused = false

                if (landingListViewModel.searchVisibility.value == View.VISIBLE) {
                    landingListViewModel.resetSearch()
                }
            }
        } else {
            wasPaused = true
        }
    }

    /**
     * The query is saved so the last search can be read back later; onCreate clears this key.
     */
    override fun onSearchRestaurantClick(response: SearchResponseDTO, restaurant: SearchResponseDTO.SearchTileResultItemDto) {
        landingListViewModel.recordRestaurantSearch(response, restaurant)

        val preferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getInstance())
        preferences.edit().putString(getString(R.string.last_search_query), landingListViewModel.searchQuery.value).apply()

        if (!navigating) {
            val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                putExtra("restaurant_id", restaurant.id)
            }

            startActivity(intent)
            navigating = true
        }
    }

    /**
     * With more than one id the group opens as a restaurant list; with exactly one it opens that
     * restaurant. A null or empty id list opens nothing.
     */
    override fun onSearchGroupClick(response: SearchResponseDTO, group: SearchResponseDTO.SearchTileResultItemDto) {
        landingListViewModel.recordGroupSearch(response, group)

        if (group.ids != null && !navigating) {
            if (group.ids!!.size > 1 && !navigating) {
                val intent = Intent(this, RestaurantListActivity::class.java).apply {
                    putExtra("restaurant_filter_title", group.name)
                    // The cast assumes the ids are held in an ArrayList, which
                    // putIntegerArrayListExtra needs.
                    putIntegerArrayListExtra("restaurant_ids", group.ids as ArrayList<Int>?)
                }

                startActivity(intent)
                navigating = true
            } else if (group.ids!!.size == 1) {
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", group.ids!![0])
                }

                startActivity(intent)
                navigating = true
            }
        }
    }

    override fun onSearchTagClick(response: SearchResponseDTO, tag: SearchResponseDTO.SearchTileResultItemDto) {
        landingListViewModel.recordTagSearch(response, tag)

        val preferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getInstance())
        preferences.edit().putString(getString(R.string.last_search_query), landingListViewModel.searchQuery.value).apply()

        if (!navigating && tag.ids != null) {

            if (tag.ids!!.size > 1) {
                //Show restaurant list
                val intent = Intent(this, RestaurantListActivity::class.java).apply {
                    // The title carries the result count, so a tag "Pizza" matching 3 restaurants
                    // shows "Pizza (3)".
                    putExtra("restaurant_filter_title", "${tag.name} (${tag.ids!!.size})")
                    putIntegerArrayListExtra("restaurant_ids", tag.ids as ArrayList<Int>?)
                }
                startActivity(intent)
                navigating = true
            } else if (tag.ids!!.size >= 1) {
                //Navigate straight to the found restaurant
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", tag.ids!![0])
                }

                startActivity(intent)
                navigating = true
            }

        }
    }

    /**
     * Assigned in onCreate only after a current address is found. When onCreate finishes early
     * they stay unset, and Android then skips onStart and onResume.
     */
    lateinit var binding: ActivityLandingListBinding
    lateinit var landingListViewModel: LandingListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the early exit so onDestroy, which always removes it, is balanced
        // either way.
        MrDFoodApp.getInstance().addLocationListener(this)

        if (AddressFacade.getInstance().currentAddress == null) {
            finish()
            return
        }

        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getInstance())
        // The variant is read once here and copied into each later search request by the
        // landingList observer.
        val searchRequestVariant = preferences.getString("searchVariant", "exp_style_control")

        // Binds to the root view already present in the window rather than inflating a new layout.
        binding = DataBindingUtil.bind(findViewById(R.id.clRoot))!!
        binding.lifecycleOwner = this

        landingListViewModel = ViewModelProvider(this).get(LandingListViewModel::class.java)
        binding.viewModel = landingListViewModel

        binding.rvLandingItems.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)

        layoutManager.isItemPrefetchEnabled = true
        // Lays out 10 items ahead when the list is nested, which helps the first scroll.
        layoutManager.initialPrefetchItemCount = 10

        binding.rvLandingItems.layoutManager = layoutManager
        adapter = LandingListAdapter(this, this)
        binding.rvLandingItems.adapter = adapter

        searchAdapter = SearchAdapter(this, this)
        binding.rvSearchRestaurants.setHasFixedSize(true)
        // Keeps up to 15 off-screen search rows ready to reuse without rebinding.
        binding.rvSearchRestaurants.setItemViewCacheSize(15)
        binding.rvSearchRestaurants.adapter = searchAdapter

        // Runs on every load. The banner goes first, then the items and a scroll to the top. The
        // search hint gets the restaurant count, for example 42 when 42 restaurant keys are
        // loaded.
        landingListViewModel.landingState.landingList.observe(this) {
            showNotifications(it.notifications)
            adapter!!.setItems(it.items)

            binding.rvLandingItems.smoothScrollToPosition(0)
            binding.etSearch.hint = getString(R.string.search_search_hint, landingListViewModel.landingState.restaurants.keys.size)

            // An empty list swaps in the empty state with the vote form and pre-fills the user's
            // email. The distance check runs only when there are items.
            if (it.items.isEmpty()) {
                landingListViewModel.emptyStateVisibility.value = View.VISIBLE
                landingListViewModel.contentVisibility.value = View.GONE

                Analytics.trackEmptyLanding()

                binding.etEmail.setText(UserFacade.getInstance().email)
            } else {
                landingListViewModel.emptyStateVisibility.value = View.GONE
                landingListViewModel.contentVisibility.value = View.VISIBLE

                // Capacity delay wins over breakfast when both are present. The chosen label is
                // only passed to analytics.
                val state = when {
                    it.hasCapacityDelayNotification() -> "driver_capacity"
                    it.hasBreakfastNotification() -> "hub_closed"
                    else -> "trading"
                }

                Analytics.trackLandingLoaded(landingListViewModel.landingState.restaurants.size, landingListViewModel.landingState.primaryFoodTags.joinToString(), state)

                checkLocationDistance()
            }

            // Only one popup is shown per activity instance, and only while the window has focus,
            // so no popup appears over another screen.
            if (!isFinishing && hasWindowFocus() && !popupShown) {
                if (it.popupAlerts != null && it.popupAlerts.size > 0) {
                    showPopupAlert(it.popupAlerts[0])
                    popupShown = true
                }
            }

            // Search is limited to the restaurant ids the repository holds after this load.
            landingListViewModel.searchRequest.ids = LandingListRepository.instance.restaurants.keys.toList()
            landingListViewModel.searchRequest.variation = searchRequestVariant
            refreshLandingUi()
        }

        landingListViewModel.landingState.errorResponse.observe(this) {
            val error = it?.error?.errorCode
            // An error code of "400" sends the user to the landing page to pick another location,
            // without closing this screen.
            if (error == "400") {
                onLocationPermissionDenied(false)
            }
        }

        landingListViewModel.searchVisibility.observe(this) {
            if (it != null && it == View.GONE) {
                hideKeyboard()
            }
        }

        landingListViewModel.searchResponse.observe(this) {
            searchAdapter!!.setSearchResults(it, landingListViewModel.searchQuery.value!!)
        }

        binding.etSearch.setOnTouchListener { _, _ ->
            if (landingListViewModel.landingState.loading.value == true) {
                return@setOnTouchListener true
            } else {
                landingListViewModel.onSearchFocused()
            }
            false
        }

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.etSearch.clearFocus()
                landingListViewModel.cancelSearch()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.etEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == resources.getInteger(R.integer.action_send) || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!FieldValidators.isInvalidEmail(binding.etEmail.text.toString())) {
                    onVoteAreaNotServicedClick(binding.etEmail)
                    hideKeyboard()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        landingListViewModel.emailErrorVisible.observe(this) {
            try {
                // Shows the error icon at the end of the email field while the error flag is true
                // and clears all compound drawables otherwise. Failures are logged and not thrown.
                val icon = if (it) ContextCompat.getDrawable(this, R.drawable.ic_error_new) else null

                if (it) {
                    findViewById<EditText>(R.id.etEmail).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                } else {
                    findViewById<EditText>(R.id.etEmail).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }

        val preferences2 = PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getInstance())
        // The vote button's label comes from preferences, with "Email me" when nothing is stored.
        val buttonText = preferences2.getString("voteForAreaButtonText", "Email me")
        binding.btnAreaNotServicedVote.text = buttonText
        // Clears the saved last search query each time this screen is created.
        preferences2.edit().putString(getString(R.string.last_search_query), "").apply()

        setupBaseViews()

        distanceDialog = DistanceWarningDialog(this)
        distanceDialog!!.setCanceledOnTouchOutside(true)

        distanceDialog?.setListener(object : DistanceWarningDialog.Listener {
            // The primary action swaps the warning for the address picker so the user can choose a
            // closer address.
            override fun onPrimary() {
                distanceDialog?.dismiss()
                addressDialog?.show()
            }

            override fun onSecondary() {
                //Dismiss
                distanceDialog?.dismiss()
            }
        })

        val currentAddress = AddressFacade.getInstance().currentAddress
        // Search metadata uses the user id and the address coordinates parsed from strings; text
        // that doesn't parse becomes null instead of failing.
        landingListViewModel.searchRequest.meta = (
                SearchRequestDTO.SearchRequestMetaDto(
                        UserFacade.getInstance().userId,
                        currentAddress?.latitudeString?.toDoubleOrNull(),
                        currentAddress?.longitudeString?.toDoubleOrNull()
                )
        )

        landingListViewModel.reload()
    }

    /**
     * Stops the banner timer so it can't update views after destruction, and unregisters the
     * location listener added in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationTimer?.cancel()
        notificationTimer = null
        MrDFoodApp.getInstance().removeLocationListener(this)
    }

    override fun onBackPressed() {
        // Order of precedence: an open drawer closes first, then open search is cancelled. A task
        // root opens the landing page rather than leaving the app; otherwise back behaves as
        // usual.
        val isSearchVisible = closeDrawerIfOpen()

        if (!isSearchVisible) {
            if (landingListViewModel.searchVisibility.value != null && landingListViewModel.searchVisibility.value == View.VISIBLE) {
                landingListViewModel.cancelSearch()
                binding.etSearch.clearFocus()
            } else if (isTaskRoot) {
                startActivity(LandingPageActivity.newIntent(this))
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared here so taps work again once the user returns from the opened screen.
        navigating = false

        hideKeyboard()
        setupAddresses()

        //Recreate the adapter if it has been lost
        if (adapter == null) {
            adapter = LandingListAdapter(this, this)
            binding.rvLandingItems.adapter = adapter
        }

        // Reloads only after more than ten whole minutes. toMinutes truncates, so 10 min 59 s
        // counts as 10 and does not reload, while 11 min does.
        if (TimeUnit.MILLISECONDS.toMinutes(Date().time - landingListViewModel.landingState.lastUpdate.time) > 10) {
            landingListViewModel.reload()
        }

        // Replays the fall-down layout animation on each resume by setting the controller,
        // rebinding all items and scheduling it.
        val controller = AnimationUtils.loadLayoutAnimation(binding.rvLandingItems.context, R.anim.layout_animation_fall_down)
        binding.rvLandingItems.layoutAnimation = controller
        binding.rvLandingItems.adapter?.notifyDataSetChanged()
        binding.rvLandingItems.scheduleLayoutAnimation()

        // An id above 0 means there is an active order. The button shows and opens it; otherwise
        // it is hidden and its click listener removed.
        val id = OrdersRepository.instance.getLastActiveOrderId()
        findViewById<View>(R.id.buttonActiveOrder).visibility = if (id > 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.buttonActiveOrder).setOnClickListener(if (id > 0) View.OnClickListener { openActiveOrder(id) } else null)

        refreshLandingUi()
    }

    override fun getLayoutId() = R.layout.activity_landing_list

    /**
     * Opens the landing page, where the user picks or searches for another location.
     */
    private fun openLandingList() {
        startActivity(LandingPageActivity.newIntent(this))
    }

    /**
     * Shows the current delivery address on the address button; runs after each load and on
     * resume.
     */
    private fun refreshLandingUi() {
        binding.btnAddress.text = AddressFacade.getInstance().currentAddress.title
    }

    /**
     * The list cannot be loaded for the current location, so the user is sent to the landing
     * page to choose one; finishScreen also closes this screen.
     */
    private fun onLocationPermissionDenied(finishScreen: Boolean) {
        openLandingList()
        if (finishScreen) finish()
    }

    /**
     * Click handler with a View parameter for a layout binding. It opens the landing page but
     * leaves this screen open.
     */
    fun onSearchAgainClick(view: View) {
        openLandingList()
    }

    fun onVoteAreaNotServicedClick(view: View) {
        // A null or visible vote button submits the vote. The thanks view appears at once whatever
        // the server answers, and failures are only logged. If the button is already gone, it is
        // shown again but disabled.
        if (landingListViewModel.voteButtonVisibility.value == null || landingListViewModel.voteButtonVisibility.value!! != View.GONE) {

            val address = AddressFacade.getInstance().currentAddress
            if (address != null) {
                val api = ApiClient.getService()
                // Sent asynchronously with the current address and whatever text is in the email
                // field.
                api.voteAreaNotServiced(AreaNotServicedDTO(address, binding.etEmail.text.toString())).enqueue(object : Callback<IdReferenceDTO> {
                    override fun onFailure(call: Call<IdReferenceDTO>, t: Throwable) {
                        ErrorLogger.holder.error("Vote for area response", Exception(t))
                    }

                    override fun onResponse(call: Call<IdReferenceDTO>, response: Response<IdReferenceDTO>) {

                        if (!response.isSuccessful) {
                            ErrorLogger.holder.error("Vote for area response", HttpException(response))
                        }
                    }
                })
            } else {
                ErrorLogger.logError(Exception("Vote for area - Error: null address"))
            }

            Analytics.logTap("tap_vote_for_my_area")
            landingListViewModel.voteButtonVisibility.value = View.GONE
            landingListViewModel.voteLoadingVisibility.value = View.GONE
            landingListViewModel.thanksVisibility.value = View.VISIBLE
            landingListViewModel.thanksTitle.value = getString(R.string.vote_for_area_thanks_title)
            landingListViewModel.thanksMessage.value = getString(R.string.vote_for_area_thanks_message)
        } else {
            landingListViewModel.voteButtonVisibility.value = View.VISIBLE
            landingListViewModel.voteEnabled.value = false
        }
    }

    override fun onAnnouncementClick(item: AnnouncementDTO) {
        // Announcements without an action URL are not tappable. The title and URL are passed to
        // the web view screen.
        if (item.actionUrl != null && !navigating) {
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtra("announcement_title", item.titleText)
                putExtra("announcement_url", item.actionUrl)
            }

            startActivity(intent)
            navigating = true
        }
    }

    /**
     * Navigation happens first; promotion and premium rank analytics are logged afterwards, only
     * for restaurants found in the loaded state. Restaurant-level promotion taps report index 0.
     */
    override fun onRestaurantClick(item: Int, position: Int) {
        if (!navigating) {
            val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                putExtra("restaurant_id", item)
            }

            startActivity(intent)
            navigating = true

            val restaurant = landingListViewModel.landingState.getRestaurant(item)
            if (restaurant != null) {
                if (restaurant.promotion != null) {
                    Analytics.trackPromotion("clicked_promotion_restaurant", restaurant.promotion!!.ribbonTitle, restaurant.promotion!!.type, restaurant.promotion!!.id, position, 0)
                }

                Analytics.trackPremiumRank("clicked_premium_rank_" + restaurant.premiumRank.rank, restaurant.premiumRank.uuid, restaurant.premiumRank.name, "restaurant", restaurant.restaurantGroupId, restaurant.restaurantGroupName, restaurant.id, restaurant.displayName, restaurant.premiumRank.position)
            }

        }
    }

    override fun onRestaurantGroupClick(item: RestaurantGroupDTO) {
        // Same rule as the search handlers: more than one id opens a titled list, one id opens the
        // restaurant, and an empty list opens nothing.
        if (item.restaurantIds != null && !navigating) {

            if (item.restaurantIds!!.size > 1 && !navigating) {
                val intent = Intent(this, RestaurantListActivity::class.java).apply {
                    putExtra("restaurant_filter_title", item.titleText)
                    putExtra("restaurant_ids", item.restaurantIds)
                }

                startActivity(intent)

                navigating = true
            } else if (item.restaurantIds!!.size == 1) {
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", item.restaurantIds!![0])
                }

                startActivity(intent)
                navigating = true
            }
        }
    }

    override fun onFilterClick(item: FilterDTO) {
        // When restaurantIds is null, a filter with an empty state opens the empty filter screen
        // with its image and message. A non-null list never reaches that branch, even if it is
        // empty.
        if (item.restaurantIds != null && !navigating) {

            if (item.restaurantIds!!.size > 1 && !navigating) {
                val intent = Intent(this, RestaurantListActivity::class.java).apply {
                    putExtra("restaurant_filter_title", item.titleText)
                    putExtra("restaurant_filter_subtitle", item.subtitleText)
                    putExtra("restaurant_ids", item.restaurantIds)
                }

                startActivity(intent)

                navigating = true
            } else if (item.restaurantIds!!.size == 1) {
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", item.restaurantIds!![0])
                }

                startActivity(intent)

                navigating = true
            }
        } else if (item.emptyState != null) {
            if (!navigating) {
                val intent = Intent(this, EmptyFilterActivity::class.java).apply {
                    putExtra("restaurant_filter_title", item.titleText)
                    putExtra("empty_image", item.emptyState!!.imageUrl)
                    putExtra("empty_message", item.emptyState!!.message)
                }

                startActivity(intent)
                navigating = true
            }
        }
    }

    /**
     * Navigation follows the same id-count rule, but the promotion tap is logged on every call,
     * even when navigation is suppressed.
     */
    override fun onPromotionClick(item: PromotionDTO, position: Int, index: Int) {
        if (item.restaurantIds != null && !navigating) {
            if (item.restaurantIds!!.size > 1) {
                val intent = Intent(this, RestaurantListActivity::class.java).apply {
                    putExtra("restaurant_filter_title", item.titleText)
                    putExtra("restaurant_filter_subtitle", item.subTitleText)
                    putExtra("restaurant_ids", item.restaurantIds)
                }

                startActivity(intent)

                navigating = true
            } else if (item.restaurantIds!!.size == 1) {
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", item.restaurantIds!![0])
                }

                startActivity(intent)
                navigating = true
            }
        }

        Analytics.trackPromotion("clicked_promotion", item.titleText, item.type, item.id, position, index)

    }

    /**
     * With more than one restaurant, the whole special filter is passed to the collapsing list
     * screen rather than only its ids.
     */
    override fun onSpecialFilterClick(item: SpecialFilterDTO) {
        if (item.restaurantIds != null && !navigating) {
            if (item.restaurantIds!!.size > 1) {
                val intent = Intent(this, RestaurantListCollapsingActivity::class.java).apply {
                    putExtra("special_filter", item)
                }

                startActivity(intent)
                navigating = true
            } else if (item.restaurantIds!!.size == 1) {
                val intent = Intent(this, RestaurantDetailActivity::class.java).apply {
                    putExtra("restaurant_id", item.restaurantIds!![0])
                }

                startActivity(intent)
                navigating = true
            }
        }
    }
}
