/*
 * Shows a live map of a delivery driver's position for one order, drawing store, customer and
 * driver markers with the Google or the Huawei map SDK, and Google is picked whenever both are
 * available. onCreate reads the order from the intent and the view model, and buildViews then
 * creates the map fragment and starts a timeout that shows a warning fragment. The map-ready
 * callback places markers and attaches a Firestore snapshot listener to the driver's location
 * document. Each location document restarts the timeout, starts the pin animation and glides the
 * driver marker toward the new point, while the camera keeps driver and customer in view. Order
 * updates refresh the status text and the three progress rows, and lifecycle and socket callbacks
 * detach and reattach the Firestore listener.
 */
package com.galvevo.food.presentation.orders.tracking

import app.analytics7.AnalyticsTracker as AnalyticsManager
import app.analytics7.AnalyticsTracker
import app.analytics7.GroceryAnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cardevents.DriverCardEvent
import cardui.DriverCard
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.huawei.hms.maps.CameraUpdate
import com.huawei.hms.maps.CameraUpdateFactory
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.OnMapReadyCallback
import com.huawei.hms.maps.SupportMapFragment
import com.huawei.hms.maps.model.BitmapDescriptorFactory
import com.huawei.hms.maps.model.Marker
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latLng
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.isStatusComplete
import com.galvevo.domain.model.order.delivery.DriverDTO
import com.galvevo.domain.model.order.currentTrackingMessage
import com.galvevo.domain.model.order.trackingProgressMessages
import com.galvevo.domain.model.order.isDeliverySuccess
import com.galvevo.domain.model.order.isFailed
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.LocationDocument
import com.galvevo.food.presentation.chat.ChatActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity
import databinding.ActivityDriverTrackingBinding
import errors.ErrorStateFragment
import app.ui2.animateCameraToBounds
import app.ui2.applyHuaweiMapStyle
import app.ui2.applyGoogleMapStyle
import app.ui2.moveCameraToBounds
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobileservices.GmsChecker
import app.util2.HmsChecker
import socket.SocketConnectionListener
import theme2.AppTheme
import app.model2.IconLoader
import app.model2.TaskRunner
import app.viewmodel.OrderStatusViewModel

/**
 * Implements both OnMapReadyCallback interfaces, so either SDK can deliver its map here, and the
 * socket listener interface, so connection changes reach onConnectionChanged.
 */
class DriverTrackingActivity : Hilt_DriverTrackingActivity(), com.google.android.gms.maps.OnMapReadyCallback, OnMapReadyCallback, SocketConnectionListener {

    lateinit var binding: ActivityDriverTrackingBinding
    /**
     * Drawable for the customer marker, loaded at 130 x 160 on Google and at 150 x 170 on Huawei.
     */
    private var customerIconRes: Int = R.drawable.ic_marker_home_filled
    /**
     * Set to true when a location document arrives and to false when the listener is removed.
     */
    private var hasDriverLocation = false
    /**
     * Reassigned on each successful listenForDriverLocation, and removed in onStop, on socket
     * disconnect and after delivery.
     */
    private lateinit var firestoreListener: ListenerRegistration
    private var orderId: Int = 0
    private var groupId: Int = 0
    /**
     * Pending camera refocus after a map gesture, replaced on every gesture.
     */
    lateinit var focusTimer: TimerTask
    // All map gestures share one Timer thread.
    private val focusScheduler by lazy { Timer("FocusTimer") }
    /**
     * Pending task that shows the driver warning, assigned only by startErrorTimer.
     */
    private lateinit var errorTimer: TimerTask
    private var orderStatus: String? = null
    private var isPaused = false
    /**
     * Custom token used to sign in to Firebase before the driver document is read.
     */
    private lateinit var fbToken: String

    var driver: DriverDTO? = null
    private var invoiceNumber: String? = null
    private var customerAddress: AddressDTO? = null
    private var storeAddress: AddressDTO? = null
    /**
     * Top-level Firestore collection that holds the order documents.
     */
    private lateinit var collectionId: String
    private var orderType: String? = null

    private var storeId: String? = null

    /**
     * buildViews replaces this value with the stored preference, which defaults to 30 seconds.
     */
    private var errorTimeoutMillis = 10000L
    /**
     * Created in buildViews, and showing it, hiding it or checking isAdded all need it to exist
     * first.
     */
    private lateinit var driverErrFragment: ErrorStateFragment
    internal var locationJob: Job? = null
    /**
     * Newest tdtTimestamp applied so far, and a document must be strictly newer to move the
     * marker.
     */
    private var lastTimestamp = 0L
    /**
     * The pin-copy coroutine reads this on a background thread to know when to stop.
     */
    private var isOrderComplete: Boolean = false
    // Google Maps SDK
    var googleMap: com.google.android.gms.maps.GoogleMap? = null

    // Huawei Maps SDK
    var huaweiMap: HuaweiMap? = null

    // Google Maps SDK
    var storeMarker: com.google.android.gms.maps.model.Marker? = null
    var driverMarker: com.google.android.gms.maps.model.Marker? = null
    var customerMarker: com.google.android.gms.maps.model.Marker? = null
    /**
     * Latest driver position on the Google side, which starts at the store marker and is then
     * updated from Firestore.
     */
    private var driverLatLng: LatLng? = null

    // Huawei Maps SDK
    var storeMarkerHuawei: Marker? = null
    var customerMarkerHuawei: Marker? = null
    var driverMarkerHuawei: Marker? = null
    /**
     * Huawei counterpart of driverLatLng, with the same starting rule.
     */
    var driverHuaweiLatLng: com.huawei.hms.maps.model.LatLng? = null

    /**
     * When true, padding is tighter and camera moves take 10 ms instead of 10 s.
     */
    private var isCompactLayout = false
    /**
     * The running marker glide, which each new location update cancels and replaces.
     */
    private var positionAnimator: ValueAnimator? = null
    /**
     * Camera padding in pixels for fits that follow the driver, set to 20 dp in onCreate and
     * rewritten by getCameraUpdate.
     */
    var mapPaddingPx: Int = 0
    /**
     * Store marker drawable, which must be set before onMapReady adds the store marker.
     */
    private var storeIconRes: Int = 0

    /**
     * Guards startLottieAnimation so the reveal, the loop and the pin-copy coroutine are set up
     * only once.
     */
    var lottieLoaded = false

    val viewModel: OrderStatusViewModel by viewModels()

    /**
     * The error timer calls this through runOnUiThread, and commitAllowingStateLoss lets the
     * transaction go through even if the timer fires after the activity has saved its state.
     */
    internal fun showDriverErrorFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.driver_lost_fragment, driverErrFragment).commitAllowingStateLoss()
    }

    /**
     * Glides the driver marker toward newLocation over 10 s and refits the camera around the
     * driver and the customer. Google is checked before Huawei at every step, so the Huawei marker
     * is used only when Google services are absent.
     */
    private fun animateDriverLocation(newLocation: Location) {
        // Nothing to animate until the driver marker has been added to the map
        if ((GmsChecker.isGmsAvailable(this) && driverMarker == null) ||
            (HmsChecker.isHmsAvailable(this) && driverMarkerHuawei == null && !GmsChecker.isGmsAvailable(this))
        ) {
            // Returning here skips both the marker glide and the camera move.
            return
        }

        // If the new driver location is more than 10 km away from where we last saw them
        // then the marker is not animated as something unexpected has probably happened
        val currentLocation = Location("")
        // The marker's current position becomes the start point for the distance check.
        if (GmsChecker.isGmsAvailable(this)) {
            driverMarker?.getPosition()?.let {
                currentLocation.latitude = it.latitude
                currentLocation.longitude = it.longitude
            }
        } else if (HmsChecker.isHmsAvailable(this)) {
            driverMarkerHuawei?.position?.let {
                currentLocation.latitude = it.latitude
                currentLocation.longitude = it.longitude
            }
        }

        // distanceTo gives metres, so a jump of 12 km returns before the animator and the camera
        // are touched, and the marker stays where it was.
        if(currentLocation.distanceTo(newLocation) > 10_000) {
            return
        }

        // Cancelling stops the old listener from moving the marker, so the deltas below are
        // measured from wherever the marker was halted.
        positionAnimator?.cancel() // Cancel any ongoing animation if a new update comes in
        positionAnimator = ValueAnimator.ofFloat(0f, 1f) // Animate from 0 to 1
        val animationDuration = 10000L // Duration for each animation step
        positionAnimator?.duration = animationDuration
        positionAnimator?.interpolator = LinearInterpolator()
        // The listener moves the marker in steps instead of setting absolute positions. Each frame
        // adds the full delta times the progress gained since the last frame, and these gains add
        // up to 1. For example, a move from (10.00, 20.00) to (10.01, 20.02) on a frame that goes
        // from 0.25 to 0.5 adds 0.0025 to latitude and 0.005 to longitude.
        var previousProgress = 0f
        var previousLatitudeDelta = 0.0
        var previousLongitudeDelta = 0.0

        // The deltas are fixed once, from the marker position at the start, and are not recomputed
        // during the glide.
        if (GmsChecker.isGmsAvailable(this)) {
            driverMarker?.getPosition()?.let { driverLatLng ->
                previousLatitudeDelta = newLocation.latitude - driverLatLng.latitude
                previousLongitudeDelta = newLocation.longitude - driverLatLng.longitude
            }
        } else if (HmsChecker.isHmsAvailable(this)) {
            driverMarkerHuawei?.position?.let { driverLatLng ->
                previousLatitudeDelta = newLocation.latitude - driverLatLng.latitude
                previousLongitudeDelta = newLocation.longitude - driverLatLng.longitude
            }
        }

        positionAnimator?.addUpdateListener {
            val interpolatedProgress = it.animatedValue as Float
            val deltaProgress = interpolatedProgress - previousProgress
            previousProgress = interpolatedProgress

            if (GmsChecker.isGmsAvailable(this)) {
                driverMarker?.setPosition(
                    LatLng(
                        driverMarker!!.getPosition()!!.latitude + previousLatitudeDelta * deltaProgress,
                        driverMarker!!.getPosition()!!.longitude + previousLongitudeDelta * deltaProgress
                    )
                )
            } else if (HmsChecker.isHmsAvailable(this)) {
                driverMarkerHuawei?.position = com.huawei.hms.maps.model.LatLng(
                    driverMarkerHuawei!!.position.latitude + previousLatitudeDelta * deltaProgress,
                    driverMarkerHuawei!!.position.longitude + previousLongitudeDelta * deltaProgress
                )
            }
        }
        // The camera update below starts at the same time as the glide and does not wait for it.
        positionAnimator?.start()

        // Move the map camera to keep the driver and the customer in view
        val cameraUpdateAnimationDuration = if (isCompactLayout) 10 else 10_000

        // The bounds cover the new driver point and the customer marker. The fit uses the screen
        // width and a height 60 dp shorter than the screen, with mapPaddingPx as padding. At
        // density 3 on a 1080 x 2400 screen that is 1080 x 2220 px.
        if (GmsChecker.isGmsAvailable(this)) {
            var boundsBuilder = LatLngBounds.Builder().apply {
                include(LatLng(newLocation.latitude, newLocation.longitude))
                customerMarker?.getPosition()?.let { include(it) }
            }
            // Build the map bounds and ensure they are padded so markers don't appear off screen
            googleMap?.let {
                it.animateCameraToBounds(boundsBuilder.build(), resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels - (60 * resources.displayMetrics.density.toInt()), mapPaddingPx, cameraUpdateAnimationDuration)
            }
        } else if (HmsChecker.isHmsAvailable(this)) {
            // The Huawei path goes through getCameraUpdate, which also resets mapPaddingPx.
            var boundsBuilder = com.huawei.hms.maps.model.LatLngBounds.Builder().apply {
                include(com.huawei.hms.maps.model.LatLng(newLocation.latitude, newLocation.longitude))
                customerMarkerHuawei?.position?.let { include(it) }
            }
            // Build the map bounds and ensure they are padded so markers don't appear off screen
            huaweiMap?.animateCamera(getCameraUpdate(boundsBuilder), cameraUpdateAnimationDuration, null)
        }
    }

    /**
     * Creates the map fragment for whichever map service is present, sets up the Compose driver
     * card, prepares the warning fragment and its timeout, and shows the optional beta label. The
     * map callbacks and the Firestore listener use driverErrFragment and errorTimer, which are set
     * here.
     */
    private fun buildViews() {
        // Show/hide maps based on the available map services and init them
        if (GmsChecker.isGmsAvailable(this)) {
            // Google Maps is preferred, and Huawei Maps is used only when Google services are
            // absent.
            com.google.android.gms.maps.MapsInitializer.initialize(this)
            // Init the GoogleMap
            val mapFragment = com.google.android.gms.maps.SupportMapFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.map_container, mapFragment)
                commitAllowingStateLoss()
            }
            // getMapAsync is posted through TaskRunner after the fragment transaction has been
            // committed, and the matching onMapReady overload receives the map.
            TaskRunner.post {
                mapFragment.getMapAsync(this)
            }
            binding.clTrackingContent.visibility = View.VISIBLE
        } else if (HmsChecker.isHmsAvailable(this)) {
            MapsInitializer.initialize(this)
            val mapFragment = SupportMapFragment()
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.map_container, mapFragment)
                commitAllowingStateLoss()
            }
            TaskRunner.post {
                mapFragment.getMapAsync(this)
            }
            binding.clTrackingContent.visibility = View.VISIBLE
        } else {
            // With neither map service, only the map frame is hidden, and the tracking text and
            // driver card still show.
            binding.clTrackingContent.visibility = View.VISIBLE
            binding.flMap.visibility = View.GONE
        }

        // Initialise compose view
        binding.cvDriverCard.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The card state starts as null, so nothing is drawn until the view model emits a
                // state, and collection pauses while the activity is below STARTED.
                val cardState by viewModel.driverCardState.collectAsStateWithLifecycle(null, this@DriverTrackingActivity)
                AppTheme {
                    // Each card action goes to its own handler: chat, help articles or the call
                    // center dialer.
                    cardState?.let { state ->
                        DriverCard(
                            Modifier.padding(bottom = 8.dp),
                            state.status,
                            state.iconRes,
                            state.title,
                            viewModel.formatEstimatedTime(context, state.estimatedTime)
                        ) { action ->
                            when (action) {
                                is DriverCardEvent.ChatClicked -> {
                                    openChat()
                                }

                                is DriverCardEvent.HelpClicked -> {
                                    openHelpArticles()
                                }

                                is DriverCardEvent.CallClicked -> {
                                    callCallCenter()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Show warning message if we don't see the driver before the timeout
        driverErrFragment = ErrorStateFragment.newInstance(
            ErrorStateFragment.ImageType.WARNING,
            ErrorStateFragment.Style.ICON,
            R.string.err_searching_for_driver,
            null
        )
        // onCreate fills invoiceNumber before calling buildViews on both order paths.
        binding.layoutDriverNotFound.tvMessage.text = getString(R.string.driver_not_found_message, invoiceNumber)
        binding.layoutDriverNotFound.ivWarning.visibility = View.VISIBLE
        binding.layoutDriverNotFound.btnBack.setOnClickListener {
            // Navigate back to the orders fragment
            onBackPressedDispatcher.onBackPressed()
        }

        // Creates an unstarted animator, which the first animateDriverLocation call cancels and
        // replaces.
        positionAnimator = ValueAnimator.ofFloat(0f, 1f)

        // Set the timeout for showing the driver error fragment
        // Defaults to 30 seconds (30000)
        errorTimeoutMillis = viewModel.preferences.getLong("driverTrackingErrorTime", 30_000)

        // Show error fragment if we dont receive a location update after timer seconds
        startErrorTimer()

        // An empty stored string hides the label, and any other value is shown as its text.
        val betaLabel = viewModel.preferences.getString("driverTrackingBetaLabel", "")
        if (betaLabel?.isEmpty() != true) {
            binding.tvBetaLabel.text = betaLabel
            binding.tvBetaLabel.visibility = View.VISIBLE
        } else {
            binding.tvBetaLabel.visibility = View.GONE
        }
    }

    /**
     * Opens chat for this order, passing orderId and orderType along with an in-app source tag.
     */
    private fun openChat() {
        val intent = Intent(this, ChatActivity::class.java).apply {
            putExtra("source", "in_app")
            putExtra("order_id", orderId)
            putExtra("order_type", orderType)
        }
        startActivity(intent)
    }

    /**
     * Logs a help-open event for the tracking screen and opens help articles with the order type,
     * the order id and the group id.
     */
    private fun openHelpArticles() {
        AnalyticsManager.HelpEvents.openHelp("order_tracking_tab")
        val intent = Intent(this, HelpArticlesActivity::class.java).apply {
            putExtra("order_type", orderType)
            putExtra("order_id", orderId)
            putExtra("group_id", groupId)
        }
        startActivity(intent)
    }

    /**
     * Asks the view model for the help center phone numbers and dials the one that matches the
     * order type. If that number is null or blank, nothing opens and no event is logged.
     */
    private fun callCallCenter() {
        val intent = Intent(Intent.ACTION_DIAL)
        viewModel.getHelpCenterSettings { phoneNumbers ->
            if (orderType == "GROC") {
                // Grocery orders use their own call center number.
                val callCenterNumber = phoneNumbers?.callCenterNumberGroc
                if (!callCenterNumber.isNullOrBlank()) {
                    intent.data = Uri.parse("tel:$callCenterNumber")
                    startActivity(intent)
                    AnalyticsManager.HelpEvents.callSupport("grocery_order")
                }
            } else {
                val callCenterNumber = phoneNumbers?.callCenterNumber
                if (!callCenterNumber.isNullOrBlank()) {
                    intent.data = Uri.parse("tel:$callCenterNumber")
                    startActivity(intent)
                    // The support-call analytics label depends on whether a positive order id came
                    // in the intent.
                    if (orderId > 0) AnalyticsManager.HelpEvents.callSupport("resutaurant_order")
                    else AnalyticsManager.HelpEvents.callSupport("FAQ")
                }
            }
        }
    }

    /**
     * commit() needs the activity not to have saved its state yet, and the callers are the
     * Firestore listener and updateTrackingStatus.
     */
    private fun hideDriverErrorFragment() {
        supportFragmentManager.beginTransaction().remove(driverErrFragment).commit()
    }

    /**
     * Plays a reveal animation chosen by night mode, then switches to a looping composition. It
     * also starts a coroutine that copies the animated view onto the driver marker icon.
     */
    private fun startLottieAnimation() {
        if (!lottieLoaded) {
            lottieLoaded = true

            // Night mode is read from the app-wide default set on AppCompatDelegate, not from the
            // current configuration.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                binding.lavDriverLocation.setAnimation("lottie/tracker_pin_dark_mode_reveal.json")
            } else {
                binding.lavDriverLocation.setAnimation("lottie/tracker_pin_light_mode_reveal.json")
            }

            binding.lavDriverLocation.playAnimation()

            var composition: com.airbnb.lottie.LottieComposition? = null
            val fileName = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                "lottie/tracker_pin_dark_mode_loop.json"
            } else {
                "lottie/tracker_pin_light_mode_loop.json"
            }
            // The loop file is read from assets at once, and LottieCompositionFactory parses it
            // and hands the result to the listener below.
            val stringResult = assets
                .open(fileName)
                .bufferedReader()
                .use { it.readText() }
            com.airbnb.lottie.LottieCompositionFactory.fromJsonString(stringResult, null).addListener {
                composition = it
            }

            // Switch to the looping animation once the reveal has finished
            binding.lavDriverLocation.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // If the loop composition is still null when the reveal ends, the view is left
                    // as it is.
                    composition?.let {
                        binding.lavDriverLocation.setComposition(it)
                        binding.lavDriverLocation.repeatCount = ValueAnimator.INFINITE
                        binding.lavDriverLocation.playAnimation()
                    }
                }
            })

            // Keep copying the animated pin onto the driver marker until the order is complete
            locationJob = CoroutineScope(Dispatchers.Default).launch {
                // The loop ends only after an order update sets isOrderComplete or onDestroy
                // cancels the job.
                while (!isOrderComplete) {
                    // While the activity is paused no bitmaps are drawn, but the loop keeps
                    // ticking.
                    if (!isPaused) {
                        if (GmsChecker.isGmsAvailable(this@DriverTrackingActivity) && driverMarker != null) {
                            runOnUiThread {
                                // drawToBitmap throws for a view that has not been laid out, so
                                // frames before layout are skipped.
                                if (binding.lavDriverLocation.isLaidOut) {
                                    driverMarker?.setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(binding.lavDriverLocation.drawToBitmap()))
                                }
                            }
                        } else if (HmsChecker.isHmsAvailable(this@DriverTrackingActivity) && driverMarkerHuawei != null) {
                            runOnUiThread {
                                if (binding.lavDriverLocation.isLaidOut) {
                                    driverMarkerHuawei?.setIcon(BitmapDescriptorFactory.fromBitmap(binding.lavDriverLocation.drawToBitmap()))
                                }
                            }
                        }
                    }
                    // A 60 ms period gives about 16 icon updates per second.
                    delay(60L)
                }
            }
        }
    }

    /**
     * Pads the map so markers stay clear of the views drawn over it, using dp values multiplied by
     * the density truncated to an integer.
     */
    private fun setMapPadding() {
        // At density 3, compact gives top 720 and bottom 720 px, otherwise top 1050 and bottom 330
        // px, with left and right at 120 px. A density of 2.75 truncates to 2.
        val top = (if (isCompactLayout) 240 else 350) * resources.displayMetrics.density.toInt()
        val bottom = (if (!isCompactLayout) 110 else 240) * resources.displayMetrics.density.toInt()
        val left = resources.displayMetrics.density.toInt() * 40
        val right = resources.displayMetrics.density.toInt() * 40
        if (GmsChecker.isGmsAvailable(this)) {
            googleMap?.setPadding(left, top, right, bottom)
        } else if (HmsChecker.isHmsAvailable(this)) {
            huaweiMap?.setPadding(left, top, right, bottom)
        }
    }

    /**
     * Google Maps callback. It configures the map, adds the customer and store markers, fits the
     * camera to them, sets up the gesture refocus and then attaches the Firestore listener, which
     * returns early unless a map is set.
     */
    override fun onMapReady(map: com.google.android.gms.maps.GoogleMap) {
        googleMap = map
        // Returning false keeps the SDK's default marker click behaviour.
        map.setOnMarkerClickListener { false }

        googleMap?.getUiSettings()?.setMapToolbarEnabled(false)
        // Capping zoom at 18 also limits how close the bounds fit below can zoom when the two
        // addresses are near each other.
        googleMap?.setMaxZoomPreference(18f)
        googleMap?.applyGoogleMapStyle(this)

        // Leave room for the views drawn over the map
        setMapPadding()

        // Create a set of Lat Lngs to be used for setting up our bounds
        // Custom Builder that will be used to generate our LatLngBounds
        var boundsBuilder = LatLngBounds.Builder()
        // The bounds come from the addresses, and an address without coordinates is left out.
        val latLngs = ArrayList<LatLng>()
        customerAddress?.let { customerAddress ->
            customerAddress.latLng?.let { latLngs.add(it) }
        }
        storeAddress?.let { storeAddress ->
            storeAddress.latLng?.let { latLngs.add(it) }
        }

        // Add markers to the map
        customerAddress?.let { customerAddress ->
            customerAddress.latLng?.let { customerAddress ->
                customerMarker = googleMap?.addMarker(
                    MarkerOptions()
                        .anchor(0.5f, 0.9f)
                        .position(customerAddress)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(IconLoader.loadIcon(this, customerIconRes, 130, 160)))
                )
            }
        }

        storeAddress?.let { storeAddress ->
            storeAddress.latLng?.let { storeAddress ->
                storeMarker = googleMap?.addMarker(
                    MarkerOptions()
                        .anchor(0.5f, 0.9f)
                        .position(storeAddress)
                        .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(IconLoader.loadIcon(this, storeIconRes, 130, 160)))
                )
            }
        }

        // Fit the bounds of the map to the customer and store positions
        if (latLngs.isNotEmpty()) {
            // loop through and push each of the LatLng objects into the Builder instance
            for (latLng in latLngs) {
                // With neither address located this loop never runs, and the camera stays where it
                // is.
                boundsBuilder.include(latLng)
            }
            // Build the map bounds and ensure they are padded so markers don't appear off screen
            googleMap?.let {
                // The first fit moves the camera without animation and uses a fixed 20 dp padding
                // instead of mapPaddingPx.
                it.moveCameraToBounds(
                    boundsBuilder.build(),
                    resources.displayMetrics.widthPixels,
                    resources.displayMetrics.heightPixels - (60 * resources.displayMetrics.density.toInt()),
                    20 * resources.displayMetrics.density.toInt()
                )
            }
        }
        // The driver position starts at the store until Firestore sends a location, and a document
        // without coordinates then places the driver marker here.
        driverLatLng = storeMarker?.getPosition()

        // Initialise the focus timer so it can be cancelled on the first camera gesture
        focusTimer = NoOpTimerTask()

        // Every user gesture restarts a 5 s countdown, so the camera refocuses only after the user
        // stops moving the map. Gestures at 0 s and 3 s give one refocus at 8 s.
        googleMap?.setOnCameraMoveStartedListener {
            // Moves made in code, such as the camera animations here, do not have reason 1 and so
            // do not restart the countdown.
            if (it == 1) { // Camera moved by a user gesture
                focusTimer.cancel()

                // Refocus the camera on the driver and the customer after the gesture
                focusTimer = focusScheduler.schedule(5_000L) {
                    // The task runs on the shared FocusTimer thread, so map work is posted to the
                    // UI thread. It fits the driver marker, or the store marker before a driver
                    // marker exists, together with the customer over 3 s.
                    runOnUiThread {
                        (driverMarker?.getPosition() ?: storeMarker?.getPosition())?.let { driverPosition ->
                            val focusBoundsBuilder = LatLngBounds.Builder()
                            focusBoundsBuilder.include(driverPosition)
                            customerMarker?.getPosition()?.let { focusBoundsBuilder.include(it) }
                            googleMap?.animateCameraToBounds(focusBoundsBuilder.build(), resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels - (60 * resources.displayMetrics.density.toInt()), mapPaddingPx, 3000)
                        }
                    }
                }
            }
        }

        // Check if there is a record for the driver in Firestore
        listenForDriverLocation()
    }

    /**
     * Builds a Huawei bounds update sized to the screen width and to the screen height minus 60
     * dp. It resets mapPaddingPx to 20 dp and halves it when it is more than half the smaller
     * side. At density 3 on a 1080 x 2400 screen that is 1080 x 2220 with 60 px, and 60 is under
     * 540, so it stays. Because it writes mapPaddingPx, the Google path reads the value set here.
     */
    internal fun getCameraUpdate(boundsBuilder: com.huawei.hms.maps.model.LatLngBounds.Builder): CameraUpdate {
        mapPaddingPx = 20 * resources.displayMetrics.density.toInt()

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels - (60 * resources.displayMetrics.density.toInt())

        if (mapPaddingPx > (Math.min(width, height) / 2)) {
            mapPaddingPx /= 2
        }
        return CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, mapPaddingPx)
    }

    /**
     * Huawei counterpart of the Google callback. It converts the address coordinates to Huawei
     * LatLng, adds markers with larger 150 x 170 icons, fits the camera, sets up the gesture
     * refocus and attaches the Firestore listener. A null map leaves everything untouched.
     */
    override fun onMapReady(map: HuaweiMap?) {
        // This code will run as soon as the Huawei Maps SDK is ready for use
        if (map != null) {
            huaweiMap = map

            map.setOnMarkerClickListener {
                false
            }

            // Zoom controls are also turned off on this SDK.
            huaweiMap?.uiSettings?.isMapToolbarEnabled = false
            huaweiMap?.setMaxZoomPreference(18f)
            huaweiMap?.uiSettings?.isZoomControlsEnabled = false

            // Leave room for the views drawn over the map
            setMapPadding()

            huaweiMap?.applyHuaweiMapStyle(this)

            // Create a set of Lat Lngs to be used for setting up our bounds
            // Custom Builder that will be used to generate our LatLngBounds
            val boundsBuilder = com.huawei.hms.maps.model.LatLngBounds.Builder()
            val latLngs = ArrayList<com.huawei.hms.maps.model.LatLng>()
            customerAddress?.let { customerAddress ->
                customerAddress.latLng?.let { latLng ->
                    val hmsLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                    latLngs.add(hmsLatLng)
                }
            }
            storeAddress?.let { storeAddress ->
                storeAddress.latLng?.let { latLng ->
                    val hmsLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                    latLngs.add(hmsLatLng)
                }
            }

            // Add markers to the map
            customerAddress?.let { customerAddress ->
                customerAddress.latLng?.let { latLng ->
                    val hmsLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                    customerMarkerHuawei = huaweiMap?.addMarker(
                        com.huawei.hms.maps.model.MarkerOptions()
                            .anchorMarker(0.5f, 0.9f)
                            .position(hmsLatLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(IconLoader.loadIcon(this, customerIconRes, 150, 170)))
                    )
                }
            }
            storeAddress?.let { storeAddress ->
                storeAddress.latLng?.let { latLng ->
                    val hmsLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                    storeMarkerHuawei = huaweiMap?.addMarker(
                        com.huawei.hms.maps.model.MarkerOptions()
                            .anchorMarker(0.5f, 0.9f)
                            .position(hmsLatLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(IconLoader.loadIcon(this, storeIconRes, 150, 170)))
                    )
                }
            }

            // Fit the bounds of the map to the customer and store positions
            if (latLngs.isNotEmpty()) {
                // loop through and push each of the LatLng objects into the Builder instance
                for (latLng in latLngs) {
                    boundsBuilder.include(latLng)
                }
                // Going through getCameraUpdate means this first fit uses 20 dp padding and also
                // rewrites mapPaddingPx.
                huaweiMap?.moveCamera(getCameraUpdate(boundsBuilder))
            }
            // As on Google, the driver starts at the store position until Firestore reports one.
            driverHuaweiLatLng = storeMarkerHuawei?.position

            // Initialise the focus timer so it can be cancelled on the first camera gesture
            focusTimer = NoOpTimerTask()

            huaweiMap?.setOnCameraMoveStartedListener { cameraMoveStartedListenerReason ->
                if (cameraMoveStartedListenerReason == 1) { // Camera moved by a user gesture
                    focusTimer.cancel()

                    // Refocus the camera on the map markers after the gesture
                    focusTimer = focusScheduler.schedule(5_000L) {
                        runOnUiThread {
                            val focusBoundsBuilder = com.huawei.hms.maps.model.LatLngBounds.Builder()
                            (driverMarkerHuawei?.position ?: storeMarkerHuawei?.position)?.let { focusBoundsBuilder.include(it) }
                            customerMarkerHuawei?.position?.let { focusBoundsBuilder.include(it) }
                            // This checks the address list captured when the map became ready, not
                            // the focus builder.
                            if (latLngs.isNotEmpty()) {
                                huaweiMap?.animateCamera(getCameraUpdate(focusBoundsBuilder), 3000, null)
                            }
                        }
                    }
                }
            }

            // Check if there is a record for the driver in Firestore
            restartDriverTracking(this)
        }
    }

    /**
     * Signs in to Firebase with the intent's custom token, then listens to the document at
     * collectionId, orderId, drivers, driver id. Each snapshot is parsed into LocationDocument and
     * creates the driver marker on first use. It also restarts the error timeout, starts the pin
     * animation and animates the marker when the timestamp is newer. Both onMapReady callbacks,
     * onRestart and socket reconnects call this, and each successful call assigns a new
     * firestoreListener.
     */
    private fun listenForDriverLocation() {
        // Before either map is ready there are no markers to move, so nothing is attached.
        if (googleMap == null && huaweiMap == null) return

        FirebaseAuth
            .getInstance()
            .signInWithCustomToken(fbToken)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Errors thrown while building the reference or attaching the listener are
                    // recorded in Crashlytics, and tracking does not start.
                    try {
                        val db = FirebaseFirestore.getInstance()
                        val orderRef = db.collection(collectionId).document(orderId.toString())
                        val coordinatesRef = orderRef.collection("drivers").document(driver?.id.toString())

                        // data changes in firestore
                        firestoreListener = coordinatesRef.addSnapshotListener { locationDocumentSnapshot: DocumentSnapshot?, e: FirebaseFirestoreException? ->
                            if (e != null) {
                                // A listener error is only recorded, and the error timer keeps
                                // running, so the warning can still appear.
                                FirebaseCrashlytics.getInstance().recordException(Exception("Firestore snapshot listener failed", e))
                                return@addSnapshotListener
                            }

                            // A missing document counts as no update, so it neither resets the
                            // timer nor clears the warning.
                            if (locationDocumentSnapshot != null && locationDocumentSnapshot.exists()) {
                                hasDriverLocation = true

                                var locationDocument: LocationDocument? = null
                                try {
                                    // Snapshot data goes through a Gson tree into
                                    // LocationDocument. A parse failure leaves locationDocument
                                    // null, and the timestamp check below then fails and logs it.
                                    val locationDocumentJson = Gson().toJsonTree(locationDocumentSnapshot.data)
                                    locationDocument = Gson().fromJson(locationDocumentJson, LocationDocument::class.java)
                                } catch (exception: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(Throwable("Driver Location Document Gson exception for orderId: $orderId", exception))
                                }

                                // The position is stored before the marker check, so a new marker
                                // is placed at the reported point instead of at the store.
                                locationDocument?.getLatLng()?.let { latLng ->
                                    if (GmsChecker.isGmsAvailable(this)) {
                                        driverLatLng = latLng
                                    } else {
                                        driverHuaweiLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                                    }
                                }

                                // Markers are created only once, and later snapshots move the
                                // existing marker through animateDriverLocation.
                                if (GmsChecker.isGmsAvailable(this) && driverMarker == null) {
                                    driverLatLng?.let {
                                        driverMarker = googleMap?.addMarker(
                                            MarkerOptions()
                                                .anchor(0.5f, 0.9f)
                                                .position(it)
                                                .zIndex(20f))
                                    }
                                } else if (HmsChecker.isHmsAvailable(this) && driverMarkerHuawei == null) {
                                    // driverHuaweiLatLng may still hold the store position here if
                                    // the document had no coordinates.
                                    driverMarkerHuawei = huaweiMap?.addMarker(
                                        com.huawei.hms.maps.model.MarkerOptions()
                                            .anchorMarker(0.5f, 0.9f)
                                            .position(driverHuaweiLatLng)
                                            .zIndex(20f)
                                    )
                                }

                                // Restart the error timer
                                errorTimer.cancel()

                                // Show error fragment if we dont receive a location update after timer seconds
                                startErrorTimer()

                                // Both calls hit the lottieLoaded guard, so the setup happens on
                                // whichever call runs first.
                                startLottieAnimation()

                                runOnUiThread {
                                    if (driverErrFragment.isAdded) {
                                        hideDriverErrorFragment()
                                    }
                                    startLottieAnimation()
                                }

                                // Ensure the locationDocument we received is not older than the most recent known location, otherwise this location
                                // is out of sequence and should be discarded.
                                if ((locationDocument?.tdtTimestamp ?: 0L) > lastTimestamp) {
                                    // Documents are applied only when strictly newer, so with
                                    // lastTimestamp at 1000, a document stamped 900 or 1000 is
                                    // logged and ignored. lastTimestamp starts at 0, so a document
                                    // without tdtTimestamp never passes.
                                    lastTimestamp = locationDocument?.tdtTimestamp ?: 0L
                                    locationDocument?.getLatLng()?.let { latLng ->
                                        if (GmsChecker.isGmsAvailable(this)) {
                                            driverLatLng = latLng
                                        } else if (HmsChecker.isHmsAvailable(this)) {
                                            driverHuaweiLatLng = com.huawei.hms.maps.model.LatLng(latLng.latitude, latLng.longitude)
                                        }
                                    }

                                    // Builds the target Location from the stored position of
                                    // whichever SDK is in use.
                                    val newLocation = Location("").apply {
                                        if (GmsChecker.isGmsAvailable(this@DriverTrackingActivity)) {
                                            driverLatLng?.let {
                                                latitude = it.latitude
                                                longitude = it.longitude
                                            }
                                        } else if (HmsChecker.isHmsAvailable(this@DriverTrackingActivity)) {
                                            driverHuaweiLatLng?.let {
                                                latitude = it.latitude
                                                longitude = it.longitude
                                            }
                                        }
                                    }

                                    // Animate the movement of the driver marker from the last to the new position
                                    animateDriverLocation(newLocation = newLocation)
                                } else {
                                    // Out-of-sequence documents have already reset the timeout and
                                    // cleared the warning above, and only the marker move is
                                    // skipped.
                                    FirebaseCrashlytics.getInstance()
                                        .recordException(
                                            Throwable("Driver Location timestamp out of sequence for Order: ${orderId}. Timestamp: ${locationDocument?.timeStamp} Previous: $lastTimestamp")
                                        )
                                }
                            }
                        }

                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    // A failed sign-in shows a toast and records the cause. No listener is
                    // attached, so the error timeout later shows the warning.
                    try {
                        Toast.makeText(this@DriverTrackingActivity, "Authentication failed", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    FirebaseCrashlytics.getInstance().recordException(
                        Exception(
                            "Firestore auth failed",
                            Exception(
                                task.exception?.localizedMessage,
                                task.exception
                            )
                        )
                    )
                }
            }
    }

    /**
     * Status 1 marks the active step and gets a bold appearance and the highlight colour for the
     * current night mode. Any other status gets only a muted colour and keeps its text appearance.
     */
    private fun styleProgressLabel(view: TextView, status: Int) {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            if (status == 1) {
                view.setTextColor(ContextCompat.getColor(this, R.color.chine20))
                TextViewCompat.setTextAppearance(view, R.style.CurledBodyBold)
            } else {
                view.setTextColor(ContextCompat.getColor(this, R.color.chine40))
            }
        } else {
            if (status == 1) {
                view.setTextColor(ContextCompat.getColor(this, R.color.haloN20))
                TextViewCompat.setTextAppearance(view, R.style.CurledBodyBold)
            } else {
                view.setTextColor(ContextCompat.getColor(this, R.color.chine50))
            }
        }
    }

    /**
     * Applies one order update to the screen: it finishes on failure, moves the driver marker to
     * the customer and stops Firestore tracking on delivery, then fills the status title and up to
     * three progress rows. The grocery observer and the restaurant fetch callback both call it.
     */
    private fun updateTrackingStatus(
        isFailed: Boolean,
        isDeliverySuccess: Boolean,
        currentTrackingMessage: TrackingMessageDTO?,
        trackingProgressMessages: List<TrackingMessageDTO>
    ) {
        // Kill the activity if the order has failed, this is determined from the order details
        if (isFailed) {
            finish()
        }
        // Stop listening for driver updates once the delivery has completed
        if (isDeliverySuccess) {
            // On delivery the marker glides to the customer's address, under the same marker and
            // 10 km checks as live updates.
            customerAddress?.latLng?.let { customerAddress ->
                val newLocation = Location("").apply {
                    latitude = customerAddress.latitude
                    longitude = customerAddress.longitude
                }
                animateDriverLocation(newLocation = newLocation)
            }
            // The isInitialized checks are needed because this can run before any timer or
            // listener exists.
            if (::errorTimer.isInitialized) {
                errorTimer.cancel()
            }
            if (::firestoreListener.isInitialized) {
                firestoreListener.remove()
            }
        }

        //  Update the current order status text
        currentTrackingMessage?.let {
            binding.tvCurrentStatus.text = it.title
        }

        //  Progress messages
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // Times arrive as yyyy-MM-dd HH:mm:ss and are shown as HH:mm, so a time part of 14:05:30
        // shows as 14:05.
        val outputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        // The list may hold fewer than three messages; a missing one leaves its row blank.
        for (i in 0..2) {
            val dateString = trackingProgressMessages.getOrNull(i)?.time

            val view = when (i) {
                0 -> binding.tvProgressTime1
                1 -> binding.tvProgressTime2
                else -> {
                    binding.tvProgressTime3
                }
            }

            // Only a null time hides its row. A blank time leaves the row's visibility unchanged,
            // because the let block still yields a non-null Unit.
            dateString?.let {
                if (it.isNotBlank()) {
                    val date: Date? = inputFormat.parse(it)
                    date?.let {
                        view.text = outputFormat.format(it)
                        view.visibility = View.VISIBLE
                    }
                }
            } ?: run {
                view.visibility = View.INVISIBLE
            }
        }

        // A missing message sets a null title, which clears the label.
        binding.tvProgressLabel1.text = trackingProgressMessages.getOrNull(0)?.title
        binding.tvProgressLabel2.text = trackingProgressMessages.getOrNull(1)?.title
        binding.tvProgressLabel3.text = trackingProgressMessages.getOrNull(2)?.title

        // Highlight the active portion of the progress bar
        when(trackingProgressMessages.getOrNull(0)?.state) {
            // State 1 marks an active step, and other states leave the bar and the label as they
            // are.
            1 -> {
                binding.vProgressBar1.visibility = View.VISIBLE
                styleProgressLabel(binding.tvProgressLabel1, 1)
            }
        }
        // When a later step is active, the earlier step's time is hidden, so only the latest
        // active time stays visible. States 1, 1, 0 show bars 1 and 2 and only the second time.
        when(trackingProgressMessages.getOrNull(1)?.state) {
            1 -> {
                binding.vProgressBar2.visibility = View.VISIBLE
                binding.tvProgressTime1.visibility = View.GONE
                binding.tvProgressTime2.visibility = View.VISIBLE
                styleProgressLabel(binding.tvProgressLabel2, 1)
            }
        }
        when(trackingProgressMessages.getOrNull(2)?.state) {
            1 -> {
                binding.vProgressBar3.visibility = View.VISIBLE
                binding.tvProgressTime2.visibility = View.GONE
                binding.tvProgressTime3.visibility = View.VISIBLE
                styleProgressLabel(binding.tvProgressLabel3, 1)
            }
        }

        // Remove the error fragment unless the last two progress steps are both in state 3
        if (trackingProgressMessages.getOrNull(2)?.state != 3 || (trackingProgressMessages.getOrNull(1)?.state != 3)) {
            // Remove the error fragment if it's active
            if (driverErrFragment.isAdded) {
                // With fewer than three messages the missing states are null, which is not 3, so
                // this branch runs.
                hideDriverErrorFragment()
            }
            // Show the looping lottie animation once we have a driver marker
            if (GmsChecker.isGmsAvailable(this) && driverMarker != null) {
                // Lottie starts only once a driver marker exists, so an update that comes before
                // the first Firestore location does not start it.
                startLottieAnimation()
            } else if (HmsChecker.isHmsAvailable(this) && driverMarkerHuawei != null) {
                startLottieAnimation()
            }
        }
    }

    /**
     * Socket state drives Firestore listening: a reconnect reattaches through
     * listenForDriverLocation, and a disconnect removes the current listener. The error timer
     * keeps running while disconnected.
     */
    override fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            listenForDriverLocation()
        } else {
            // stop listening for Firestore data changes
            if (::firestoreListener.isInitialized) {
                firestoreListener.remove()
                hasDriverLocation = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button acts like the system back action.
            android.R.id.home -> {
                // Navigate back to the orders fragment
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Shows the driver error fragment unless a location update arrives within errorTimeoutMillis.
     * TimerTask runs on the Timer's own thread, so the fragment transaction is posted to the UI
     * thread.
     */
    private fun startErrorTimer() {
        // Each call creates a new named Timer and stores the scheduled task in errorTimer, and
        // callers that restart it cancel the old task first.
        errorTimer = Timer("ErrorTimer").schedule(errorTimeoutMillis) {
            runOnUiThread {
                showDriverErrorFragment()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Listening stopped in onStop, so restart it here unless the order is complete. When the
        // socket is down, the reconnect in onResume attaches the listener instead.
        if (!isOrderComplete) {
            // The timer is restarted only if buildViews has already created it once.
            if (::errorTimer.isInitialized) {
                startErrorTimer()
            }
            // A null value counts as connected here, and only an explicit false leaves the
            // reattach to the reconnect.
            if (viewModel.isSocketConnected != false) {
                listenForDriverLocation()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // While isPaused is true, the pin-copy coroutine skips drawing bitmaps.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // Ensure socket connection is alive
        if (viewModel.isSocketConnected == false) {
            viewModel.connectSocket(this)
        }
    }

    /**
     * Reads the order identity and Firebase settings from the intent and loads the order. Once the
     * order is available it fills the address and driver fields, builds the views and passes order
     * updates to updateTrackingStatus. Grocery orders come from an observed LiveData in the view
     * model, and other verticals come from fetchRestaurantOrder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up view binding
        binding = ActivityDriverTrackingBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // Initial camera padding of 20 dp, which getCameraUpdate may later recompute.
        mapPaddingPx = 20 * resources.displayMetrics.density.toInt()

        // Missing Firebase extras fall back to defaults instead of failing here, and a missing
        // order id becomes 0.
        collectionId = intent.getStringExtra("firebaseCollectionId") ?: ""

        // Get the selected order from the intent
        orderId = intent.getIntExtra("order_id", 0)

        groupId = intent.getIntExtra("group_id", 0)

        fbToken = intent.getStringExtra("firebaseToken") ?: ""

        orderType = intent.getStringExtra("order_vertical")

        // Initialise the ViewModel
        viewModel.loadOrder(orderId, orderType ?: "") {
            // GROC selects the grocery path, and any other or missing vertical is handled as a
            // restaurant order.
            if (orderType == "GROC") {
                (viewModel.groceryOrders[orderId] as MutableLiveData<GroceryOrderDTO?>?)?.value?.let { order ->
                    orderStatus = order.status
                    invoiceNumber = order.invoiceNumber
                    driver = order.deliveryInfo?.driver
                    customerAddress = order.customer?.address
                    storeAddress = order.store?.address
                    storeId = order.store?.storeID
                }

                // The current LiveData value is read before buildViews, so the invoice number and
                // addresses are ready for the views and for onMapReady. With no value yet, those
                // fields stay null.
                buildViews()

                (viewModel.groceryOrders[orderId] as MutableLiveData<GroceryOrderDTO?>?)?.observe(this) { groceryOrderDTO ->
                    if(groceryOrderDTO == null) {
                        // A null order value closes the screen.
                        finish()
                    } else {
                        // Set the store marker icon
                        storeIconRes = R.drawable.ic_marker_grocery
                        // When this becomes true, the pin-copy loop in startLottieAnimation stops.
                        isOrderComplete = groceryOrderDTO.isStatusComplete()
                        updateTrackingStatus(groceryOrderDTO.isFailed, groceryOrderDTO.isDeliverySuccess, groceryOrderDTO.currentTrackingMessage, groceryOrderDTO.trackingProgressMessages)
                    }
                }

                // Logs the tracking view with the store id, or an empty id when the store is
                // unknown.
                GroceryAnalyticsTracker.instance.trackDriverTracking(storeId ?: "", orderId)
            } else {
                // Restaurant orders come from fetchRestaurantOrder, and a null result closes the
                // screen.
                viewModel.fetchRestaurantOrder(orderId) { restaurantOrderDTO ->
                    if (restaurantOrderDTO != null) {
                        // Set the store marker icon
                        storeIconRes = R.drawable.ic_marker_storefront

                        // These fields are filled before buildViews is posted, so the invoice
                        // number and addresses are ready when the views and map callbacks read
                        // them.
                        orderStatus = restaurantOrderDTO.status
                        invoiceNumber = restaurantOrderDTO.invoiceNumber
                        driver = restaurantOrderDTO.deliveryInfo?.driver
                        customerAddress = restaurantOrderDTO.customer?.address
                        storeAddress = restaurantOrderDTO.restaurant?.address

                        // Build the views on the UI thread
                        runOnUiThread {
                            // Posted to the UI thread because buildViews touches views and
                            // fragment transactions.
                            buildViews()
                            restaurantOrderDTO.restaurant?.let { restaurant ->
                                viewModel.trackOrderStatus(orderId,
                                    restaurant.id, orderStatus)
                            }
                        }

                        isOrderComplete = restaurantOrderDTO.isStatusComplete

                        updateTrackingStatus(restaurantOrderDTO.isFailed, restaurantOrderDTO.isDeliverySuccess, restaurantOrderDTO.currentTrackingMessage, restaurantOrderDTO.trackingProgressMessages)

                    } else {
                        finish()
                    }
                }
            }
        }

        // Connect the socket listener
        viewModel.connectSocket(this)
    }

    /**
     * Stops Firestore listening and the error timeout while the screen is hidden, and onRestart
     * restores both unless the order is complete.
     */
    override fun onStop() {
        super.onStop()

        // stop listening for Firestore data changes
        if (::firestoreListener.isInitialized) {
            firestoreListener.remove()
            hasDriverLocation = false
        }

        // Cancel any active timers
        if (::errorTimer.isInitialized) {
            errorTimer.cancel()
        }
    }

    override fun onDestroy() {
        // Cancels the pin-copy coroutine, which would otherwise run until the order completes.
        locationJob?.cancel()
        super.onDestroy()
    }

    companion object {
        /** Starts listening for the driver's location again, once the Huawei map is set up. */
        fun restartDriverTracking(activity: DriverTrackingActivity) {
            // Calls listenForDriverLocation directly, so the same early return applies when no map
            // is set.
            activity.listenForDriverLocation()
        }
    }
}
